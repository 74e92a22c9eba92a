package com.bririlin.desktop_widget.adapter;

import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;

/**
 * quark widget 在手机上状态
 *
 */
public interface IWidgetActionState {
    /**
     * widget添加
     */
    void widgetAdd(int appWidgetId, String channel, String typeId, String addId);

    /**
     * widget更新
     */
    void widgetUpdate(int[] appWidgetIds, String typeId, ComponentName componentName);

    /**
     * widget删除
     */
    void widgetDelete(int[] appWidgetIds, String typeId);

    /**
     * widget变化
     */
    void widgetChange(Intent intent, AppWidgetProvider appWidget);
}
