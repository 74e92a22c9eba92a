/*
 * Sends three brush-tool analytics events through the stat object of the edit context. Each method
 * first asks the surgeon hook whether its index is supported, and if so passes its arguments over
 * and returns without reporting. Otherwise it copies the source's attributes into a fresh map,
 * adds any extra value as a string, and calls onControl with three fixed identifier strings. The
 * context must be non-null; a null source only means no attributes are copied.
 */
package com.bririlin.qieditorui.graffiti;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class GraffitiStatHelper {
    // Hot-fix dispatch hook, filled in by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(432711818);
    }

    public static void reportBrushColour(
            AsseEditContext ctx, QIMainSource source, int colour) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{ctx, source, colour});
            return;
        }
        // The extra key goes into this new map, so it never lands in the source's own attribute
        // map, and each call starts from an empty map.
        HashMap<String, String> argsMap = new HashMap<>();
        if (source != null) {
            argsMap.putAll(source.getAttributes());
        }
        // The packed colour int is written in decimal, so Color.BLACK becomes "-16777216".
        argsMap.put("colour", "" + colour);
        // A null ctx throws here. The attributes and the extra key travel together as one map.
        ctx.getStat().onControl("image_edit_brush_colour",
                                "visual.scan_king.image_edit.brush_colour",
                                "quark_scan_king", argsMap);
    }

    public static void reportBrushAnnotations(
            AsseEditContext ctx, QIMainSource source, int radius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{ctx, source, radius});
            return;
        }
        HashMap<String, String> argsMap = new HashMap<>();
        if (source != null) {
            argsMap.putAll(source.getAttributes());
        }
        argsMap.put("colour", "" + radius);
        ctx.getStat().onControl("image_edit_brush_annotations",
                                "visual.scan_king.image_edit.brush_annotations",
                                "quark_scan_king", argsMap);
    }

    public static void reportBrushOk(AsseEditContext ctx, QIMainSource source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{ctx, source});
            return;
        }
        HashMap<String, String> argsMap = new HashMap<>();
        if (source != null) {
            argsMap.putAll(source.getAttributes());
        }
        // The OK event carries only the source attributes, with no extra key.
        ctx.getStat().onControl("image_edit_brush_ok",
                                "visual.scan_king.image_edit.brush_ok",
                                "quark_scan_king", argsMap);
    }
}
