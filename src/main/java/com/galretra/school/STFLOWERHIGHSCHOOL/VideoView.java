/*
 * Plays one YouTube video in its own screen. onCreate reads the video id from the "cid" intent
 * extra before starting the player view with the key from APIConfig. When that setup succeeds, the
 * listener loads the stored id.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoView extends YouTubeBaseActivity {

    YouTubePlayerView playerView;
    YouTubePlayer.OnInitializedListener onInitializedListener;
    /**
     * Set in onCreate before initialize(), because the success callback reads it afterwards. It is
     * null when the launching intent has no "cid" extra.
     */
    private String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        playerView = (YouTubePlayerView)findViewById(R.id.youtube_view);
        video =getIntent().getStringExtra("cid");

        onInitializedListener =new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {

                // The second argument of loadVideo is the start position in milliseconds, so
                // playback starts right away.
                player.loadVideo(video,2);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // Initialization finishes asynchronously, and afterwards exactly one of the two listener
        // callbacks runs.
        playerView.initialize(APIConfig.YouTubApi,onInitializedListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
