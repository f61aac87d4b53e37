package com.solrazo.royaltv.players.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * Channel player on libvlc. Remote keys go to the listener: right and fast forward seek forward,
 * left and rewind seek backward, up and channel up ask for the next channel, down and channel
 * down for the previous one. Positions are in seconds.
 */
public class VLCTVPlayer extends FrameLayout {

    public interface TvPlayerListener {
        void onNextRequested();

        void onPreviousRequested();

        void seekForward();

        void seekBackward();
    }

    public View controlsLayout;
    public View titleLayout;
    public final MediaPlayer mediaPlayer;
    private final LibVLC libVLC;
    private final ImageButton playPauseButton;
    private final TextView titleView;
    private Media media;
    private TvPlayerListener listener;
    private boolean loop;

    public VLCTVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        ArrayList<String> options = new ArrayList<>();
        options.add("--network-caching=1500");
        libVLC = new LibVLC(context, options);
        mediaPlayer = new MediaPlayer(libVLC);

        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaPlayer.getVLCVout().setVideoView(surfaceView);
        mediaPlayer.getVLCVout().attachViews();

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x80000000);
        titleView.setPadding(16, 16, 16, 16);
        titleLayout = titleView;
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        controls.setBackgroundColor(0x80000000);
        playPauseButton = new ImageButton(context);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        controls.addView(playPauseButton);
        controlsLayout = controls;
        addView(controlsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                listener.seekForward();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                listener.seekBackward();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                listener.onNextRequested();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                listener.onPreviousRequested();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setUpListener(TvPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A new source replaces the current one, and playback goes on if it was playing.
     */
    public void setSource(Uri uri) {
        boolean wasPlaying = mediaPlayer.isPlaying();
        if (media != null) {
            media.release();
        }
        media = new Media(libVLC, uri);
        if (loop) {
            media.addOption(":input-repeat=65535");
        }
        mediaPlayer.setMedia(media);
        titleView.setText(uri.getLastPathSegment());
        if (wasPlaying) {
            play();
        }
    }

    /**
     * Applies to the current source and to later ones.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (loop && media != null) {
            media.addOption(":input-repeat=65535");
        }
    }

    public void play() {
        mediaPlayer.play();
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void pause() {
        mediaPlayer.pause();
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void release() {
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
        mediaPlayer.release();
        if (media != null) {
            media.release();
        }
        libVLC.release();
    }

    /** Position in seconds. */
    public long getPosition() {
        return mediaPlayer.getTime() / 1000;
    }

    /** Seeks to a position in seconds; a negative one is passed on as it is. */
    public void seekTo(long position) {
        mediaPlayer.setTime(position * 1000);
    }
}
