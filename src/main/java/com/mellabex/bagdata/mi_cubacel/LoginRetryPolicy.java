package com.mellabex.bagdata.mi_cubacel;

import app.adapter.FormatHelper;

import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public final class LoginRetryPolicy implements com.android.volley.RetryPolicy {
    public final MiCubacel activity;
    public int retryCount;

    public LoginRetryPolicy(MiCubacel activity) {
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public void retry(final VolleyError error) throws VolleyError {
        // Allows two retries. On the third failure it rethrows the error it
        // received.
        if (retryCount >= 2) {
            throw error;
        }
        NetworkResponse networkResponse = error.networkResponse;
        retryCount++;
        final String message = error.getMessage();
        // Posted to the UI thread so the toast can be shown whichever thread calls retry().
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, the second failure shows "Reintentando (2/2): " followed by the
                // message.
                Toast.makeText(activity,
                        FormatHelper.newStringBuilder("Reintentando (").append(retryCount).append("/").append(2).append("): ").append(message)
                        .toString(), Toast.LENGTH_SHORT).show();
            }
        });
        error.printStackTrace();
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }
}
