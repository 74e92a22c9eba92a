/*
 * Two-way bridge over one MethodChannel. Calls from Flutter are offered to the registered
 * listeners in order, and native code can call Flutter and get the reply through a callback. init
 * must run first, because it creates both the listener list and the channel: before it,
 * addListener, removeListener and onMethodCall hit a null list, while invokeEvent does nothing. A
 * Flutter call is answered by the first listener that returns a non-null map, or by an empty map
 * if none does. For native calls, a non-null callback gets the decoded reply on success and an
 * empty map on error or notImplemented.
 */
package com.bririlin.flutter.method.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 双向事件通信，各个注册 listener 处理对应 event
 */
public class EventHandler implements MethodChannel.MethodCallHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1824013101);
        ReportUtil.addClassCallTime(891579524);
    }

    private static final boolean debugEnabled = false;

    public static final String CHANNEL_NAME = "com.bririlin.flutter/event";

    public interface OnEventListener {
        /**
         * 处理 Flutter 发来的 event
         *
         * @param method 方法名
         * @param args   参数 map
         * @return 返回值 map
         */
        Map<String, Object> handleEvent(String method, Map<String, Object> args);
    }

    public interface OnEventCallback {
        /**
         * 处理 Native 发送给 Flutter 的 event 执行回调
         *
         * @param ret 返回值
         */
        void onEvent(Map<String, Object> ret);
    }

    public static EventHandler getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (EventHandler) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registration order decides priority in onMethodCall.
     */
    private List<OnEventListener> listeners;
    private MethodChannel channel;

    public void init(BinaryMessenger messenger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, messenger});
            return;
        }
        // Calling init again replaces the list, which drops listeners added earlier, and binds a
        // new channel.
        listeners = new ArrayList<>();
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        // Routes Flutter's calls on CHANNEL_NAME to onMethodCall.
        channel.setMethodCallHandler(this);
    }

    public void addListener(OnEventListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        // Duplicates are allowed, so a listener added twice is asked twice.
        listeners.add(listener);
    }

    public void invokeEvent(String method, Map<String, Object> args, final OnEventCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, method, args, callback});
            return;
        }
        // Before init the call is dropped and the callback never runs.
        if (channel != null) {
            channel.invokeMethod(method, args, new MethodChannel.Result() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void success(@Nullable Object o) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, o});
                        return;
                    }
                    if (callback != null) {
                        // Unchecked cast: a reply that is not a map throws ClassCastException
                        // here, and a null reply reaches the callback as null.
                        callback.onEvent((Map<String, Object>) o);
                    }
                }

                @Override
                public void error(String s, @Nullable String s1, @Nullable Object o) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "2")) {
                        surgeon1.surgeon$dispatch("2", new Object[]{this, s, s1, o});
                        return;
                    }
                    if (callback != null) {
                        // The error code, message and details are not passed on, and the callback
                        // sees the same empty map as for notImplemented.
                        callback.onEvent(new HashMap<String, Object>());
                    }
                }

                @Override
                public void notImplemented() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "3")) {
                        surgeon1.surgeon$dispatch("3", new Object[]{this});
                        return;
                    }
                    if (callback != null) {
                        callback.onEvent(new HashMap<String, Object>());
                    }
                }
            });
        }
    }

    public void removeListener(OnEventListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        // List.remove matches by equals and removes only the first occurrence of a duplicated
        // listener.
        listeners.remove(listener);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, methodCall, result});
            return;
        }
        // Listeners must not call addListener or removeListener from inside handleEvent, because
        // the ArrayList iteration would then fail with ConcurrentModificationException.
        for (OnEventListener listener : listeners) {
            // The arguments are cast to a map, so a non-map argument throws ClassCastException and
            // null arguments reach the listener as null.
            Map<String, Object> ret = listener.handleEvent(
                    methodCall.method,
                    (Map<String, Object>) methodCall.arguments()
            );
            // The first non-null reply wins. If A returns null and B returns {ok=1}, Flutter
            // receives {ok=1} and any listener after B is never asked.
            if (ret != null) {
                result.success(ret);
                return;
            }
        }

        // 所有的监听器都无法处理该消息，则返回空消息
        result.success(new HashMap<String, Object>());
    }

    private EventHandler() {
    }

    private static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(127397489);
        }
        private static final EventHandler INSTANCE = new EventHandler();
    }
}
