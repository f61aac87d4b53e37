/*
 * Plays live channels in the custom VLCTVPlayer view, using the channel list and position held by
 * ChannelPlayerActivity. onCreate hides the player's own control and title layouts, then sets,
 * loops and starts the stream at the current position. loadCurrentChannel then sets the source
 * again and the toolbar title. Channel changes reload through loadCurrentChannel, and the
 * lifecycle methods play, pause and release the player.
 */
package com.solrazo.royaltv.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.players.vlc.VLCTVPlayer;

public class TvVlcPlayerActivity extends ChannelPlayerActivity implements VLCTVPlayer.TvPlayerListener {
    private VLCTVPlayer vlcPlayer;

    /**
     * Does nothing when position is out of range, so the current stream keeps playing and the
     * title stays as it was.
     */
    private void loadCurrentChannel() {
        if (position < 0 || position >= channels.size())
            return;
        vlcPlayer.setSource(Uri.parse(channels.get(position).url));
        toolbar.setTitle(channels.get(position).channelName);
    }



    private void reloadChannel() {
        loadCurrentChannel();
    }


    @Override
    public void onNextRequested() {
        toggleControls();
    }

    @Override
    public void onPreviousRequested() {
        toggleControls();
    }

    @Override
    public void seekForward() {
        vlcPlayer.seekTo(vlcPlayer.getPosition() + 10);
    }

    @Override
    public void seekBackward() {
        vlcPlayer.seekTo(vlcPlayer.getPosition() - 10);
    }

    @Override
    public void onChannelChanged() {
        reloadChannel();
    }


    @Override
    public void initViews() {
        context = this;
        super.initViews();
    }

    /**
     * Hiding cancels the pending auto-hide and gives focus back to the player. Showing focuses the
     * controls panel and posts a hide after 10000 ms, removing any earlier one first.
     */
    @Override
    public void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            handler.removeCallbacks(hideControlsRunnable);
            toolbar.setVisibility(View.GONE);
            controlsPanel.setVisibility(View.GONE);
            controlsFocusView.clearFocus();
            vlcPlayer.requestFocus();
        } else {
            controlsVisible = true;
            toolbar.setVisibility(View.VISIBLE);
            controlsPanel.setVisibility(View.VISIBLE);
            vlcPlayer.clearFocus();
            controlsFocusView.requestFocus();
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 10000);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_vlc_player);
        initViews();
        initChannels();

        vlcPlayer = findViewById(R.id.videoPlayer);
        vlcPlayer.setUpListener(this);
        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });
        vlcPlayer.controlsLayout.setVisibility(View.GONE);
        vlcPlayer.titleLayout.setVisibility(View.GONE);
        // Indexes channels directly with no range check, so position must be in range when the
        // activity is created.
        vlcPlayer.setSource(Uri.parse(channels.get(position).url));
        vlcPlayer.setLoop(true);
        vlcPlayer.play();
        loadCurrentChannel();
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
