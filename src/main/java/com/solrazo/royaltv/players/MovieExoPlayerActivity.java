/*
 * Plays one movie through ExoPlayerController, with a toolbar titled with the movie name. onCreate
 * reads the MovieModel from the "model" intent extra and builds the controller from its URL.
 * onResume binds the PlayerView and starts playback, onPause pauses and onDestroy stops. The
 * toolbar is switched on and off as the PlayerView's controller shows and hides.
 */
package com.solrazo.royaltv.players;

import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.view.CenteredToolbar;
import com.solrazo.royaltv.view.ExoPlayerController;
import com.google.android.exoplayer2.ui.PlayerView;

public class MovieExoPlayerActivity extends BaseActivity {
    private ExoPlayerController playerController;
    private CenteredToolbar toolbar;
    private MovieModel movie;
    private PlayerView playerView;

    private void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * Follows the player controller: any state other than VISIBLE, including INVISIBLE, hides the
     * toolbar with GONE, so it takes no layout space.
     */
    private void setControlsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so the view lookup, focus request and visibility listener are redone
     * each time playback restarts.
     */
    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        playerView.setControllerVisibilityListener(visibility -> setControlsVisibility(visibility));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_exo_player);
        toolbar = findViewById(R.id.toolbar);

        if (getIntent() != null) {
            movie = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(movie.movieName);
        toolbar.setNavigationOnClickListener(v -> navigateBack(v));

        playerController = new ExoPlayerController(this, "Loading", movie.movieUrl);
    }

    @Override
    public void onDestroy() {
        playerController.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        initPlayerView();
        playerController.play(this, playerView);
    }

}
