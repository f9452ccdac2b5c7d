/*
 * Starts BlackHoleService when this broadcast arrives, only if VpnService.prepare returns null
 * (consent already held); it never asks for consent and swallows any exception.
 */
package com.mellabex.bagdata.cortafuegos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import java.util.Objects;

import v5.LogHelper;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Objects.toString(intent);

        LogHelper.logIntent(intent);
        try {
            if (VpnService.prepare(context)==null) {
                BlackHoleService.start(context);
            }
        } catch (Exception ignore) {
            // Nop
        }
    }
}
