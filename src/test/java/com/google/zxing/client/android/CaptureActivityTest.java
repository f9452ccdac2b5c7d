/*
 * Drives CaptureActivity through the camera capture intent and checks how a scanned link is
 * presented. The scan helper answers the camera request with a picture of the text and lets the
 * main looper run. One test checks the result buttons and the browser intent. The other serves a
 * redirect and a titled page from a local HttpServer and checks the summary line built from them.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;
import com.sun.net.httpserver.HttpServer;

import app.links.LinkTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubs.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * setup starts the capture intent right away. The helper answers it with RESULT_OK and a
     * picture of text, then idles the main looper so the result is decoded and shown.
     */
    static CaptureActivity scan(String text) throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, CameraStandIn.pictureOf(text));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void linkScanOffersTheBrowser() throws Exception {
        CaptureActivity activity = scan("https://www.example.org/a");
        assertEquals(activity.getString(R.string.result_uri), ((TextView) activity.findViewById(R.id.result_title)).getText().toString());
        LinearLayout buttons = activity.findViewById(R.id.result_buttons);
        // A link result shows four buttons, and the first one opens the link.
        assertEquals(4, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/a", browser.getDataString());
    }

    @Test
    public void linkScanShowsThePageTitleAndWhereItRedirects() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/a", exchange -> {
            exchange.getResponseHeaders().add("Location", "/b");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        site.createContext("/b", exchange -> {
            byte[] page = "<html><title>Precios &amp; planes</title></html>".getBytes(StandardCharsets.UTF_8);
            // A HEAD request gets headers with no body length; other methods get the page length.
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            String link = "http://localhost:" + site.getAddress().getPort();
            CaptureActivity activity = scan(link + "/a");
            // Waits for an empty task submitted to LinkTask.EXECUTOR after the scan. Idling the
            // looper then delivers the posted result to the view.
            LinkTask.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            // The title's &amp; arrives decoded as "&", and the final address after the 302 is
            // path /b.
            assertEquals("Precios & planes\n" + activity.getString(R.string.msg_redirect) + " : " + link + "/b",
                    ((TextView) activity.findViewById(R.id.result_links)).getText().toString());
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave the port
            // bound.
            site.stop(0);
        }
    }
}
