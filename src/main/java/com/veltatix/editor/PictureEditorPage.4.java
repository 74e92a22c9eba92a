package com.veltatix.editor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.base.view.NavigationBar;
import com.veltatix.base.view.bean.Navigation;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.common.view.OperationBoxTouchLayout;
import com.veltatix.editor.manager.MenuDataManager;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.MotionEventHelper;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.MultiPictureEditLayout;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.editor.view.PictureRegionLayout;
import com.veltatix.editor.virtual.view.BlurMenuView;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.editor.virtual.view.NvMaskHelper;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page view for the picture editor. It wires the toolbar, the bottom menus, the caption box, the
 * multi-picture strip and the mask view to the presenter, and reports clicks through the host
 * service.
 */
public class PictureEditorPage extends FrameLayout implements IPictureEditorView , View.OnClickListener {
    /**
     * When this flag reports support for a method's key, the whole call is handed to
     * surgeon$dispatch and the body after the check is skipped. Each anonymous class below has its
     * own flag, so the same key string can mean a different method in each class.
     */
    private static transient ISurgeon $surgeonFlag;

    private ImageView mIvBack;
    ImageView mIvComplete;
    private TextView mTvComplete;
    private TextView mTvBatchModify;
    private RelativeLayout mFlLoading;
    private BottomContainer mBottomContainer;
    private PictureRegionLayout mFlPictureContainer;
    private NavigationBar mNavigationBar;
    private OperationLayout mOperationLayout;
    private MultiPictureEditLayout mFlMultiPictureEdit;
    private ImageMagnifyView mImageMagnify;
    OperationBox mCaptionOperateBox;
    private MaskZoomView mMaskView;
    // 是否是批量操作
    private boolean mIsApplyToAll;
    private BottomViewHelper mBottomViewHelper;
    CaptionEventHelper mCaptionEventHelper;
    PictureEditorPresenter mPresenter;
    private MotionEventHelper mMotionEventHelper;

    private OperationBoxTouchLayout mCaptionOperateBoxLayout;

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // When the hook handles this method, none of the listeners below are registered.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }

        addOnSoftKeyBoardVisibleListener();

        mIvBack.setOnClickListener(this);
        mIvComplete.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTvBatchModify.setOnClickListener(this);

        // 加载时禁止点击
        mFlLoading.setOnTouchListener(new View.OnTouchListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, v, event});
                }
                // Returning true consumes every touch that reaches the loading layer, so views
                // underneath receive no taps while it is visible.
                return true;
            }
        });

        mOperationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUndo() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                mPresenter.discardOperation();
                Map<String, String> map = new HashMap<>();
                map.put("button_type", "forward_withdraw");
                // Undo, redo and contrast all report under the same withdraw spm and event name,
                // told apart only by button_type.
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", map);
            }

            @Override
            public void onRedo() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                mPresenter.clearOperationRecords();
                Map<String, String> map = new HashMap<>();
                map.put("button_type", "backward_withdraw");
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", map);
            }

            @Override
            public void onStartContrast() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                // Holding the contrast button shows the original picture; onEndContrast switches
                // back to the edited one.
                displayOriginalPictureOrNot(true);
                Map<String, String> map = new HashMap<>();
                map.put("button_type", "contrast");
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", map);
            }

            @Override
            public void onEndContrast() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                displayOriginalPictureOrNot(false);
            }
        });

        mBottomContainer.setOnTouchListener((v, event) -> onBottomContainerTouch(v, event));

        mCaptionOperateBoxLayout.setOnEventChangedListener(new OperationBoxTouchLayout.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
                }
                int[] location = new int[2];
                mCaptionOperateBox.getLocationOnScreen(location);
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                // The listener gets raw screen coordinates, but the box expects coordinates local
                // to itself, so the box's on-screen origin is subtracted. For example, a raw x of
                // 500 with the box's left edge at 120 on screen gives a local x of 380.
                float x = eventX - location[0];
                float y = eventY - location[1];
                // Only the time, action, position and meta state are carried into the new event,
                // so the box sees a single-pointer event in its own coordinate space.
                MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                return mCaptionOperateBox.onTouchEvent(motionEvent);
            }
        });

        // The container and the page share one helper, so touches on the picture area reach
        // mOnPictureRegionEventListener.
        mFlPictureContainer.setMotionEventHelper(mMotionEventHelper);
        mMotionEventHelper.setPictureRegionListener(mOnPictureRegionEventListener);

        mFlMultiPictureEdit.setEventListener(new MultiPictureEditLayout.OnEventListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onApplyAll(ImageInfo imageInfo, int pictureSize, boolean isUsed) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, imageInfo, pictureSize, isUsed});
                    return;
                }
                // Applying to all pictures needs an effect on the current one; otherwise only a
                // toast is shown and nothing is changed.
                if (!isUsed) {
                    PictureEditorHostService.getInstance().showToast(getResources().getString(R.string.add_effect_first));
                    return;
                }
                // The batch flag is set before syncing so that the work started by
                // syncOperatorInfo runs with it already set.
                mIsApplyToAll = true;
                PictureEditorHostService.getInstance().showToast(getResources().getString(R.string.effect_are_being_applied));
                EffectEditor currentEditor = mPresenter.getEditorByImage(imageInfo);
                mPresenter.syncOperatorInfo(currentEditor);
                // Apply is disabled here so that it cannot be started again while the effects are
                // being applied.
                mFlMultiPictureEdit.enableApply(false);
                // For example, with the [+] entry plus three pictures, pictureSize() is 4 and the
                // span is recorded for 3.
                SpanUtils.addAllEffectSpan(mFlMultiPictureEdit.pictureSize() - 1); //由于第一个是 [+]排除第一个
                Map<String, String> map = new HashMap<>();
                map.put("editor_behavior", mPresenter.getEffectTypes(currentEditor));
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".apply.all"), "apply_all", map);
            }

            @Override
            public void onDelete(ImageInfo imageInfo, int pictureSize) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, imageInfo, pictureSize});
                    return;
                }
                mPresenter.removeEditorByInfo(imageInfo);
                // The selection is moved using the size passed with the delete event, and the
                // editor for whatever picture is then selected is loaded.
                mFlMultiPictureEdit.selectedPicture(pictureSize);
                mPresenter.getEditorByImage(mFlMultiPictureEdit.getSelectedPicture());
                // Because the first item is the [+] entry, a size of 2 or less means at most one
                // real picture is left after the delete, and the multi-picture layout is
                // rechecked.
                if (mFlMultiPictureEdit.pictureSize() <= 2) {
                    checkMultiPictureLayout();
                }
            }

            @Override
            public void onReplace(ImageInfo imageInfo, int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, imageInfo, index});
                    return;
                }
                List<ImageInfo> list = new ArrayList<>();
                list.add(imageInfo);
                // 去选择图片界面, 需要标识为替换图片
                mPresenter.gotoSelectImagePage2(
                        mFlMultiPictureEdit.getPictureList(),
                        list, 1, 0);
                SpanUtils.addBatchSpan();
            }

            @Override
            public void onPictureSelected(ImageInfo imageInfo, int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, imageInfo, index});
                    return;
                }
                // Index 0 is the [+] entry, so it opens the picture picker with no picture to
                // replace instead of switching the editor.
                if (index == 0) { //addItem
                    mPresenter.gotoSelectImagePage2(
                            mFlMultiPictureEdit.getPictureList(),
                            new ArrayList<>(), 0, 0);
                    SpanUtils.addBatchSpan();
                } else {
                    mPresenter.getEditorByImage(imageInfo);
                }
            }
        });

        mMaskView.setMaskOperateListener(new MaskZoomView.MaskOperateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onOperate(NvMaskModel nvMaskModel, boolean isMidPointDrag) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, nvMaskModel, isMidPointDrag});
                    return;
                }
                applyMaskModel(nvMaskModel);
                // A mid-point drag only applies the mask live; the blur menu record and the saved
                // mask state are written only for other operations.
                if (!isMidPointDrag) {
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof BlurMenuView) {
                        ((BlurMenuView) fragment).saveRecord();
                    }
                    NvMaskHelper.saveMaskState(nvMaskModel);
                }
            }

            @Override
            public void onOperateStart(NvMaskModel nvMaskModel) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, nvMaskModel});
                }
            }

            @Override
            public void onOperateEnd(NvMaskModel nvMaskModel) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, nvMaskModel});
                    return;
                }
                // The end of an operation always reapplies the mask and saves both the blur record
                // and the mask state, whatever kind of drag it was.
                applyMaskModel(nvMaskModel);
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof BlurMenuView) {
                    ((BlurMenuView) fragment).saveRecord();
                }
                NvMaskHelper.saveMaskState(nvMaskModel);
            }

            @Override
            public void onFingerTouched() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof BlurMenuView) {
                    ((BlurMenuView) fragment).showHint();
                }
            }

            @Override
            public void onFingerTouchEnd() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof BlurMenuView) {
                    ((BlurMenuView) fragment).hideHint();
                }
            }

            private void applyMaskModel(NvMaskModel nvMaskModel) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, nvMaskModel});
                    return;
                }
                // The mask always goes to the editor that is current at call time, so switching
                // pictures mid-gesture changes which editor receives it.
                NvMaskHelper.applyMask(mPresenter.getCurrentEditor(), nvMaskModel);
            }
        });
    }

    private void initNavigationBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        mNavigationBar.addNavigationList(MenuDataManager.getNavigationData(getContext())).show();
        mNavigationBar.setNavigationListener(new NavigationBar.NavigationListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            protected boolean beforeNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, rootItem, rootId, itemId});
                }
                return super.beforeNavigationItemClick(rootItem, rootId, itemId);
            }

            @Override
            protected boolean onSameNavigationClick(int rootId, int sameCount) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, rootId, sameCount});
                }
                // Returning false means a repeated click on the same root item gets no special
                // handling here.
                return false;
            }

            @Override
            protected Navigation.Item onNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (Navigation.Item) surgeon.surgeon$dispatch("2", new Object[]{this, rootItem, rootId, itemId});
                }
                // Only the main root has a click handler; any other root returns null.
                if (rootId == R.string.nb_0_main) {
                    return clickNavigationMain(rootItem);
                }
                return null;
            }

            @Override
            protected void onNavigationSlide() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".function.slide"), "function_slide", null);
            }
        });
    }

    private void initPictureMagnifyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        mImageMagnify.setOnEventChangeListener(new ImageMagnifyView.OnViewEventChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPickerColor(EffectColor effectColor) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, effectColor});
                    return;
                }
                // A picked color is applied only while the caption or paint menu is showing; with
                // the caption menu it also becomes the text color of the caption. Otherwise it is
                // dropped.
                if (mBottomViewHelper.isCaptionMenuShowing()) {
                    mCaptionEventHelper.setTextColor(effectColor);
                    mBottomViewHelper.applyEffectColor(effectColor);
                } else if (mBottomViewHelper.isPaintMenuShowing()) {
                    mBottomViewHelper.applyEffectColor(effectColor);
                }
            }

            @Override
            public void onUpdateOver() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                mImageMagnify.setDisplayMode(0);
                // The current menu is reapplied only when the caption or paint menu is showing.
                if (mBottomViewHelper.isCaptionMenuShowing()) {
                    mBottomViewHelper.applyCurrentMenu();
                } else if (mBottomViewHelper.isPaintMenuShowing()) {
                    mBottomViewHelper.applyCurrentMenu();
                }
            }
        });
    }

}
