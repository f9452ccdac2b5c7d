package app.adapter;

import com.android.volley.DefaultRetryPolicy;

/**
 * 10 s timeout, two retries, no back-off.
 */
public final class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy() {
        super(10000, 2, 0f);
    }
}
