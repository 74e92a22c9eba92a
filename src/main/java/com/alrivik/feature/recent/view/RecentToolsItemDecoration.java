/*
 * Sets RecyclerView grid spacing: each item's left and right insets depend on its column, so every
 * column gets the same share of the horizontal gap. Items after the first row also get a top gap.
 * The insets come only from the adapter position and the column count given to the constructor.
 */
package com.alrivik.feature.recent.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecentToolsItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    private int columnCount;
    private int spacing;
    private int topSpacing;

    static {
        ReportUtil.addClassCallTime(1191394054);
    }

    /**
     * columnCount must be above zero, because getItemOffsets divides by it and takes the position
     * modulo it.
     */
    public RecentToolsItemDecoration(int columnCount, int spacing, int topSpacing) {
        this.columnCount = columnCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % columnCount;
        // Spread the horizontal spacing evenly across the columns of a grid row
        outRect.left = column * spacing / columnCount;
        // For example, with 3 columns and spacing 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, and column 2 gets 20 and 0. Every item loses 20 pixels of width, and
        // neighbouring items are 30 pixels apart.
        outRect.right = spacing - (column + 1) * spacing / columnCount;
        // Positions below columnCount fill the first row and get no top inset. Later rows get
        // topSpacing above them.
        if(position >= columnCount){
            outRect.top = topSpacing;
        }
    }
}
