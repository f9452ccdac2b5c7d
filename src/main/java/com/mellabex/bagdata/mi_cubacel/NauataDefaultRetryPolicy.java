package com.mellabex.bagdata.mi_cubacel;

import com.android.volley.DefaultRetryPolicy;

/**
 * 10 s timeout, two retries, no back-off.
 */
public final class NauataDefaultRetryPolicy extends DefaultRetryPolicy {
    public NauataDefaultRetryPolicy() {
        super(10000, 2, 0f);
    }
}
