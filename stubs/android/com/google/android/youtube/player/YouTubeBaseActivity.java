// Stand-in for the YouTube Android Player API (not available): a plain Activity that hosts YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
