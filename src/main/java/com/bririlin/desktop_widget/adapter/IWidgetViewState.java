package com.bririlin.desktop_widget.adapter;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.Map;

/**
 * RemoteViews 在widget使用时的状态
 *
 */
public interface IWidgetViewState {


    /**
     * 隐藏view
     */
    void setViewGone(RemoteViews rv, int viewId);

    /**
     * 显示view
     */
    void setViewVisible(RemoteViews rv, int viewId);

    /**
     * 不可见view {@link android.view.View#INVISIBLE}
     */
    void setViewInVisible(RemoteViews rv, int viewId);

    /**
     * 装配view数据
     *
     * @param rv        {@link RemoteViews}
     * @param viewValue view id -> image
     */
    void setViewImage(RemoteViews rv, Map<Integer, Object> viewValue);

    /**
     * 装配view数据
     */
    void setViewText(RemoteViews rv, int viewId, String value);

    /**
     * 装配view数据
     */
    void setViewBitmap(RemoteViews rv, int viewId, Bitmap value);

    /**
     * 设置点击事件
     *
     * @param rv        {@link RemoteViews}
     * @param viewId    view id
     * @param clickLink 事件连接
     */
    void setIntentLink(RemoteViews rv, int viewId, String clickLink);

}
