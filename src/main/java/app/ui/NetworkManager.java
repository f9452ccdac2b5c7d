/*
 * Keeps one Volley request queue for the app behind a lazily created singleton. getInstance builds
 * the instance from the application context and is synchronized, so concurrent first calls still
 * create only one. addRequest queues requests on it and recreates the queue from the static
 * context if it is null. The public constructor also overwrites the static appContext, so
 * constructing directly replaces it for every instance.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;

public final class NetworkManager {

    @SuppressLint("StaticFieldLeak")
    public static NetworkManager instance;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public com.android.volley.RequestQueue requestQueue;

    public NetworkManager(Context context) {
        appContext = context;
        if (requestQueue == null) {
            // Use the application context instead of an activity context,
            // to avoid leaking the activity.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Passes the application context, not the caller's context, into the constructor, so
     * appContext never holds an activity when created this way.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void addRequest(com.android.volley.toolbox.JsonObjectRequest request) {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(appContext.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
