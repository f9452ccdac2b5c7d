/*
 * Volley JSON GET with no request body to a fixed endpoint. The parsed JSONObject goes to the
 * listener on success, and network or parse failures go to the error listener.
 */
package com.mellabex.bagdata.mi_cubacel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GET of a new captcha: answers {"idRequest", "captcha"}.
 */
public final class SendGetRequest extends JsonObjectRequest {
    public static final String URL = "https://mi.cubacel.net:8443/api/captcha";

    public SendGetRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The null body makes the GET send no content.
        super(Request.Method.GET, URL, null, listener, errorListener);
    }
}
