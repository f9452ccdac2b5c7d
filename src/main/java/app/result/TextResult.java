/*
 * Offers actions for scanned plain text: web search, sharing by email or SMS, and an optional
 * custom product search. Every action works on the parsed result's display string. The fourth
 * button appears only when customProductSearch is set.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mellabex.bagdata.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public final class TextResult extends ResultHandler {

    public static final int[] textButtonLabels = {
        R.string.button_web_search,
        R.string.button_share_by_email,
        R.string.button_share_by_sms,
        R.string.button_custom_product_search
        };

    public TextResult(Activity activity, ParsedResult result, Result callback) {
		super(activity, result, callback);
		
	}

	@Override
    public int getButtonCount() {
        // Hiding the last label works because the custom search is last in textButtonLabels: with
        // customProductSearch null the count is 3, so only indices 0 to 2 are shown.
        return customProductSearch != null ? textButtonLabels.length : textButtonLabels.length - 1;
    }

    @Override
    public int getButtonLabel(int index) {
        return textButtonLabels[index];
    }

    @Override
    public int getTitleResId() {
        return R.string.result_text;
    }

    @Override
    public void onButtonClick(int index) {
        String text = result.getDisplayResult();
        switch (index) {
            case 0: {
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", text);
                launchIntent(intent);
                break;
            }
            case 1:
                sendEmail(null, null, null, null, text);
                break;
            case 2: {
                // The empty smsto: URI names no recipient, so the user chooses one in the compose
                // screen.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                ResultHandler.putExtra(intent, "sms_body", text);
                intent.putExtra("compose_mode", true);
                launchIntent(intent);
                break;
            }
            case 3:
                openURL(fillInCustomSearchURL(text));
                break;
        }
    }
}
