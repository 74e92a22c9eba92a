package com.bririlin.desktop_widget.adapter;

import com.alibaba.fastjson.JSONObject;

/**
 * 处理widget回调
 *
 */
public interface IWidgetCallback {
    /**
     * 结果处理
     *
     * @param result {@link com.bririlin.desktop_widget.common.WidgetConstant}
     */
    void onResult(int result, JSONObject data);
}
