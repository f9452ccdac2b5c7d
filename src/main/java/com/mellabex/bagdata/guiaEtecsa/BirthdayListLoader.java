/*
 * Loads the birthday records through BirthdayUtils, has the activity sort them, and clears the
 * ignored flag on every record, both through BirthdayUtils.setIgnored and on the in-memory object.
 * It then builds a BirthdayAdapter over the sorted list and stores it on the activity. Finally it
 * posts a UI-thread step that attaches that adapter to the activity's list view, refreshes it and
 * dismisses the dialog passed in.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Dialog;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import app.birthdays.BirthdayAdapter;
import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;
import app.birthdays.ContactPhotoResolver;

public final class BirthdayListLoader implements Runnable {
    public final BirthdaysActivity activity;
    public final Dialog dialog;

    public BirthdayListLoader(BirthdaysActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ArrayList loadBirthdays = BirthdayUtils.loadBirthdays(this.activity);
        this.activity.sortBirthdays(loadBirthdays);
        // Each ignored record is reset in storage and in memory, so the adapter built next shows
        // none as ignored.
        for (int i = 0; i < loadBirthdays.size(); i++) {
            if (((BirthdayRecord) loadBirthdays.get(i)).ignored) {
                BirthdayUtils.setIgnored((BirthdayRecord) loadBirthdays.get(i), this.activity, false);
                ((BirthdayRecord) loadBirthdays.get(i)).ignored = false;
            }
        }
        BirthdaysActivity birthdaysActivity = this.activity;
        new ArrayList();
        birthdaysActivity.getClass();
        BirthdaysActivity birthdaysActivity2 = this.activity;
        BirthdaysActivity birthdaysActivity3 = this.activity;
        ContactPhotoResolver contactPhotoResolver = birthdaysActivity3.birthdayStore;
        birthdaysActivity2.birthdayAdapter = new BirthdayAdapter(birthdaysActivity3, R.layout.birthday_list_item, loadBirthdays);
        // View changes and the dialog dismissal go to the UI thread; the adapter field was set
        // just above, so the posted step reads the new adapter.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BirthdaysActivity host = BirthdayListLoader.this.activity;
                host.listView.setAdapter(host.birthdayAdapter);
                BirthdayListLoader.this.activity.birthdayAdapter.notifyDataSetChanged();
                BirthdayListLoader.this.dialog.dismiss();
            }
        });
    }
}
