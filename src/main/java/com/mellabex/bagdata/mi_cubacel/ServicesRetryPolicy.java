package com.mellabex.bagdata.mi_cubacel;

import com.android.volley.DefaultRetryPolicy;

/**
 * 10 s timeout, two retries, no back-off.
 */
public final class ServicesRetryPolicy extends DefaultRetryPolicy {
    public ServicesRetryPolicy() {
        super(10000, 2, 0f);
    }
}
