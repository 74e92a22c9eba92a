// Stand-in for the app-update SDK's user action (com.taobao.update.adapter.UserAction): the
// texts of the confirm dialog and the answers the user can give.
package com.taobao.update.adapter;

public interface UserAction {
    String getTitleText();

    String getCancelText();

    String getConfirmText();

    void onConfirm();

    void onCancel();
}
