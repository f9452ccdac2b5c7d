package com.mellabex.bagdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.PromoMailFetcher;

/**
 * Target of the repeating alarm that PromoMailFetcher schedules: each alarm reads the promotions
 * mailbox again.
 */
public class PromocionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new PromoMailFetcher(context);
    }
}
