/*
 * Receives performance events from Flutter pages on a method channel and forwards them to native
 * code. TTI events go to the Flutter module obtained from SKModule, while first-scene and FPS
 * events go to the callback stored by setCallback, so setCallback has to be called before either
 * of those events arrives. The handler is a lazily created singleton, so a single callback serves
 * every channel that uses it.
 */
package com.alrivik.feature.flutter.plugin.performance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.flutter.NewFlutterImp;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKFlutter;
import com.ucweb.common.util.string.StringUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PerformanceCallHandler implements MethodChannel.MethodCallHandler {

    private static final String TAG = "PerformanceCallHandler";

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/performance";
    public static final String ON_FLUTTER_T2 = "onFlutterT2";
    public static final String ON_FLUTTER_TTI = "onFlutterTTI";
    public static final String ON_FIRST_SCENE_COMPLETE = "onFirstSceneComplete";
    public static final String ON_REPORT_FPS = "onReportFps";

    private static PerformanceCallHandler instance;
    private NewFlutterImp.Callback callback;

    private PerformanceCallHandler() {
    }

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static PerformanceCallHandler getInstance() {
        if (null == instance) {
            instance = new PerformanceCallHandler();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback; events that arrive afterwards go to the new one.
     */
    public void setCallback(NewFlutterImp.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case ON_FLUTTER_T2:
                String arg = call.argument("args");
                if (!StringUtils.isEmpty(arg)) {
                    try {
                        // The args string is parsed as JSON with fastjson, and both "page" and
                        // "t2" must be present before either is read.
                        JSONObject json = JSON.parseObject(arg);
                        if (null != json && json.containsKey("page") && json.containsKey("t2")) {
                            json.getString("page");
                            json.getLongValue("t2");
                        }
                    } catch (Throwable e) {
                        // malformed args are ignored
                    }
                }
                break;
            case ON_FLUTTER_TTI:
                ISKFlutter flutter = SKModule.getInstance().getFlutter();
                // If no Flutter module is available, the TTI event is dropped.
                if (null != flutter) {
                    flutter.onFlutterTTI();
                }
                break;
            case ON_FIRST_SCENE_COMPLETE:
                String args = call.argument("args");
                // The raw args string is passed through without parsing; the callback must already
                // be set.
                callback.onFirstScene(args);
                break;
            case ON_REPORT_FPS:
                // All three FPS values are read as strings and forwarded without conversion, so
                // the Dart side has to send the numbers as text.
                String fpsArgs = call.argument("args");
                String scene = call.argument("scene");
                String fps = call.argument("fps");
                callback.onReportFps(fpsArgs, scene, fps);
                break;
            default:
                // Any other method name gets an error result, which the Dart side receives as a
                // PlatformException.
                result.error("Invalid methodName", "methodName should be commitut/customAdvance/pageAppear/pageDisAppear/skipPage/updatePageUtparam/updateNextPageUtparam", "{}");
                break;
        }
    }
}
