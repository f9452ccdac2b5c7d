package listeners;

import com.android.volley.Response;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;

import org.json.JSONObject;

/**
 * Takes the captcha answer ({"idRequest": id, "captcha": SVG image}): keeps the id for the login
 * request, shows the image in the captcha WebView on the form's background colour and enables the
 * refresh control again.
 */
public final class CaptchaListener implements Response.Listener<JSONObject> {
    public final MiCubacel activity;

    public CaptchaListener(MiCubacel activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.captchaId = response.optString("idRequest");
        String html = "<!DOCTYPE html>\n<html>\n<body style=\"text-align: center; font-family: sans-serif; background: #cc9966;\">"
                + response.optString("captcha") + "</body>\n</html>";
        activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        activity.captchaInput.setText("");
        activity.refreshImage.setEnabled(true);
    }
}
