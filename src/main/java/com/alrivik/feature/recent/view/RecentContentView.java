/*
 * Builds the recent page's content: a RecentToolsView, a recent-video block with a title, and a
 * horizontal list with one RecentSectionView card per section. setRecentSections drops empty
 * sections and keeps the list in mSectionItems. setSectionListViewData then sizes the list from
 * its largest section and gives that same list object to SectionListViewAdapter, which forwards
 * card clicks to the listener from setRecentSectionItemListener. deleteRecentItem edits the shared
 * list in place and reruns the filter and sizing. Most methods first ask InstrumentAPI.support
 * about $surgeonFlag with an id string and, on yes, hand the call to surgeon$dispatch instead of
 * running their body.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.resources.StateListDrawable;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.recent.RecentType;
import com.alrivik.feature.recent.model.AbsRecentItem;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.Iterator;
import java.util.List;

public class RecentContentView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1369802934);
    }

    private RecentToolsView mRecentToolsView;
    private RecentTitleView mRecentVideoTitleView;
    /**
     * Container of the recent-video block; onThemeChanged gives it its rounded background and
     * setShowRecentVideoTitleView hides or shows it.
     */
    private View mRelRecentVideo;
    private View mRootView;
    private SectionListViewAdapter mSectionAdapter;
    private RecyclerView mSectionListView;
    /**
     * After setSectionListViewData this is the same list object as the adapter's items, so the
     * in-place edits made by deleteRecentItem are what the adapter shows after its refresh.
     */
    List<RecentSectionItem> mSectionItems;

    public RecentContentView(@NonNull Context context) {
        this(context, null);
    }

    public RecentContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the view tree exists as soon as construction
        // returns, before any setter can be called.
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // initView must come first: onThemeChanged sets a background on mRelRecentVideo, which
        // only initView looks up.
        initView();
        onThemeChanged();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // With a null root the inflated root loses its XML layout attributes; addView below gives
        // it FrameLayout's default match-parent params instead.
        View inflate = View.inflate(getContext(), R.layout.layout_recent_content_view, null);
        this.mRootView = inflate;
        this.mRecentToolsView = (RecentToolsView) inflate.findViewById(R.id.recent_tools_view);
        this.mSectionListView = (RecyclerView) this.mRootView.findViewById(R.id.section_listview);
        this.mRelRecentVideo = this.mRootView.findViewById(R.id.rel_recent_video_section);
        RecentTitleView recentTitleView = (RecentTitleView) this.mRootView.findViewById(R.id.recent_video_title_view);
        this.mRecentVideoTitleView = recentTitleView;
        recentTitleView.setTitle(ResHelper.getString(R.string.title_recent_video));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal: sections scroll sideways, one card per section.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.mSectionListView.setLayoutManager(layoutManager);
        // OVER_SCROLL_NEVER turns off the overscroll glow and stretch at the ends.
        this.mSectionListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This is the same 20 dp that singleItemWidth subtracts once for each side of the screen.
        int space = ResHelper.dpToPxI(20.0f);
        this.mSectionListView.addItemDecoration(new SectionListViewItemDecoration(space));
        addView(this.mRootView);
        // The adapter starts with no items, so getItemCount is 0 until setRecentSections supplies
        // data.
        this.mSectionAdapter = new SectionListViewAdapter(getContext());
        this.mSectionListView.setAdapter(this.mSectionAdapter);
    }

    public RecentToolsView getRecentToolsView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RecentToolsView) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.mRecentToolsView;
    }

    public void setShowRecentVideoTitleView(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, show});
            return;
        }
        View view = this.mRelRecentVideo;
        if (view != null) {
            // A hidden block takes no space. The null check covers
            // a layout without this id.
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setRecentVideoTitleViewListener(RecentTitleView.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        // The listener is set only when the video block was found in the layout; otherwise the
        // call does nothing.
        View view = this.mRelRecentVideo;
        if (view != null) {
            this.mRecentVideoTitleView.setListener(listener);
        }
    }

    public void setRecentSectionItemListener(RecentSectionView.RecentSectionViewListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        // The adapter reads this listener at the moment of each click, so setting it after the
        // cards are bound still takes effect.
        this.mSectionAdapter.setListener(listener);
    }

    public void setRecentTools(List<RecentToolRecord> models) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, models});
            return;
        }
        this.mRecentToolsView.setRecentTools(models);
    }

    public void setRecentSections(List<RecentSectionItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, items});
            return;
        }
        // filterEmptySection removes sections from the caller's own list, so that list must allow
        // removal through its iterator, and the caller sees the shortened list afterwards.
        filterEmptySection(items);
        this.mSectionItems = items;
        setSectionListViewData(items);
    }

    private void setSectionListViewData(List<RecentSectionItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, items});
            return;
        }
        // With no sections left, the whole list is hidden and neither the height nor the adapter
        // is updated.
        if (CollectionUtil.isEmpty(items)) {
            this.mSectionListView.setVisibility(View.GONE);
            return;
        }
        int maxItemSize = getSectionMaxSize(items);
        // Each card gets 24 dp per item, 61 dp fixed and 10 dp between items: a largest section of
        // 3 items gives 72 + 61 + 20 = 153 dp, and the cap of 5 limits the height to 120 + 61 + 40
        // = 221 dp.
        int h = ResHelper.dpToPxI((maxItemSize * 24) + 61 + ((maxItemSize - 1) * 10));
        setSectionListViewHeight(h);
        this.mSectionAdapter.setItems(items);
        this.mSectionListView.setVisibility(View.VISIBLE);
    }

    private void setSectionListViewHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, height});
            return;
        }
        // The list view sits inside the inflated layout, so it already has params to change;
        // setLayoutParams is needed because it requests a relayout with the new height.
        ViewGroup.LayoutParams params = this.mSectionListView.getLayoutParams();
        params.height = height;
        this.mSectionListView.setLayoutParams(params);
    }

    // Largest item count among the sections, capped at 5.
    private int getSectionMaxSize(List<RecentSectionItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this, items});
        }
        // A null list yields 0, and sections whose getItems is null count as nothing; for sections
        // of 2, 7 and 4 items the result is 5.
        int maxSize = 0;
        if (items != null) {
            for (RecentSectionItem item : items) {
                if (item.getItems() != null && item.getItems().size() > maxSize) {
                    maxSize = item.getItems().size();
                }
            }
            if (maxSize > 5) {
                maxSize = 5;
            }
        }
        return maxSize;
    }

    public void deleteRecentItem(AbsRecentItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, item});
            return;
        }
        List<RecentSectionItem> list = this.mSectionItems;
        // Nothing happens before setRecentSections has stored a list, or for a null item.
        if (list == null || item == null) {
            return;
        }
        // The item is removed first so that a section it leaves empty is dropped by
        // filterEmptySection, and the height is then recomputed from what remains. Removing one
        // item from the only 3-item section, when the others are smaller, shrinks the list from
        // 153 dp to 119 dp.
        deleteRecentItemInner(item);
        filterEmptySection(this.mSectionItems);
        setSectionListViewData(this.mSectionItems);
    }

    private void deleteRecentItemInner(AbsRecentItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, item});
            return;
        }
        // Sections are matched by RecentType with ==. Only the first section of that type is
        // searched, and the method returns after it whether or not the item was found.
        RecentType type = item.getRecentType();
        for (RecentSectionItem section : this.mSectionItems) {
            if (section.getType() == type) {
                List<RecentDataItemWrapper> wrappers = section.getItems();
                if (!CollectionUtil.isEmpty(wrappers)) {
                    RecentDataItemWrapper target = null;
                    Iterator<RecentDataItemWrapper> it = wrappers.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        RecentDataItemWrapper wrapper = it.next();
                        // Items are compared with equals on the wrapped item, and only the first
                        // match is removed, so an equal duplicate stays in the section.
                        if (item.equals(wrapper.getItem())) {
                            target = wrapper;
                            break;
                        }
                    }
                    if (target != null) {
                        wrappers.remove(target);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    private void filterEmptySection(List<RecentSectionItem> sections) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, sections});
            return;
        }
        // When CollectionUtil.isEmpty reports the sections list empty nothing is done; otherwise
        // each section whose item list it reports empty is removed in place.
        if (!CollectionUtil.isEmpty(sections)) {
            Iterator<RecentSectionItem> iterator = sections.iterator();
            while (iterator.hasNext()) {
                RecentSectionItem section = iterator.next();
                if (CollectionUtil.isEmpty(section.getItems())) {
                    iterator.remove();
                }
            }
        }
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // A new drawable is built on every call, so a call after a theme switch uses whatever
        // ResHelper.getColor("Line") returns at that time; the 0.5 dp and 14 dp values are
        // converted to pixels first.
        android.graphics.drawable.Drawable backgroundDrawable = ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Line"), ResHelper.dpToPxI(0.5f), 0, 0, ResHelper.dpToPxI(14.0f));
        this.mRelRecentVideo.setBackground(backgroundDrawable);
    }

    /**
     * Makes one RecentSectionView card per section and registers itself as each card's listener.
     * It passes the three callbacks on to the outer listener and drops them while none is set.
     */
    public static class SectionListViewAdapter extends RecyclerView.Adapter<SectionViewHolder> implements RecentSectionView.RecentSectionViewListener {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1868338334);
            ReportUtil.addClassCallTime(119241);
        }

        /**
         * Shared with RecentContentView.mSectionItems; it is null until setItems runs, and
         * getItemCount counts that as zero items.
         */
        private List<RecentSectionItem> items;
        private RecentSectionView.RecentSectionViewListener listener;
        private Context context;
        /**
         * Both widths are static, so they are computed once when the adapter class is initialized.
         * If the screen width is 1080 px and 20 dp is 60 px, a lone card is 960 px wide.
         */
        private static final int singleItemWidth = SystemInfo.INSTANCE.getScreenWidth() - (ResHelper.dpToPxI(20.0f) * 2);
        private static final int multiItemWidth = ResHelper.dpToPxI(268.0f);

        public SectionListViewAdapter(Context context) {
            this.context = context;
        }

        private void setItems(List<RecentSectionItem> data) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, data});
                return;
            }
            this.items = data;
            // notifyDataSetChanged rebinds every card, which also reapplies widths when the number
            // of sections moves to or from one.
            notifyDataSetChanged();
        }

        // A lone section fills the screen width minus margins; several sections get a fixed width.
        private void applyItemWidth(View itemView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, itemView});
                return;
            }
            if (itemView == null) {
                return;
            }
            // getItemCount is read at this call, so the width suits only the count at that moment;
            // this is why onBindViewHolder applies it again.
            int w = getItemCount() == 1 ? singleItemWidth : multiItemWidth;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // A view that has just been constructed has no layout params yet. MATCH_PARENT
            // makes the card fill the height set by setSectionListViewHeight.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.width = w;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
        }

        @NonNull
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (SectionViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
            }
            RecentSectionView view = new RecentSectionView(this.context);
            applyItemWidth(view);
            return new SectionViewHolder(view);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
                return;
            }
            RecentSectionItem item = this.items.get(position);
            // A recycled view may have been sized while a different number of sections was shown,
            // so its width is set again on every bind.
            applyItemWidth(holder.itemView);
            holder.sectionView.setData(item);
            // The adapter is registered rather than the outer listener, so a listener passed later
            // through setListener still reaches cards that are already bound.
            holder.sectionView.setListener(this);
            holder.itemView.setTag(item);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            List<RecentSectionItem> list = this.items;
            return list != null ? list.size() : 0;
        }

        public void refresh() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            notifyDataSetChanged();
        }

        public void setListener(RecentSectionView.RecentSectionViewListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        public List<RecentSectionItem> getItems() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (List) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return this.items;
        }

        @Override // com.alrivik.feature.recent.view.RecentSectionView.RecentSectionViewListener
        public void onItemClick(RecentDataItemWrapper item, int itemIndex) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, item, itemIndex});
                return;
            }
            // The listener is read at click time; while it is null the click is ignored.
            RecentSectionView.RecentSectionViewListener recentSectionViewListener = this.listener;
            if (recentSectionViewListener != null) {
                recentSectionViewListener.onItemClick(item, itemIndex);
            }
        }

        @Override // com.alrivik.feature.recent.view.RecentSectionView.RecentSectionViewListener
        public void onItemLongClick(RecentDataItemWrapper item, int itemIndex) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, item, itemIndex});
                return;
            }
            RecentSectionView.RecentSectionViewListener recentSectionViewListener = this.listener;
            if (recentSectionViewListener != null) {
                recentSectionViewListener.onItemLongClick(item, itemIndex);
            }
        }

        @Override // com.alrivik.feature.recent.view.RecentSectionView.RecentSectionViewListener
        public void onSectionTitleClick(RecentSectionItem sectionItem) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, sectionItem});
                return;
            }
            RecentSectionView.RecentSectionViewListener recentSectionViewListener = this.listener;
            if (recentSectionViewListener != null) {
                recentSectionViewListener.onSectionTitleClick(sectionItem);
            }
        }
    }

    /**
     * The cast to RecentSectionView holds because the constructor is private and
     * onCreateViewHolder, the only caller, passes a RecentSectionView.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        private RecentSectionView sectionView;

        static {
            ReportUtil.addClassCallTime(150017424);
        }

        private SectionViewHolder(View itemView) {
            super(itemView);
            this.sectionView = (RecentSectionView) itemView;
        }
    }
}
