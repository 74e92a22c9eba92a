/*
 * Callback for receiving widget data as a string-to-string map.
 */
package com.bririlin.desktop_widget.adapter;

import java.util.HashMap;

public interface WidgetDataObserver {
    /**
     * 观察数据回调
     */
    void widgetDataReceive(HashMap<String, String> textMap);
}
