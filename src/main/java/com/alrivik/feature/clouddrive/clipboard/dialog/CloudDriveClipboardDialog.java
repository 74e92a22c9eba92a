package com.alrivik.feature.clouddrive.clipboard.dialog;

import android.content.Context;

/** The share link the user copied: offered to open in the cloud drive. */
public class CloudDriveClipboardDialog extends ShareLinkDialog {
    public CloudDriveClipboardDialog(Context context, String link) {
        super(context, "复制了网盘分享链接", link);
    }
}
