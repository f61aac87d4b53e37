package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Stand-in for libvlc's MediaPlayer: keeps its media, whether it plays and its time in
 * milliseconds (set only by setTime; it does not advance), and renders nothing.
 */
public class MediaPlayer {
    private Media media;
    private boolean playing;
    private long time;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /** A new media stops playback and starts at time 0. */
    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        playing = media != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void release() {
        playing = false;
    }
}
