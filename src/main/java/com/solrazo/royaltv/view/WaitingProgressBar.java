package com.solrazo.royaltv.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.R;

/**
 * Holds a MaterialDialog showing a wait message. These methods never display the ProgressBar
 * itself.
 */
public class WaitingProgressBar extends ProgressBar{

    private MaterialDialog dialog;

    public WaitingProgressBar(Context context) {
        super(context);
    }

    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void showDialog(Context context){
        // Reuses a dialog that was built earlier but is hidden, and leaves a shown one as it is. The
        // first call builds a new one.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }else if(dialog == null){
            buildDialog(context);
        }
    }

    public void buildDialog(Context context){
        // progress(true, 0) makes the dialog's progress indicator indeterminate.
        dialog = new MaterialDialog.Builder(context)
                .content(R.string.please_wait)
                .widgetColor(ContextCompat.getColor(context, R.color.colorAccent))
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        // A freshly built dialog is shown right away.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
}
