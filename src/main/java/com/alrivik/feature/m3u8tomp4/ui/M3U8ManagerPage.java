/*
 * Builds and drives the M3U8 video list screen: a title bar, then a loading view, an empty view, a
 * RecyclerView and a batch-convert button stacked in one vertical layout. Clicks from the title
 * bar, the adapter, the button and the back key become presenter calls. The presenter pushes data,
 * loading state and conversion progress back through the contract View methods. The isSelectedMode
 * and isSelectedAll flags hold the selection state, and each change is followed by refreshing the
 * button text, the title-bar menus and the adapter so they agree.
 */
package com.alrivik.feature.m3u8tomp4.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UTExtras;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.feature.m3u8tomp4.stat.M3U8ConvertStat;
import com.alrivik.feature.m3u8tomp4.widget.M3U8LoadingView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.emptyview.LottieEmptyView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.BaseTitleBarView;
import com.alrivik.ui.widget.TextView;
import com.alrivik.ui.widget.TitleBar;

import java.util.List;
import java.util.Map;

public class M3U8ManagerPage extends BaseTitleBarView implements M3U8ManagerContract.View, WindowCallBacks, M3U8VideoListViewAdapter.ItemViewClickListener, AbsUTStatPage {

    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Menu type ids returned by the title-bar menu lambdas; onClickLeft and onClickRight compare
     * against them to tell the cancel, select-all and plain back menus apart.
     */
    private static final int MENU_TYPE_NONE = 0;
    private static final int MENU_RIGHT_TYPE_SELECT_ALL = 1;
    private static final int MENU_LEFT_TYPE_CANCEL_SELECT = 2;

    /**
     * True while every item is selected; it picks the checked or unchecked title-bar icon and is
     * recomputed from the adapter in onSelectedItemChanged.
     */
    private boolean isSelectedAll = false;
    private boolean isSelectedMode = false;
    /**
     * Remembered so updateData can reapply the header after replacing the adapter data, and so a
     * header-only page does not show the empty view.
     */
    private boolean mEnableHeaderLayout = false;

    private M3U8VideoListViewAdapter mAdapter;
    private M3U8ManagerContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private M3U8LoadingView mLoadingView;
    private LottieEmptyView mVideoListEmptyView;
    private TextView mBatchConvertVideoButton;
    private final Context mContext;

    static {
        ReportUtil.addClassCallTime(1160209642);
        ReportUtil.addClassCallTime(1295308061);
        ReportUtil.addClassCallTime(1959384334);
        ReportUtil.addClassCallTime(1180767200);
        ReportUtil.addClassCallTime(537716661);
    }

    /**
     * mContext is assigned before init because init builds every child view from it.
     */
    public M3U8ManagerPage(Context context) {
        super(context);
        mContext = context;
        init();
        // Must follow init, because onThemeChanged colours mBatchConvertVideoButton, which init
        // creates.
        onThemeChanged();
    }

    /**
     * The button has two phases. The first click enters select mode. A later click converts the
     * selection only when the selection is not empty, and an empty selection does nothing and
     * reports no stat.
     */
    private void handleBatchConvertVideoClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        String actionType = null;
        if (!isSelectedMode) {
            isSelectedAll = false;
            isSelectedMode = true;
            actionType = "start_select";
            updateSelectedState();
        } else {
            // The selection is read before updateSelectedState switches the adapter out of select
            // mode, and is then handed to the presenter.
            List<M3U8VideoItem> selectedItems = mAdapter.getSelectedItems();
            if (!selectedItems.isEmpty()) {
                isSelectedAll = false;
                isSelectedMode = false;
                updateSelectedState();
                actionType = "start_convert";
                mPresenter.batchConvertVideo(selectedItems);
            }
        }
        if (actionType != null) {
            M3U8ConvertStat.reportActionType(actionType);
        }
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Registering this page as its own window callbacks routes back keys, exit events and
        // view-behind queries to the methods below.
        setWindowNickName("M3U8ManagerPage");
        setWindowCallBacks(this);
        mTitleBar.setTitle(ResHelper.getString(R.string.m3u8_video));
        mTitleBar.initMenuStyle();
        updateTitleBar();

        // The loading view and the empty view start GONE; updateEmptyView and showLoadingView
        // toggle them later.
        mLoadingView = new M3U8LoadingView(mContext);
        mLoadingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(mLoadingView, layoutParams);

        mVideoListEmptyView = new LottieEmptyView(mContext);
        mVideoListEmptyView.setVisibility(View.GONE);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(mVideoListEmptyView, layoutParams);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration adds 20dp of space below each row.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ResHelper.dpToPxI(20F)));
        mAdapter = new M3U8VideoListViewAdapter(getContext());
        // Stable ids require the adapter to return a fixed id per item, so RecyclerView can keep
        // rows matched across notifyDataSetChanged.
        mAdapter.setHasStableIds(true);
        // The header is off until the presenter calls setHeaderLayoutEnable.
        mAdapter.setHasHeader(false);
        mAdapter.setItemViewClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Zero height with weight 1 makes the list fill whatever space the 60dp button below
        // leaves.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        mLinearLayout.addView(mRecyclerView, layoutParams);

        mBatchConvertVideoButton = new TextView(mContext);
        mBatchConvertVideoButton.setText(ResHelper.getString(R.string.m3u8_batch_convert_video));
        mBatchConvertVideoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14F));
        mBatchConvertVideoButton.setGravity(Gravity.CENTER);
        mBatchConvertVideoButton.setTypeface(Typeface.DEFAULT_BOLD);
        mBatchConvertVideoButton.setTextColor(ResHelper.getColor("default_maintext_gray"));
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(60F));
        mLinearLayout.addView(mBatchConvertVideoButton, layoutParams);
        // The button stays hidden until updateEmptyView or updateData finds items to show.
        mBatchConvertVideoButton.setVisibility(View.GONE);
        mBatchConvertVideoButton.setOnClickListener(view -> handleBatchConvertVideoClick());
    }

    private void updateBatchConvertVideoButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (isSelectedMode) {
            // In select mode the count is formatted into the label; for example, 3 selected items
            // give the m3u8_start_convert_video string with 3 filled in. With no adapter the count
            // is 0.
            int selectedCount = mAdapter != null ? mAdapter.getSelectedCount() : 0;
            String format = ResHelper.getString(R.string.m3u8_start_convert_video);
            mBatchConvertVideoButton.setText(String.format(format, selectedCount));
        } else {
            mBatchConvertVideoButton.setText(ResHelper.getString(R.string.m3u8_batch_convert_video));
        }
    }

    private void updateEmptyView(boolean empty) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, empty});
            return;
        }
        // The Lottie day and night assets are loaded only the first time the list is empty;
        // hasSetAnimData skips the load on later calls.
        if (empty && !mVideoListEmptyView.hasSetAnimData()) {
            int lottieEmptyViewWidth = ResHelper.getDimensionPixelSize(R.dimen.lottie_empty_view_default_width);
            int lottieEmptyViewHeight = ResHelper.getDimensionPixelSize(R.dimen.lottie_empty_view_default_height);
            mVideoListEmptyView.setAnimData(
                    "lottie/my_follow_empty/day/data.json",
                    "lottie/my_follow_empty/day/images",
                    "lottie/my_follow_empty/night/data.json",
                    "lottie/my_follow_empty/night/images",
                    lottieEmptyViewWidth,
                    lottieEmptyViewHeight);
            mVideoListEmptyView.setText(ResHelper.getString(R.string.m3u8_video_empty_list));
        }
        // Any data result ends loading, so the loading view is hidden, and the button and the
        // empty view are shown exclusively of each other.
        mLoadingView.setVisibility(View.GONE);
        mBatchConvertVideoButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        mVideoListEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the current flags to the button, the title bar and the adapter; callers set
     * isSelectedMode and isSelectedAll first.
     */
    private void updateSelectedState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        updateBatchConvertVideoButton();
        updateTitleBar();
        if (mAdapter != null) {
            mAdapter.setSelectMode(isSelectedMode);
        }
    }

    private void updateTitleBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // In select mode the right menu becomes a select-all checkbox of type 1, and the left side
        // swaps the back icon for a cancel text of type 2. Otherwise both menus go back to type 0
        // and the back icon returns.
        if (isSelectedMode) {
            String name = isSelectedAll ? "setting_item_checkbox_on.svg" : "setting_item_checkbox_off.svg";
            Drawable drawable = ResHelper.getDrawable(name);
            mTitleBar.setRightMenu(drawable, () -> MENU_RIGHT_TYPE_SELECT_ALL);
            mTitleBar.getLeftImageView().setVisibility(View.GONE);
            mTitleBar.setLeftMenu(null, () -> MENU_LEFT_TYPE_CANCEL_SELECT);
            mTitleBar.setLeftText(ResHelper.getString(R.string.m3u8_cancel_select));
            mTitleBar.getLeftTextView().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setRightMenu(null, () -> MENU_TYPE_NONE);
            mTitleBar.getLeftTextView().setVisibility(View.GONE);
            mTitleBar.setLeftText(null);
            mTitleBar.setLeftMenu(ResHelper.getThemedDrawable("back.svg"), () -> MENU_TYPE_NONE);
            mTitleBar.getLeftImageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Activity) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // The cast throws ClassCastException unless the page was constructed with an Activity
        // context.
        return (Activity) mContext;
    }

    @Override
    public Map<String, String> getExtras() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("30", new Object[]{this});
        }
        // The stat extras carry the module name plus m3u8_num, the adapter's item count as text;
        // for example, 5 items give "5", and no adapter gives "0".
        Map<String, String> params = UTExtras.create().setModule("m3u8").build();
        int itemDataCount = mAdapter != null ? mAdapter.getItemDataCount() : 0;
        params.put("m3u8_num", String.valueOf(itemDataCount));
        return params;
    }

    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (String) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return M3U8ConvertStat.getM3u8PageName();
    }

    @Override
    public String getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return Spm.build(M3U8ConvertStat.getM3u8ModuleName());
    }

    @Override
    public void onClickHeaderView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        mPresenter.openM3U8ConvertHistoryPage();
        M3U8ConvertStat.reportMp4FileClick();
    }

    @Override
    public void onClickItem(M3U8VideoItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, item});
            return;
        }
        // In select mode a tap neither plays the item nor reports a stat.
        if (!isSelectedMode) {
            mPresenter.playVideo(item);
            M3U8ConvertStat.reportVideoListClick();
        }
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View view, TitleBar.IMenuLeftType menu) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, titleBar, view, menu});
            return;
        }
        // Only the cancel-select menu of type 2 leaves select mode. Any other left menu, including
        // the type-0 back icon or a null menu, exits the window with animation.
        if (menu != null && menu.getLeftMenuType() == MENU_LEFT_TYPE_CANCEL_SELECT) {
            isSelectedAll = false;
            isSelectedMode = false;
            updateSelectedState();
        } else {
            mPresenter.onWindowExit(true);
        }
    }

    @Override
    public void onClickRight(TitleBar titleBar, View view, TitleBar.IMenuRightType menu) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, titleBar, view, menu});
            return;
        }
        // The right menu acts only when it is the select-all checkbox, which exists only in select
        // mode. The mode itself does not change, so only the adapter selection, the button count
        // and the icon are refreshed.
        if (menu != null && menu.getRightMenuType() == MENU_RIGHT_TYPE_SELECT_ALL) {
            isSelectedAll = !isSelectedAll;
            if (mAdapter != null) {
                mAdapter.selectAll(isSelectedAll);
            }
            updateBatchConvertVideoButton();
            updateTitleBar();
        }
    }

    @Override
    public void onClickRightActionView(M3U8VideoItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, item});
            return;
        }
        // Only items whose index is 0 or 3 are sent for conversion; clicks on items with any other
        // index are ignored.
        if (item.index == 0 || item.index == 3) {
            mPresenter.convertToMap4(item);
        }
    }

    public void onDeletedFile(String videoPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, videoPath});
            return;
        }
        if (mAdapter != null) {
            mAdapter.removeItemByPath(videoPath);
        }
    }

    @Override
    public View onGetViewBehind(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (View) surgeon.surgeon$dispatch("21", new Object[]{this, view});
        }
        // Only AbsWindow views are passed to the presenter; any other view gets null.
        if (view instanceof AbsWindow) {
            return mPresenter.getViewBehind((AbsWindow) view);
        }
        return null;
    }

    @Override
    public void onLongClickItem(M3U8VideoItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, item});
            return;
        }
        // A long press enters select mode once and selects through setItemSelected, keyed by
        // item.getSize(). While already selecting, a long press is ignored.
        if (!isSelectedMode) {
            isSelectedAll = false;
            isSelectedMode = true;
            // The adapter is switched here directly instead of through updateSelectedState, so
            // that setSelectMode(true) runs before the item is marked.
            if (mAdapter != null) {
                mAdapter.setSelectMode(true);
                mAdapter.setItemSelected(item.getSize(), true);
            }
            updateBatchConvertVideoButton();
            updateTitleBar();
        }
    }

    @Override
    public void onSelectedItemChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        // Keeps the title-bar checkbox in step with manual picks. For example, after select-all,
        // unticking one row makes isAllSelected false, so the unchecked icon is shown.
        isSelectedAll = mAdapter != null && mAdapter.isAllSelected();
        updateBatchConvertVideoButton();
        updateTitleBar();
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        mLinearLayout.setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.onThemeChanged();
        mBatchConvertVideoButton.setBackgroundColor(ResHelper.getColor("default_frame_gray"));
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, immediately});
            return;
        }
        mPresenter.onWindowExit(immediately);
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, window, state});
        }
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent keyEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, window, keyCode, keyEvent});
        }
        boolean consume = false;
        // Only the release of the back key is handled and consumed, so the press itself returns
        // false. While selecting, back leaves select mode instead of closing the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (isSelectedMode) {
                isSelectedMode = false;
                updateSelectedState();
            } else {
                mPresenter.onWindowExit(true);
            }
            consume = true;
        }
        return consume;
    }

    @Override
    public void setHeaderLayoutEnable(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, enable});
            return;
        }
        mEnableHeaderLayout = enable;
        // Uses mAdapter without a null check, so this relies on init having created it.
        mAdapter.setHasHeader(enable);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, presenter});
            return;
        }
        // The cast throws unless the presenter implements the contract Presenter. Presenter calls
        // elsewhere have no null check, so this must run before any click or key event.
        mPresenter = (M3U8ManagerContract.Presenter) presenter;
    }

    @Override
    public void showLoadingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Loading hides both the button and the empty view; the next updateData call hides the
        // loading view again through updateEmptyView.
        mBatchConvertVideoButton.setVisibility(View.GONE);
        mVideoListEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchSwipeGesture(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, enable});
            return;
        }
        setEnableSwipeGesture(enable);
    }

    @Override
    public void updateData(List<M3U8VideoItem> m3U8VideoItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, m3U8VideoItems});
            return;
        }
        // The empty view appears only when there is no header and no items. For example, with the
        // header on and an empty list, updateEmptyView(false) first makes the button visible, then
        // the last step hides it again because the list is empty.
        updateEmptyView(!mEnableHeaderLayout && m3U8VideoItems.isEmpty());
        if (mAdapter != null) {
            mAdapter.setData(m3U8VideoItems);
            // Reapplied after setData so the stored header choice applies to the new data.
            mAdapter.setHasHeader(mEnableHeaderLayout);
            mAdapter.notifyDataSetChanged();
            mBatchConvertVideoButton.setVisibility(m3U8VideoItems.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateVideoItemConvertProgress(Long id, int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, id, progress});
            return;
        }
        if (mAdapter != null) {
            // The adapter finds the row by item id; this page keeps no copy of the progress.
            mAdapter.updateConvertProgress(id, progress);
        }
    }

    @Override
    public void updateVideoItemConvertStatus(Long id, int success, int category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, id, success, category});
            return;
        }
        if (mAdapter != null) {
            mAdapter.updateItemStatus(id, success, category);
        }
    }

    @Override
    public void onClickDeleteSourceFile(M3U8VideoItem deletedVideoItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, deletedVideoItem});
        }
    }

    public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private static transient ISurgeon $surgeonFlag;

        /**
         * The bottom offset in pixels, given to each item's rect in getItemOffsets.
         */
        private final int x;

        static {
            ReportUtil.addClassCallTime(1950829525);
        }

        public VerticalSpaceItemDecoration(int x) {
            this.x = x;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
                return;
            }
            // Only the bottom is set, so every row, the last included, gets the same gap below it
            // and no gap above.
            outRect.bottom = x;
        }
    }
}
