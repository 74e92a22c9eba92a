/*
 * Builds analytics events for the asset guide and fake view screens and sends them through
 * StatAgent. setEntrySource stores the entry in a static field that getCommonParams copies into
 * every event, so it has to run before any report call or the entry value is null. Each report
 * starts from a fresh common map of ev_ct and entry and adds its own fields, with booleans as "1"
 * or "0" and durations as decimal strings. It then sends the map as a click, exposure or custom
 * event. Every public method first offers its call to the surgeon handler and returns early when
 * that handler takes it.
 */
package com.alrivik.feature.study.nu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class AssetFakeStatHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * ev_ct=visual scan_king
     */

    private static final String statAppName = "quark_scan_king";

    /**
     * Shared by all report calls and never reset here. It keeps the last value given to
     * setEntrySource, which CameraNuHelper.shouldShowAssetGuide sets from the page URL's entry
     * parameter, or "" when that parameter is absent.
     */
    private static String entrySource;

    private static final String entryKey = "entry";

    static {
        ReportUtil.addClassCallTime(55774961);
    }

    /**
     * Returns a new HashMap on each call, so a caller can add keys without them leaking into other
     * events. HashMap also accepts the null entry value when setEntrySource was never called.
     */
    private static Map<String, String> getCommonParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Map) surgeon.surgeon$dispatch("10", new Object[0]);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ev_ct", "visual");
        params.put(entryKey, entrySource);
        return params;
    }

    public static void setEntrySource(String entry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{entry});
            return;
        }
        entrySource = entry;
    }

    public static void reportNuGuideClose(long stayDuration, boolean isFakeShown) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{stayDuration, isFakeShown});
            return;
        }
        Map<String, String> params = getCommonParams();
        // Durations are sent as plain decimal text, for example 3200 becomes "3200", in whatever
        // unit the caller measured.
        params.put("time_dur", String.valueOf(stayDuration));
        params.put("is_fake_shown", isFakeShown ? "1" : "0");
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "nu_guide_close",
                "visual.scan_king.nu_guide.close",
                params
        );
        // Sent as a click control event, unlike the two dismiss reports below, which go out as
        // named custom events carrying only the map.
        StatAgent.onClick(event);
    }

    public static void reportFakeViewItemClick(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{url});
            return;
        }
        Map<String, String> params = getCommonParams();
        params.put("url", url);
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "fakeview_itemclick",
                "visual.scan_king.fakeview.itemclick",
                params
        );
        StatAgent.onClick(event);
    }

    public static void reportFakeViewClick(boolean isTip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{isTip});
            return;
        }
        Map<String, String> params = getCommonParams();
        params.put("is_tip", isTip ? "1" : "0");
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "fakeview_click",
                "visual.scan_king.fakeview.click",
                params
        );
        StatAgent.onClick(event);
    }

    public static void reportFakeViewDismiss(boolean isGuideShown, long stayDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{isGuideShown, stayDuration});
            return;
        }
        Map<String, String> params = getCommonParams();
        // This event names its duration show_dur, while the guide close and auto-dismiss events
        // use time_dur.
        params.put("is_guide_shown", isGuideShown ? "1" : "0");
        params.put("show_dur", String.valueOf(stayDuration));
        StatAgent.onCustomEvent(
                "asset_fake_view_dismiss",
                params
        );
    }

    public static void reportFakeViewShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // Show events add no fields of their own, so the common map is passed straight through and
        // reported as an exposure.
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "fakeview_show",
                "visual.scan_king.fakeview.show",
                getCommonParams()
        );
        StatAgent.onExposure(event);
    }

    public static void reportGuideAutoDismiss(boolean isFakeShown, long stayDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{isFakeShown, stayDuration});
            return;
        }
        Map<String, String> params = getCommonParams();
        params.put("is_fake_shown", isFakeShown ? "1" : "0");
        params.put("time_dur", String.valueOf(stayDuration));
        StatAgent.onCustomEvent(
                "asset_guide_view_auto_dismiss",
                params
        );
    }

    public static void reportNuGuideClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[0]);
            return;
        }
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "nu_guide_click",
                "visual.scan_king.nu_guide.click",
                getCommonParams()
        );
        StatAgent.onClick(event);
    }

    public static void reportNuGuideShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        UtControlEvent event = UtControlEvent.create(
                statAppName,
                "nu_guide_show",
                "visual.scan_king.nu_guide.show",
                getCommonParams()
        );
        StatAgent.onExposure(event);
    }
}
