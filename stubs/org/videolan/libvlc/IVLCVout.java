package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Stand-in for libvlc's IVLCVout, the video output of a MediaPlayer. Nothing is rendered.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();
}
