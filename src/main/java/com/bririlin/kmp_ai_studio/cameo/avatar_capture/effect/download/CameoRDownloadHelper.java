/*
 * Filters a list of capture effect resources down to those with a usable URL, optionally keeping
 * only required ones, and always returns a new mutable list. A null input list yields an empty
 * list, and the kept items stay in their original order. A synthetic overload supplies false for
 * the required-only flag when callers leave it out.
 */
package com.bririlin.kmp_ai_studio.cameo.avatar_capture.effect.download;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp_ai_studio.cameo.avatar_capture.effect.CaptureEffectResourceModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameoRDownloadHelper {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final CameoRDownloadHelper INSTANCE;

    private CameoRDownloadHelper() {
    }

    public static /* synthetic */ List filterValidResources$default(CameoRDownloadHelper helper, List list, boolean requiredOnly, int mask, Object marker) {
        // Mask bit 2 means the caller omitted the flag, so it defaults to false and every model is
        // a candidate.
        if ((mask & 2) != 0) {
            requiredOnly = false;
        }
        return helper.filterValidResources(list, requiredOnly);
    }

    @NotNull
    public final List<CaptureEffectResourceModel> filterValidResources(@Nullable List<CaptureEffectResourceModel> list, boolean requiredOnly) {
        ISurgeon surgeon = $surgeonFlag;
        // When the ISurgeon hook supports id "1", filtering is delegated to it.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this, list, requiredOnly});
        }
        List<CaptureEffectResourceModel> result;
        if (list != null) {
            Collection<CaptureEffectResourceModel> destination = new ArrayList<>();
            Iterator<CaptureEffectResourceModel> it = list.iterator();
            while (it.hasNext()) {
                CaptureEffectResourceModel model = it.next();
                // In required-only mode, models not marked required are dropped before their URL
                // is looked at.
                if (requiredOnly && !model.isRequired()) {
                    continue;
                }
                String url = model.getUrl();
                // Null, empty and whitespace-only URLs are dropped; with A (required, "u"), B
                // (optional, "v") and C (required, "  "), the flag set to true gives [A] and false
                // gives [A, B].
                if (url != null && !StringsKt.isBlank(url)) {
                    destination.add(model);
                }
            }
            // Copies the kept models into a fresh ArrayList, so the caller gets its own list in
            // the filtered order.
            result = CollectionsKt.toCollection(destination, new ArrayList<CaptureEffectResourceModel>());
        } else {
            result = null;
        }
        // result is null only when the input list was null, which is turned into an empty list so
        // callers never receive null.
        return result == null ? new ArrayList<>() : result;
    }

    static {
        ReportUtil.addClassCallTime(2064740772);
        CameoRDownloadHelper helper = new CameoRDownloadHelper();
        INSTANCE = helper;
    }
}
