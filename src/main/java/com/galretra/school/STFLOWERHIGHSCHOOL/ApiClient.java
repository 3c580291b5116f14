/*
 * Keeps one shared Retrofit client, built on the first request from the "jsonurl" preference.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.preference.PreferenceManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Static, so the same instance serves every caller for the life of the process.
     */
    private static Retrofit retrofit = null;

    /**
     * Builds the Retrofit once, on "<jsonurl>/" with a Gson converter, and returns it.
     */
    public static Retrofit getApiClient(Context context) {
        // The first caller's "jsonurl" fixes the base URL. Later calls ignore their context, and
        // later changes to the preference are not picked up.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(PreferenceManager.getDefaultSharedPreferences(context).getString("jsonurl", "url") + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
