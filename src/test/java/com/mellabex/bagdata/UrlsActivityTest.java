/*
 * Robolectric tests of UrlsActivity, the in-app browser, driven through the WebView shadow. They
 * cover the URL passed in the valuekey extra, the download listener and its storage request, the
 * JavaScript dialogs, and the file chooser. They also cover the download-complete receiver across
 * teardown and recreation. browser() builds the activity the same way for each test, and checks
 * reach the WebChromeClient or DownloadListener through the shadow and call them as a page would.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UrlsActivityTest {

    /** Opens the browser on the valuekey URL, as WebsActivity does. */
    static ActivityController<UrlsActivity> browser() {
        // setup() takes the activity to resumed, so the URL is already loaded and the listeners
        // are set when the tests read them.
        return Robolectric.buildActivity(UrlsActivity.class, new Intent().putExtra("valuekey", "http://www.sld.cu/")).setup();
    }

    /** The browser loads the valuekey URL; a download keeps its details and asks for storage. */
    @Test
    public void loadsValuekeyAndDownloadAsksForStorage() {
        UrlsActivity activity = browser().get();
        assertEquals("http://www.sld.cu/", shadowOf(activity.webView).getLastLoadedUrl());

        // The arguments are URL, user agent, content disposition, MIME type and a length of 10
        // bytes.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(
                "http://www.sld.cu/guia.pdf", "UA", "attachment", "application/pdf", 10);
        assertEquals("http://www.sld.cu/guia.pdf", activity.downloadUrl);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A page's leave, alert and prompt dialogs dismissed with back still answer the page. */
    @Test
    public void scriptDialogsDismissedWithBackAnswerThePage() {
        WebView web = browser().get().webView;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The results get no-op receivers; only the shadow's cancelled flag is read.
        JsResult leave = new JsResult(r -> {}), alert = new JsResult(r -> {});
        JsPromptResult prompt = new JsPromptResult(r -> {});
        chrome.onJsBeforeUnload(web, "http://www.sld.cu/", "Salir?", leave);
        // Each dialog is dismissed before the next one is opened, so getLatestAlertDialog refers
        // to the one the page just raised.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        chrome.onJsAlert(web, "http://www.sld.cu/", "Hola", alert);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        chrome.onJsPrompt(web, "http://www.sld.cu/", "Nombre?", "", prompt);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // Idling runs any callbacks the back presses posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(leave).wasCancelled() && shadowOf(alert).wasCancelled()
                && shadowOf(prompt).wasCancelled());
    }

    /** The page's file input gets the image the user picks. */
    @Test
    public void fileInputGetsThePickedImage() {
        UrlsActivity activity = browser().get();
        // A one-element array holds the chosen URIs because the lambda can only assign into an
        // effectively final variable.
        Uri[][] picked = new Uri[1][];
        shadowOf(activity.webView).getWebChromeClient()
                .onShowFileChooser(activity.webView, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's answer comes back through receiveResult with the image URI as the intent's
        // data. The callback must receive it as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/external/images/media/7")}, picked[0]);
    }

    /** The page's prompt gets what the user types. */
    @Test
    public void promptAnswersWithTheTypedText() {
        WebView web = browser().get().webView;
        JsPromptResult prompt = new JsPromptResult(r -> {});
        shadowOf(web).getWebChromeClient()
                .onJsPrompt(web, "http://www.sld.cu/", "Nombre?", "", prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Ana");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana", prompt.getStringResult());
    }

    /** Leaving the browser stops its download-complete receiver. */
    @Test
    public void closingTheBrowserUnregistersItsDownloadReceiver() {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // pause, stop and destroy take the activity through the full teardown, after which no
        // receiver may match the completion action.
        browser().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
    }

    /** A download that ends after the phone is turned leaves the browser open. */
    @Test
    public void downloadEndingAfterTurningThePhoneKeepsTheBrowserOpen() {
        ActivityController<UrlsActivity> browser = browser();
        shadowOf(browser.get().webView).getDownloadListener().onDownloadStart(
                "http://www.sld.cu/guia.pdf", "UA", "attachment", "application/pdf", 10);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The grant is reported directly with request code 1234 and result 0, which is
        // PERMISSION_GRANTED, so the download is enqueued and gets an id.
        browser.get().onRequestPermissionsResult(1234, storage, new int[]{0});
        long id = browser.get().downloadId;
        // recreate() replaces the activity as a configuration change does. The completion
        // broadcast then carries the id recorded before it.
        browser.recreate();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.get().isFinishing());
    }
}
