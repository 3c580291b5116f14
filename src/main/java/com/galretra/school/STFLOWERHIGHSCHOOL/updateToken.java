package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the device's FCM token (as stored by MyFirebaseMessageservice) and login status to "<jsonurl>/updateToken.php". The work runs on
 * a background thread and every error is only logged.
 */
public class updateToken {

    /**
     * All arguments are posted as they are. The call returns at once, and no result or error ever
     * reaches the caller.
     */
    public static void onTokenproccess(Context context, final String id, final String deviceId, final String status, final String clazz, final String section) {
        try {
            final String url = PreferenceManager.getDefaultSharedPreferences(context).getString("jsonurl", "url") + "/updateToken.php";
            // The URL and the stored token are read on the calling thread, before the thread
            // starts, so the thread needs no Context.
            final String stored = context.getSharedPreferences(context.getString(R.string.fcm_pref), Context.MODE_PRIVATE)
                    .getString(context.getString(R.string.fcm_token), "");
            // The network post runs off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The token MyFirebaseMessageservice.onNewToken stored, else Firebase's own.
                    String token = stored;
                    try {
                        // Throws when Firebase is not initialised; the post is still sent.
                        if (token.isEmpty()) token = FirebaseInstanceId.getInstance().getToken();
                    } catch (Throwable e) {
                        Log.d("updateToken", "no token: " + e);
                    }
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", id);
                        map.put("device_id", deviceId);
                        map.put("status", status);
                        map.put("class", clazz);
                        map.put("section", section);
                        // If both sources fail, token is empty or null, and the post is sent
                        // anyway.
                        map.put("token", token);
                        String response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                        Log.d("updateToken", "" + response);
                    } catch (Throwable e) {
                        Log.d("updateToken", "" + e);
                    }
                }
            }).start();
        } catch (Throwable e) {
            Log.d("updateToken", "" + e);
        }
    }
}
