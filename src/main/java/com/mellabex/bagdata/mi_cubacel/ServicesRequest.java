package com.mellabex.bagdata.mi_cubacel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * POST of {email, ultimaActualizacion} that asks whether the account's services are ready: answers {"resp": {"resultado", "user"}} with user.completado / user.servicios_actualizados.
 */
public final class ServicesRequest extends JsonObjectRequest {
    public static final String URL = "https://mi.cubacel.net:8443/api/servicios";

    public ServicesRequest(JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, body, listener, errorListener);
    }
}
