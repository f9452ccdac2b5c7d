/*
 * Robolectric tests of the two site lists, WebsFragment's RecyclerView rows and the card-based
 * WebsActivity, checking which intent each tap starts. Rows are read through row, which lays out
 * the list first so that view holders exist.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.WebsFragment;

@RunWith(RobolectricTestRunner.class)
public class WebsTest {

    @Before
    public void grantAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
    }

    /**
     * Without an exact measure and layout the RecyclerView binds no rows and
     * findViewHolderForAdapterPosition returns null. 1080 by 1920 is enough here for positions 0
     * and 2.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Webs tab opens a site in a Custom Tab; "Mis Webs" without a licence asks for one. */
    @Test
    public void websTabOpensSiteAndMisWebsNeedsLicence() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);

        // Row 2 is an ordinary site and opens as an ACTION_VIEW intent with its address.
        row(list, 2).findViewById(R.id.linearfondo).performClick();
        Intent tab = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://www.etecsa.cu", tab.getData().toString());

        // Row 0 is Mis Webs. With no licence stored in the test it sends the user to
        // Escoja_licencia.
        row(list, 0).findViewById(R.id.linearfondo).performClick();
        assertEquals(Escoja_licencia.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The old card screen: a card opens its site in a Custom Tab, the self-test card the in-app browser. */
    @Test
    public void cardsOpenCustomTabOrInAppBrowser() {
        WebsActivity activity = Robolectric.buildActivity(WebsActivity.class).setup().get();
        activity.subCardA.performClick();
        assertEquals("http://www.cubaeduca.cu/", shadowOf(activity).getNextStartedActivity().getData().toString());

        // Unlike subCardA, subCardG opens UrlsActivity and passes the address in the valuekey
        // extra that UrlsActivity loads.
        activity.subCardG.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlsActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://autopesquisa.sld.cu/", browser.getStringExtra("valuekey"));
    }
}
