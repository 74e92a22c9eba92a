/*
 * Sends widget tracking events to the desktop service from WidgetConfig, adding a set of common
 * arguments taken from a Builder. Callers fill a Builder with widget id, type id, channel,
 * receiver name and optional extras, then pass it to sendTrack, which flattens it into a string
 * map. Without a Builder, the event is sent with null extra arguments.
 */
package com.bririlin.desktop_widget.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.WidgetConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class WidgetTrackUtils {
    // Hotpatch hook; when set, calls are dispatched through it instead of the local code.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(718610910);
    }

    /**
     * Any exception from building the map or sending is logged and swallowed, so a tracking
     * failure never reaches the caller.
     */
    public static void sendTrack(String type, String key, String value, Builder stableParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{type, key, value, stableParams});
            return;
        }
        try {
            HashMap<String, String> otherArgs = null;
            if (stableParams != null) {
                String channel = stableParams.channel;
                String receiverName = stableParams.receiverName;
                otherArgs = new HashMap<>(8);
                // A widget id that was never set becomes the string "null" through String.valueOf.
                otherArgs.put("widget_id", String.valueOf(stableParams.widgetId));
                otherArgs.put("type_id", stableParams.typeId);
                // An empty or null channel is reported as "desktop".
                if (TextUtils.isEmpty(channel)) {
                    channel = "desktop";
                }
                otherArgs.put("channel", channel);
                otherArgs.put("receiver_name", stableParams.receiverName);
                otherArgs.put("ev_ct", "basic_function");
                otherArgs.put("widget_brand", WidgetUtil.getBrand());
                otherArgs.put("widget_os_version", WidgetUtil.getOsVersion());
                // The business value is looked up in WidgetConfig.businessForProvider by receiver
                // name.
                otherArgs.put("business", WidgetConfig.businessForProvider.get(receiverName));
                // Extras are added last, so an extra with the same key as a fixed argument, such
                // as "channel", replaces it.
                if (stableParams.extras != null) {
                    otherArgs.putAll(stableParams.extras);
                }
            }
            WidgetConfig.getDesktopService().sendWidgetData(type, key, value, otherArgs);
        } catch (Exception e) {
            WidgetLogUtil.logMessage("sendTrack error：" + e.getMessage());
        }
    }

    /**
     * Holds the per-widget values. sendTrack reads its private fields directly, and each setter
     * returns this so calls can be chained.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        private Integer widgetId;
        private HashMap<String, String> extras;
        /**
         * Defaults to empty strings so that an unset field is sent as "" rather than null.
         */
        private String typeId = "";
        private String channel = "";
        private String receiverName = "";

        static {
            ReportUtil.addClassCallTime(203355523);
        }

        public Builder setWidgetId(Integer widgetId2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, widgetId2});
            }
            this.widgetId = widgetId2;
            return this;
        }

        public Builder setTypeId(String typeId2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Builder) surgeon.surgeon$dispatch("2", new Object[]{this, typeId2});
            }
            this.typeId = typeId2;
            return this;
        }

        public Builder setChannel(String channel2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, channel2});
            }
            this.channel = channel2;
            return this;
        }

        public Builder setReceiverName(String receiverName2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, receiverName2});
            }
            this.receiverName = receiverName2;
            return this;
        }

        /**
         * Creates the extras map on first use; putting the same key again replaces its value.
         */
        public Builder putExtra(String key, String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, key, value});
            }
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            this.extras.put(key, value);
            return this;
        }
    }
}
