/*
 * Holds factories that build bar views and bar widget views, and builds views from them on
 * request. Bar factories are keyed by a style string, and widget factories by widget type and then
 * by id. One instance exists. It is created on the first get() and seeded with a default
 * background widget and the two default bar styles. A later registration under the same key
 * replaces the earlier one.
 */
package com.uc.compass.page.singlepage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompassBarRegistry {

    /**
     * The outer map is keyed by widget type and the inner map by id. Both levels are concurrent
     * maps, so lookups need no lock.
     */
    private Map<CompassWidgetType, Map<String, ICompassRegistryLoader.BarItem>> mItemClassMap = new ConcurrentHashMap<>();
    private Map<String, ICompassRegistryLoader.Bar> mBarMaps = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(1773479013);
    }

    public static CompassBarRegistry get() {
        return Holder.sInstance;
    }

    /**
     * Both default bar styles map to the same DefaultCompassBarView factory.
     */
    private void registerDefaultWidgets() {
        registerWidget(CompassWidgetType.BAR_BACKGROUND, "default_background", (context, params) -> {
            return new DefaultBackgroundWidgetView(context, params);
        });
        registerBar(BaseCompassBarView.DEFAULT_TOP_STYLE, (context, params) -> {
            return new DefaultCompassBarView(context, params);
        });
        registerBar(BaseCompassBarView.DEFAULT_BOTTOM_STYLE, (context, params) -> {
            return new DefaultCompassBarView(context, params);
        });
    }

    /**
     * Looks up the factory for the params' bar style. A style with no factory falls back to
     * DefaultCompassBarView instead of null.
     */
    public BaseCompassBarView checkAndGenerateBar(@NonNull Context context, @NonNull BarViewParams params) {
        ICompassRegistryLoader.Bar factory = mBarMaps.get(params.getBarStyle());
        if (factory != null) {
            return factory.create(context, params);
        }
        return new DefaultCompassBarView(context, params);
    }

    /**
     * Returns null when nothing is registered for the type, or for params.id within that type, so
     * callers must handle a missing widget.
     */
    public CompassWidgetView checkAndGenerateWidget(@NonNull Context context, CompassWidgetType type, @NonNull BarItemViewParams params) {
        Map<String, ICompassRegistryLoader.BarItem> map = mItemClassMap.get(type);
        if (map == null)
            return null;
        ICompassRegistryLoader.BarItem item = map.get(params.id);
        if (item != null) {
            return item.create(context, params);
        }
        return null;
    }

    /**
     * An empty key or a null factory is ignored without notice.
     */
    public void registerBar(String key, ICompassRegistryLoader.Bar bar) {
        if (!TextUtils.isEmpty(key) && bar != null) {
            mBarMaps.put(key, bar);
        }
    }

    public void registerWidget(CompassWidgetType type, String key, ICompassRegistryLoader.BarItem item) {
        if (TextUtils.isEmpty(key) || item == null || type == null) {
            return;
        }

        Map<String, ICompassRegistryLoader.BarItem> mapping;
        // The check and the create run under a lock so two first registrations for one type share
        // one inner map. Without it, one map and the entries put into it could be overwritten.
        synchronized (mItemClassMap) {
            mapping = mItemClassMap.get(type);
            if (mapping == null) {
                mapping = new ConcurrentHashMap<>();
                mItemClassMap.put(type, mapping);
            }
        }

        mapping.put(key, item);
    }


    /**
     * The defaults are registered in the constructor, so they exist before any caller can override
     * them.
     */
    private CompassBarRegistry() {
        registerDefaultWidgets();
    }

    private static class Holder {
        static CompassBarRegistry sInstance;

        static {
            ReportUtil.addClassCallTime(763926667);
            sInstance = new CompassBarRegistry();
        }
    }
}
