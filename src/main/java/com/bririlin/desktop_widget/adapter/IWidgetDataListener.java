package com.bririlin.desktop_widget.adapter;

import com.alibaba.fastjson.JSONObject;

/**
 * 业务数据变化监听
 *
 */
public interface IWidgetDataListener {
    /**
     * 数据更新变化回调
     * @param oldData 旧数据
     * @param newData 新数据
     */
    void onDataChanged(JSONObject oldData, JSONObject newData);
}
