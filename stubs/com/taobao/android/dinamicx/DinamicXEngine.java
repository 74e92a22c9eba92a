// Stand-in for the DinamicX template engine SDK (com.taobao.android.dinamicx), which no registry
// serves. It is a renderer that renders nothing: it keeps its configuration, the parsers, event
// handlers and widgets registered with it and the templates it is told of (their zips are not
// fetched, since no template is ever laid out); createView gives an empty DXRootView and
// renderTemplate only hands the data to that root view.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DinamicXEngine {
    private static Context context;
    private static DXGlobalInitConfig globalConfig;

    private final DXEngineConfig config;
    private final Map<Long, DXAbsDinamicDataParser> dataParsers = new ConcurrentHashMap<>();
    private final Map<Long, DXAbsEventHandler> eventHandlers = new ConcurrentHashMap<>();
    private final Map<Long, IDXBuilderWidgetNode> widgets = new ConcurrentHashMap<>();
    private final List<IDXNotificationListener> listeners = new CopyOnWriteArrayList<>();
    /** The templates the engine was told of, by name. */
    private final Map<String, DXTemplateItem> templates = new ConcurrentHashMap<>();

    public static void initialize(Context context, DXGlobalInitConfig config) {
        DinamicXEngine.context = context;
        DinamicXEngine.globalConfig = config;
    }

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config;
    }

    public boolean registerDataParser(long id, DXAbsDinamicDataParser parser) {
        if (parser == null) return false;
        dataParsers.put(id, parser);
        return true;
    }

    public boolean registerEventHandler(long id, DXAbsEventHandler handler) {
        if (handler == null) return false;
        eventHandlers.put(id, handler);
        return true;
    }

    public boolean registerWidget(long id, IDXBuilderWidgetNode builder) {
        if (builder == null) return false;
        widgets.put(id, builder);
        return true;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Keeps each item (the newest version of a name wins) and tells the listeners which were kept. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
        if (items == null || items.isEmpty()) return;
        DXNotificationResult result = new DXNotificationResult();
        for (DXTemplateItem item : items) {
            if (item == null || item.name == null) continue;
            DXTemplateItem known = templates.get(item.name);
            if (known == null || known.version <= item.version) {
                templates.put(item.name, item);
            }
            result.finishedTemplateItems.add(item);
        }
        for (IDXNotificationListener listener : listeners) {
            listener.onNotificationListener(result);
        }
    }

    /** The known template of the item's name, or null when the engine was not told of it. */
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        if (item == null || item.name == null) return null;
        return templates.get(item.name);
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        DXRootView rootView = new DXRootView(context);
        rootView.setTemplateItem(item);
        return new DXResult<>(rootView);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        if (rootView == null) {
            DXResult<DXRootView> result = new DXResult<>(null);
            result.setDxError(new DXError(config == null ? null : config.getBizType(), "no root view to render"));
            return result;
        }
        rootView.setData(data);
        return new DXResult<>(rootView);
    }
}
