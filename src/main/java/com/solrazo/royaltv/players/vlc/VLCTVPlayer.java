package com.solrazo.royaltv.players.vlc;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Channel player on libvlc: the movie player's view with a title bar. Remote keys go to the
 * listener: right and fast forward seek forward, left and rewind seek backward, up and channel up
 * ask for the next channel, down and channel down for the previous one. Positions are in seconds.
 */
public class VLCTVPlayer extends VLCVideoPlayer {

    public interface TvPlayerListener {
        void onNextRequested();

        void onPreviousRequested();

        void seekForward();

        void seekBackward();
    }

    public View controlsLayout;
    public View titleLayout;
    private final TextView titleView;
    private TvPlayerListener listener;

    public VLCTVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        controlsLayout = controls;

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setPadding(16, 16, 16, 16);
        titleLayout = titleView;
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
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

    @Override
    public void setSource(Uri uri) {
        super.setSource(uri);
        titleView.setText(uri.getLastPathSegment());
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
