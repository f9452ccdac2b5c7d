/*
 * Starts Wifi_conection_service for every broadcast delivered to it, whatever the action; which
 * broadcasts arrive depends on how the receiver is registered.
 */
package com.mellabex.bagdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellabex.bagdata.nauta.Wifi_conection_service;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent i = new Intent(context, Wifi_conection_service.class);
        context.startService(i);

    }
}
