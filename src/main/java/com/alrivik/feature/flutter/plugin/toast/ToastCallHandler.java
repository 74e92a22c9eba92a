/*
 * Shows native toasts on behalf of Flutter and, for most variants, records an exposure or click
 * statistic built from optional statParams. A plain or non-dismissing toast logs an exposure as it
 * is shown. The URL toast logs a click and loads its URL only when tapped. The clickable toast
 * sends a click event back to Flutter, tagged with an id that is also returned to the caller.
 * Statistic events read the current page name and spm at the moment they are built, so a click
 * logged later uses the page that is current at tap time.
 */
package com.alrivik.feature.flutter.plugin.toast;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UtPageStatManager;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供交互相关服务的 MethodChannel。
 * 暴露 showToast、showClickableToast、showClickableUrlToast、showNoDismissToast、
 * dismissToast，用于 Flutter 侧通用浮层提示。其中 showClickableToast 将点击事件
 * 回传给 Flutter，具体行为由 Flutter 侧决定；其余直接走 ToastManager，
 * 由 native 直接完成展示与埋点。
 */
public class ToastCallHandler implements MethodChannel.MethodCallHandler {

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/toast";

    public static final String SHOW_TOAST = "showToast";
    public static final String SHOW_CLICKABLE_TOAST = "showClickableToast";
    public static final String SHOW_CLICKABLE_URL_TOAST = "showClickableUrlToast";
    public static final String SHOW_NO_DISMISS_TOAST = "showNoDismissToast";
    public static final String DISMISS_TOAST = "dismissToast";

    /**
     * Static, so ids keep rising across all handler instances; because the seed is
     * pre-incremented, the first id handed out is 0x10001.
     */
    private static int toastIdSeed = 0x10000;

    private int nextToastId() {
        return ++toastIdSeed;
    }

    /**
     * Reads the Flutter statParams map; a missing key leaves its field null, and a value that is
     * not a String (or, for params, not a Map) throws ClassCastException in the constructor.
     */
    private static class StatParams {
        private final String spmC;
        private final String spmD;
        private final String arg1;
        private final Map<String, String> params;

        public StatParams(Map<String, Object> map) {
            spmC = (String) map.get("spmC");
            spmD = (String) map.get("spmD");
            arg1 = (String) map.get("arg1");
            params = (Map<String, String>) map.get("params");
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        switch (call.method) {
            case SHOW_TOAST: {
                final String msg = (String) call.argument("msg");
                ToastManager.getInstance().showToast(msg, (byte) 0);
                StatParams statParams = null;
                // statParams is optional; without it the toast is still shown and nothing is
                // logged.
                if (call.hasArgument("statParams")) {
                    statParams = new StatParams((Map<String, Object>) call.argument("statParams"));
                }
                if (statParams != null) {
                    final UtControlEvent statEvent = buildStatEvent(statParams.arg1, statParams.spmC, statParams.spmD);
                    // buildStatEvent gives null when there is no current page spm, and in that
                    // case the exposure is dropped without an error.
                    if (statEvent != null) {
                        StatAgent.statExpose(statEvent, statParams.params);
                    }
                }
                // Replies true as soon as ToastManager has been asked to show the toast; it does
                // not wait for the toast to appear.
                result.success(true);
                break;
            }
            case SHOW_CLICKABLE_TOAST: {
                final String msg = (String) call.argument("msg");
                final String clickText = (String) call.argument("clickText");
                // The id is taken before showing, so the click lambda and the reply carry the same
                // value and Flutter can match a later event_toast_on_click_listener event to this
                // call.
                final int toastId = nextToastId();
                ToastManager.getInstance().showClickableToast(msg, clickText, 1, v -> {
                    notifyToastClick(toastId, v);
                });
                result.success(toastId);
                break;
            }
            case SHOW_CLICKABLE_URL_TOAST: {
                final String msg = (String) call.argument("msg");
                final String clickText = (String) call.argument("clickText");
                final String clickUrl = (String) call.argument("clickUrl");
                final Integer durationSec = (Integer) call.argument("duration");
                // A positive value in seconds becomes milliseconds, so a duration of 3 gives 3000;
                // a null, zero or negative duration passes 1 instead.
                final int duration = durationSec != null && durationSec > 0 ? durationSec * 1000 : 1;

                StatParams statParams = null;
                if (call.hasArgument("statParams")) {
                    statParams = new StatParams((Map<String, Object>) call.argument("statParams"));
                }

                // Copied into a final local because the lambda can only capture effectively final
                // variables, and statParams is reassigned above.
                final StatParams finalStatParams = statParams;
                ToastManager.getInstance().showClickableToast(msg, clickText, duration, v -> {
                    loadClickUrl(finalStatParams, clickUrl, v);
                });
                result.success(true);
                break;
            }
            case SHOW_NO_DISMISS_TOAST: {
                final String msg = (String) call.argument("msg");
                // Unlike showToast, this passes -1 as the second argument; the statistic handling
                // after it is the same.
                ToastManager.getInstance().showToast(msg, -1);
                StatParams statParams = null;
                if (call.hasArgument("statParams")) {
                    statParams = new StatParams((Map<String, Object>) call.argument("statParams"));
                }
                if (statParams != null) {
                    final UtControlEvent statEvent = buildStatEvent(statParams.arg1, statParams.spmC, statParams.spmD);
                    if (statEvent != null) {
                        StatAgent.statExpose(statEvent, statParams.params);
                    }
                }
                result.success(true);
                break;
            }
            case DISMISS_TOAST: {
                ToastManager.getInstance().dismiss();
                result.success(true);
                break;
            }
        }
    }

    /**
     * Builds a control event by parsing the current page spm and adding spmC and spmD as the
     * control part, together with the page name and the fixed "clouddrive" value. Returns null
     * when the current spm is empty, and every caller then skips logging.
     */
    private UtControlEvent buildStatEvent(String arg1, String spmC, String spmD) {
        final String page = UtPageStatManager.getInstance().getCurrentPageName("");
        final String spm = UtPageStatManager.getInstance().getCurrentSpm("");
        if (!TextUtils.isEmpty(spm)) {
            final String realPageSpm = Spm.parse(spm);
            final String controlSpm = Spm.ofControl(realPageSpm, spmC, spmD);
            return UtControlEvent.create(page, arg1, controlSpm, "clouddrive");
        }
        return null;
    }

    private void loadClickUrl(StatParams statParams, String clickUrl, View view) {
        // The click is logged before the URL load message is sent, and the URL is loaded even when
        // no statParams were given.
        if (statParams != null) {
            final UtControlEvent statEvent = buildStatEvent(statParams.arg1, statParams.spmC, statParams.spmD);
            if (statEvent != null) {
                StatAgent.statClick(statEvent, statParams.params);
            }
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = clickUrl;
        param.loadType = 1;
        // The page is opened by sending a LOAD_URL message rather than directly from this handler.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    private static void notifyToastClick(int toastId, View view) {
        JSONObject eventContent = new JSONObject();
        try {
            // The payload holds only the id, so Flutter identifies which toast was tapped by this
            // value alone.
            eventContent.put("toastId", toastId);
        } catch (JSONException ignore) {
        }
        FlutterManager.getInstance().sendEvent("event_toast_on_click_listener",
                eventContent.toString());
    }
}
