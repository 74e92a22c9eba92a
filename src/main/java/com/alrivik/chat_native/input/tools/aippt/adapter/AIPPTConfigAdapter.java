/*
 * Sets how the write adapter shows a list of PPT categories: item padding, a divider drawable,
 * titles, labels and enabled state. Each override first asks InstrumentAPI whether its surgeon key
 * is supported. If it is, the override returns the dispatched result cast to its type; if not, it
 * runs its local body. Locally, titles are empty, items are disabled and labels come from the data
 * list.
 */
package com.alrivik.chat_native.input.tools.aippt.adapter;

import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.tools.aippt.model.PPTCategories;
import com.alrivik.chat_native.input.tools.aiwrite.adapter.BaseChatAiWriteAdapter;
import com.alrivik.ui.resource.ResHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AIPPTConfigAdapter extends BaseChatAiWriteAdapter<PPTCategories> {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1696270632);
    }

    /**
     * Returns 8 dp in pixels; getDividerDrawable also passes this value as the last drawable
     * argument, so changing it changes both.
     */
    @Override
    public int getItemPadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched value is unboxed, so it must be a non-null Integer.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return ResHelper.dpToPxI(8.0F);
    }

    @Override
    @Nullable
    public Drawable getDividerDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Drawable) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Page background at full alpha, used for both color arguments of the drawable.
        int bgColor = ResHelper.getColorWithAlpha("OnPage_Bg_White", 1.0F);
        return ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Line"), ResHelper.dpToPxI(1.0F), bgColor, bgColor, getItemPadding());
    }

    @Override
    @NotNull
    public String getItemTitle(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, index});
        }
        return "";
    }

    @Override
    @NotNull
    public String getItemLabel(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, index});
        }
        // A null entry or a null label both give an empty string, so this method never returns
        // null.
        PPTCategories info = getDataList().get(index);
        String label = info == null ? null : info.getLabel();
        return label == null ? "" : label;
    }

    @Override
    public boolean isItemEnabled(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, index});
        }
        return false;
    }

}
