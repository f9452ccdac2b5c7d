/*
 * Handles a scanned telephone number by showing it formatted and offering to dial it or add it to
 * a contact. Index 0 opens the dialer with the parsed tel URI and then finishes the activity.
 * Index 1 hands only the raw number to addContact.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.mellabex.bagdata.R;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class TelResult extends ResultHandler {

    public static final int[] telButtonLabels = { R.string.button_dial, R.string.button_add_contact };

    public TelResult(Activity activity, ParsedResult result) {
		super(activity, result, null);
		
	
    }

    @Override
    public int getButtonCount() {
        return telButtonLabels.length;
    }

    @Override
    public int getButtonLabel(int index) {
        return telButtonLabels[index];
    }

    @Override
    public int getTitleResId() {
        return R.string.result_tel;
    }

    @Override
    public CharSequence getSummary() {
        // Carriage returns are removed from the display text before it is formatted.
        String formattedNumber = PhoneNumberUtils.formatNumber(result.getDisplayResult().replace("\r", ""));
        return formattedNumber;
    }

    @Override
    public void onButtonClick(int index) {
        TelParsedResult TelResultData = (TelParsedResult) result;
        switch (index) {
            case 0:
                // The dialer only fills in the number, so the user still confirms the call.
                launchIntent(new Intent("android.intent.action.DIAL", Uri.parse(TelResultData.getTelURI())));
                activity.finish();
                break;
            case 1:
                // The number goes in as a one-element array in the fourth position; every other
                // argument is null.
                addContact(null, null, null, new String[] {TelResultData.getNumber()}, null, null, null, null, null, null, null, null, null, null, null, null);
                break;
        }
    }

}
