package app.adapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * POST of the stored login with email and ultimaActualizacion that fetches the refreshed services: answers like ServicesRequest.
 */
public final class JsonRequest extends JsonObjectRequest {
    public static final String URL = "https://mi.cubacel.net:8443/api/servicios";

    public JsonRequest(JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, body, listener, errorListener);
    }
}
