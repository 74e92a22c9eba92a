package com.alrivik.feature.flutter;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.idlefish.flutterboost.FlutterBoost;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import android.webkit.ValueCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import static org.junit.Assert.assertTrue;

/**
 * Tests' Flutter page: the browser starts, a page of the link opens the way the app opens one
 * (MSG_OPEN_FLUTTER_APP; its window has FlutterInitTask register the channels on the pages' engine),
 * and the page's end of that engine's channels calls and listens as a page's Dart code would.
 */
public final class FlutterPageSide {
    private FlutterPageSide() {
    }

    /** The browser, with the page of the link open in its window on top. */
    public static ActivityController<BrowserActivity> open(String link) {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // the host runs the services the pages start or bind (a cloud drive page binds the transfer service)
        HostServices.serve(RuntimeEnvironment.getApplication());
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, link);
        ShadowLooper.idleMainLooper();
        AbsWindow top = topWindow();
        assertTrue(String.valueOf(top), top instanceof FlutterAppWindow);
        return browser;
    }

    /** The top window of the browser's current window stack (MSG_GET_CURRENT_WINDOW), once the queued messages ran. */
    public static AbsWindow topWindow() {
        AbsWindow[] top = new AbsWindow[1];
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) w -> top[0] = w);
        ShadowLooper.idleMainLooper();
        return top[0];
    }

    /** The browser's window manager, which BrowserActivity keeps to itself. */
    public static AbsWindowManager windowManager(BrowserActivity browser) throws ReflectiveOperationException {
        Field field = BrowserActivity.class.getDeclaredField("mWindowManager");
        field.setAccessible(true);
        return (AbsWindowManager) field.get(browser);
    }

    public static BinaryMessenger page() {
        return FlutterBoost.instance().getEngine().getDartExecutor().getDartSide();
    }

    /** The page's call on a method channel: its answer ("error CODE: MESSAGE", "notImplemented"), or "unanswered". */
    public static Object call(String channel, String method, Object args) {
        return callLater(channel, method, args).get();
    }

    /**
     * The page's call on a method channel, waiting (at most 20 s, the main looper running) for a handler that
     * answers from another thread: its answer as call gives it.
     */
    public static Object await(String channel, String method, Object args) throws InterruptedException {
        AtomicReference<Object> answer = callLater(channel, method, args);
        for (int i = 0; i < 1000 && "unanswered".equals(answer.get()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }

    /** The page's call: the holder of its answer as call gives it after the main looper ran, filled in by a later answer. */
    public static AtomicReference<Object> callLater(String channel, String method, Object args) {
        AtomicReference<Object> answer = new AtomicReference<>("unanswered");
        new MethodChannel(page(), channel).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.set("error " + errorCode + (errorMessage == null ? "" : ": " + errorMessage));
            }

            @Override
            public void notImplemented() {
                answer.set("notImplemented");
            }
        });
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /** The page listens on an event channel; each event it hears goes into events. */
    public static void listen(String channel, List<Object> events) {
        page().setMessageHandler(channel, (message, reply) -> StandardMethodCodec.INSTANCE.decodeEnvelope(message,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        events.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        events.add("error " + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                    }
                }));
        page().send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)));
    }

    /** The page stops listening and lets the channel go. */
    public static void cancel(String channel) {
        page().send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)));
        page().setMessageHandler(channel, null);
    }
}
