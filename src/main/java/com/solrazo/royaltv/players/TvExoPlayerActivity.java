/*
 * Plays live channels from the list and index kept by ChannelPlayerActivity, using
 * ExoPlayerController over a PlayerView. Each resume and each channel change builds a fresh
 * controller from channels and position and plays it. onPause pauses the current controller and
 * onDestroy stops it. Clicking the main layout toggles the toolbar and controls panel, which hide
 * again after ten seconds.
 */
package com.solrazo.royaltv.players;

import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.view.ExoPlayerController;
import com.google.android.exoplayer2.ui.PlayerView;

public class TvExoPlayerActivity extends ChannelPlayerActivity {
    private ExoPlayerController playerController;
    private PlayerView playerView;


    /**
     * Replaces playerController with a new instance on each call; onChannelChanged pauses the
     * previous one before this runs.
     */
    private void startPlayback() {
        playerController = new ExoPlayerController(this, channels, position);
        playerController.play(context, playerView);
    }

    private static void onControllerVisibilityChanged(int visibility) {
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));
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
        startPlayback();

    }

    @Override
    public void onChannelChanged() {
        playerController.pause();
        startPlayback();
    }

    /**
     * context is set before the base setup runs, so it is already assigned there and later when
     * play receives it.
     */
    @Override
    public void initViews() {
        context = this;
        super.initViews();

    }

    /**
     * Showing moves focus to the controls panel and posts a hide after 10000 ms; any earlier
     * pending hide is removed first, so only one is queued. Hiding cancels that hide and gives
     * focus back to the player view.
     */
    @Override
    public void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsPanel.setVisibility(View.GONE);
            controlsFocusView.clearFocus();
            playerView.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsPanel.setVisibility(View.VISIBLE);
            playerView.clearFocus();
            controlsFocusView.requestFocus();
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 10000);

        }
    }

    public void mainlayoutOnClick(View v) {
        toggleControls();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_exo_player);
        initViews();
        initChannels();
    }
}
