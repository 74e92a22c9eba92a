// Stand-in for the share SDK's ISharePopupDialog (com.aliyun.midware.popup.share): the share
// panel that ISharePopupService creates; updateFunctions replaces the actions it offers, updateTitle
// its title, showMasking dims the page behind it; dismiss closes it.
package com.aliyun.midware.popup.share;

import com.aliyun.midware.share.bean.ShareFunction;

import java.util.List;

public interface ISharePopupDialog {
    void show();

    void updateFunctions(List<ShareFunction> functions);

    void updateTitle(String title);

    void showMasking(boolean show);

    void dismiss();
}
