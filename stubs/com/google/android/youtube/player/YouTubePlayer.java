package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the API is not served). It plays
 * nothing: it keeps the video it was given (loadVideo) and its style.
 */
public class YouTubePlayer {
    public String video;
    public PlayerStyle playerStyle;

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    public enum PlayerStyle {
        CHROMELESS
    }

    public void loadVideo(String video) {
        this.video = video;
    }

    public void setPlayerStyle(PlayerStyle playerStyle) {
        this.playerStyle = playerStyle;
    }
}
