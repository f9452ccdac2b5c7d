package data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * POST of the login form (username, password, captchatext, tipoCuenta, idRequest): answers {"resp": {"resultado", "token", "user"}}.
 */
public final class SendGetDataRequest extends JsonObjectRequest {
    public static final String URL = "https://mi.cubacel.net:8443/api/login";

    public SendGetDataRequest(JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, body, listener, errorListener);
    }
}
