/*
 * Builds a video view in code on libvlc. It layers a SurfaceView that libvlc renders into, a
 * semi-transparent controls bar at the bottom and the tap handling that toggles that bar. The
 * full-screen state is kept in a flag, and each show or hide of the controls calls the listener.
 * setUpListener must run before the first tap or full-screen switch, since those call it directly.
 * release() frees the player, the media and the libVLC instance, and the view cannot play after
 * that.
 */
package com.solrazo.royaltv.players.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/**
 * Movie and episode player on libvlc. A tap shows or hides its controls bar (play/pause and full
 * screen), and the listener is told each time, so the activity can show or hide its toolbar.
 */
public class VLCVideoPlayer extends FrameLayout {

    public interface VideoPlayerListener {
        void showToolbar();

        void hideToolbar();
    }

    /**
     * Public so subclasses and callers can query the time and seek. VLCTVPlayer converts its times
     * to seconds.
     */
    public final MediaPlayer mediaPlayer;
    private final LibVLC libVLC;
    /**
     * The current source. It is released and replaced on each setSource.
     */
    private Media media;
    protected final LinearLayout controls;
    private final ImageButton playPauseButton;
    private VideoPlayerListener listener;
    /**
     * Remembered so that sources set later also get the repeat option.
     */
    private boolean loop;
    private boolean fullScreen;

    public VLCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<String> options = new ArrayList<>();
        // Asks libvlc to buffer 1500 ms of network stream before playing.
        options.add("--network-caching=1500");
        libVLC = new LibVLC(context, options);
        mediaPlayer = new MediaPlayer(libVLC);

        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Points the video output at the surface and attaches it. release() detaches it again
        // before freeing the player.
        mediaPlayer.getVLCVout().setVideoView(surfaceView);
        mediaPlayer.getVLCVout().attachViews();

        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        controls.setBackgroundColor(0x80000000);
        playPauseButton = new ImageButton(context);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        // Toggles from the player's own state and swaps the icon inside play() or pause().
        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        controls.addView(playPauseButton);
        ImageButton fullScreenButton = new ImageButton(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        controls.addView(fullScreenButton);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap anywhere on the view toggles the controls bar, based on its current visibility.
        setOnClickListener(v -> {
            if (controls.getVisibility() == VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        });
    }

    private void showControls() {
        controls.setVisibility(VISIBLE);
        listener.showToolbar();
    }

    private void hideControls() {
        controls.setVisibility(GONE);
        listener.hideToolbar();
    }

    /**
     * Sets the flag and hides the system bars and the controls. exitFullScreen reverses all three.
     */
    private void enterFullScreen() {
        fullScreen = true;
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        hideControls();
    }

    public void setUpListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A new source replaces the current one, and playback goes on if it was playing.
     */
    public void setSource(Uri uri) {
        // Reads the playing state before the old media is released, because setting new media
        // stops playback.
        boolean wasPlaying = mediaPlayer.isPlaying();
        if (media != null) {
            media.release();
        }
        media = new Media(libVLC, uri);
        if (loop) {
            // Asks libvlc to repeat the input 65535 times, which is how the loop option is
            // applied.
            media.addOption(":input-repeat=65535");
        }
        mediaPlayer.setMedia(media);
        if (wasPlaying) {
            play();
        }
    }

    /**
     * Applies to the current source and to later ones.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        // Turning the loop off only clears the flag. The repeat option already added to the
        // current media stays.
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
        // Stops, detaches the surface and frees the player, then the media, and frees libVLC last
        // because the player and media were created from it.
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
        mediaPlayer.release();
        if (media != null) {
            media.release();
        }
        libVLC.release();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
        // Clears the full-screen flags, which brings back the system bars, then shows the controls
        // and tells the listener.
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        showControls();
    }
}
