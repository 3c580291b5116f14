// Stand-in for the YouTube Android Player API (not available): initialization results (this stand-in always succeeds).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS, unlike the real enum's many results.
     */
    SUCCESS
}
