package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * YouTube Data API key used by VideoView. No real key exists; this is a placeholder.
 */
public class APIConfig {

    /**
     * Callers refer to this constant by the name YouTubApi exactly.
     */
    public static final String YouTubApi = "YOUTUBE_API_KEY";
}
