/*
 * Shows the user's recent tools as a five-column grid under a title row, with a recommendation
 * panel as fallback. setRecentTools drives all visibility: an empty list hides the title and grid
 * and shows the RecommendToolsView, while a non-empty list gives RecentToolsAdapter at most ten
 * records and shows either the title's more icon or the panel, depending on whether the list fills
 * more than one row. Item clicks, item long presses and title taps all reach one
 * RecentToolsListener, which the view and its adapter share. On the first data load, a one-time
 * pin guide bubble is scheduled if no record is pinned. Each time the panel goes from hidden to
 * visible, an exposure is reported through RecentStat.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.recent.tools.RecentToolIconManager;
import com.alrivik.feature.recent.tools.RecentToolsHelper;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class RecentToolsView extends FrameLayout {

    /**
     * Caps how many records the grid shows. Longer lists are cut with subList, which is a view
     * over the caller's list rather than a copy.
     */
    private static final int MAX_COUNT = 10;
    /**
     * Columns per grid row. It is also the count above which the title's more icon shows and the
     * panel hides, and the base of the column gap calculation.
     */
    private static final int SPAN_COUNT = 5;

    public interface RecentToolsListener {
        public void onRecentToolTitleClick();

        public void onToolItemClick(RecentToolRecord item, int pos);

        public void onToolItemLongClick(RecentToolRecord item, int pos);

    }

    private View mRootView;
    private RecentTitleView mTitleView;
    private RecyclerView mToolListView;
    private RecommendToolsView mMoreToolsView;
    private RecentToolsAdapter mToolsAdapter;
    private RecentToolsListener mListener;
    /**
     * The full list last passed to setRecentTools, not capped at MAX_COUNT, so the pin check in
     * showPinGuideBubbleIfNeed sees every record.
     */
    private List<RecentToolRecord> mToolRecordList;

    /**
     * Cleared after the first setRecentTools call, so the pin guide is considered only once for
     * each view instance.
     */
    private boolean mFirstTimeLoadData = true;
    private TextView mPinGuideBubbleView;

    /**
     * Panel visibility at the last exposure check. It starts false, so the first time the panel is
     * visible counts as an exposure.
     */
    private boolean mMoreGuideLastShowState;

    public RecentToolsView(@NonNull Context context) {
        this(context, null);
    }

    public RecentToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        onThemeChanged();
    }

    private void initView() {
        // Inflated without a parent and added as a child at the end of initView, so the bubble
        // view that is added later draws above it.
        mRootView = View.inflate(getContext(), R.layout.layout_recent_tools_view, null);
        mToolListView = (RecyclerView) mRootView.findViewById(R.id.listview);
        mMoreToolsView = mRootView.findViewById(R.id.more_tools_view);
        mToolListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTitleView = (RecentTitleView) mRootView.findViewById(R.id.title);
        mTitleView.setTitle(ResHelper.getString(R.string.title_recent_tools));
        mTitleView.setListener(new RecentTitleView.OnClickListener() {
            @Override
            public void onItemClick() {
                // Title taps reach the listener only while the more icon is shown, which
                // setRecentTools turns on for lists longer than SPAN_COUNT.
                if (mListener != null && mTitleView.isMoreIconVisible()) {
                    mListener.onRecentToolTitleClick();
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mToolListView.setLayoutManager(gridLayoutManager);

        int itemWidth = ResHelper.getDimensionPixelSize(R.dimen.recent_tool_item_width);
        int marginH = ResHelper.getDimensionPixelSize(R.dimen.recent_tool_view_horizontal_margin);
        // The width left after SPAN_COUNT items and both side margins is split across the
        // SPAN_COUNT-1 spaces between columns. For example, a 1080px screen with 160px items and
        // 60px margins gives (1080-800-120)/4 = 40px. Integer division drops any remainder, and
        // items wider than the screen would make the gap negative.
        int gap = (SystemInfo.INSTANCE.getScreenWidth() - itemWidth * SPAN_COUNT
                - 2 * marginH) / (SPAN_COUNT - 1);
        int gapV = ResHelper.dpToPxI(12);
        // The vertical row gap is a fixed 12dp and is passed to RecentToolsItemDecoration together
        // with the column gap.
        mToolListView.addItemDecoration(new RecentToolsItemDecoration(SPAN_COUNT, gap, gapV));

        mToolsAdapter = new RecentToolsAdapter(getContext());
        mToolListView.setAdapter(mToolsAdapter);

        addView(mRootView);
    }

    /**
     * Reports an exposure only when the panel goes from hidden to visible. Repeated setRecentTools
     * calls that keep the panel shown do not report it again.
     */
    private void statMoreGuideExposureIfNeed() {
        boolean moreShow = mMoreToolsView.getVisibility() == View.VISIBLE;
        if (moreShow && !mMoreGuideLastShowState) {
            RecentStat.statGuideShow("panel");
        }
        mMoreGuideLastShowState = moreShow;
    }

    public RecommendToolsView getRecommendToolsView() {
        return mMoreToolsView;
    }

    /**
     * Creates the bubble on first use and adds it to this FrameLayout after the root view, so it
     * draws on top. It starts GONE, and later calls return the same instance.
     */
    private View getOrCreateBubbleTipView() {
        if (mPinGuideBubbleView == null) {
            mPinGuideBubbleView = new TextView(getContext());
            mPinGuideBubbleView.setTextColor(ResHelper.getColor("default_maintext_white"));
            mPinGuideBubbleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10));
            mPinGuideBubbleView.setText(ResHelper.getString(R.string.recent_tool_pin_guide_tip));
            mPinGuideBubbleView.setPadding(0, ResHelper.dpToPxI(4), 0, 0);
            mPinGuideBubbleView.setGravity(Gravity.CENTER_HORIZONTAL);
            mPinGuideBubbleView.setBackground(ResHelper.getDrawable("recent_tool_pin_guide_bg.png"));
            int w = ResHelper.dpToPxI(82);
            int h = ResHelper.dpToPxI(26);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.topMargin = ResHelper.dpToPxI(22);
            layoutParams.leftMargin = ResHelper.dpToPxI(8);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mPinGuideBubbleView.setLayoutParams(layoutParams);
            mPinGuideBubbleView.setVisibility(GONE);
            addView(mPinGuideBubbleView);
        }
        return mPinGuideBubbleView;
    }

    /**
     * Returns early if the bubble was already marked shown or there is no data. Otherwise it scans
     * every record and, only if none is pinned, shows the bubble after one second.
     */
    public void showPinGuideBubbleIfNeed() {
        if (RecentToolsHelper.isPinGuideBubbleShown()) {
            return;
        }
        if (CollectionUtil.isEmpty(mToolRecordList)) {
            return;
        }
        // the guide is only shown while no tool has been pinned yet
        boolean hasPinnedTool = false;
        for (RecentToolRecord record : mToolRecordList) {
            if (record.isPinned()) {
                hasPinnedTool = true;
                break;
            }
        }
        if (!hasPinnedTool) {
            // The shown flag is stored only when this delayed task runs, at the same moment the
            // bubble becomes visible and the exposure is reported.
            ThreadManager.runOnUiThreadDelayed(() -> {
                getOrCreateBubbleTipView().setVisibility(View.VISIBLE);
                RecentToolsHelper.markPinGuideBubbleShown();
                RecentStat.statTopGuideShow();
            }, 1000);
        }
    }

    /**
     * Does nothing if the bubble has never been created.
     */
    public void hidePinGuideBubbleIfNeed() {
        if (mPinGuideBubbleView != null) {
            mPinGuideBubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter gets the same listener, so title and item events go to one handler. The adapter
     * reads its field at click time, so this can be set before or after data arrives.
     */
    public void setListener(RecentToolsListener listener) {
        mListener = listener;
        mToolsAdapter.setListener4(listener);
    }

    /**
     * Whether the list is empty is decided by CollectionUtil.isEmpty. For a non-empty list, the
     * grid gets at most MAX_COUNT records and the panel shows only when every record fits in one
     * row. For example, 3 records show the grid and the panel without the more icon, 7 records
     * show two rows with the more icon and no panel, and 12 records show only the first 10.
     */
    public void setRecentTools(List<RecentToolRecord> list) {
        mToolRecordList = list;
        if (CollectionUtil.isEmpty(list)) {
            mMoreToolsView.setVisibility(View.VISIBLE);
            mToolListView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mToolListView.setVisibility(View.VISIBLE);
            if (list.size() > MAX_COUNT) {
                mToolsAdapter.setItems(list.subList(0, MAX_COUNT));
            }
            else {
                mToolsAdapter.setItems(list);
            }
            if (list.size() > SPAN_COUNT) {
                mTitleView.setMoreIconVisible(true);
            }
            else {
                mTitleView.setMoreIconVisible(false);
            }

            boolean showMoreTool = list.size() <= SPAN_COUNT;
            mMoreToolsView.setVisibility(showMoreTool ? View.VISIBLE : View.GONE);
        }

        // Runs after the visibility updates, so it compares the panel's new state against the
        // state from the previous call.
        statMoreGuideExposureIfNeed();

        // Only the first load can schedule the pin guide. If that first list was empty, later
        // non-empty lists do not retry it.
        if (mFirstTimeLoadData) {
            showPinGuideBubbleIfNeed();
            mFirstTimeLoadData = false;
        }
    }

    public void onThemeChanged() {

    }

    /**
     * Binds RecentToolRecord items to grid cells. It is also the single click and long-click
     * listener for every cell and finds each cell's record from the view's tag.
     */
    public static class RecentToolsAdapter extends RecyclerView.Adapter<ToolItemViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Set only through setItems, which the outer view calls with either the caller's list or a
         * MAX_COUNT subList of it.
         */
        private List<RecentToolRecord> items;

        private RecentToolsListener listener;

        private Context context;

        public RecentToolsAdapter(Context context) {
            this.context = context;
        }

        public void setListener4(RecentToolsListener listener) {
            this.listener = listener;
        }

        /**
         * Private, but RecentToolsView can still call it because it is the enclosing class. Every
         * call rebinds all cells through notifyDataSetChanged.
         */
        private void setItems(List<RecentToolRecord> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public List<RecentToolRecord> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(@NonNull ToolItemViewHolder holder, int position) {
            RecentToolRecord record = items.get(position);
            // Read back by onClick and onLongClick to find the record for this view, and by the
            // icon callbacks to skip results for a record this holder no longer shows.
            holder.itemView.setTag(record);
            holder.iconContainer.setBackground(RecentHelper.createRoundRectDrawable(ResHelper.dpToPxI(18),
                    ResHelper.getColor("onpage_bg_grey")));
            holder.nameView.setText(record.getToolName());
            holder.nameView.setTextColor(ResHelper.getColor("text_grey1"));
            // Unpinned cells only hide the pin view; they do not clear its drawable.
            if (record.isPinned()) {
                holder.pinView.setImageDrawable(ResHelper.getDrawable("recent_tool_pin.png"));
                holder.pinView.setVisibility(View.VISIBLE);
            }
            else {
                holder.pinView.setVisibility(View.GONE);
            }

            // An icon from RecentToolIconManager is set at once. Otherwise Glide loads one from
            // the record's tool title value, and the cell keeps its current drawable until that
            // load finishes or fails.
            Drawable localIcon = RecentToolIconManager.getInstance().getToolIcon(record.getToolId());
            if (localIcon != null) {
                holder.iconView.setImageDrawable(localIcon);
            }
            else {
                Glide.with(context).asDrawable().load(record.getToolTitle()).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (holder.itemView.getTag() != record) {
                            return;
                        }
                        if (resource == null) {
                            holder.iconView.setImageDrawable(ResHelper.getDrawable("tool_default_icon.png"));
                        }
                        else {
                            holder.iconView.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load also falls back to the default tool icon.
                        if (holder.itemView.getTag() != record) {
                            return;
                        }
                        holder.iconView.setImageDrawable(ResHelper.getDrawable("tool_default_icon.png"));
                    }
                });
            }

        }

        @NonNull
        @Override
        public ToolItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Listeners are attached once for each inflated cell. The record they act on changes
            // with every bind through the tag.
            View inner = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recent_tool_item_view,
                    viewGroup, false);
            inner.setOnClickListener(this);
            inner.setOnLongClickListener(this);
            return new ToolItemViewHolder(inner);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                RecentToolRecord record = (RecentToolRecord) view.getTag();
                // The position comes from indexOf rather than from the holder, so it relies on the
                // record's equals. A duplicate record gives the first match's index, and a record
                // no longer in items gives -1.
                int pos = items.indexOf(record);
                listener.onToolItemClick(record, pos);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                RecentToolRecord record = (RecentToolRecord) view.getTag();
                int pos = items.indexOf(record);
                listener.onToolItemLongClick(record, pos);
            }
            // Returning true consumes the long press, so no normal click follows when the finger
            // lifts.
            return true;
        }

        /**
         * Rebinds every cell without changing the item list.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

    }

    /**
     * Holds each cell's child views, looked up once when the cell is inflated.
     */
    private static class ToolItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private ImageView iconView;

        private ImageView pinView;

        private View iconContainer;

        private ToolItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            pinView = (ImageView) view.findViewById(R.id.iv_pin);
            iconContainer = view.findViewById(R.id.rel_icon);
        }
    }
}
