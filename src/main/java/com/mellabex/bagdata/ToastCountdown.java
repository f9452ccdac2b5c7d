/*
 * Keeps a Toast on screen for about 15 seconds by showing it again every second, and cancels it
 * when the countdown finishes.
 */
package com.mellabex.bagdata;

import android.os.CountDownTimer;
import android.widget.Toast;

public final class ToastCountdown extends CountDownTimer {
    public final Toast toast;

    public ToastCountdown(Toast newToast) {
        super(15000L /*mostra el toast durante 15 segundos*/, 1000L);
        this.toast = newToast;
    }

    @Override public final void onFinish() {
        this.toast.cancel();
    }

    @Override public final void onTick(long value) {
        this.toast.show();
    }
}
