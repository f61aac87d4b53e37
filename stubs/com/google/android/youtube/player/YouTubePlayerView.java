package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served).
 * initialize always succeeds at once with this view's player, which shows nothing.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public final YouTubePlayer player = new YouTubePlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }
}
