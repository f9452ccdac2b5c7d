package app.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.mellabex.bagdata.TransfersaldoActivity;

/**
 * Opens the contact picker for phone numbers. The pick comes back to
 * TransfersaldoActivity.onActivityResult under request code 1, which fills the number field.
 */
public final class PhoneIconClickListener implements View.OnClickListener {
    public final TransfersaldoActivity activity;

    public PhoneIconClickListener(TransfersaldoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.launchIntent.setAction(Intent.ACTION_PICK);
        activity.launchIntent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(activity.launchIntent, 1);
    }
}
