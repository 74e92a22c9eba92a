// Stand-in for the app-update SDK's confirm adapter (com.taobao.update.adapter.UIConfirm): what
// the app gives the SDK to ask the user whether to install an update.
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String content, UserAction userAction);
}
