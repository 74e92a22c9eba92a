/*
 * A process-wide singleton that fetches widget data and delivers it to registered observers. A
 * request goes either to a lazily created WidgetDataServiceRegister or, when install support is
 * off, to the widget's IDataService. The service's reply returns through onBusinessDataReceived to
 * handleResponseData. That step tags the JSON with the widget id and caches it when its code is 0,
 * then notifyObservers turns it into a parameter map through WidgetDataManager and passes that map
 * to each observer.
 */
package com.bririlin.desktop_widget.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bririlin.desktop_widget.WidgetConfig;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.WidgetDataObserver;
import com.bririlin.desktop_widget.adapter.WidgetDataSubject;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetTrackUtils;
import com.bririlin.desktop_widget.util.WidgetUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WidgetDataDispatcher implements WidgetDataSubject {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile WidgetDataDispatcher instance;

    private final Context context;


    /**
     * Duplicate registrations collapse into one entry, and the order in which observers are
     * notified is unspecified.
     */
    private final Set<WidgetDataObserver> observers = new HashSet<>();

    private WidgetDataDispatcher(Context context) {
        // The application context is preferred so the long-lived singleton does not keep an
        // Activity alive.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static WidgetDataDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetDataDispatcher.class) {
                if (instance == null) {
                    instance = new WidgetDataDispatcher(context);
                }
            }
        }
        return instance;
    }


    /**
     * Package-private and created lazily by whichever of requestWidgetData or storeWidgetData runs
     * first.
     */
    WidgetDataServiceRegister serviceRegister;


    private void onBusinessDataReceived(String widgetId, long startTs, JSONObject obj, JSONObject utData) {
        WidgetLogUtil.saveUploadLog("WidgetDataDispatcher === requestUpdateWidgetData 返回数据" + widgetId + " responseData:" + obj + " utData:" + utData);
        // cost_time is the elapsed time since the request, e.g. a start at 1000 ms and a reply at
        // 1350 ms give "350".
        WidgetTrackUtils.sendTrack("widget_dynamic_update_req_success", "", "", new WidgetTrackUtils.Builder().setTypeId(widgetId).putExtra("cost_time", String.valueOf(System.currentTimeMillis() - startTs)));
        handleResponseData(widgetId, obj);
    }

    public void handleResponseData(String widgetId, JSONObject object) {
        if (object != null) {
            // Mutates the caller's object, adding or overwriting "id" before it is cached and
            // dispatched.
            object.put("id", widgetId);
            try {
                // Only a response whose code is 0 is cached, and an exception here is swallowed.
                // Every non-null response is still dispatched, including one with a missing or
                // non-zero code.
                if (object.containsKey("code") && object.getIntValue("code") == 0) {
                    WidgetDataManager.getInstance(context).saveCacheData(widgetId, object.toString());
                }
            } catch (Exception e) {

            }
            dispatchResponseData(widgetId, object.toString());
        }
    }

    /**
     * 桌面主动发送数据请求
     *
     * @param widgetId 小组件类型ID
     */
    public void requestWidgetData(String widgetId) {
        // With install support on, the request goes only through the service register and the
        // IDataService path is skipped.
        if (WidgetConfig.isInstallWidgetSupported()) {
            if (serviceRegister == null) {
                serviceRegister = new WidgetDataServiceRegister(context);
            }
            serviceRegister.requestWidgetData(widgetId);
            return;
        }
        IDataService service = WidgetConfig.getDataService(widgetId);
        requestUpdateWidgetData(widgetId, service);
    }

    public void requestUpdateWidgetData(String widgetId, IDataService service) {
        WidgetLogUtil.saveUploadLog("WidgetDataDispatcher === requestUpdateWidgetData === 检查widget是否添加并尝试请求数据：" + widgetId + " service is null: " + (service == null));
        // No request or tracking happens unless a widget of this type is currently added.
        if (!WidgetUtil.hasWidgetTypeId(widgetId)) {
            WidgetLogUtil.saveUploadLog("WidgetDataDispatcher === requestUpdateWidgetData === 没有小组件不请求数据：" + widgetId);
            return;
        }
        long start = System.currentTimeMillis();
        WidgetTrackUtils.sendTrack("widget_dynamic_update_req", "", "", new WidgetTrackUtils.Builder().setTypeId(widgetId));
        // With a null service the request event has already been tracked, but no data is
        // requested.
        if (service != null) {
            // start is captured in the lambda so the reply can report how long the request took.
            service.requestBusinessData(widgetId, (responseData, utData) -> onBusinessDataReceived(widgetId, start, responseData, utData));
        }
    }

    /**
     * 分发数据并通知观察者
     */
    public void dispatchResponseData(String widgetId, String vtData) {
        WidgetLogUtil.saveUploadLog("WidgetDataDispatcher === responseDataExecute === 更新了: " + widgetId);
        notifyObservers(widgetId, vtData);
    }

    public void storeWidgetData(String widgetId, String cacheData) {
        if (serviceRegister == null) {
            serviceRegister = new WidgetDataServiceRegister(context);
        }
        serviceRegister.storeWidgetData(widgetId, cacheData);
    }

    @Override
    public void notifyObservers(String widgetId, String vtData) {
        HashMap<String, String> params = WidgetDataManager.getInstance(context).buildWidgetParams(widgetId, vtData);
        // A null or empty parameter map means nothing is delivered, and the failure is only
        // logged.
        if (params != null && !params.isEmpty()) {
            WidgetLogUtil.saveUploadLog("WidgetDataDispatcher notifyObservers size " + observers.size());
            for (WidgetDataObserver observer : observers) {
                observer.widgetDataReceive(params);
            }
            return;
        }
        WidgetLogUtil.saveUploadLog("WidgetDataDispatcher viewTmpl " + widgetId + " data error");
    }

    @Override
    public void registerObserver(WidgetDataObserver observer) {
        observers.add(observer);
    }
}
