package com.alrivik.feature.downloadpage.normaldownload;

import android.content.Context;
import android.text.TextUtils;

import com.alrivik.feature.downloadpage.dialog.VideoDownloadDialog;
import com.alrivik.feature.downloadpage.normaldownload.dialog.ReNameDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.uc.quark.utils.QuarkFileUtlis;

/** The download boards' own dialogs: the rename of the file a board will download. */
public class DownloadDialogManager {
    private static final DownloadDialogManager INSTANCE = new DownloadDialogManager();

    public static DownloadDialogManager getInstance() {
        return INSTANCE;
    }

    /** Renames the board's file: an empty name is refused with a warning, a good one becomes the board's. */
    public void showRenameDialog(Context context, VideoDownloadDialog board) {
        ReNameDialog dialog = new ReNameDialog(context);
        dialog.setFileName(board.getAboveText());
        dialog.setOnClickListener((IDialogOnClickListener) (d, buttonId, extra) -> {
            if (buttonId != IProDialog.ID_BUTTON_YES) {
                return false;
            }
            String name = QuarkFileUtlis.verifyDownloadFileName(dialog.getInputName());
            if (TextUtils.isEmpty(name)) {
                dialog.showWarning(ResHelper.getString(R.string.download_rename_empty));
                return true;
            }
            board.setAboveText(name);
            return false;
        });
        dialog.show();
    }
}
