/*
 * Pushes native events to Flutter over an event stream. A single, lazily created instance stores
 * the EventSink that onListen receives, and sendEvent packs a name and an object string into a
 * JSON object and passes its text to that sink. Until onListen has run, sendEvent drops its events
 * without any error.
 */
package com.bririlin.flutter.method;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.EventChannel;

import org.json.JSONObject;

public class NotificationHandler implements EventChannel.StreamHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(774717995);
        ReportUtil.addClassCallTime(833553629);
    }

    public static final String EVENT_CHANNEL = "com.bririlin.flutter/event/notification";

    /**
     * Set only by onListen, and null until then.
     */
    private EventChannel.EventSink eventSink;

    public static NotificationHandler getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NotificationHandler) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class is loaded, and the instance created, on the first call, and class
        // initialization in the JVM makes that happen once even across threads.
        return InstanceHolder.INSTANCE;
    }

    public void sendEvent(String name, String object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, name, object});
            return;
        }
        if (eventSink != null) {
            // For example, sendEvent("open", "x") sends the string {"name":"open","object":"x"}. A
            // null object makes org.json drop that key, giving {"name":"open"}.
            JSONObject data = new JSONObject();
            try {
                data.put("name", name);
                data.put("object", object);
                // Any exception from building the JSON or from success is caught below and the
                // event is lost.
                eventSink.success(data.toString());
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, o, eventSink});
            return;
        }
        // A later listen replaces the earlier sink, so events go only to the newest listener.
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, o});
        }
    }

    private NotificationHandler() {
    }

    private static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(1422841661);
        }
        private static final NotificationHandler INSTANCE = new NotificationHandler();
    }
}
