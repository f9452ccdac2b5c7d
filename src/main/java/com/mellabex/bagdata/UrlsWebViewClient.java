/*
 * Reports page-load and certificate failures for the URLs activity's WebView. A load error other
 * than net::ERR_FAILED hides the swipe layout, shows the no-internet layout and writes the error
 * text into it. A certificate error opens a dialog whose message depends on the primary SSL error.
 * From that dialog the user can proceed with the load, or cancel it and be sent to WebsActivity.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public final class UrlsWebViewClient extends WebViewClient {
    public final UrlsActivity activity;
    public UrlsWebViewClient(UrlsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Errors reported as net::ERR_FAILED are ignored here, so the page layout stays visible
        // for them.
        if(!description.equals("net::ERR_FAILED")){
            TextView textView = ((TextView)activity.findViewById(R.id.textview2error));
            textView.setText(description);
            activity.swipeLayout.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // This default message is kept for any primary error outside the four cases below.
        String message = "Error del certificado SSL";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        switch(error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:     message = "El certificado no está aún válido."; break;
            case SslError.SSL_EXPIRED:         message = "El certificado a espirado"; break;
            case SslError.SSL_IDMISMATCH:      message = "Es incopatible el certificado"; break;
            // This case is last in the switch, so the missing break cannot fall into another case.
            case SslError.SSL_UNTRUSTED:       message = "La autoridad del certificado no es en la que se  confió.";
        }
        // The question is appended to whichever message was chosen, the default included. For
        // example, an expired certificate gives the expired text followed by this question.
        message += " ¿Quiere usted continuar de cualquier manera?";
        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        builder.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            handler.proceed();
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The load is cancelled first, then the activity's reusable emptyIntent is pointed
                // at WebsActivity and started.
                handler.cancel();
                activity.emptyIntent.setAction(Intent.ACTION_VIEW);
                activity.emptyIntent.setClass(activity.getApplicationContext(), WebsActivity.class);
                activity.startActivity(activity.emptyIntent);
            }
        });

        builder.create().show();
    }
}
