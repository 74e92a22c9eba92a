/*
 * Asks the launcher to pin a widget, using the provider class registered in WidgetConfig under an
 * action id. It builds the callback broadcast and the extras bundle, then records a tracking event
 * with the outcome. Any failure or unsupported case yields false instead of an exception. It also
 * opens deep links as activity intents and looks up the widget type for a provider name.
 */
package com.bririlin.desktop_widget.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bririlin.desktop_widget.WidgetConfig;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetTrackUtils;

/**
 * 添加Widget处理能力类，包括如何添加WIDGET，如何深度链接至设置页等
 */
public class WidgetCreateStrategy {
    public static boolean widgetAddFromJs = false;
    /**
     * 请求添加小组件，channel 为打点参数
     *
     * @param widgetAction 小组件添加 ID
     * @return boolean 是否成功
     */
    public static boolean createWidget(Context context, String widgetAction, String typeId, String channel, int imgId) {
        WidgetLogUtil.logMessage("WidgetCreateStrategy === create === widgetAction：" + widgetAction + " typeId:" + typeId + " channel:" + channel);
        try {
            // Stops before any platform call when the action is blank or has no registered
            // provider class.
            if (TextUtils.isEmpty(widgetAction) || WidgetConfig.widgetProviderForAddId.get(widgetAction) == null) {
                return false;
            }

            // Below API 26 there is no pin API, so control falls through to the final return
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以后增加了RequestPinAppWidget的API
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                Class providerClazz = WidgetConfig.widgetProviderForAddId.get(widgetAction);
                if (null == providerClazz) {
                    return false;
                }

                String receiverClassName = providerClazz.getName();
                ComponentName myProvider = new ComponentName(context, providerClazz);
                boolean isSupported = appWidgetManager
                        .isRequestPinAppWidgetSupported();
                // When the launcher does not support pinning, nothing is tracked and the method
                // returns false.
                if (isSupported) {
                    // The success callback is a broadcast to the provider itself with a custom
                    // action, carrying the type id and channel so the provider can tell which
                    // request was pinned.
                    Intent next = new Intent(context, WidgetConfig.widgetProviderForAddId.get(widgetAction));
                    next.setAction("com.bririlin.widget_receiver_action");
                    next.putExtra("widget_type_id", typeId);
                    next.putExtra("widget_channel", channel);
                    // The millisecond timestamp is truncated to int and may be negative. Each
                    // request gets its own request code, so FLAG_UPDATE_CURRENT does not overwrite
                    // the extras of a pending intent from an earlier request.
                    int splashJumpCode = (int) System.currentTimeMillis();
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, splashJumpCode,
                            next
                            , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    Bundle bundle = buildAddExtras(providerClazz.getName(), typeId, channel);
                    // Zero, the WidgetAddConfig default, means no preview, so the key is left out.
                    if (imgId > 0) {
                        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, imgId);
                    }
                    // True only means the launcher accepted the request. The user may still
                    // decline to add the widget.
                    boolean isSuccess = appWidgetManager.requestPinAppWidget(myProvider, bundle, pendingIntent);
                    WidgetTrackUtils.sendTrack("desktop_components_add_start", String.valueOf(isSuccess), "", new WidgetTrackUtils.Builder().setChannel(channel).setTypeId(typeId).setReceiverName(receiverClassName));
                    WidgetLogUtil.logMessage("WidgetCreateStrategy === requestPinAppWidget result: " + isSuccess);
                    return isSuccess;
                }
            }
        } catch (Throwable t) {
            WidgetLogUtil.logMessage("WidgetCreateStrategy === requestPinAppWidget:" + t.getMessage());
            WidgetTrackUtils.sendTrack("widget_add_auto_error", "request_pin_appwidget", t.getMessage(), new WidgetTrackUtils.Builder().setTypeId(typeId).setChannel(channel));
        }
        return false;
    }

    /**
     * 打开WEBVIEW或者跳转协议页面等
     *
     * @return boolean 是否成功
     */
    public static boolean openDeepLink(Context context, String deepLink) {
        // A null context or a blank link returns false without building an intent.
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent();
        Uri uri = Uri.parse(deepLink);
        intent.setData(uri);
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WidgetLogUtil.logMessage("WidgetCreateStrategy === openDeepLink:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds the pin extras. widgetName joins the SDK app context's package with the provider
     * class, e.g. "pkg/pkg.MyProvider", and the type id and channel are nested under
     * "widgetExtraData".
     */
    private static Bundle buildAddExtras(String receiverClassName, String typeId, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("addType", "appWidgetDetail");
        bundle.putString("widgetName", WidgetSDK.getAppContext().getPackageName() + "/" + receiverClassName);
        Bundle bundle1 = new Bundle();
        bundle1.putString("widget_type_id", typeId);
        bundle1.putString("widget_channel", channel);
        bundle.putBundle("widgetExtraData", bundle1);
        return bundle;
    }

    /**
     * Plain lookup in the WidgetConfig map from provider name to widget type.
     */
    public static String getWidgetTypeForProvider(String providerName) {
        return WidgetConfig.widgetTypeForProvider.get(providerName);
    }
}
