/*
 * Shows a list of converted video items, with an empty-state animation when there are none, a
 * title bar, and a bottom file toolbar. The presenter pushes data in through updateData. Item taps
 * and title-bar clicks are sent back to the presenter unless the page is in selection mode. A long
 * press enters selection mode, after which the toolbar's send, rename, more and delete actions
 * work on the adapter's selected items. The presenter's completion callbacks update the adapter in
 * place and leave selection mode. setPresenter must be called before any click arrives, because
 * mPresenter is used without a null check.
 */
package com.alrivik.feature.m3u8tomp4.ui.history;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.AbsUTStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UTExtras;
import com.alrivik.feature.downloadpage.normaldownload.dialog.ReNameDialog;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.feature.m3u8tomp4.stat.M3U8ConvertStat;
import com.alrivik.feature.m3u8tomp4.ui.M3U8VideoListViewAdapter;
import com.alrivik.feature.m3u8tomp4.util.FileManagerTool;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.widget.BottomFileToolBar;
import com.alrivik.feature.m3u8tomp4.widget.FileDetailDialog;
import com.alrivik.feature.m3u8tomp4.widget.FileMoreInfoDialog;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.emptyview.LottieEmptyView;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.BaseTitleBarView;
import com.alrivik.ui.widget.TitleBar;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the contract's view, the window's callback target, the adapter's click listener, the
 * toolbar's listener and a stat page. Every handler reads the shared flags isSelectedMode and
 * isSelectedAll.
 */
public class M3U8ConvertHistoryPage extends BaseTitleBarView implements M3U8ConvertHistoryContract.View, WindowCallBacks, M3U8VideoListViewAdapter.ItemViewClickListener, BottomFileToolBar.BottomFileToolbarClickListener, AbsUTStatPage {
    /**
     * These menu types are returned by the lambdas given to the title bar, and
     * onClickLeft/onClickRight compare against them to tell cancel-select and select-all apart
     * from a normal back.
     */
    private static final int MENU_LEFT_TYPE_CANCEL_SELECT = 2;
    private static final int MENU_RIGHT_TYPE_SELECT_ALL = 1;
    private static final int MENU_TYPE_NONE = 0;

    private final Context mContext;
    private ReNameDialog mReNameDialog;
    private BottomFileToolBar mBottomFileToolBar;
    private RecyclerView mRecyclerView;
    private LottieEmptyView mVideoListEmptyView;
    private M3U8ConvertHistoryContract.Presenter mPresenter;
    private M3U8VideoListViewAdapter mAdapter;
    /**
     * Mirrors the title-bar checkbox icon and only has meaning while isSelectedMode is true.
     */
    private boolean isSelectedAll = false;
    /**
     * While true, item taps and delete-source clicks are ignored, and the back key or left button
     * leaves selection mode instead of closing the window.
     */
    private boolean isSelectedMode = false;

    public M3U8ConvertHistoryPage(Context context) {
        super(context);
        mContext = context;
        // init builds the views first; the theme pass then colors the base layout and title bar.
        init();
        onThemeChanged();
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter does not implement the contract's Presenter.
        mPresenter = (M3U8ConvertHistoryContract.Presenter) presenter;
    }

    @Override
    public void showTips(String tipsStr) {
        ToastManager.getInstance().showToast(tipsStr, (byte) 0);
    }

    @Override
    public void updateAlreadyDeleteSourceFile(Long fileId) {
        showTips(ResHelper.getString(R.string.file_delete_tips));
        if (mAdapter != null) {
            mAdapter.updateItemStatus(fileId, 5, -1);
        }
    }

    @Override
    public Activity getActivity() {
        // Assumes the page was constructed with an Activity context; any other Context fails the
        // cast.
        return (Activity) mContext;
    }

    @Override
    public void updateData(List<M3U8VideoItem> itemList) {
        // The empty view is decided first, and a null list counts as empty; the adapter still
        // receives the list as given.
        updateEmptyView(itemList == null || itemList.isEmpty());
        if (mAdapter != null) {
            mAdapter.setData(itemList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickHeaderView() {

    }

    @Override
    public void onClickItem(M3U8VideoItem itemInfo) {
        // Outside selection mode a tap plays the video and reports the click; inside it this
        // handler does nothing.
        if (!isSelectedMode) {
            mPresenter.playVideo(itemInfo);
            M3U8ConvertStat.reportVideoClick();
        }
    }

    @Override
    public void onClickDeleteSourceFile(M3U8VideoItem itemInfo) {
        if (!isSelectedMode) {
            mPresenter.deleteSourceFile(itemInfo);
            M3U8ConvertStat.reportDeleteClick();
        }
    }

    @Override
    public void onClickRightActionView(M3U8VideoItem itemInfo) {

    }

    @Override
    public void onLongClickItem(M3U8VideoItem itemInfo) {
        // Entering selection mode resets select-all and switches the title bar and adapter into
        // selection mode before the pressed item is marked, so it is marked in the new mode.
        if (!isSelectedMode) {
            isSelectedAll = false;
            isSelectedMode = true;
            updateSelectedState();
            // The adapter is keyed by the item's getSize() value here and in updateItemInfo.
            mAdapter.setItemSelected(itemInfo.getSize(), true);
            mBottomFileToolBar.setVisibility(VISIBLE);
            mBottomFileToolBar.enableAllOptions();
            // The count is 1 because only the long-pressed item is selected at this point.
            mBottomFileToolBar.updateDeleteFilesTextView(1, true);
        }
    }

    @Override
    public void onSelectedItemChanged() {
        // Recomputed from the adapter so the checkbox follows manual picks, e.g. selecting the
        // last unselected of 3 items turns the icon on.
        isSelectedAll = mAdapter != null && mAdapter.isAllSelected();
        updateTitleBar();
        updateBottomFileToolBar();
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View leftView, TitleBar.IMenuLeftType leftType) {
        // A null left type, or any type other than cancel-select, closes the window through the
        // presenter.
        if (leftType != null && leftType.getLeftMenuType() == MENU_LEFT_TYPE_CANCEL_SELECT) {
            exitSelectMode();
        } else {
            mPresenter.onWindowExit(true);
        }
    }

    @Override
    public void onClickRight(TitleBar titleBar, View rightButtonView, TitleBar.IMenuRightType rightType) {
        if (rightType != null && rightType.getRightMenuType() == MENU_RIGHT_TYPE_SELECT_ALL) {
            // Toggles the whole list. E.g. with all 3 items selected the flag becomes false, the
            // adapter clears every selection, and the toolbar sees a count of 0 and disables all
            // options.
            boolean newSelectedAll = !isSelectedAll;
            isSelectedAll = newSelectedAll;
            if (mAdapter != null) {
                mAdapter.selectAll(newSelectedAll);
            }
            updateTitleBar();
            updateBottomFileToolBar();
        }
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {
        mPresenter.onWindowExit(immediately);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled; the press and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isSelectedMode) {
                // Unlike exitSelectMode, this keeps isSelectedAll and the toolbar options as they
                // were; onLongClickItem resets them on the next entry.
                isSelectedMode = false;
                updateSelectedState();
                mBottomFileToolBar.setVisibility(GONE);
            } else {
                mPresenter.onWindowExit(true);
            }
            // Consuming the release stops the default back handling in both branches.
            return true;
        }
        return false;
    }

    @Override
    public View onGetViewBehind(View curWindowView) {
        // Only windows get a view from the presenter; any other view gets null.
        if (curWindowView instanceof AbsWindow) {
            return mPresenter.getViewBehind((AbsWindow) curWindowView);
        }
        return null;
    }

    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte windowState) {

    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // The background color is looked up by key on every theme change, so it follows day/night
        // switches.
        mLinearLayout.setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.onThemeChanged();
    }

    private void init() {
        setWindowNickName("M3U8ConvertHistoryPage");
        // Registers this page so key, exit and view-behind events reach the handlers above.
        setWindowCallBacks(this);

        mTitleBar.setTitle(ResHelper.getString(R.string.m3u8_already_converted_video));
        mTitleBar.initStyle();
        // Starts the title bar in normal mode with the back arrow.
        updateTitleBar();

        mVideoListEmptyView = new LottieEmptyView(mContext);
        // Added to the linear layout before the list at full size, and hidden until
        // updateEmptyView shows it.
        mVideoListEmptyView.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(mVideoListEmptyView, lp);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a 20dp gap below every item.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ResHelper.dpToPxI(20)));
        mAdapter = new M3U8VideoListViewAdapter(getContext());
        mAdapter.setHasHeader(false);
        // Stable IDs let RecyclerView keep item views matched across the notifyDataSetChanged
        // calls in updateData.
        mAdapter.setHasStableIds(true);
        mAdapter.setItemViewClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        layoutParams.weight = 1.0F;
        mLinearLayout.addView(mRecyclerView, layoutParams);

        mBottomFileToolBar = new BottomFileToolBar(mContext);
        // The toolbar goes into the base layout anchored bottom-center with FrameLayout params, so
        // it overlays the list instead of taking linear-layout space.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBottomFileToolBar.setVisibility(GONE);
        mBottomFileToolBar.setBottomFileToolbarClickListener(this);
        this.addBaseLayout(mBottomFileToolBar, lp2);
    }

    private void dismissReNameDialog() {
        // Dismisses the dialog only if it is showing, but always drops the reference so the next
        // rename builds a fresh dialog.
        if (mReNameDialog != null && mReNameDialog.isShowing()) {
            mReNameDialog.dismiss();
        }
        mReNameDialog = null;
    }

    private void showFileDetailDialog(M3U8VideoItem itemInfo) {
        FileDetailDialog fileDetailDialog = new FileDetailDialog(mContext);
        fileDetailDialog.setFileInfo(itemInfo.localPath, itemInfo.url, itemInfo.length, itemInfo.createDate);
        fileDetailDialog.show();
    }

    private void updateBottomFileToolBar() {
        // Does nothing outside selection mode.
        if (!isSelectedMode) {
            return;
        }
        int selectedCount = mAdapter.getSelectedCount();
        // E.g. with 2 selected, delete shows 2 and send is enabled, while more and rename are
        // disabled because they act on a single file.
        if (selectedCount == 0) {
            mBottomFileToolBar.disableAllOptions();
        } else {
            mBottomFileToolBar.updateDeleteFilesTextView(selectedCount, true);
            mBottomFileToolBar.updateSendFilesTextView(true);
            mBottomFileToolBar.updateMoreTextView(selectedCount == 1);
            mBottomFileToolBar.updateRenameFileTextView(selectedCount == 1);
        }
    }

    private void updateEmptyView(boolean isEmpty) {
        // Loads the day/night animation assets only the first time the list is empty;
        // hasSetAnimData keeps them from being set again.
        if (isEmpty && !mVideoListEmptyView.hasSetAnimData()) {
            int defaultW = ResHelper.getDimenInt(R.dimen.lottie_empty_view_default_width);
            int defaultH = ResHelper.getDimenInt(R.dimen.lottie_empty_view_default_height);
            mVideoListEmptyView.setAnimData("lottie/my_follow_empty/day/data.json", "lottie/my_follow_empty/day/images", "lottie/my_follow_empty/night/data.json", "lottie/my_follow_empty/night/images", defaultW, defaultH);
            mVideoListEmptyView.setText(ResHelper.getString(R.string.m3u8_video_empty_list));
        }
        mVideoListEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    private void exitSelectMode() {
        // Full reset: both flags, title bar, adapter mode, and the toolbar hidden with all options
        // disabled.
        isSelectedAll = false;
        isSelectedMode = false;
        updateSelectedState();
        mBottomFileToolBar.setVisibility(GONE);
        mBottomFileToolBar.disableAllOptions();
    }

    private void updateSelectedState() {
        updateTitleBar();
        if (mAdapter != null) {
            mAdapter.setSelectMode(isSelectedMode);
        }
    }

    private void updateTitleBar() {
        if (isSelectedMode) {
            // The checkbox icon shows whether every item is selected.
            Drawable selectAllIcon = ResHelper.getDrawable(isSelectedAll ? "setting_item_checkbox_on.svg" : "setting_item_checkbox_off.svg");
            mTitleBar.setRightImage(selectAllIcon, () -> MENU_RIGHT_TYPE_SELECT_ALL);
            // The back arrow is hidden and the left menu is typed cancel-select, so onClickLeft
            // leaves selection mode instead of closing the window.
            mTitleBar.getLeftImageView().setVisibility(GONE);
            mTitleBar.setLeftImage(null, () -> MENU_LEFT_TYPE_CANCEL_SELECT);
            mTitleBar.setLeftText(ResHelper.getString(R.string.m3u8_cancel_select));
            mTitleBar.getLeftTextView().setVisibility(VISIBLE);
        } else {
            // In normal mode there is no right menu, and the left menu is typed NONE, so a left
            // click closes the window.
            mTitleBar.setRightImage(null, () -> MENU_TYPE_NONE);
            mTitleBar.getLeftTextView().setVisibility(GONE);
            mTitleBar.setLeftText(null);
            Drawable commonTitleBack = ResHelper.getThemedDrawable("back.svg");
            mTitleBar.setLeftImage(commonTitleBack, () -> MENU_TYPE_NONE);
            mTitleBar.getLeftImageView().setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDeleteHistoryComplete(Set<Long> fileIds) {
        showTips(ResHelper.getString(R.string.file_delete_tips));
        // Leaves selection mode before removing the deleted IDs from the adapter.
        exitSelectMode();
        mAdapter.removeItemsByIds(fileIds);
        // Shows the empty view only when the last item is gone; it is never hidden here.
        if (mAdapter.getItemCount() == 0) {
            updateEmptyView(true);
        }
    }

    @Override
    public void onTaskRenameFileComplete(M3U8VideoItem videoItem, boolean isSuccess) {
        // The dialog is closed and selection mode ends whether or not the rename succeeded.
        dismissReNameDialog();
        exitSelectMode();
        if (isSuccess) {
            // On success the item keyed by getSize() takes the new localPath and url; on failure
            // only a toast is shown.
            mAdapter.updateItemInfo(videoItem.getSize(), videoItem.localPath, videoItem.url);
        } else {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.rename_file_not_fail_tips), (byte) 0);
        }
    }

    @Override
    public String getPageName() {
        return M3U8ConvertStat.getMp4PageName();
    }

    @Override
    public String getSpm() {
        return Spm.build(M3U8ConvertStat.getMp4ModuleName());
    }

    @Override
    public Map<String, String> getExtras() {
        Map<String, String> map = UTExtras.create().setModule("m3u8").build();
        // Reports the number of listed videos, or 0 when there is no adapter.
        int dataCount = mAdapter != null ? mAdapter.getItemDataCount() : 0;
        map.put("mp4_num", String.valueOf(dataCount));
        return map;
    }

    @Override
    public void onClickSendFiles() {
        if (mAdapter != null) {
            List<M3U8VideoItem> selectedFiles = mAdapter.getSelectedItems();
            // With nothing selected, the send is skipped and selection mode stays on.
            if (selectedFiles.isEmpty()) {
                return;
            }
            mPresenter.sendFiles(selectedFiles);
            exitSelectMode();
        }
    }

    @Override
    public void onClickRenameFile() {
        // Rename works on the first selected item; the toolbar enables it only when exactly one
        // item is selected.
        List<M3U8VideoItem> selectedFiles = mAdapter.getSelectedItems();
        if (selectedFiles.isEmpty()) {
            return;
        }
        // Any earlier rename dialog is closed before a new one replaces it.
        dismissReNameDialog();
        M3U8VideoItem selectedItem = selectedFiles.get(0);
        // The current name is taken from the item's url, which also serves as its file path below.
        String oldFileName = FileUtils.getFileName(selectedItem.url);
        mReNameDialog = new ReNameDialog(getContext());
        mReNameDialog.setDialogType(1);
        mReNameDialog.setFileName(oldFileName);
        mReNameDialog.setButtonTexts(ResHelper.getString(R.string.confirm), ResHelper.getString(R.string.dialog_no_text));
        mReNameDialog.setOnClickListener(new IDialogOnClickListener() {
            @Override
            public boolean onDialogClick(IProDialog dialog, int buttonId, Object valueInput) {
                if (buttonId == IProDialog.ID_BUTTON_YES) {
                    // The item's url is used as its file path. If that file is gone, a tip is
                    // shown and the dialog is closed.
                    if (!FileUtils.isFileExists(selectedItem.url)) {
                        showTips(ResHelper.getString(R.string.rename_file_not_exists_tips));
                        dismissReNameDialog();
                        return true;
                    }
                    String newFileName = mReNameDialog.getInputName();
                    // The new name is turned into a full path so the next check can test whether
                    // it is already taken.
                    String newFilePath = M3U8ConvertHelper.buildMp4Path(newFileName);

                    // The rename goes to the presenter only for a non-empty name whose path is
                    // free. An empty name shows the not-null warning; an existing path shows the
                    // rename warning. Either way the click counts as handled, and
                    // onTaskRenameFileComplete later closes the dialog.
                    if (!FileUtils.isFileExists(newFilePath) && StringUtils.isNotEmpty(newFileName)) {
                        mPresenter.renameOutputFileTitle(selectedItem, newFilePath);
                    } else {
                        mReNameDialog.showWarning(ResHelper.getString(StringUtils.isNotEmpty(newFileName) ? R.string.download_rename_warn : R.string.download_rename_not_null));
                    }
                    return true;
                }
                // Buttons other than yes are not handled here.
                return false;
            }
        });
        mReNameDialog.show();
    }

    @Override
    public void onClickMore() {
        List<M3U8VideoItem> selectedFiles = mAdapter.getSelectedItems();
        if (selectedFiles.isEmpty()) {
            return;
        }
        // The more dialog also acts only on the first selected item, matching the toolbar enabling
        // More for a single selection.
        M3U8VideoItem firstItem = selectedFiles.get(0);
        FileMoreInfoDialog dialog = new FileMoreInfoDialog(mContext);
        dialog.setActionItemClickListener(new FileMoreInfoDialog.OnActionItemClickListener() {
            @Override
            public void onClickOpenFileByOtherApp() {
                dialog.dismiss();
                FileManagerTool.FileInfo fileInfo = new FileManagerTool.FileInfo();
                // The url is passed as the file path to open in another app.
                fileInfo.path = firstItem.url;
                FileManagerTool.openByOtherApp(fileInfo);
            }

            @Override
            public void onClickShowFileDetail() {
                dialog.dismiss();
                showFileDetailDialog(firstItem);
            }
        });
        dialog.show();
    }

    @Override
    public void onClickDeleteFiles() {
        List<M3U8VideoItem> selectedFiles = mAdapter.getSelectedItems();
        if (selectedFiles.isEmpty()) {
            return;
        }
        // Deletion is delegated to the presenter; the list shrinks later, in
        // onDeleteHistoryComplete.
        mPresenter.deleteConvertTasksAndOutputFiles(selectedFiles);
        exitSelectMode();
    }

    /**
     * Adds a fixed gap below each item, the last one included.
     */
    public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHeight;

        public VerticalSpaceItemDecoration(int spaceHeight) {
            this.spaceHeight = spaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so the other sides keep whatever values outRect
            // arrived with.
            outRect.bottom = spaceHeight;
        }
    }

}
