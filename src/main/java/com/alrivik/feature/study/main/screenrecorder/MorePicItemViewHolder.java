/*
 * Recycler view holder that keeps a typed reference to its MorePicItemView, so binding code gets
 * the view without casting itemView.
 */
package com.alrivik.feature.study.main.screenrecorder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public class MorePicItemViewHolder extends RecyclerView.ViewHolder{
    private static transient ISurgeon $surgeonFlag;
    private MorePicItemView picView;

    static {
        ReportUtil.addClassCallTime(752119587);
    }

    public MorePicItemViewHolder(@NonNull @NotNull MorePicItemView itemView) {
        super(itemView);
        // picView and itemView refer to the same view object.
        picView = itemView;
    }

    /**
     * Yields to the instrumentation hook for id "1" when it is supported; otherwise returns the
     * view stored at construction.
     */
    public MorePicItemView getPicView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MorePicItemView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return picView;
    }
}
