/*
 * Lays out a row of navigation entries in a list adapter with two item types. Type 0 entries share
 * a fixed total width equally, and type 1 entries take their size from the item itself and can be
 * highlighted as selected. setNewData works out the shared width before passing the data to the
 * base class. onBindViewHolder applies that width to type 0 views, and convert fills in the text,
 * icon, alpha and colour. Every method except the constructor first asks InstrumentAPI whether
 * $surgeonFlag handles its id; if so, it returns the dispatched result instead of running its own
 * body.
 */
package com.veltatix.base.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.third.adpater.BaseMultiItemQuickAdapter;
import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.view.bean.Navigation;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NavigationAdapter extends BaseMultiItemQuickAdapter<Navigation.Item, BaseViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Width given to each type 0 view. It is only recomputed by setNewData, and stays 0 until data
     * is set.
     */
    private int itemWidth;
    private int spacing, totalWidth;
    private int columnCount;
    /**
     * Adapter position of the highlighted type 1 entry; -1 means none.
     */
    private int selectedPosition = -1;

    static {
        ReportUtil.addClassCallTime(896500410);
    }

    public NavigationAdapter(int totalWidth, int spacing, int columnCount) {
        super(null);
        // View types 0 and 1 must match the values returned by Navigation.Item.getItemType, which
        // convert also switches on.
        addItemType(0, R.layout.item_navigation_default);
        addItemType(1, R.layout.item_navigation_ratio);
        this.totalWidth = totalWidth;
        this.spacing = spacing;
        this.columnCount = columnCount;
    }

    @Override
    public void setNewData(@Nullable List<Navigation.Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        // For null or empty data, itemWidth keeps its previous value.
        if (data != null) {
            // The row is split into columnCount slots, or into fewer slots when there are fewer
            // entries. With totalWidth 1000, spacing 20 and columnCount 4, six entries give
            // (1000-60)/4 = 235, and two entries give (1000-20)/2 = 490.
            if (data.size() >= columnCount) {
                itemWidth = (totalWidth - spacing * (columnCount - 1)) / columnCount;
            } else if (!data.isEmpty()) {
                itemWidth = (totalWidth - (spacing) * (data.size() - 1)) / data.size();
            }
        }
        super.setNewData(data);
    }

    private void applyItemWidth(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params gets new wrap-content params so that the width can still be
        // set.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.width = itemWidth;
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        if (holder.getItemViewType() == 0) {
            // getWidth is 0 before the first layout, so a view is normally resized on its first
            // bind. Later binds skip setLayoutParams once the measured width matches.
            if (holder.itemView.getWidth() == itemWidth) {
                super.onBindViewHolder(holder, position);
                return;
            }
            applyItemWidth(holder.itemView);
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BaseViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == 1) {
            holder.n(R.id.tv_title, CommonUtils.getRadiusDrawable(15, mContext.getResources().getColor(R.color.black_2122)));
        } else {
            holder.b(R.id.ll_item_container);
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, Navigation.Item item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, helper, item});
            return;
        }
        TextView titleView = helper.getView(R.id.tv_title);
        // A positive string resource id takes precedence over the plain title text.
        if (item.getTitleId() > 0) {
            titleView.setText(item.getTitleId());
        } else {
            titleView.setText(item.getTitle());
        }
        if (item.getItemType() == 0) {
            ImageView imageView = helper.getView(R.id.iv_icon);
            imageView.setImageResource(item.getIconId());
            if (item.isEnabled()) {
                titleView.setAlpha(1);
                imageView.setImageAlpha(255);
            } else {
                // Disabled entries are drawn at half opacity; the image alpha becomes (int)(127.5)
                // = 127.
                titleView.setAlpha(0.5f);
                imageView.setImageAlpha((int) (255 * 0.5f));
            }
        } else if (item.getItemType() == 1) {
            // Width and height are only set when they differ from the current values, which avoids
            // needless relayout on rebinding.
            if (titleView.getWidth() != item.getWidth()) {
                titleView.setWidth(item.getWidth());
            }
            if (titleView.getHeight() != item.getHeight()) {
                titleView.setHeight(item.getHeight());
            }
            if (helper.getAdapterPosition() == selectedPosition) {
                titleView.setTextColor(mContext.getResources().getColor(R.color.red_ff365));
            } else {
                titleView.setTextColor(mContext.getResources().getColor(R.color.black_80));
            }
        }
    }

    public int setSelectedPosition(int selectedPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, selectedPosition});
        }
        // A repeated or out-of-range position leaves the selection unchanged and returns the
        // current position.
        if (this.selectedPosition == selectedPosition) {
            return selectedPosition;
        }
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return this.selectedPosition;
        }
        // The old row is refreshed before the field changes and the new row after it, so each row
        // rebinds with the right colour.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        return this.selectedPosition;
    }

    public int setSelectedItem(Navigation.Item item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, item});
        }
        // indexOf uses the item's equals. An absent item gives -1, which returns the current
        // selection unchanged.
        int index = getData().indexOf(item);
        return setSelectedPosition(index);
    }

}
