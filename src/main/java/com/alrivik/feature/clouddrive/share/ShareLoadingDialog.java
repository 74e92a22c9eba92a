/*
 * Shows a non-cancelable dialog with an indeterminate spinner above a one-line caption, both
 * centred in a vertical layout built in code with no layout resource.
 */
package com.alrivik.feature.clouddrive.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/** The wait while a share link is made: a spinner with a line under it, over the page. */
public class ShareLoadingDialog extends Dialog {
    public ShareLoadingDialog(Context context) {
        super(context);
        // The back key cannot close it, so whoever shows it must call dismiss once the link is
        // ready or has failed.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = ResHelper.dpToPx(20f);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在生成分享链接");
        text.setGravity(Gravity.CENTER);
        content.addView(text);
        setContentView(content);
    }
}
