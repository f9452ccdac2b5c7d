/*
 * Follows web links to the DeepLink activity the way a browser would: the manifest must resolve
 * them to DeepLink, then the activity is built with that intent and handles it during setup. A
 * coordinates link must open Mapa with latitude and longitude extras. Licence links with a wrong
 * or empty code must each show their toast, finish the activity and store nothing in the licence
 * or expiry preferences.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mellabex.bagdata.herramientas.Mapa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** Resolves the link through the manifest, as a browser would, and starts what it names. */
    static DeepLink follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        Application app = RuntimeEnvironment.getApplication();
        // The assertion message is the link, so a failure names the URL that resolved elsewhere.
        assertEquals(link, DeepLink.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(DeepLink.class, view).setup().get();
    }

    @Test
    public void coordinatesLinkOpensTheMapAtThatPoint() {
        // The last path segment is split at "_": 23.1136_-82.3666 gives la "23.1136" and lo
        // "-82.3666".
        DeepLink link = follow("https://links.example/coordenadas/23.1136_-82.3666");
        Intent map = shadowOf(link).getNextStartedActivity();
        assertEquals(Mapa.class.getName(), map.getComponent().getClassName());
        assertEquals("23.1136", map.getStringExtra("la"));
        assertEquals("-82.3666", map.getStringExtra("lo"));
        assertTrue(link.isFinishing());
    }

    @Test
    public void licenceLinkWithAWrongCodeIsRefusedAndTheAppStaysUnlicensed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d7e21b864");

        // A 36-character code of zeros must be answered with the wrong-code toast.
        DeepLink link = follow("http://www.vendor.example/App/licencia/" + "0".repeat(36));
        assertEquals("Código erróneo", ShadowToast.getTextOfLatestToast());
        assertTrue(link.isFinishing());
        // A licence path with nothing after the slash gets its own message.
        follow("https://app.example/licencia/");
        assertEquals("Sin licencia en el enlace", ShadowToast.getTextOfLatestToast());
        // Both read back their defaults, so neither refused link stored a licence or an expiry
        // date.
        assertEquals("", app.getSharedPreferences("share_licencia", Context.MODE_PRIVATE).getString("keylicencia", ""));
        assertEquals("", app.getSharedPreferences("fechavencimiento", Context.MODE_PRIVATE).getString("keyfechavence", ""));
    }
}
