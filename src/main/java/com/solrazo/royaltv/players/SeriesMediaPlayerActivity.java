/*
 * Plays one series episode with the platform VideoView and a VisibilityMediaController that
 * reports when its controls show or hide. onCreate reads the EpisodeModel from the "model" intent
 * extra and sets its video URI with a User-Agent header equal to the app name. It then attaches
 * the controller and registers this activity as the prepared listener. A progress bar stays
 * visible until onPrepared, and the toolbar follows the media controller's visibility.
 */
package com.solrazo.royaltv.players;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.model.EpisodeModel;
import com.solrazo.royaltv.view.CenteredToolbar;
import com.solrazo.royaltv.view.VisibilityMediaController;

import java.util.HashMap;
import java.util.Map;

public class SeriesMediaPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, VisibilityMediaController.VisibilityListener {

    VideoView videoView;
    private CenteredToolbar toolbar;
    private EpisodeModel episode;
    private ProgressBar progressBar;

    private void navigateBack(View v) {
        onBackPressed();
    }

    @Override
    public void onControlsHidden() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onControlsShown() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_series_media_player);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.toolbar);

        if (getIntent() != null) {
            episode = getIntent().getParcelableExtra("model");
        }

        Uri video = Uri.parse(episode.videoUrl);
        videoView = findViewById(R.id.myVideo);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getString(R.string.app_name));


        // The header map is passed only on Lollipop and newer; older releases load the URI without
        // the User-Agent header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setVideoURI(video, headers);
        } else {
            videoView.setVideoURI(video);
        }

        videoView.start();
        // The controller calls back onControlsShown and onControlsHidden on this activity, which
        // show and hide the toolbar.
        VisibilityMediaController mediaController = new VisibilityMediaController(this, this);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(episode.episodeName);

        toolbar.setNavigationOnClickListener(v -> navigateBack(v));
        videoView.setOnPreparedListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        mediaPlayer.start();
    }

}
