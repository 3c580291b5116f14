package com.galretra.school.STFLOWERHIGHSCHOOL;

import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Returns the field as it stands; nothing shown ever assigns it, so callers get null.
     */
    public static Retrofit getApiClient() {
        return retrofit;
    }

}
