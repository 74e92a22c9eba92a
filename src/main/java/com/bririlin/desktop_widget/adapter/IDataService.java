package com.bririlin.desktop_widget.adapter;

/**
 * 数据服务
 *
 */
public interface IDataService {
    /**
     * 请求业务数据
     * @param businessCode 业务编码 比如:WEATHER_CODE
     * @param dataListener 监听事件
     */
    void requestBusinessData(String businessCode, IWidgetDataListener dataListener);
}
