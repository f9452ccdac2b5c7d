package com.mellabex.bagdata.mi_cubacel;

import app.adapter.FormatHelper;

import android.widget.Toast;

import f2.l_2;
import f2.r_2;
import f2.t_2;

public final class RetryPolicy implements r_2 {
    public final MiCubacel activity;
    public int retryCount;

    public RetryPolicy(MiCubacel activity) {
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public void a(final t_2 error) throws t_2 {
        // Allows two retries. On the third failure it throws a new t_2 instead of the error it
        // received.
        if (retryCount >= 2) {
            throw new t_2(0);
        }
        l_2 networkResponse = error.b;
        retryCount++;
        final String message = error.getMessage();
        // Posted to the UI thread so the toast can be shown whichever thread calls a().
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, the second failure shows "Reintentando (2/2): " followed by the
                // message.
                Toast.makeText(activity,
                        FormatHelper.newBuilder("Reintentando (").append(retryCount).append("/").append(2).append("): ").append(message)
                        .toString(), Toast.LENGTH_SHORT).show();
            }
        });
        error.printStackTrace();
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return retryCount;
    }
}
