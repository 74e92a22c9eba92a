/*
 * Abstract image picker screen that lays out an optional title bar, a weighted content layer
 * holding a grid list and an empty-state hint, and a bottom toolbar overlaid at the bottom. It
 * observes the view model's current folder and rebuilds the adapter's item list on each change.
 * Selection changes arrive from two places: range picks reported by the adapter listener and
 * toggles from the photo preview window. Both paths update the view model's selected list, the
 * bottom bar's enabled state and count, each file's selectable flag and its selection number, and
 * then refresh the adapter. The constructor runs initView before initData, so overridable create
 * methods run before any subclass field initializers.
 */
package com.alrivik.feature.study.imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bririlin.browser.R;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.filepicker.FilePickerStat;
import com.alrivik.feature.filepicker.QwenFilePickerStat;
import com.alrivik.feature.filepicker.SectionFilePickToolBar;
import com.alrivik.feature.filepicker.camera.image.CameraAlbumSta;
import com.alrivik.feature.filepicker.camera.image.PhotoPreViewModel;
import com.alrivik.feature.study.imagepicker.camera.BaseImageLifecycleWindow;
import com.alrivik.feature.study.imagepicker.header.HeaderData;
import com.alrivik.feature.study.imagepicker.picedit.CameraOpenItemViewModel;
import com.alrivik.feature.study.imagepicker.widget.GridDividerItemDecoration;
import com.alrivik.filepicker.model.BaseItemViewModel;
import com.alrivik.filepicker.model.FileData;
import com.alrivik.filepicker.model.ImageFolder;
import com.alrivik.filepicker.view.adapter.OnImagePickerListener;
import com.alrivik.filepicker.view.rv.ScrollSelectedRecyclerView;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public abstract class BaseImagePickerWindow extends BaseImageLifecycleWindow implements IUtStatPage {
    private static final String TAG = "BaseImagePickerWindow";

    /**
     * Default grid span count, returned by getAblumSpanCount unless a subclass overrides it.
     */
    public static final int COLUMN_COUNT = 3;
    protected ImagePickerViewModel mViewModel;
    protected ImagePickerAdapter mAdapter;
    protected LinearLayout mContainer;
    @Nullable
    protected SectionFilePickToolBar mBottomBar;
    protected PhotoPreViewModel mPhotoPreVM;
    /**
     * Holds the isSelected value from the last time updateSelectable reset every unselected file's
     * flag. A later deselection uses it to re-enable all files once the limit is no longer
     * reached.
     */
    private boolean mPreUnableSelected;
    @Nullable
    protected View mContentView;
    protected ImageView mBackImg;
    protected GridDividerItemDecoration mItemDecoration;
    protected ScrollSelectedRecyclerView mRecyclerView;
    protected TextView mTitleText;
    @Nullable
    protected View mTitleBar;
    protected FrameLayout mEmptyView;
    protected FrameLayout mContentLayer;
    /**
     * Attached to the adapter in createRecyclerView. It handles taps that open the preview and
     * drag or range picks.
     */
    private final OnImagePickerListener mSelectionChangedListener = new OnImagePickerListener() {
        @Override
        public void onPreview(int index, FileData data) {
            goToPreviewWindow(index, false, data);
            ThreadManager.execute(this::reportPickerStat);
        }

        private void reportPickerStat() {
            FilePickerStat.statPreviewClick(mPickerContext.getEntry(), mPickerContext.getScene(), mPickerContext.getSource());
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onRangeImagePicked(List<FileData> modifyFileList, int startIndex, int endIndex, boolean isSelected) {
            List<FileData> selectFolderFileList = getSelectFolderFileList();
            boolean isEmpty = selectFolderFileList == null || selectFolderFileList.isEmpty();
            // Returns early when no folder is loaded, the folder is empty, or the pick changed
            // nothing.
            if (isEmpty || modifyFileList.isEmpty()) {
                return;
            }
            List<FileData> selectNodeList = mViewModel.getSelectedFileList();
            // Read before updateSelectedFiles so new picks continue numbering after the current
            // highest number. For example, if the selected files are numbered 1 to 3, this gives
            // 3, and two new picks become 4 and 5.
            final int preMaxSelectIdx = selectNodeList.isEmpty() ? 0 : selectNodeList.get(selectNodeList.size() - 1).getSelectIdx();
            mViewModel.updateSelectedFiles(modifyFileList, isSelected);
            ImagePickerULog.d(TAG, "onRangeImagePicked() called with: modifyFileList = [" + modifyFileList.size() + "], startIndex = [" + startIndex + "], endIndex = [" + endIndex + "], isSelected = [" + isSelected + "]");
            onStatPicClick();

            // The count is read from this list object after the update call above.
            int selectNum = selectNodeList.size();
            // In exact-count mode, the bar is enabled only when the count equals the maximum. With
            // a maximum of 3, two picks leave it disabled here, while in the other mode any pick
            // enables it.
            if (mPickerContext.isExactSelectCount()) {
                setBottomBarEnabled(selectNum == mPickerContext.getMaxSelectCount());
            } else {
                setBottomBarEnabled(selectNum > 0 ? true : false);
            }
            if (mBottomBar != null) {
                // Math.max keeps the shown maximum at least 1 when the configured maximum is 0 or
                // less.
                mBottomBar.setImportTxt(selectNum, Math.max(mPickerContext.getMaxSelectCount(), 1));
            }
            // A true result means every unselected file's selectable flag was rewritten, so the
            // whole list must be redrawn rather than just the dragged range.
            boolean isUpdateAll = updateSelectable(isSelected, selectNum);
            updateSelectIdx(modifyFileList, isSelected, preMaxSelectIdx, selectNodeList);
            if (isUpdateAll) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
            } else {
                // Math.min and Math.abs cover drags that run backwards: start 7, end 4 gives a count
                // of 4 from position 4.
                mAdapter.notifyItemRangeChanged(Math.min(startIndex, endIndex), Math.abs(endIndex - startIndex) + 1);
                // A deselection renumbers every remaining selected file, so each one is redrawn at
                // its own adapter position, even outside the dragged range.
                if (!isSelected) {
                    for (FileData fileData : selectNodeList) {
                        mAdapter.notifyItemChanged(mAdapter.getItemPosition(fileData));
                    }
                }
            }
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    QwenFilePickerStat.statImageSelect(isSelected, mPickerContext.getEntry(), mPickerContext.getScene(), mPickerContext.getSource(), mPickerContext.getStatParams());
                }
            });
        }


    };

    /**
     * mViewModel is assigned before initView because createRecyclerView passes it to the adapter.
     * initView runs before initData because the folder observer uses mRecyclerView,
     * mItemDecoration, mEmptyView and mContentLayer. The bar starts disabled because nothing is
     * selected yet.
     */
    public BaseImagePickerWindow(Context context, ImagePickerContext pickerContext, ImagePickerViewModel viewModel) {
        super(context, pickerContext);
        mViewModel = viewModel;
        setWindowNickName(TAG);
        setEnableSwipeGesture(false);
        setBackgroundColor(Color.WHITE);
        mStatusBarParam.setBackgroundColor(Color.WHITE);
        setWindowStatusBarMode(0);
        initView();
        initData();
        setBottomBarEnabled(false);
    }

    /**
     * The same count drives the GridLayoutManager, the adapter and the full-row span size in
     * createRecyclerView.
     */
    protected int getAblumSpanCount() {
        return COLUMN_COUNT;
    }

    /**
     * The content layer must exist before the content and empty views are added to it. The empty
     * view is added second, so it draws above the grid. The bottom bar goes in its own layer with
     * bottom gravity, outside mContainer, so it overlays the content.
     */
    private void initView() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addLayer(mContainer);

        mTitleBar = createTitleBar();
        if (mTitleBar != null) {
            mContainer.addView(mTitleBar, createTitleBarLp());
        }

        addContentLayer();

        mContentView = createContentView();
        if (mContentView != null) {
            mContentLayer.addView(mContentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }

        addEmptyView();
        if (mEmptyView != null) {
            mContentLayer.addView(mEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        SectionFilePickToolBar bottomBar = createBottomBar();
        if (bottomBar != null) {
            addLayer(bottomBar, createBottomBarLp());
        }
    }

    private void addContentLayer() {
        mContentLayer = new FrameLayout(getContext());
        // A height of 0 with weight 1 makes the content layer take all the height left below the
        // title bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.0f);
        mContentLayer.setLayoutParams(params);
        mContainer.addView(mContentLayer);
    }

    @Nullable
    protected abstract View createTitleBar();

    protected LinearLayout.LayoutParams createTitleBarLp() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) ResHelper.convertDipToPixels(getContext(), 60));
    }

    protected View createContentView() {
        return createRecyclerView();
    }

    protected LinearLayout.LayoutParams createContentViewLp() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
    }

    protected SectionFilePickToolBar createBottomBar() {
        // mBottomBar is assigned first because initPickToolBarLisenter returns at once when it is
        // null.
        mBottomBar = new SectionFilePickToolBar(getContext());
        initPickToolBarLisenter();
        return mBottomBar;
    }

    protected FrameLayout.LayoutParams createBottomBarLp() {
        FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ResHelper.convertDipToPixels(getContext(), 62));
        layoutP.gravity = Gravity.BOTTOM;
        return layoutP;
    }

    /**
     * Sets mRecyclerView, mItemDecoration and mAdapter, which the folder observer and the
     * selection code dereference. A subclass that overrides createContentView without calling this
     * leaves them null.
     */
    protected RecyclerView createRecyclerView() {
        mRecyclerView = new ScrollSelectedRecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);
        // With clipping off and 22dp of bottom padding, the last row can scroll clear of the
        // overlaid bottom bar while items still draw into the padding.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setCanLoadMore(false);

        mRecyclerView.setPadding(0, 0, 0, ResHelper.dpToPxI(22.0f));
        mRecyclerView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        // Turning off change animations stops the frequent notifyItemRangeChanged calls from
        // selection from cross-fading the tiles.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        final int spanCount = getAblumSpanCount();
        mItemDecoration = new GridDividerItemDecoration(ResHelper.dpToPxI(2.0f), 0);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter = new ImagePickerAdapter(mPickerContext.getMaxSelectCount(), isShowDateTitle(), mViewModel, mPickerContext.getPickMode(), spanCount);
        mAdapter.setShowCameraItem(mPickerContext.isShowCameraItem());
        mAdapter.setOnImagePickerListener(mSelectionChangedListener);
        mAdapter.setPickerScene(mPickerContext.getPickerScene());
        // This is true only when getPreViewWindowStyle returns "multi_style". The base version
        // returns "default", which gives false.
        mAdapter.setMultiStyle(getPreViewWindowStyle().equals("multi_style"));
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Date title rows (only when titles are shown) and full-span items fill a whole
                // row. With 3 columns, a title takes 3 spans and each image takes 1.
                return (mAdapter.isTitleItem(position) && isShowDateTitle()) || mAdapter.isFullSpanItem(position)
                        ? spanCount : 1;
            }
        });

        return mRecyclerView;
    }

    /**
     * Also chooses which list initData builds: the date-grouped list with a header, or the flat
     * list.
     */
    protected boolean isShowDateTitle() {
        return true;
    }

    @Nullable
    @Override
    public View getTitleBar() {
        return mTitleBar;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getBottomBar() {
        return mBottomBar;
    }

    /**
     * The empty view is a centered grey hint. The folder observer removes it from the content
     * layer once a folder with files arrives.
     */
    protected void addEmptyView() {
        mEmptyView = new FrameLayout(this.getContext());
        TextView hint = new TextView(this.getContext());
        hint.setText(ResHelper.getString(R.string.sk_no_camera));
        hint.setTextSize(14);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        hint.setLayoutParams(params);
        hint.setTextColor(ResHelper.getColor("Text_Grey2"));
        mEmptyView.addView(hint);
    }

    protected abstract void setImageFolder(ImageFolder imageFolder);

    protected void initData() {
        mViewModel.getImageFolderLiveData().observe(mViewModel.getLifecycleOwner(), imageFolder -> {
            if (imageFolder == null) {
                return;
            }
            // When the folder was switched, the list jumps back to the top before the new items
            // are set.
            if (mViewModel.isFolderSwitched()) {
                mRecyclerView.scrollToPosition(0);
            }
            mItemDecoration.reset();
            setImageFolder(imageFolder);
            List<BaseItemViewModel> modelList = new ArrayList<>();
            // Without date titles, the flat list is built as an optional header at 0, then the
            // optional camera item right after it, then the files. With both enabled, this gives
            // [header, camera, f1, f2, …]. With titles, a header is always first, followed by the
            // date-grouped list.
            if (!isShowDateTitle()) {
                int headerOffset = 0;
                if (mPickerContext.isShowHeader()) {
                    modelList.add(0, new HeaderData());
                    headerOffset = 1;
                }
                if (mPickerContext.isShowCameraItem()) {

                    modelList.add(headerOffset, new CameraOpenItemViewModel());
                }
                modelList.addAll(imageFolder.getFileList());
            } else {
                modelList.add(0, new HeaderData());
                modelList.addAll(imageFolder.getDateGroupedList());
            }
            // Sample items are injected only for non-empty folders. This happens before the loop
            // below, so injected FileData items also get the exclude list and style.
            if (!imageFolder.getFileList().isEmpty()) {
                injectSampleFileItem(modelList);
            }
            for (BaseItemViewModel data : modelList) {
                if (data instanceof FileData) {
                    FileData fileData = (FileData) data;
                    fileData.setExcludePathList(mPickerContext.getExcludePathList());
                    fileData.setStyle(mPickerContext.getItemStyle());
                }
            }
            // The getParent check keeps later non-empty updates from removing a view that is
            // already detached.
            if (mEmptyView.getParent() != null && !imageFolder.getFileList().isEmpty()) {
                mContentLayer.removeView(mEmptyView);
            }
            if (!imageFolder.getFileList().isEmpty()) {
                onDataLoaded();
            }
            // A switch replaces the data wholesale and clears the flag, so the scroll and full
            // replacement happen once per switch. Ordinary refreshes go through updateData.
            if (mViewModel.isFolderSwitched()) {
                mAdapter.setNewData(modelList);
                mViewModel.setFolderSwitched(false);
            } else {
                mAdapter.updateData(modelList);
            }
        });
        // If files are selected, a confirmation dialog is shown, and the switch and selection
        // reset run only on confirm. With nothing selected, the switch happens at once. The
        // handler below does the same for a single switch, with different dialog text.
        mViewModel.getGiveupAllSwitchEvent().observeEvent(mViewModel.getLifecycleOwner(), item -> {
            if (!mViewModel.getSelectedFileList().isEmpty()) {
                showGiveupDialog(new Runnable() {
                    @Override
                    public void run() {
                        mViewModel.performGiveupAllSwitch();
                        clearSelectFileDataStatus();
                    }
                }, true);
            } else {
                mViewModel.performGiveupAllSwitch();
            }
        });
        mViewModel.getGiveupSwitchEvent().observeEvent(mViewModel.getLifecycleOwner(), item -> {
            if (!mViewModel.getSelectedFileList().isEmpty()) {
                showGiveupDialog(new Runnable() {
                    @Override
                    public void run() {
                        mViewModel.performGiveupSwitch();
                        clearSelectFileDataStatus();
                    }
                }, false);
            } else {
                mViewModel.performGiveupSwitch();
            }

        });

    }

    /**
     * Hook called only when the folder has files, before the adapter receives the new list.
     */
    protected void onDataLoaded() {

    }

    /**
     * Resets each selected file to unselected, selectable and number 0, and then removes them from
     * the view model's selection. The count and bar state are recomputed from the list afterward.
     * The full refresh redraws every tile, because selectable flags may have changed everywhere.
     */
    protected void clearSelectFileDataStatus() {
        List<FileData> selectFileDataList = mViewModel.getSelectedFileList();
        for (FileData fileData : selectFileDataList) {
            if (fileData != null) {
                fileData.setSelected(false);
                fileData.setSelectable(true);
                fileData.setSelectIdx(0);
            }
        }
        mViewModel.updateSelectedFiles(selectFileDataList, false);
        ImagePickerULog.d(TAG, "clearSelectFileDataStatus() called");
        int selectNum = selectFileDataList.size();
        if (mPickerContext.isExactSelectCount()) {
            setBottomBarEnabled(selectNum == mPickerContext.getMaxSelectCount());
        } else {
            setBottomBarEnabled(selectNum > 0);
        }
        if (mBottomBar != null) {
            mBottomBar.setImportTxt(selectNum, Math.max(mPickerContext.getMaxSelectCount(), 1));
        }
        updateSelectable(false, selectNum);
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * Hook that receives the mutable item list and may insert entries. The base version leaves the
     * list unchanged.
     */
    protected void injectSampleFileItem(List<BaseItemViewModel> fileDataList) {

    }

    protected void initPickToolBarLisenter() {
        if (mBottomBar == null) {
            return;
        }
        mBottomBar.showPreviewBottom(true);
        mBottomBar.setBackgroundColor(Color.WHITE);
        // The bar starts hidden.
        mBottomBar.setVisibility(View.GONE);
        mBottomBar.setOnNextClickListener(v -> {
            // Clicks are disabled for 1000 ms so a double tap cannot submit twice. interceptNext
            // can cancel the submission, but the click is still blocked for that time.
            v.setClickable(false);
            ThreadManager.postDelayed(() -> {
                v.setClickable(true);
            }, 1000);
            if (mViewModel.interceptNext(true)) {
                return;
            }
            mViewModel.submitSelection(true, true);
            ThreadManager.execute(() -> {
                FilePickerStat.statNextClick("image", false);
            });
        });
        mBottomBar.setOnPreClickListener(view -> {
            view.setClickable(false);
            ThreadManager.postDelayed(() -> {
                view.setClickable(true);
            }, 1000);
            // The bottom preview button opens only the selected files, starting from the first.
            goToPreviewWindow(0, true, null);
            ThreadManager.execute(() -> {
                FilePickerStat.statBottomPreviewClick(mPickerContext.getEntry(), mPickerContext.getScene(), mPickerContext.getSource());
            });
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void goToPreviewWindow(int startIndex, boolean isPreviewSelectedFile, FileData currentFile) {
        if (mPickerContext.getPreviewHost() == null) {
            return;
        }
        if (getAllFileDataList() == null) {
            return;
        }
        if (mPhotoPreVM == null) {
            mPhotoPreVM = new PhotoPreViewModel();
        }
        mPhotoPreVM.setStartIndex(startIndex);
        if (currentFile != null) {
            List<FileData> allFileData = mViewModel.getAllFileList();
            // A position above 0 found in the full list replaces startIndex. Position 0, or a file
            // not found, keeps the passed startIndex.
            int index = allFileData.indexOf(currentFile);
            if (index > 0 && index < allFileData.size()) {
                mPhotoPreVM.setStartIndex(index);
            }
        }
        mPhotoPreVM.setPickMode(mPickerContext.getPickMode());
        // Mirrors onRangeImagePicked for one file: it updates the preview's path set and the
        // file's flag, then does the same count, bar, selectable and numbering bookkeeping. It
        // redraws the whole grid because it does not look up the file's adapter position.
        mPhotoPreVM.setOnSelectChangeListener((fileData, isSelect) -> {
            if (isSelect) {
                mPhotoPreVM.getSelectedPathSet().add(fileData.getFullPath());
            } else {
                mPhotoPreVM.getSelectedPathSet().remove(fileData.getFullPath());
            }
            fileData.setSelected(isSelect);
            List<FileData> selectNodeList = mViewModel.getSelectedFileList();
            final int preMaxSelectIdx = selectNodeList.isEmpty() ? 0 : selectNodeList.get(selectNodeList.size() - 1).getSelectIdx();
            List<FileData> arrayList = new ArrayList<>();
            arrayList.add(fileData);
            ImagePickerULog.d(TAG, "goToPreviewWindow() called with: data = [" + fileData + "], isSelect = [" + isSelect + "]");
            mViewModel.updateSelectedFiles(arrayList, isSelect);
            int selectNum = selectNodeList.size();
            if (mPickerContext.isExactSelectCount()) {
                setBottomBarEnabled(selectNum == mPickerContext.getMaxSelectCount());
            } else {
                setBottomBarEnabled(selectNum > 0 ? true : false);
            }
            if (mBottomBar != null) {
                mBottomBar.setImportTxt(selectNum, Math.max(mPickerContext.getMaxSelectCount(), 1));
            }
            updateSelectable(isSelect, selectNum);
            updateSelectIdx(arrayList, isSelect, preMaxSelectIdx, selectNodeList);
            mAdapter.notifyDataSetChanged();
            onStatPicClick();
        });
        // Submission from the preview goes through onPreWindowSubmit, which submits only when the
        // picker context asks for it.
        mPhotoPreVM.setOnSubmitListener(preWindow -> {
            onPreWindowSubmit();
        });

        mPhotoPreVM.setAllFileList(getAllFileDataList());
        mPhotoPreVM.setFolderFileList(getSelectFolderFileList());

        // Preview-all is the inverse of the selected-only flag, so the tile tap path previews
        // everything.
        mPhotoPreVM.setPreviewAll(!isPreviewSelectedFile);
        mPhotoPreVM.setEntry(mPickerContext.getEntry());
        mPhotoPreVM.setScene(mPickerContext.getScene());
        mPhotoPreVM.setSource(mPickerContext.getSource());
        mPhotoPreVM.setMaxSelectCount(mPickerContext.getMaxSelectCount());
        mPhotoPreVM.setExactSelectCount(mPickerContext.isExactSelectCount());
        mPhotoPreVM.setPickerScene(mPickerContext.getPickerScene());
        mPhotoPreVM.setExtraParams(mPickerContext.getExtraParams());
        mPhotoPreVM.setPreviewSource(mPickerContext.getPreviewSource());
        mPhotoPreVM.setShowOriginOption(mPickerContext.isShowOriginOption());
        mPhotoPreVM.setWindowStyle(getPreViewWindowStyle());

        // The window is opened by message, passing the host and the configured view model.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_PHOTO_PRE_WINDOW, new Object[]{mPickerContext.getPreviewHost(), mPhotoPreVM});
    }

    protected String getPreViewWindowStyle() {
        return "default";
    }

    /**
     * Returns null until the first folder is loaded, and callers check for this.
     */
    protected List<FileData> getSelectFolderFileList() {
        ImageFolder imageFolder = mViewModel.getImageFolderLiveData().getValue();
        if (imageFolder == null) {
            return null;
        }
        return imageFolder.getFileList();
    }

    protected void onPreWindowSubmit() {
        if (mPickerContext.isSubmitOnPreview()) {
            // Unlike the Next button, which passes true twice, submission from preview passes
            // false for both flags.
            mViewModel.submitSelection(false, false);
        }
    }

    protected void onStatPicClick() {
        CameraAlbumSta.statPicClick();
    }

    protected void setBottomBarEnabled(boolean enable) {
        if (mBottomBar != null) {
            mBottomBar.setEnabled(enable);
        }
    }

    @Override
    public String getPageName() {
        return "Page_kkclouddrive_movefile";
    }

    @Override
    public String getSpm() {
        return Spm.create("12517718");
    }

    /**
     * The runnable runs only when the confirm button is pressed. Cancelling leaves the selection
     * and folder unchanged.
     */
    private void showGiveupDialog(Runnable runnable, boolean allGiveup) {
        final CommonDialog giveupDialog = new CommonDialog(ContextManager.getCurrentContext());
        giveupDialog.setTitleText(ResHelper.getString(R.string.BaseImagePickerWindow_911b5712));
        if (allGiveup) {
            giveupDialog.setContentText(ResHelper.getString(R.string.BaseImagePickerWindow_399ac498));
        } else {
            giveupDialog.setContentText(ResHelper.getString(R.string.BaseImagePickerWindow_13f092fa));
        }
        giveupDialog.setDialogType(1);

        giveupDialog.setButtonTexts("放弃并切换", ResHelper.getString(R.string.paper_scan_exit_dialog_cancel));
        giveupDialog.setOnClickListener((dialog, id, event) -> {
            if (id == IProDialog.ID_BUTTON_YES) {
                if (runnable != null) {
                    runnable.run();
                }
            }
            return false;
        });
        giveupDialog.show();
    }


    /**
     * unableSelect is true while the count is below the maximum. The branch runs when the limit is
     * reached, or on a deselection right after a limit reset. With a maximum of 9, the ninth pick
     * makes every unselected file unselectable and returns true. Deselecting one (count 8)
     * re-enables them and returns true. A further deselection to 7 skips the branch and returns
     * false.
     */
    protected boolean updateSelectable(boolean isSelected, int currentSelectNum) {
        if (getAllFileDataList() == null) {
            return false;
        }
        boolean unableSelect = (currentSelectNum < mPickerContext.getMaxSelectCount());
        if (!unableSelect || (!isSelected && mPreUnableSelected)) {
            mPreUnableSelected = isSelected;
            // The loop iterates over a copy of the list, and null entries are skipped.
            ArrayList<FileData> temp = new ArrayList<>(getAllFileDataList());
            for (FileData data : temp) {
                if (data == null) {
                    continue;
                }
                if (!data.isSelected()) {
                    data.setSelectable(unableSelect);
                }
            }

            return true;
        }
        return false;
    }

    protected List<FileData> getAllFileDataList() {

        return mViewModel.getAllFileList();
    }

    public void resetImageSelectStatus() {
        mViewModel.resetSelectStatus();
    }

    /**
     * Selecting numbers the new files consecutively after preMaxSelectIdx, so 3 plus two files
     * gives 4 and 5. Deselecting sorts the passed selected list in place by its current numbers
     * and renumbers it from 1, so 1, 3, 4 becomes 1, 2, 3.
     */
    private void updateSelectIdx(List<FileData> modifyFileList, boolean isSelected, int preMaxSelectIdx, List<FileData> selectNodeList) {
        int index = preMaxSelectIdx;
        if (isSelected) {
            for (FileData data : modifyFileList) {
                data.setSelectIdx(++index);
            }
        } else {
            Collections.sort(selectNodeList, (o1, o2) -> o1.getSelectIdx() - o2.getSelectIdx());
            index = 1;
            for (FileData data : selectNodeList) {
                data.setSelectIdx(index++);
            }
        }
    }


    @Override
    public void onWindowDestroy() {
        // The reused preview view model's listeners are detached so later preview callbacks no
        // longer reach this window. The adapter is then released.
        if (mPhotoPreVM != null) {
            mPhotoPreVM.setOnSelectChangeListener(null);
            mPhotoPreVM.setOnSubmitListener(null);
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
    }
}
