// Stand-in for the share SDK's ISharePopupDialog (com.aliyun.midware.popup.share): the share
// panel that ISharePopupService creates.
package com.aliyun.midware.popup.share;

public interface ISharePopupDialog {
    void show();
}
