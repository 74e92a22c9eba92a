package com.veltatix.editor;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.utils.EditRecordsManagerWarp;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.mosaic.MosaicFragment;
import com.veltatix.editor.paint.PaintMenuFragment;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.MotionEventHelper;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.MultiPictureEditLayout;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.editor.virtual.view.BlurMenuView;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.utils.EditorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page for editing a single picture or a splice of several pictures.
 */

public class PictureEditorPage extends FrameLayout implements IPictureEditorView
        , View.OnClickListener {
    /**
     * Container of the function menus.
     */
    private BottomContainer mBottomContainer;
    private BottomContainer mBottomContainerBack;
    private BottomContainer mBottomContainerBack1;
    private boolean mFirstGetKeyboardHeight;
    /**
     * Caption event processing helper class.
     */
    CaptionEventHelper mCaptionEventHelper;

    /**
     * Caption box selection control
     */
    OperationBox mCaptionOperateBox;
    private MotionEventHelper mMotionEventHelper;

    /**
     * Keyboard height
     */
    private int mKeyboardHeight;
    /**
     * Height below the visible frame while the keyboard is hidden.
     * The initial value is -1, that is, it has not been obtained.
     */
    private int mHideKeyBoardHeight = -1;
    private View mDecorView;
    private GlRenderView mGlRenderView;
    private BottomViewHelper mBottomViewHelper;
    private BottomViewHelper mBottomViewHelperBack1;
    /**
     * Whether the keyboard was visible at the last check
     */
    private boolean mIsVisibleForLast;
    private SpliceOperationLayout mSpliceLayout;
    /**
     * Multi-picture Edit View.
     */
    private MultiPictureEditLayout mFlMultiPictureEdit;
    /**
     * Menu animation processing in progress.
     */
    private volatile boolean mMenuAnimationRunning;
    private boolean mIsApplyToAll;
    private ICallbackHolder mCallbackHolder = new CallbackHolder();
    PictureEditorPresenter mPresenter;

    EditParams mEditParams;

    private void initSpliceEventListener() {
        // The undo and redo observer is registered only when a splice editor exists at this point.
        // The layout listener below is always set.
        if (mPresenter.getSpliceEditor() != null) {
            EditRecordsManagerWarp.getInstance().addObserver(new EditRecordsManagerWarp.EditRecorderObserver() {
                @Override
                public void onUndo(boolean isNull, Object record) {
                    // Nothing is synced when undo or redo had no record to apply.
                    if (!isNull) {
                        syncSpliceLayout();
                    }
                }

                @Override
                public void onRedo(boolean isNull, Object record) {
                    if (!isNull) {
                        syncSpliceLayout();
                    }
                }

                private void syncSpliceLayout() {
                    SpliceEditor spliceEditor = mPresenter.getSpliceEditor();
                    if (spliceEditor == null) {
                        return;
                    }
                    int count = spliceEditor.getSubEditorCount();
                    EffectEditor editor;
                    for (int i = 0; i < count; i++) {
                        editor = spliceEditor.getSubEditor(i);
                        // Re-apply the proxy data of every sub editor.
                        EditorUtils.restoreProxy(editor);
                    }

                    // The template is re-applied only when the layout reports a change, and only
                    // after the next UI render.
                    if (mSpliceLayout.checkUpdate(spliceEditor.getSpliceInfo())) {
                        mGlRenderView.requestRenderUI(new Runnable() {
                            @Override
                            public void run() {
                                onSpliceTemplateChanged(spliceEditor.getSpliceInfo());
                            }
                        });
                    }
                }
            });
        }

        mSpliceLayout.setSpliceEventListener(new SpliceOperationLayout.SpliceEventListener() {
            private boolean didScroll;
            private boolean didTranslate;
            private boolean didTransform;
            private boolean didSwitch;
            private boolean didSelectedBox;

            private float[] lastTransformValue;
            private String[] lastTransformSet;
            private float deltaDx;
            private float deltaDy;
            private boolean didClickCaption;
            private boolean didLongPress;

            // A translation counts as a real move only once the accumulated offset reaches 15 on
            // either axis; smaller drags still count as taps.
            private boolean deltaDeltaMoveGreaterThanSlop() {
                return Math.abs(deltaDx) >= 15 || Math.abs(deltaDy) >= 15;
            }

            @Override
            public boolean onDown(float x, float y) {
                // Snapshot of the transform before the gesture; the defaults are scale 1, rotation
                // 0 and translation 0, kept for any key the presenter leaves unfilled. onUp passes
                // this snapshot to applyTransformParams.
                lastTransformSet = new String[]{
                        "Scale X",
                        "Scale Y",
                        "Rotation",
                        "Trans X",
                        "Trans Y"};
                lastTransformValue = new float[]{1, 1, 0, 0, 0};
                mPresenter.getTransformValues(lastTransformSet, lastTransformValue);
                didScroll = false;
                didTranslate = false;
                didSwitch = false;
                didTransform = false;
                deltaDx = 0;
                deltaDy = 0;
                didLongPress = false;

                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                    boolean isShowInput = spliceFragment.isCaptionMenuShowing();
                    if (isShowInput || mCaptionEventHelper.hasSelectedCaption()) {
                        // A caption is being edited or selected, leave the touch to it.
                        return false;
                    }
                }

                // With no box selected, sync the layout with the current splice info first so the
                // hit test runs on fresh positions. The box stays invisible until a move or tap
                // reveals it.
                if (!mSpliceLayout.selectedBox()) {
                    SpliceEditor spliceEditor = mPresenter.getSpliceEditor();
                    if (spliceEditor != null) {
                        if (mSpliceLayout.checkUpdate(spliceEditor.getSpliceInfo())) {
                            onSpliceTemplateChanged(spliceEditor.getSpliceInfo());
                        }
                    }

                    mSpliceLayout.checkSelectImage(x, y, false);
                    mSpliceLayout.changeSelectedBoxVisibility(View.INVISIBLE);
                    // Marks that this touch-down made the selection; onUp and onSingleTap read it.
                    didSelectedBox = true;
                    PositionInfo positionInfo = mSpliceLayout.getSelectedPositionInfo();
                    if (positionInfo != null) {
                        mPresenter.selectSpliceEditor(positionInfo);
                    }
                }
                return true;
            }

            @Override
            public void onUp(boolean save) {
                boolean isRefreshedSplice = false;
                // A swap already refreshed the splice in onPositionsSwap, so it is not refreshed
                // again here.
                if ((didScroll || (didTranslate && deltaDeltaMoveGreaterThanSlop())) && !didSwitch) {
                    mPresenter.refreshSplice();
                    isRefreshedSplice = true;
                }

                if (didTransform) {
                    if (!didSwitch) {
                        mPresenter.applyTransformParams(lastTransformSet, lastTransformValue);
                        mPresenter.refreshEditor();
                        isRefreshedSplice = true;
                    }
                }
                // Only a plain tap keeps the selection and opens the single-picture menu. A long
                // press leaves the selection as it is.
                if (mSpliceLayout.selectedBox()) {
                    if (didSelectedBox) {
                        if (!isRefreshedSplice && !didClickCaption) {
                            if (!mMotionEventHelper.isLongPressing()) {
                                PositionInfo positionInfo = mSpliceLayout.getSelectedPositionInfo();
                                if (positionInfo != null) {
                                    // show the selection box.
                                    mSpliceLayout.selectedBox(positionInfo);
                                    onSelected(positionInfo);
                                }
                            }
                        } else {
                            // The picture content changed or a caption was clicked: drop the selection.
                            mSpliceLayout.unselectedBox();
                        }
                    } else if (didClickCaption) {
                        mSpliceLayout.unselectedBox();
                    }
                }
                // Released here; onDown builds a new snapshot for the next gesture.
                lastTransformSet = null;
                lastTransformValue = null;
                mPresenter.markEditorsChanged();
                didClickCaption = didScroll = didTranslate = didSwitch = false;
                // Left true between gestures; onDown clears it before the next one.
                didTransform = true;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                new StringBuilder().append("didLongPress=").append(mMotionEventHelper.isLongPressing());
                // After a move beyond the slop, a scroll, a swap or a long press, the tap is
                // swallowed without a caption hit test.
                if ((didTranslate && deltaDeltaMoveGreaterThanSlop()) || didScroll || didSwitch || didLongPress
                        || mMotionEventHelper.isLongPressing()) {
                    return true;
                }
                PointF up = mMotionEventHelper.getLastUpPoint();
                // Caption hit testing works in the caption box's inner coordinates, so the up
                // point is shifted by its inner left and top translation.
                float x1 = up.x - mCaptionOperateBox.getInnerLeft();
                float y1 = up.y - mCaptionOperateBox.getInnerTopTrans();
                boolean result = checkClickCaption(new PointF(x1, y1));
                didClickCaption = result;
                // No caption was hit but this touch selected a picture, so the hidden selection
                // box is shown.
                if (!result && didSelectedBox) {
                    mSpliceLayout.changeSelectedBoxVisibility(View.VISIBLE);
                    return true;
                }
                return result;
            }


            @Override
            public void onPositionsChanging(PositionInfo first, PositionInfo second) {
            }

            @Override
            public void onScroll(float dx, float dy) {
                // While long-pressing, scrolls only record the long press and never pan the
                // picture.
                if (mMotionEventHelper.isLongPressing()) {
                    didLongPress = true;
                    return;
                }

                didScroll = true;
                if (mSpliceLayout.selectedBox()) {
                    mSpliceLayout.changeSelectedBoxVisibility(View.VISIBLE);
                    // Only the horizontal component is applied; dy is ignored.
                    mPresenter.transformSplice(dx, 0);
                    BuriedPointToolUtils.setAdjustedFlag(true);
                }
            }

            @Override
            public void onSelected(PositionInfo positionInfo) {
                didSelectedBox = false;
                mPresenter.selectSpliceEditor(positionInfo);
                // show the menu for editing the single picture
                showSingleEditMenu();
                mCaptionEventHelper.clearSelection();

                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                    if (spliceFragment.isCaptionFrontShowing() && !spliceFragment.isCaptionMenuShowing()) {
                        spliceFragment.refreshCaptionFront();
                    }
                }

                BuriedPointToolUtils.trackEditorImage(null, null);
            }

            @Override
            public boolean onPositionsSwap(PositionInfo first, PositionInfo second) {
                didTransform = true;
                // didSwitch records whether the swap succeeded; the splice is refreshed only then,
                // and onUp skips its own refresh.
                if (didSwitch = mPresenter.swapPositions(first, second)) {
                    mPresenter.refreshSplice();
                }
                return didSwitch;
            }

            @Override
            public void onTranslate(float originDx, float originDy, float factor) {
                if (mMotionEventHelper.isLongPressing()) {
                    didLongPress = true;
                    return;
                }
                // Deltas accumulate over the whole gesture and are reset in onDown. The
                // translation itself is applied on every event, even below the slop; only showing
                // the box waits for the slop.
                deltaDx += originDx;
                deltaDy += originDy;
                didTranslate = true;
                if (mSpliceLayout.selectedBox()) {
                    if (deltaDeltaMoveGreaterThanSlop()) {
                        mSpliceLayout.changeSelectedBoxVisibility(View.VISIBLE);
                    }
                    mPresenter.translateSplice(originDx, originDy, mSpliceLayout.getSpliceInfo(), mGlRenderView.getPictureSize());
                }
            }

            @Override
            public void onUnselected() {
                didSelectedBox = false;
                mPresenter.selectSpliceEditor(null);
                hideSingleEditMenu();

                BuriedPointToolUtils.trackEditorImage(null, "selected");
            }

            @Override
            public void onReset() {
                mPresenter.resetTransform();
            }
        });
    }

    private void onSoftKeyboardVisibleChanged() {
        handleSoftHideOrShow(mDecorView);
        // Measure until both the keyboard height and the hidden height are known.
        if (!mFirstGetKeyboardHeight || mKeyboardHeight <= 0 || mHideKeyBoardHeight < 0) {
            Rect r = new Rect();
            // Decor view visible region of computing.
            mDecorView.getWindowVisibleDisplayFrame(r);
            // View visible height of computing.
            int visibleHeight = r.bottom - r.top;
            int minKeyboardHeight = mDecorView.getHeight();
            // The keyboard counts as shown when the visible frame is under 80% of the decor
            // height, e.g. 1400 / 2000 = 0.7 is shown and 1900 / 2000 = 0.95 is hidden.
            boolean isVisible = (double) visibleHeight / minKeyboardHeight < 0.8;
            // The keyboard has just popped up, its height is available.
            if (isVisible && !mIsVisibleForLast) {
                // Keyboard height is the space below the visible frame minus the space already
                // there while hidden, e.g. 2000 - 1200 - 100 = 700. It relies on
                // mHideKeyBoardHeight having been measured on an earlier pass with the keyboard
                // hidden.
                mKeyboardHeight = minKeyboardHeight - r.bottom - mHideKeyBoardHeight;
                mFirstGetKeyboardHeight = false;
                if (mBottomContainerBack.getShowView() instanceof CaptionInputView) {
                    ((CaptionInputView) mBottomContainerBack.getShowView()).updateKeyBoardHeight(mKeyboardHeight);
                }
            } else {
                // Calculate KB hide height.
                mHideKeyBoardHeight = minKeyboardHeight - r.bottom;
            }
            // Remembered so the keyboard height is taken only on the hidden-to-shown change, not
            // on every shown pass.
            mIsVisibleForLast = isVisible;
        }
    }

    /**
     * Decides from the shown menu whether the touch event is passed on.
     */
    private boolean shouldDispatchTouch(View view, MotionEvent event) {
        Fragment fragment = mBottomContainer.getShowFragment();
        if (fragment instanceof CaptionMenuView) {
            boolean isConsume = ((CaptionMenuView) fragment).consumeTouch(event);
            return !isConsume;
        } else if (fragment instanceof PaintMenuFragment) {
            boolean isConsume = ((PaintMenuFragment) fragment).consumeTouch(event);
            return !isConsume;
        } else if (fragment instanceof BlurMenuView) {
            boolean isConsume = ((BlurMenuView) fragment).consumeTouch(event);
            return !isConsume;
        } else if (fragment instanceof MosaicFragment) {
            boolean isConsume = ((MosaicFragment) fragment).consumeTouch(event);
            return !isConsume;
        } else if (fragment instanceof SpliceFunctionFragment) {
            if (!((SpliceFunctionFragment) fragment).consumeMenuTouch(event) || !((SpliceFunctionFragment) fragment).consumeRegionTouch(event)) {
                return true;
            }
        } else {
            if (view.getId() == mBottomContainer.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the other views take the new translation and scale, and the animation flag is
     * cleared, before the callback runs. Caption and picker sizes are updated only after the
     * refreshed frame has rendered.
     */
    private void onPictureRegionChangedAnimationEnd(float dx, float dy, float scale, Runnable runnable) {
        updateOtherViewTranslateAndScale();
        mMenuAnimationRunning = false;
        if (runnable != null) {
            runnable.run();
        }
        mPresenter.refreshEditor();
        mGlRenderView.requestRenderUI(new Runnable() {
            @Override
            public void run() {
                mCaptionEventHelper.updateViewSize();
                checkPickerViewSize();
            }
        });
    }

    private void postCheckLayout(final int width, final boolean needRequestLayout) {
        postCheckLayout(width, needRequestLayout, null);
    }

    /**
     * In splice mode the frame is captured from the splice editor and every sub editor's extras
     * are saved. Otherwise it is captured from the first picture's editor and the picture list is
     * saved.
     */
    private void prepareGotoSavePage() {
        List<ImageInfo> imageInfos = new ArrayList<>();
        EffectEditor editor = null;
        if (mPresenter.isSpliceMode()) {
            SpliceEditor spliceEditor = mPresenter.getSpliceEditor();
            editor = spliceEditor;
            if (editor != null) {
                int count = spliceEditor.getSubEditorCount();
                for (int i = 0; i < count; i++) {
                    imageInfos.add(ImageInfo.copyFromExtra(spliceEditor.getSubEditor(i).getEditorExtras()));
                }
            }
        } else {
            ImageInfo info = mFlMultiPictureEdit.getImageInfo(0);
            editor = mPresenter.getEditorByInfo(info);
            List<ImageInfo> infos = mFlMultiPictureEdit.getPictureList();
            imageInfos.addAll(infos);
        }
        final long time = SystemClock.uptimeMillis();
        EffectEditorManager.getInstance()
                .captureFrame(editor, new SaveFrameCallback(this, time, imageInfos));
        // Index of the last picture, e.g. 3 pictures give 2, and an empty list gives -1.
        SpanUtils.setLastPictureIndex(mFlMultiPictureEdit.pictureSize() - 1);
        Map<String, String> paramsMap = new HashMap<>();
        int entranceType = EditState.getEditMode();
        if (entranceType == 1) {
            paramsMap.put("editor_type", mPresenter.getEditStatistics());
            paramsMap.put("filter_id", mPresenter.getFilterStatistics());
            paramsMap.put("material_id", mPresenter.getWatermarkStatistics());

            if(BuriedPointToolUtils.getPageName().equals("page_clouddrive_img_batch")) {
                paramsMap.put("is_apply", mIsApplyToAll ? "yes" : "no");
            }
        } else {
            // Filled by the presenter: index 0 is the selected count, 1 the file id and 2 the tag.
            String[] multiSelectIdAndfileIdAndtag = new String[3];
            mPresenter.getTagIdAndfileIdList(mEditParams, multiSelectIdAndfileIdAndtag);
            paramsMap.put("file_id",multiSelectIdAndfileIdAndtag[1]);
            paramsMap.put("selected_num",multiSelectIdAndfileIdAndtag[0]);
            paramsMap.put("tag",multiSelectIdAndfileIdAndtag[2]);
            paramsMap.put("editor_type", mPresenter.getEditStatistics());
            paramsMap.put("material_id", mPresenter.getWatermarkStatistics());
            SpliceInfo spliceInfo = mPresenter.getCurrentSpliceInfo();
            if (spliceInfo != null) {
                paramsMap.put("layout_type", mPresenter.getSpliceType(spliceInfo));
                paramsMap.put("puzzle_size", mPresenter.getSpliceRatio(spliceInfo));
                paramsMap.put("puzzle_templet", spliceInfo.getId());

                String frameType = BuriedPointToolUtils.getFrameTypes();
                if (!TextUtils.isEmpty(frameType)) {
                    paramsMap.put("frame_type", frameType);
                }
            }
            paramsMap.put("adjust_type", BuriedPointToolUtils.getAdjustOperates());
            // The flag read here is the one onScroll sets while panning a selected picture.
            paramsMap.put("is_operate", BuriedPointToolUtils.consumeAdjustedFlag());
            paramsMap.put("region_operate", BuriedPointToolUtils.getAdjustScope());
            if(BuriedPointToolUtils.getPageName().equals("page_clouddrive_img_batch")) {
                paramsMap.put("is_apply", mIsApplyToAll ? "yes" : "no");
            }
        }
        PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".save.click"), "save_click", paramsMap);
    }


    private void selectOtherCaption() {
        mCaptionEventHelper.selectTopCaption();
    }

    private void showAdjustMenu(AdjustInfo info) {
        // Makes room for the adjust menu, which is 143dp tall, before showing it.
        whenShowMenu(SizeUtils.dp2px(143));
        mBottomViewHelper.showAdjustMenu(info, mCallbackHolder.getAdjustEventListener());
    }

    private void showAdjustMenuForSingle() {
        // The same width drives both the enter and exit animations. The top splice region is
        // hidden while the menu is open and restored on both confirm and cancel.
        int beyondWidth = SizeUtils.dp2px(214);
        changeSpliceTopRegionVisibility(false);
        mBottomViewHelperBack1.showAdjustMenuAnimated(null, new AdjustMenuView.OnEventChangedListener() {
            @Override
            public void onConfirm() {
                mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, beyondWidth));
                changeSpliceTopRegionVisibility(true);
            }

            @Override
            public void onCancel() {
                mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, beyondWidth));
                changeSpliceTopRegionVisibility(true);
            }
        }, buildEnterAnimationSet(mBottomContainerBack1, beyondWidth));
    }
}
