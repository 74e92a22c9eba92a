// Stand-in for the app-update SDK's toast adapter (com.taobao.update.adapter): what the app gives
// the SDK to show a short message to the user.
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String content);
}
