/*
 * Replaces the Toolbar's own title with a single centered, single-line, ellipsized white text view
 * that is created on first use and added as a child of the toolbar. Every title getter and setter,
 * plus setTypeface, goes through getCenteredTitleTextView, so whichever of them runs first creates
 * the view and all later calls reuse it.
 */
package com.solrazo.royaltv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CenteredToolbar extends Toolbar{

    public CenteredToolbar(Context context) {
        super(context);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AppCompatTextView titleView;
    //Create one TextView to hold the title, centered in the toolbar
    private TextView getCenteredTitleTextView() {
        // The null check makes creation happen once; without it each title call would add another
        // child view to the toolbar.
        if (titleView == null) {
            titleView = new AppCompatTextView(getContext());
            this.titleView.setSingleLine();
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.titleView.setGravity( Gravity.CENTER);

            this.titleView.setTextColor(ContextCompat.getColor(this.getContext(), android.R.color.white));
            this.titleView.setTextSize(18f);

            //wrap content, centered in the toolbar
            final LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // Toolbar.LayoutParams with gravity CENTER puts the wrap-content view in the middle of
            // the toolbar.
            lp.gravity = Gravity.CENTER;
            this.titleView.setLayoutParams(lp);

            //add the title view to the toolbar
            this.addView(titleView);
        }
        return this.titleView;
    }

    @Override
    public CharSequence getTitle() {
        // Reads from the centered view, creating it if needed, and returns a String copy of its
        // text.
        return getCenteredTitleTextView().getText().toString();
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Resolves the resource and routes it to the CharSequence overload so the text also lands
        // in the centered view.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        getCenteredTitleTextView().setText(title);
    }


    public void setTypeface(Typeface typeface) {
        getCenteredTitleTextView().setTypeface(typeface);
    }
}
