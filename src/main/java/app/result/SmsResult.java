/*
 * Turns a scanned SMS or MMS result into display text and two compose actions. The button count
 * and labels come from smsButtonLabels. onButtonClick maps index 0 to an SMS compose screen and
 * index 1 to an MMS compose screen, both addressed to the first parsed number; other indices do
 * nothing.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.mellabex.bagdata.R;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class SmsResult extends ResultHandler {

    /**
     * Order matters: a label's position here is the index onButtonClick receives.
     */
    public static final int[] smsButtonLabels = {
        R.string.button_sms,
        R.string.button_mms
    };
  

    public SmsResult(Activity activity, ParsedResult result) {
		super(activity, result, null);
		
	}


	@Override
    public int getButtonCount() {
        return smsButtonLabels.length;
    }

    @Override
    public int getButtonLabel(int index) {
        return smsButtonLabels[index];
    }

    @Override
    public int getTitleResId() {
        return R.string.result_sms;
    }

    @Override
    public CharSequence getSummary() {
        // Each number is formatted on its own. ZXing's maybeAppend skips null or empty values and
        // puts line breaks between entries, so two numbers, no subject and a body give three
        // lines.
        SMSParsedResult smsResultData = (SMSParsedResult) result;
        String[] rawNumbers = smsResultData.getNumbers();
        String[] numbers = new String[rawNumbers.length];
        for (int i = 0; i < numbers.length; i++) {
          numbers[i] = PhoneNumberUtils.formatNumber(rawNumbers[i]);
        }
        StringBuilder sb = new StringBuilder(50);
        ParsedResult.maybeAppend(numbers, sb);
        ParsedResult.maybeAppend(smsResultData.getSubject(), sb);
        ParsedResult.maybeAppend(smsResultData.getBody(), sb);
        return sb.toString();
    }

    @Override
    public void onButtonClick(int index) {
        SMSParsedResult smsResultData = (SMSParsedResult) result;
        // Only the first number is used; an empty number array makes this throw
        // ArrayIndexOutOfBoundsException.
        String number = smsResultData.getNumbers()[0];
        switch (index) {
            case 0: {
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
                ResultHandler.putExtra(intent, "sms_body", smsResultData.getBody());
                intent.putExtra("compose_mode", true);
                launchIntent(intent);
                break;
            }
            case 1: {
                String subject = smsResultData.getSubject();
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mmsto:" + number));
                // A null subject is passed as an empty string.
                ResultHandler.putExtra(intent, "subject", subject == null || subject.isEmpty() ? "" : subject);
                ResultHandler.putExtra(intent, "sms_body", smsResultData.getBody());
                intent.putExtra("compose_mode", true);
                launchIntent(intent);
                break;
            }
        }
    }
}
