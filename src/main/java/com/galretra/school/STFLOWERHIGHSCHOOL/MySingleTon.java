/*
 * Keeps one Volley RequestQueue for the process. getmInstance creates the holder on first use, and
 * the queue itself is created lazily on the first addToRequestQue call.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app, built on the application context.
 */
public class MySingleTon {

    private static MySingleTon mInstance;
    private final Context mCtx;
    private RequestQueue requestQueue;

    private MySingleTon(Context context) {
        // Only the application context is kept, so no activity is held by the static instance.
        mCtx = context.getApplicationContext();
    }

    /**
     * synchronized so concurrent first calls create a single instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized MySingleTon getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleTon(context);
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use.
            requestQueue = Volley.newRequestQueue(mCtx);
        }
        return requestQueue;
    }

    public <T> void addToRequestQue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
