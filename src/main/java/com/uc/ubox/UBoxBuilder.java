/*
 * Creates the view that hosts a route. Debug routes first try a hot-refresh document. Otherwise
 * the result is a common document when an action listener is given, or a normal document when it
 * is not. The hot-refresh class is looked up by name at run time, so an app without it falls back
 * to the other documents without error. tryDestroy uses the same name lookup to call destroy on
 * such a view without a compile-time reference to its class.
 */
package com.uc.ubox;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.delegate.IResDelegate;
import com.uc.ubox.delegate.IUBoxActionListener;
import com.uc.ubox.route.UBoxRouteConfig;
import com.uc.ubox.samurai.CommonSADocument;
import com.uc.ubox.samurai.NormalSADocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UBoxBuilder {
    static {
        ReportUtil.addClassCallTime(1501624271);
    }

    /**
     * Same as the four-argument overload, passing a null resource delegate.
     */
    @Deprecated
    public static CommonSADocument buildCommonSADocument(Context context,
                                                         UBoxRouteConfig routeConfig,
                                                         IUBoxActionListener uBoxActionListener) {
        return buildCommonSADocument(context, routeConfig,
                uBoxActionListener, null);

    }

    /**
     * Returns null when the hot-refresh class or its (Context, UBoxRouteConfig) constructor is
     * absent, or when construction throws, so buildUBoxView can fall back.
     */
    public static FrameLayout buildHotRefreshDocument(Context context, UBoxRouteConfig routeConfig) {
        FrameLayout document = null;
        try {
            Class<?> clazz = Class.forName("com.uc.ubox.hotrefresh.HotRefreshSADocument");
            Constructor<?> constructor = clazz.getConstructor(Context.class, UBoxRouteConfig.class);
            document = (FrameLayout) constructor.newInstance(context, routeConfig);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InstantiationException | InvocationTargetException ignored) {
            // 热刷新类不可用时返回null，忽略该异常
        }
        return document;
    }

    public static CommonSADocument buildCommonSADocument(Context context,
                                                          UBoxRouteConfig routeConfig,
                                                          IUBoxActionListener uBoxActionListener, IResDelegate resDelegate) {
        return new CommonSADocument(context, routeConfig, uBoxActionListener, resDelegate);
    }

    public static FrameLayout buildNormalDocument(Context context,
                                                   UBoxRouteConfig routeConfig) {
        return new NormalSADocument(context, routeConfig);
    }

    /**
     * Calls destroy only when target is an instance of the hot-refresh class. Any other object, a
     * null target, or an app without that class does nothing, and reflection failures are
     * swallowed.
     */
    public static void tryDestroy(Object target) {
        try {
            Class<?> clazz = Class.forName("com.uc.ubox.hotrefresh.HotRefreshSADocument");
            if (clazz.isInstance(target)) {
                Method method = clazz.getMethod("destroy");
                method.invoke(target);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException ignored) {
        }
    }

    public static FrameLayout buildUBoxView(Context context, UBoxRouteConfig routeConfig,
                                            IUBoxActionListener uBoxActionListener) {
        FrameLayout uBoxView = null;
        // Hot refresh is tried only for debug routes. routeConfig is dereferenced here, so it must
        // be non-null.
        if (routeConfig.isDebug) {
            uBoxView = buildHotRefreshDocument(context, routeConfig);
        }
        if (uBoxView == null) {
            // A listener selects the common document, built with no resource delegate. Without a
            // listener the normal document is used.
            if (uBoxActionListener != null) {
                uBoxView = buildCommonSADocument(context, routeConfig, uBoxActionListener, null);
            } else {
                uBoxView = buildNormalDocument(context, routeConfig);
            }
        }
        return uBoxView;
    }
}
