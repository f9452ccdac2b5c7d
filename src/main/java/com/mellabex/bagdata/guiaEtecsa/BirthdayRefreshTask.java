/*
 * Reloads and sorts the birthday records and clears the notified flag on every record, both
 * through BirthdayUtils.setNotified and on the in-memory object. It then dismisses the dialog on
 * the UI thread. Unlike the list loader it builds no adapter, so the list view is left as it was.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Dialog;

import java.util.ArrayList;

import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;

public final class BirthdayRefreshTask implements Runnable {
    public final BirthdaysActivity activity;
    public final Dialog dialog;

    public BirthdayRefreshTask(BirthdaysActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ArrayList loadBirthdays = BirthdayUtils.loadBirthdays(this.activity);
        this.activity.sortBirthdays(loadBirthdays);
        for (int i = 0; i < loadBirthdays.size(); i++) {
            if (((BirthdayRecord) loadBirthdays.get(i)).notified) {
                BirthdayUtils.setNotified((BirthdayRecord) loadBirthdays.get(i), this.activity, false);
                ((BirthdayRecord) loadBirthdays.get(i)).notified = false;
            }
        }
        // Only the dismissal needs the UI thread; the reset above runs on whatever thread runs
        // this task.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BirthdayRefreshTask.this.dialog.dismiss();
            }
        });
    }
}
