/*
 * Plays live channels with the platform VideoView, using the channel list and position held by
 * ChannelPlayerActivity. onCreate sets up the views, loads the channels and loads the stream at
 * the current position. The next and previous buttons on the media controller, and
 * onChannelChanged, move to another channel through showCurrentChannel. A progress bar shows until
 * the first stream is prepared. Taps on the video and controller visibility changes toggle the
 * toolbar and controls panel.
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
import com.solrazo.royaltv.view.VisibilityMediaController;

import java.util.HashMap;
import java.util.Map;

public class TvMediaPlayerActivity extends ChannelPlayerActivity implements MediaPlayer.OnPreparedListener, VisibilityMediaController.VisibilityListener {
    VideoView videoView;
    private ProgressBar progressBar;

    private View.OnClickListener nextClickListener = view -> nextChannel(view);
    private View.OnClickListener prevClickListener = view -> previousChannel(view);

    /**
     * Changes position before the range check in showCurrentChannel, so it can go one step past
     * either end. With 5 channels at index 4 it becomes 5 and nothing loads; a later previous
     * press returns to 4.
     */
    private void nextChannel(View view) {
        position++;
        showCurrentChannel();
    }

    private void previousChannel(View view) {
        position--;
        showCurrentChannel();
    }

    /**
     * An out-of-range position does nothing and leaves the current stream playing; otherwise this
     * loads the stream and sets the toolbar title.
     */
    private void showCurrentChannel() {
        if (position < 0 || position >= channels.size())
            return;
        loadChannelUrl();
        toolbar.setTitle(channels.get(position).channelName);
    }

    private void loadChannelUrl() {
        Uri video = Uri.parse(channels.get(position).url);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getString(R.string.app_name));


        // The User-Agent header map is passed only on Lollipop and newer; older releases load the
        // URI without headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setVideoURI(video, headers);
        } else {
            videoView.setVideoURI(video);
        }
        videoView.requestFocus();
    }


    @Override
    public void onControlsHidden() {
        toggleControls();
    }

    @Override
    public void onControlsShown() {
        toggleControls();
    }

    /**
     * The current stream is stopped before the stream at the new position is loaded.
     */
    @Override
    public void onChannelChanged() {
        videoView.stopPlayback();
        showCurrentChannel();
    }

    @Override
    public void initViews() {
        context = this;
        super.initViews();
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.vv_player);
        videoView.setOnPreparedListener(this);
        VisibilityMediaController mediaController = new VisibilityMediaController(this, this);
        mediaController.setAnchorView(videoView);
        mediaController.setPrevNextListeners(nextClickListener, prevClickListener);
        videoView.setMediaController(mediaController);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });
    }

    /**
     * Hiding cancels the pending auto-hide and gives focus back to the video. Showing focuses the
     * controls panel and posts a new hide after 10000 ms, removing any earlier one first so only
     * one is queued.
     */
    @Override
    public void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsPanel.setVisibility(View.GONE);
            controlsFocusView.clearFocus();
            videoView.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsPanel.setVisibility(View.VISIBLE);
            videoView.clearFocus();
            controlsFocusView.requestFocus();
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 10000);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_media_player);

        initViews();
        initChannels();
        loadChannelUrl();


    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
        videoView.start();
    }
}
