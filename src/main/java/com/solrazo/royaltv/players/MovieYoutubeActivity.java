/*
 * Plays a YouTube video in a YouTubePlayerView, passing the string from the "url" intent extra to
 * loadVideo as the video id. onCreate initializes the view with the developer key from resources
 * and this activity as listener. On success the video is loaded and the player is switched to
 * chromeless style. A user-recoverable failure shows the library's error dialog with request code
 * 1, and onActivityResult retries initialization when that code comes back.
 */
package com.solrazo.royaltv.players;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrazo.royaltv.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class MovieYoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView playerView;

    private YouTubePlayer.Provider getYouTubeView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A player restored from saved state keeps its earlier video and style, so both are
        // applied only on a fresh initialization. TextUtils.isEmpty also covers the null returned
        // when the extra is absent.
        if (!wasRestored) {
            if (!TextUtils.isEmpty(url)) {
                player.loadVideo(url);
            }

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            getYouTubeView().initialize(getString(R.string.youtube_dev_key), this);
        }
    }

    private String url = "";
    private String movieName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            movieName = getIntent().getStringExtra("name");
        }

        setContentView(R.layout.activity_movie_youtube);
        playerView = findViewById(R.id.youtube_view);
        playerView.initialize(getString(R.string.youtube_dev_key), this);

    }
}
