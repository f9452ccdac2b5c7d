package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlsActivityTest {

    /** The browser loads the valuekey URL; a download keeps its details and asks for storage. */
    @Test
    public void loadsValuekeyAndDownloadAsksForStorage() {
        Intent open = new Intent().putExtra("valuekey", "http://www.sld.cu/");
        UrlsActivity activity = Robolectric.buildActivity(UrlsActivity.class, open).setup().get();
        assertEquals("http://www.sld.cu/", shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity.webView).getDownloadListener().onDownloadStart(
                "http://www.sld.cu/guia.pdf", "UA", "attachment", "application/pdf", 10);
        assertEquals("http://www.sld.cu/guia.pdf", activity.downloadUrl);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
