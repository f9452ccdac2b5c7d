/*
 * Robolectric test that drives the websites list end to end. The list's button starts the add
 * form, the form's confirm click stores a web, a row's delete button removes it, and the snackbar
 * action restores it. The static adapter on MisWebs is read directly. Fresh MisWebs instances are
 * built to check what their webs list holds after the delete and after the undo.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter2.WebAdapter;
import app.ui.DataRecord;

@RunWith(RobolectricTestRunner.class)
public class MisWebsTest {

    /**
     * Runs the main-looper tasks that fall due within the next ms milliseconds of fake time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(MisWebs screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_recycler_view);
        // Lays the list out at a fixed 1080 by 1920 px, because a RecyclerView in a test binds no
        // rows until it is laid out. findViewHolderForAdapterPosition returns null for an unbound
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Add a web, see it listed, delete it from its swipe menu, then undo from the snackbar. */
    @Test
    public void addListDeleteAndUndo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        MisWebs screen = Robolectric.buildActivity(MisWebs.class).setup().get();
        screen.findViewById(R.id.fab_recycler_view).performClick();
        // The click only records the started intent, so the form activity is built from that
        // intent by hand below.
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddWeb.class.getName(), add.getComponent().getClassName());

        AddWeb form = Robolectric.buildActivity(AddWeb.class, add).setup().get();
        ((EditText) form.findViewById(R.id.editextnombre)).setText("Mi sitio");
        ((EditText) form.findViewById(R.id.editextsustitulo)).setText("sitio.cu");
        ((EditText) form.findViewById(R.id.editexturl)).setText("https://sitio.cu/");
        form.findViewById(R.id.img_dialog_fullscreen_ok).performClick();
        idle(500);
        assertEquals(1, MisWebs.adapter.getItemCount());

        // Kept so the test can check that this same adapter instance drops to zero rows after the
        // delete.
        WebAdapter first = MisWebs.adapter;
        View row = row(screen, 0);
        assertEquals("Mi sitio", ((TextView) row.findViewById(R.id.nombre)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        idle(100);
        assertEquals(0, first.getItemCount());
        // A newly built screen loads an empty webs list, which shows the delete reached the stored
        // data and not only the visible adapter.
        assertEquals(0, Robolectric.buildActivity(MisWebs.class).setup().get().webs.size());

        // The snackbar is attached to the decor view, so the undo button is looked up there by the
        // Material library's action id.
        screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(100);
        MisWebs reopened = Robolectric.buildActivity(MisWebs.class).setup().get();
        // The restored entry's label holds the URL typed into the form, not the name.
        assertEquals("https://sitio.cu/", ((DataRecord) reopened.webs.get(0)).label);
    }
}
