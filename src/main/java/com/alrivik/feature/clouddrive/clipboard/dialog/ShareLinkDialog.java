/*
 * A dialog laid out in code as a centered column of the title, the link text and an open button.
 * Tapping the button dismisses the dialog and then passes the link to CloudDriveHelper.openUrl.
 * CloudDriveClipboardDialog supplies a fixed title.
 */
package com.alrivik.feature.clouddrive.clipboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.feature.clouddrive.CloudDriveHelper;

/** A cloud drive share link offered to the user: its title, the link, and a button that opens it. */
public class ShareLinkDialog extends Dialog {
    public ShareLinkDialog(Context context, String title, String link) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 20 dp to pixels by screen density: at density 3 it gives 60 px on every side,
        // and the link gets half that (30 px) above and below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        TextView linkView = new TextView(context);
        linkView.setText(link);
        linkView.setPadding(0, pad / 2, 0, pad / 2);
        Button open = new Button(context);
        open.setText("打开");
        open.setOnClickListener(v -> {
            dismiss();
            CloudDriveHelper.openUrl(link, true, true);
        });
        content.addView(titleView);
        content.addView(linkView);
        content.addView(open);
        setContentView(content);
    }
}
