/*
 * Plays one series episode on a loop in the custom VLCVideoPlayer view, with a toolbar titled with
 * the episode name. onCreate reads the EpisodeModel from the "model" extra and hands its video URL
 * to the player. onResume plays, onPause pauses and onDestroy releases the player. The player
 * calls showToolbar and hideToolbar through its listener, and Back leaves full screen before it
 * closes the activity.
 */
package com.solrazo.royaltv.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.model.EpisodeModel;
import com.solrazo.royaltv.players.vlc.VLCVideoPlayer;
import com.solrazo.royaltv.view.CenteredToolbar;

public class SeriesVlcPlayerActivity extends BaseActivity implements VLCVideoPlayer.VideoPlayerListener {

    private EpisodeModel episode;
    private CenteredToolbar toolbar;
    private VLCVideoPlayer vlcPlayer;

    private void navigateBack(View v) {
        onBackPressed();
    }

    @Override
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Back press has two steps: while the player is in full screen it only exits full screen, and
     * a second press reaches the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (vlcPlayer.isFullScreen()) {
            vlcPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_vlc_player);

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);
        toolbar.setNavigationOnClickListener(v -> navigateBack(v));
        vlcPlayer = findViewById(R.id.videoPlayer);
        vlcPlayer.setUpListener(this);

        vlcPlayer.setSource(Uri.parse(episode.videoUrl));
        vlcPlayer.setLoop(true);
        vlcPlayer.setFocusable(true);

    }

    @Override
    protected void onDestroy() {
        vlcPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        vlcPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vlcPlayer.play();
    }

}
