// Stand-in for the DinamicX SDK's IDXNotificationListener (com.taobao.android.dinamicx.notification).
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}
