/*
 * Horizontal toolbar with a scrollable row of ItemView cells on the left and an inflated complete
 * button pinned to the right. config rebuilds the row from a list of QIToolItem. Both item clicks
 * and the complete button report through the single OnToolbarClickListener. The listener is read
 * at click time, so setToolbarClickListener may be called before or after config, and clicks are
 * dropped while it is null.
 */
package com.bririlin.qieditorui.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class QIToolBar extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private final HorizontalScrollView mItemBarView;

    private final LinearLayout mContent;
    private final View mCompleteLeftShadow;

    private final List<ToolItemHolder> mItems = new ArrayList<>();

    private OnToolbarClickListener mClickListener;

    static {
        ReportUtil.addClassCallTime(1284029909);
    }

    public QIToolBar(@NonNull Context context) {
        super(context);

        mItemBarView = new HorizontalScrollView(context);
        mItemBarView.setHorizontalScrollBarEnabled(false);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        // The layout is inflated without a root, so its own root layout params are dropped and
        // completeLayoutParams below decides its size and placement.
        View completeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_complete_btn, null);
        completeView.findViewById(R.id.complete_btn).setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onComplete();
            }
        });

        // Shadow at the button's left edge; config shows it only once the row holds five or more
        // items.
        mCompleteLeftShadow = completeView.findViewById(R.id.ll_paper_export_left_shadow);

        mItemBarView.addView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams barLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QIResHelper.toPixel(60.0F));
        // The 100dp right margin stops the scroll area before the complete button, which wraps its
        // content and sits 20dp from the right edge.
        barLayoutParams.rightMargin = QIResHelper.toPixel(100.0F);
        addView(mItemBarView, barLayoutParams);

        LayoutParams completeLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                QIResHelper.toPixel(60.0F));
        completeLayoutParams.rightMargin = QIResHelper.toPixel(20.0F);
        completeLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(completeView, completeLayoutParams);
    }

    public void config(List<QIToolItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }
        // Calling config again replaces the row instead of appending to it.
        if (!mItems.isEmpty()) {
            mContent.removeAllViews();
            mItems.clear();
        }

        for (int i = 0; i < items.size(); i++) {
            ToolItemHolder holder = new ToolItemHolder();
            QIToolItem item = items.get(i);

            ItemView itemView = new ItemView(getContext());

            LinearLayout.LayoutParams itemViewLayoutParams =
                    new LinearLayout.LayoutParams(QIResHelper.toPixel(48.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            itemViewLayoutParams.gravity = Gravity.CENTER;
            // Spacing for three items: left margins 20, 0, 0 and right margins 9, 9, 12. A single
            // item is both first and last, so it gets 20 on the left and 12 on the right.
            if (i != items.size() - 1) {
                itemViewLayoutParams.rightMargin = QIResHelper.toPixel(9.0F);
            } else {
                itemViewLayoutParams.rightMargin = QIResHelper.toPixel(12.0F);
            }
            if (i == 0) {
                itemViewLayoutParams.leftMargin = QIResHelper.toPixel(20.0F);
            }

            itemView.bindData(item);
            // The lambda captures this iteration's item, so each cell reports its own item.
            itemView.setOnClickListener(view -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(item);
                }
            });

            holder.item = item;
            holder.view = itemView;

            mItems.add(holder);
            mContent.addView(itemView, itemViewLayoutParams);
        }

        // An empty list leaves an empty row with the shadow invisible. INVISIBLE keeps the
        // shadow's space in the layout, unlike GONE.
        if (items.size() >= 5) {
            mCompleteLeftShadow.setVisibility(VISIBLE);
        } else {
            mCompleteLeftShadow.setVisibility(INVISIBLE);
        }
    }

    public void setToolbarClickListener(OnToolbarClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        this.mClickListener = listener;
    }

    /**
     * onComplete comes from the complete button; onItemClick receives the item of the tapped cell.
     */
    public interface OnToolbarClickListener {
        void onComplete();
        void onItemClick(QIToolItem item);
    }

    /**
     * Pairs each built cell with the item it shows, in list order.
     */
    private static class ToolItemHolder {
        ItemView view;
        QIToolItem item;

        static {
            ReportUtil.addClassCallTime(403250606);
        }
    }
}
