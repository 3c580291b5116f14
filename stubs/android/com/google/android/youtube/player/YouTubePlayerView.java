// Stand-in for the YouTube Android Player API (not available): an empty FrameLayout whose initialize reports success at once.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and succeeds at once, unlike the real view.
        listener.onInitializationSuccess(this, new RecordingPlayer(), false);
    }

    private static class RecordingPlayer implements YouTubePlayer {
        private String videoId;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
        }

        @Override
        public String getVideoId() {
            return videoId;
        }
    }
}
