/*
 * Loads the stored birthday records, orders them by days remaining and clears each record's
 * notified flag, both in storage and in memory. It is a Runnable whose dialog dismissal is posted
 * back to the activity's UI thread, so the work itself can run on a background thread.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Dialog;

import java.util.ArrayList;

import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;

public final class BirthdaySortTask implements Runnable{


	public final Ajustes_Birthday birthday;
	public final Dialog dialog;

	@Override
	public void run() {
		ArrayList<BirthdayRecord> birthdays = BirthdayUtils.loadBirthdays(birthday);

		boolean sorted = false;

		// Bubble sort by daysUntil, ascending: passes repeat until one makes no swap, so values 5,
		// 2, 7 become 2, 5, 7 after one swapping pass and one clean pass.
		while (!sorted) {
			sorted = true;
			for (int i = 0; i < birthdays.size() - 1; i++) {
				BirthdayRecord a = birthdays.get(i);
				BirthdayRecord b = birthdays.get(i + 1);
				if (a.daysUntil > b.daysUntil) {
					birthdays.set(i,b);
					birthdays.set(i + 1,a);
					sorted = false;
				}
			}
		}

		for (int i = 0; i < birthdays.size(); i++) {
			if (birthdays.get(i).notified) {
				BirthdayUtils.setNotified(birthdays.get(i), birthday, false);
				birthdays.get(i).notified = false;
			}
		}

		birthday.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

	public BirthdaySortTask(final Ajustes_Birthday orderginal, final Dialog dialog) {
		this.birthday = orderginal;
		this.dialog = dialog;
	}
}
