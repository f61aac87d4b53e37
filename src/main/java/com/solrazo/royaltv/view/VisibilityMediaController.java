/*
 * Extends MediaController to tell a VisibilityListener whenever the controls are shown or hidden;
 * both show overloads and hide call the superclass first and then the listener, so the listener
 * must not be null.
 */
package com.solrazo.royaltv.view;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

public class VisibilityMediaController extends MediaController{

    VisibilityListener listener;

    public VisibilityMediaController(Context context, VisibilityListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public void hide() {
        super.hide();

        listener.onControlsHidden();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
    }

    @Override
    public void show() {
        super.show();

        listener.onControlsShown();
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);

        listener.onControlsShown();
    }

    /**
     * onControlsShown follows every show call, even when the controls were already visible.
     */
    public interface VisibilityListener {
        void onControlsShown();
        void onControlsHidden();
    }
}
