package com.alrivik.ui.dialogwindow;

import android.app.Dialog;
import android.os.Message;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;

/**
 * Shows the dialog that MSG_SHOW_DIALOG_WINDOW carries (the AI studio's music dialogs, the AI entry's
 * dialog layer) over the current window.
 */
public class DialogWindowController extends AbstractController {
    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_SHOW_DIALOG_WINDOW && msg.obj instanceof Dialog) {
            ((Dialog) msg.obj).show();
        }
    }
}
