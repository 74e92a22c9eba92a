/*
 * Builds one section card in a stroked, rounded frame, with a RecentTitleView header above a
 * vertical RecyclerView of rows. The constructors run init, which inflates the layout and wires
 * the adapter before calling onThemeChanged. setData puts the section key into the header and
 * hands the section title (as an icon name) and the item list to RecentListViewAdapter.
 * setListener gives one RecentSectionViewListener both to this view, which serves header clicks,
 * and to the adapter, which serves row clicks and long clicks. Each method first checks the static
 * surgeon hook and, when it supports the method's key, dispatches to it and skips the local body.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class RecentSectionView extends FrameLayout {
    /**
     * Read at the start of every method here. When InstrumentAPI.support accepts the method's
     * string key, the call goes to surgeon$dispatch with this and the arguments. A non-void method
     * then returns whatever the hook gives back.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays null until setData runs with a non-null item, so a header click before that reports
     * null to onSectionTitleClick.
     */
    private RecentSectionItem mSectionItem;
    private View mRootView;
    private RecentTitleView mTitleView;
    private RecyclerView mRecyclerView;
    private RecentListViewAdapter mListViewAdapter;
    private RecentSectionViewListener mListener;

    static {
        ReportUtil.addClassCallTime(1056950440);
    }

    /**
     * For row callbacks, the position comes from items.indexOf on the row's tag, not from the
     * RecyclerView. It is -1 if the tagged wrapper is no longer in the current list.
     */
    public interface RecentSectionViewListener {
        void onItemClick(RecentDataItemWrapper item, int position);
        void onItemLongClick(RecentDataItemWrapper item, int position);
        void onSectionTitleClick(RecentSectionItem item);
    }

    public RecentSectionView(@NonNull Context context) {
        this(context, null);
    }

    public RecentSectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initView must run first, because theme handling may touch the children it creates.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        initView();
        onThemeChanged();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Inflating with a null parent drops the root's XML layout_* attributes, so addView below
        // gives it this FrameLayout's default layout params.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recent_section_view, null);
        mTitleView = mRootView.findViewById(R.id.title);
        // The lambda reads mListener at click time, so a listener set after construction still
        // receives header clicks.
        mTitleView.setListener(() -> {
            if(mListener != null){
                mListener.onSectionTitleClick(mSectionItem);
            }
        });
        mRecyclerView = mRootView.findViewById(R.id.listview);
        // A 10dp value converted to pixels is passed to the item decoration.
        int cornerPx = ResHelper.dpToPxI(10);
        mRecyclerView.addItemDecoration(new RecentListViewItemDecoration(cornerPx));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListViewAdapter = new RecentListViewAdapter(getContext());
        mRecyclerView.setAdapter(mListViewAdapter);
        // Set on the inflated root, not on this FrameLayout, so the rounded stroke frames the
        // header and the list together.
        mRootView.setBackground(getContainerBackground());
        this.addView(mRootView);
    }

    /**
     * A null item is stored but leaves the header text and rows showing the previous section.
     * setIconName runs before setItems, so the notifyDataSetChanged inside setItems rebinds every
     * row with the new icon name.
     */
    public void setData(RecentSectionItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, item});
            return;
        }
        this.mSectionItem = item;
        if (mSectionItem != null) {
            mTitleView.setTitle(mSectionItem.getSectionKey());
            mListViewAdapter.setIconName(mSectionItem.getTitle());
            mListViewAdapter.setItems(item.getItems());
        }
    }

    /**
     * mListViewAdapter is created in initView, so this relies on construction having completed
     * that step.
     */
    public void setListener(RecentSectionViewListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
        mListViewAdapter.setListener(listener);
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    /**
     * Rounded rectangle stroked with the theme color "Line", 0.5dp wide, with a 14dp corner
     * radius. The two zero arguments are passed as given.
     */
    private Drawable getContainerBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Drawable) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return ResHelper.createStrokeRoundRectDrawable(
                ResHelper.getColor("Line"), ResHelper.dpToPxI(0.5f), 0, 0, ResHelper.dpToPxI(14));
    }

    /**
     * Holds the title and icon views, which are looked up once for each inflated row and reused on
     * every bind.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        static {
            ReportUtil.addClassCallTime(17225088);
        }

        private ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

    }

    /**
     * Serves as the click and long-click listener for every row view it creates. The row's tag,
     * set in onBindViewHolder, links the clicked view back to its data item.
     */
    public static class RecentListViewAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        private static transient ISurgeon $surgeonFlag;
        private Context context;
        /**
         * Null until setItems runs. getItemCount treats null as zero rows, so no bind happens
         * before data arrives.
         */
        private List<RecentDataItemWrapper> items;
        private RecentSectionViewListener listener;
        /**
         * One icon name shared by every row of the section, tinted with "text_grey3" on each bind.
         */
        private String iconName;

        static {
            ReportUtil.addClassCallTime(1998256387);
        }

        public RecentListViewAdapter(Context context) {
            this.context = context;
        }

        private void setIconName(String iconName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, iconName});
                return;
            }
            this.iconName = iconName;
        }

        private void setItems(List<RecentDataItemWrapper> items) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, items});
                return;
            }
            // The caller's list is kept by reference, so later changes to that list show up only
            // after refresh or another setItems.
            this.items = items;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (ItemViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
            }
            // Inflating against the parent with attachToRoot false keeps the row's XML layout
            // params without adding the view twice.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_section_item_view, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
                return;
            }
            // items is non-null here, because the RecyclerView only binds positions below
            // getItemCount, and that is zero while items is null.
            RecentDataItemWrapper dataItemWrapper = items.get(position);
            String title = dataItemWrapper.getItem().getItemTitle();
            holder.titleView.setText(title);
            // Colors are read from ResHelper on every bind, so refresh re-applies the current
            // theme to all rows.
            holder.titleView.setTextColor(ResHelper.getColor("text_black"));
            holder.iconView.setImageDrawable(ResHelper.getTintedDrawable(iconName, "text_grey3"));
            // onClick and onLongClick read this tag back to find the row's data.
            holder.itemView.setTag(dataItemWrapper);
        }

        public void refresh() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // Rebinds all rows with the current items and icon name, without replacing the list.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            // For example, a null list gives 0 rows and a three-item list gives 3.
            return items != null ? items.size() : 0;
        }

        @SuppressWarnings("unchecked")
        public List<RecentDataItemWrapper> getItems(){
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (List<RecentDataItemWrapper>) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            // Returns the same list the adapter binds from, not a copy.
            return items;
        }

        public void setListener(RecentSectionViewListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, v});
                return;
            }
            // With no listener set, clicks are ignored.
            if(listener != null) {
                RecentDataItemWrapper dataItemWrapper = (RecentDataItemWrapper) v.getTag();
                // indexOf matches by equals, so duplicate wrappers report the first match, and a
                // stale tag reports -1.
                int index = items.indexOf(dataItemWrapper);
                listener.onItemClick(dataItemWrapper, index);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, v});
            }
            if(listener != null) {
                RecentDataItemWrapper dataItemWrapper = (RecentDataItemWrapper) v.getTag();
                // Same tag-and-indexOf lookup as onClick. The press is consumed even when no
                // listener is set.
                int index = items.indexOf(dataItemWrapper);
                listener.onItemLongClick(dataItemWrapper, index);
            }
            // true reports the long press as consumed, so no click follows on release.
            return true;
        }
    }

}
