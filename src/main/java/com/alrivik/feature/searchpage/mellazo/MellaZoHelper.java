/*
 * Builds a rounded, top-to-bottom linear gradient drawable from the two mask colour resources. The
 * class is a singleton with a private constructor, and createMaskDrawable is static, so it can be
 * called on the class or through INSTANCE.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.graphics.drawable.GradientDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton holder with a static entry point, so callers can use either
 * MellaZoHelper.createMaskDrawable or INSTANCE.
 */
public final class MellaZoHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2026795224);
    }

    @NotNull
    public static final MellaZoHelper INSTANCE = new MellaZoHelper();

    private MellaZoHelper() {
    }

    @JvmStatic
    @NotNull
    public static final GradientDrawable createMaskDrawable(float cornerRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The bridge receives only the boxed corner radius as its argument.
            return (GradientDrawable) surgeon.surgeon$dispatch("1", new Object[]{cornerRadius});
        }
        // A new drawable is built on every call, so callers can change the one they get without
        // affecting others.
        GradientDrawable maskDrawable = new GradientDrawable();
        maskDrawable.setColors(new int[]{
                ResHelper.getColor("search_page_ai_pic_template_mask_start"),
                ResHelper.getColor("search_page_ai_pic_template_mask_end")}
        );
        // With TOP_BOTTOM, the start colour is at the top edge and the end colour is at the
        // bottom.
        maskDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        maskDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The same radius applies to all four corners, in pixels, as GradientDrawable expects.
        maskDrawable.setCornerRadius(cornerRadius);
        return maskDrawable;
    }
}
