/*
 * Plays one series episode through ExoPlayerController, with a toolbar titled with the episode
 * name that follows the PlayerView's controller visibility. onCreate reads the EpisodeModel from
 * the "model" extra and builds the controller from its video URL. onResume binds the PlayerView
 * and starts playback, and onPause pauses. Both onStop and onDestroy call stop, so after a stop,
 * playback starts again through play on the next resume.
 */
package com.solrazo.royaltv.players;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.model.EpisodeModel;
import com.solrazo.royaltv.view.CenteredToolbar;
import com.solrazo.royaltv.view.ExoPlayerController;
import com.google.android.exoplayer2.ui.PlayerView;

public class SeriesExoPlayerActivity extends BaseActivity {
    /**
     * Holds this activity and is passed to play; it is assigned in onCreate, so it is set before
     * the first onResume.
     */
    private Context context;
    private ExoPlayerController playerController;
    private CenteredToolbar toolbar;
    private EpisodeModel episode;
    private PlayerView playerView;

    private void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * Any controller state other than VISIBLE hides the toolbar with GONE.
     */
    private void setControlsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        playerView.setControllerVisibilityListener(visibility -> setControlsVisibility(visibility));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_series_exo_player);
        context = this;

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);
        toolbar.setNavigationOnClickListener(v -> navigateBack(v));

        playerController = new ExoPlayerController(this, "Loading", episode.videoUrl);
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
        playerController.play(context, playerView);
    }


    @Override
    protected void onStop() {
        playerController.stop();
        super.onStop();
    }

}
