package com.alrivik.feature.clouddrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog of a save to the cloud drive: it shows the save's progress while it runs and its
 * failure's reason when it fails; its owner dismisses it once the save is done.
 */
public class CloudDriveDialog extends Dialog {
    private final ProgressBar progress;
    private final TextView message;

    public CloudDriveDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        message = new TextView(context);
        content.addView(progress);
        content.addView(message);
        setContentView(content);
    }

    /** The save runs: the progress shows, no message. */
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        if (!isShowing()) {
            show();
        }
    }

    /** The save failed: its reason shows in place of the progress. */
    public void showError(String error) {
        progress.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);
        message.setText(error);
        if (!isShowing()) {
            show();
        }
    }
}
