/*
 * Handles a scanned URI by opening it in a browser, sharing it by email or SMS, or searching book
 * contents with it. isSupportedScheme tests the URI against uriSchemes. getButtonCount drops the
 * book-search button when UriUtils reports the URI as not browsable.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.android.book.SearchBookContentsActivity;
import com.mellabex.bagdata.R;
import java.util.Locale;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.ParsedResult;
import util.UriUtils;

public final class UriResult extends ResultHandler {

    /**
     * Lowercase prefixes, colon included, that isSupportedScheme matches against.
     */
    public static final String[] uriSchemes = {
        "otpauth:"
        };

    public static final int[] uriButtonLabels = {
        R.string.button_open_browser,
        R.string.button_share_by_email,
        R.string.button_share_by_sms,
        R.string.button_search_book_contents
        };
     

   public UriResult(Activity activity, ParsedResult result) {
		super(activity, result, null);
		
	}


	@Override
   public int getButtonCount() {
        // Book search is the last label, so a non-browsable URI shows 3 of the 4 buttons.
        return UriUtils.isBrowsable(((URIParsedResult) result).getURI()) ? uriButtonLabels.length : uriButtonLabels.length - 1;
    }

    @Override
    public int getButtonLabel(int index) {
        return uriButtonLabels[index];
    }

    @Override
    public int getTitleResId() {
        return R.string.result_uri;
    }

    @Override
    public Integer getFallbackCode() {
        return 0;
    }

    @Override
    public boolean isSupportedScheme() {
        String lcString = ((URIParsedResult) result).getURI().toLowerCase(Locale.ENGLISH);
        for (String uriScheme : uriSchemes) {
            if (lcString.startsWith(uriScheme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onButtonClick(int index) {
        String uri = ((URIParsedResult) result).getURI();
        switch (index) {
            case 0:
                openURL(uri);
                break;
            case 1:
                sendEmail(null, null, null, null, uri);
                break;
            case 2: {
                // The empty smsto: URI names no recipient, so the user picks one.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                ResultHandler.putExtra(intent, "sms_body", uri);
                intent.putExtra("compose_mode", true);
                launchIntent(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent("com.google.zxing.client.android.SEARCH_BOOK_CONTENTS");
                // The explicit class name sends the intent to the in-app
                // SearchBookContentsActivity, with the whole URI in the ISBN extra.
                intent.setClassName(activity, SearchBookContentsActivity.class.getName());
                ResultHandler.putExtra(intent, "ISBN", uri);
                launchIntent(intent);
                break;
            }
        }
    }

}
