/*
 * Puts a gap of the given spacing above every item of a RecyclerView except the first;
 * getItemOffsets goes to surgeon$dispatch instead when InstrumentAPI.support accepts $surgeonFlag.
 */
package com.alrivik.feature.recent.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecentListViewItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    private int spacing;

    static {
        ReportUtil.addClassCallTime(1760345565);
    }

    public RecentListViewItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // The base call zeroes outRect, so only top is set here. Position 0 gets no gap, and
        // neither does a view with no adapter position (-1, such as one being removed). With
        // spacing 30, items 1 onward each sit 30 px below the one before.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = this.spacing;
        }
    }
}
