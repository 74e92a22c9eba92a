/*
 * Receives the broadcast for a desktop widget being added and reports the result. For the add
 * command it schedules a success toast after one second and maps the widget type id to a stat
 * name. It then logs a stat event and posts a JS event carrying the raw type id. Intents that are
 * null, lack the command extra, or carry another command do nothing.
 */
package com.alrivik.feature.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

import org.json.JSONObject;

public class AppWidgetBroadcastReceiver extends BroadcastReceiver {
    // 热修复框架注入
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(947754651);
    }

    private static void showAddSuccessToast() {
        // The toast text is fixed and is shown with the type code 0.
        ToastManager.getInstance().showToast("桌面小组件添加成功", (byte) 0);
    }

    private static void dispatchSuccessEvent(JSONObject json) {
        // Listeners in web pages receive the event under the QKEVT_GLOBAL_AppWidgetSuccess name
        // with the given JSON as payload.
        JsSdkManager.getInstance().dispatchEvent("QKEVT_GLOBAL_AppWidgetSuccess", json);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        // An early return here skips the toast, the stat and the JS event alike.
        if (intent == null) {
            return;
        }

        String action = intent.getStringExtra("quark.desk.widget.cmd.key");
        ULog.i("DeskTopWidget","AppWidgetBroadcastReceiver === onReceive：action:" + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("quark.desk.widget.cmd.add".equals(action)) {
           // The toast is posted with a 1000 ms delay rather than shown at once.
           ThreadManager.postDelayed(() -> showAddSuccessToast(), 1000);
            String typeId = intent.getStringExtra("quark.desk.widget.typeId.key");
            String widgetName = "";
            // A null typeId leaves widgetName as the empty string. Known ids map to short stat
            // names, for example widget_scan_4x2 becomes scan_42, and any other id is reported
            // unchanged.
            if (typeId != null) {
                switch (typeId) {
                    case "widget_scan_4x2" :
                        widgetName = "scan_42";
                        break;
                    case "widget_hot_list_4x1" :
                        widgetName = "hotsearch_42";
                        break;
                    case "widget_novel_4x2" :
                        widgetName = "novel_42";
                        break;
                    case "widget_search_4x1" :
                        widgetName = "search_41";
                        break;
                    case "widget_search_tool_4x1" :
                        widgetName = "function_41";
                        break;
                    default :
                        widgetName = typeId;
                }
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("result", "system_api_success");
            args.put("widget_name", widgetName);
            StatAgent.onEvent(19999,
                    AppWidgetStatHelper.PERMISSION_ADD_RESULT, args);
            JSONObject json = new JSONObject();
            try {
                // The raw typeId is sent, not the mapped name. With a null typeId, put removes the
                // key, so the event carries an empty object.
                json.put("widget_type", typeId);
                // The dispatch is posted through ThreadManager rather than run inline; a
                // JSONException from put skips it silently.
                ThreadManager.post(() -> dispatchSuccessEvent(json));
            } catch (Exception ignored) {}
        }
    }
}
