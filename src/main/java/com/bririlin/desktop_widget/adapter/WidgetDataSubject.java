/*
 * Lets WidgetDataObserver instances register and be notified with a plugin type and a data string.
 */
package com.bririlin.desktop_widget.adapter;

public interface WidgetDataSubject {
    /**
     * 注册观察者
     */
    void registerObserver(WidgetDataObserver observer);

    /**
     * 通知观察者数据更新
     */
    void notifyObservers(String pluginType, String data);

}
