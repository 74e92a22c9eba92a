package com.bririlin.desktop_widget.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bririlin.desktop_widget.WidgetConfig;

/**
 * The data path used when widgets are installed through the SDK: a type's request goes to the
 * data service registered for it, and data handed in is cached and dispatched as a response.
 */
public class WidgetDataServiceRegister {
    private final Context context;

    public WidgetDataServiceRegister(Context context) {
        this.context = context;
    }

    public void requestWidgetData(String typeId) {
        WidgetDataDispatcher.getInstance(context).requestUpdateWidgetData(typeId, WidgetConfig.getDataService(typeId));
    }

    public void storeWidgetData(String typeId, String data) {
        WidgetDataDispatcher.getInstance(context).handleResponseData(typeId, JSON.parseObject(data));
    }
}
