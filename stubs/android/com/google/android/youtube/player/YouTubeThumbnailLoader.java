// Stand-in for the YouTube Android Player API (not available): setVideo shows a plain grey colour and reports it loaded.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows plain grey and reports it loaded at once, unlike the YouTube API, which fetches the
     * video's thumbnail.
     */
    public void setVideo(String videoId) {
        view.setImageDrawable(new ColorDrawable(Color.GRAY));
        if (listener != null) {
            listener.onThumbnailLoaded(view, videoId);
        }
    }

    public enum ErrorReason {
        UNKNOWN
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
