package com.alrivik.feature.clouddrive.mutualtransfer;

import android.content.Context;

import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.bririlin.browser.R;
import com.elmeza.group.model.SendFileMessageData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.List;

/**
 * The dialog that tells the files handed to the send-to-PC group are on their way (SendToPCManager
 * shows it once they are saved and sending): the first file's name and how many there are, then
 * "view the transfer records" (the group chat, after the caller's onGoToDetail) or "open on the
 * computer" (the PC page, after the caller's onGoToPCPage).
 */
public class SendToPCDialog extends BaseProDialog {
    public interface GoToOtherPageCallBack {
        void onGoToPCPage();

        void onGoToDetail();
    }

    public SendToPCDialog(Context context, SendFileMessageData fileMessageData, List<SendFileToPCModel> fileModels,
                          boolean fromLocal, String source, GoToOtherPageCallBack callBack) {
        super(context);
        addTitle(context.getString(R.string.send_to_pc_dialog_title));
        String first = fileModels == null || fileModels.isEmpty() ? "" : fileModels.get(0).getFileName();
        int count = fileModels == null ? 0 : fileModels.size();
        addMessage(count > 1 ? context.getString(R.string.send_to_pc_dialog_files, first, count) : first);
        addNewRow();
        addYesNoButton(context.getString(R.string.send_to_pc_dialog_view_records), context.getString(R.string.send_to_pc_dialog_open_pc));
        setOnClickListener((IDialogOnClickListener) (dialog, which, extra) -> {
            if (which == IProDialog.ID_BUTTON_YES) {
                if (callBack != null) {
                    callBack.onGoToDetail();
                }
                MutualTransferManager.openSelfGroupChat(false, null, source);
            } else if (which == IProDialog.ID_BUTTON_NO) {
                if (callBack != null) {
                    callBack.onGoToPCPage();
                }
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, MutualTransferManager.PC_PAGE_URL);
            }
            return false;
        });
    }
}
