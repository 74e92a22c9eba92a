package com.veltatix.editor;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.data.DataBackup;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.common.view.OperationBoxTouchLayout;
import com.veltatix.editor.crop.view.CropHelper;
import com.veltatix.editor.crop.view.CropMenuView;
import com.veltatix.editor.crop.view.CutRectLayout;
import com.veltatix.editor.crop.view.TransformData;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.pop.ExitEditDialog;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.PictureRegionLayout;
import com.veltatix.editor.virtual.view.BlurMenuView;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.editor.virtual.view.NvMaskHelper;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;
import com.bririlin.browser.R;

/**
 * 编辑页面的逻辑处理，以及编辑效果的展示
 */
public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener {

    /**
     * When InstrumentAPI.support reports a key for this flag, the method passes its arguments to
     * surgeon$dispatch and returns, so the body below it never runs. Each anonymous class has its
     * own flag, which is why keys such as "1" repeat without clashing.
     */
    private static transient ISurgeon $surgeonFlag;

    private GlRenderView mGlRenderView;

    private PictureRegionLayout mFlPictureContainer;
    private CutRectLayout mCropRectView;
    private MaskZoomView mMaskView;
    private OperationBoxTouchLayout mCaptionOperateBoxLayout;
    OperationBox mCaptionOperateBox;

    CaptionEventHelper mCaptionEventHelper;

    private BottomViewHelper mBottomViewHelper;

    // 底部菜单容器，主要用于显示特效相关菜单
    private BottomContainer mBottomContainer;

    // 底部菜单容器，主要用于显示文字输入相关菜单
    private BottomContainer mBottomContainerBack;

    // 底部菜单容器，主要用于显示单图编辑拼图菜单
    private BottomContainer mBottomContainerBack1;

    boolean doBackPressed;

    private int mKeyboardHeight;

    private ExitEditDialog mExitEditDialog;

    /**
     * This is created with the page, so menu code can ask it for listeners without a null check.
     */
    private ICallbackHolder mCallbackHolder = new CallbackHolder();

    PictureEditorPresenter mPresenter;

    /**
     * Opens the blur menu. The mask view stays hidden while the 130dp menu opens (about 390 px at
     * density 3), and enterTask makes it visible again.
     */
    private void showBlurMenu() {
        if (InstrumentAPI.support($surgeonFlag, "71")) {
            $surgeonFlag.surgeon$dispatch("71", new Object[]{this});
            return;
        }
        mBottomViewHelper.showBlurMenu(new BlurMenuView.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onBlurSizeChanged(float size) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, size});
                    return;
                }
                mMaskView.changeSize(size);
            }

            @Override
            public void onBlurSizeChangedFinished() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                mMaskView.changeSizeFinish();
            }

            @Override
            public void onCancel() {
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
                    return;
                }
                mBottomContainer.dismissFragment();
                whenDismissMenu();
                // The mask is restored from the backup before the backup is set to null. Swapping
                // these two lines would restore nothing.
                NvMaskHelper.restoreMask(mPresenter.getCurrentEditor(), DataBackup.getInstance().getMaskModel());
                DataBackup.getInstance().setMaskModel(null);
                hideView(mMaskView);
            }

            @Override
            public void onConfirm() {
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
                    return;
                }
                // Confirm keeps the edited mask and leaves the backup untouched; only cancel
                // clears it.
                mBottomContainer.dismissFragment();
                whenDismissMenu();
                hideView(mMaskView);
            }

            @Override
            public void onStateChanged(NvMaskModel maskModel) {
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    $surgeonFlag.surgeon$dispatch("5", new Object[]{this, maskModel});
                    return;
                }
                // With no current editor the state change is dropped, and the mask view keeps its
                // previous model.
                EffectEditor editor = mPresenter.getCurrentEditor();
                if (editor != null) {
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), maskModel);
                }
            }

            @Override
            public void onlineBlurClicked() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                EffectEditor editor = mPresenter.getCurrentEditor();
                if (editor != null) {
                    // Online blur loads a new mask of type 2 and graph blur loads type 3. Either
                    // one replaces the model the mask view held.
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), 2);
                    mMaskView.show(false);
                }
            }

            @Override
            public void onGraphBlurClicked() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                EffectEditor editor = mPresenter.getCurrentEditor();
                if (editor != null) {
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), 3);
                    mMaskView.show(false);
                }
            }
        });
        mMaskView.show(false);
        // The mask view is hidden here and shown only by enterTask, so it does not appear while
        // the menu is entering.
        hideView(mCropRectView, mCaptionOperateBox, mMaskView);

        Runnable enterTask = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                showView(mMaskView);

                // Restoring is posted, so it runs after the visibility change instead of inside
                // this call.
                mFlPictureContainer.post(this::restoreSavedMask);
            }

            private void restoreSavedMask() {
                EffectEditor editor = mPresenter.getCurrentEditor();
                if (editor == null) {
                    return;
                }

                NvMaskModel cacheMaskModel = NvMaskHelper.getCurrentMaskModel();
                if (cacheMaskModel != null) {
                    // The backup that onCancel restores is a clone of the current model, not the
                    // live model that later edits change.
                    DataBackup.getInstance().setMaskModel(cacheMaskModel.clone());
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), cacheMaskModel);
                    Fragment showFragment = mBottomContainer.getShowFragment();
                    // The blur menu is synced only if it is still the fragment on show. Otherwise
                    // only the mask view is updated.
                    if (showFragment instanceof BlurMenuView) {
                        ((BlurMenuView) showFragment).updateMaskView(cacheMaskModel);
                        mMaskView.show(false);
                    }
                } else {
                    // With no cached mask the default is type 3, the same as a graph blur click.
                    // No new backup is taken on this path.
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), 3);
                    mMaskView.show(false);
                }
            }
        };
        whenShowMenu(SizeUtils.dp2px(130.0F), enterTask);
    }

    /**
     * Opens caption editing. runnable runs only when a new caption menu is opened; the
     * splice-panel path and the already-open path never call it.
     */
    private void showCaptionMenu(boolean addBack, boolean forSplice, Runnable runnable) {
        if (InstrumentAPI.support($surgeonFlag, "62")) {
            $surgeonFlag.surgeon$dispatch("62", new Object[]{this, addBack, forSplice, runnable});
            return;
        }
        // If a splice function menu is on show and this caption is not for the splice, the caption
        // panel opens inside that fragment and the bottom menu is not swapped.
        Fragment currentMenu = mBottomContainer.getShowFragment();
        // 是拼图的处理方案
        if (currentMenu instanceof SpliceFunctionFragment && !forSplice) {
            SpliceFunctionFragment fragment = ((SpliceFunctionFragment) currentMenu);
            // This is read before showCaptionPanel, so the box is refreshed only if the panel was
            // already open before this call.
            boolean isShow = fragment.isCaptionMenuShowing();
            // Captions are saved only while none has been added, so reopening the panel keeps the
            // first snapshot.
            if (!mCaptionEventHelper.isCaptionAdded()) {
                mCaptionEventHelper.saveCaptions();
            }
            fragment.showCaptionPanel(addBack);
            mCaptionOperateBoxLayout.setVisibility(VISIBLE);
            if (isShow) {
                mCaptionEventHelper.updateBoxWithCaption();
            }
            return;
        }
        // 如果已经在显示字幕菜单，就不用切换了
        if (currentMenu instanceof CaptionMenuView) {
            mCaptionEventHelper.updateBoxWithCaption();
            return;
        } else {
            // Opens a 236dp menu. The work below runs inside the task given to whenShowMenu.
            whenShowMenu(SizeUtils.dp2px(236.0F), new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // 拼图的字幕不显示控制框
                    if (!forSplice) {
                        mCaptionOperateBoxLayout.setVisibility(VISIBLE);
                        mCaptionEventHelper.saveCaptions();
                    }

                    if (!forSplice) {
                        // The box update is posted so it runs after the operation box layout has
                        // been made visible.
                        mFlPictureContainer.post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                mCaptionEventHelper.updateBoxWithCaption();
                            }
                        });
                    }
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            });
        }
        // Reached only on the path that opens a new menu; both early returns above skip it.
        mBottomViewHelper.showCaptionMenu(addBack, forSplice, mCallbackHolder.getCaptionEventListener(forSplice));
    }

    private void showCropView() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Without an editor size no crop menu opens.
        if (mPresenter.getEditorSize() == null) {
            return;
        }
        CropMenuView cropMenuView = new CropMenuView(getContext());
        cropMenuView.setOnEventChangedListener(new CropMenuView.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The menu is dismissed first. Then the transform is read from the crop view and
                // applied, and finishCrop runs only after that.
                mBottomContainer.dismissAll();
                mCropRectView.setVisibility(View.GONE);
                TransformData transformData = mCropRectView.getTransform();
                EffectEditor editor = mPresenter.getCurrentEditor();
                CropHelper.applyTransform(transformData, editor, mCropRectView);
                CropHelper.finishCrop(editor, mCropRectView);
                whenDismissMenu();
            }

            @Override
            public void onCancel() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                // Cancel discards the crop through resetCrop; no transform from the crop view is
                // applied to the editor.
                CropHelper.resetCrop(mPresenter.getCurrentEditor(), mCropRectView);
                mBottomContainer.dismissAll();
                whenDismissMenu();
                mCropRectView.setVisibility(GONE);
            }
        });
        cropMenuView.setOnRatioSelectListener(new CropMenuView.OnRatioSelectListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReset() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                CropHelper.resetToFit(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView);
            }

            @Override
            public void onRatioChanged(float ratio) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, ratio});
                    return;
                }
                CropHelper.setCropRatio(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView, ratio);
                // Every ratio change, flip, rotate and drag end recomputes isCropChanged, so the
                // reset option follows the current crop.
                cropMenuView.canReset(CropHelper.isCropChanged(mCropRectView));
            }

            @Override
            public void onRoll() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                CropHelper.flipCrop(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView);
                cropMenuView.canReset(CropHelper.isCropChanged(mCropRectView));
            }

            @Override
            public void onRotate() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                CropHelper.rotateCrop(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView);
                cropMenuView.canReset(CropHelper.isCropChanged(mCropRectView));
            }
        });
        // The crop menu goes straight into mBottomContainer, while the blur, caption and filter
        // menus go through mBottomViewHelper.
        mBottomContainer.showView(cropMenuView);

        hideView(mMaskView, mCaptionOperateBox);

        // 需要在控件可以获取宽高时初始化
        // 控件尺寸可获取，宽高不为0
        Runnable enterTask = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                showView(mCropRectView);
                mCropRectView.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // This is posted after the crop view is shown, so it runs once the view
                        // has a non-zero size, as the comment above requires.
                        CropHelper.initCropLayout(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView, cropMenuView);
                    }
                });
            }
        };

        // 先隐藏，等菜单动画进入结束时再显示
        mCropRectView.setVisibility(GONE);
        // The fit scale is computed with 60dp (180 px at density 3) and passed to whenShowMenu
        // together with the 163dp menu height.
        float finalScale = CropHelper.getFitScale(mPresenter.getCurrentEditor(), mGlRenderView, SizeUtils.dp2px(60.0F));
        whenShowMenu(SizeUtils.dp2px(163.0F), finalScale, enterTask);

        // The listener is set each time the crop menu opens and refers to the cropMenuView created
        // in this call.
        mCropRectView.setOnTransformListener(new CutRectLayout.OnTransformListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTransEnd2() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                cropMenuView.canReset(CropHelper.isCropChanged(mCropRectView));
            }
        });
    }

    private void showExitDialog() {
        if (InstrumentAPI.support($surgeonFlag, "57")) {
            $surgeonFlag.surgeon$dispatch("57", new Object[]{this});
            return;
        }
        // The dialog and its listener are created once and reused; later calls only show it again.
        if (mExitEditDialog == null) {
            mExitEditDialog = new ExitEditDialog(getContext());
            mExitEditDialog.setEventListener(new ExitEditDialog.OnEventListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDismiss(boolean isConfirm) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, isConfirm});
                        return;
                    }
                    // Only a confirmed dismissal leaves the editor. Any other dismissal keeps the
                    // page as it is.
                    if (isConfirm) {
                        doBackPressed();
                    }
                }
            });
        }
        mExitEditDialog.show();
    }

    private void showFilterMenu() {
        if (InstrumentAPI.support($surgeonFlag, "65")) {
            $surgeonFlag.surgeon$dispatch("65", new Object[]{this});
            return;
        }
        whenShowMenu(SizeUtils.dp2px(214.0F));
        mBottomViewHelper.showFilterMenu(mCallbackHolder.getFilterEventListener());
    }

    private void showFilterMenuForSingle() {
        if (InstrumentAPI.support($surgeonFlag, "66")) {
            $surgeonFlag.surgeon$dispatch("66", new Object[]{this});
            return;
        }
        // One height drives both the enter and exit animations, so the menu slides out the same
        // distance it slid in.
        final int menuHeight = SizeUtils.dp2px(279.0F);
        FilterMenuView filterMenuView = FilterMenuView.newInstance(3);
        filterMenuView.setOnEventChangedListener(new FilterMenuView.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, menuHeight));
                changeSpliceTopRegionVisibility(true);
            }

            @Override
            public void onCancel() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, menuHeight));
                changeSpliceTopRegionVisibility(true);
            }
        });
        // The splice top region is hidden before the menu animates in, and both confirm and cancel
        // show it again.
        changeSpliceTopRegionVisibility(false);

        ObjectAnimator[] animators = buildEnterAnimationSet(mBottomContainerBack1, menuHeight);
        mBottomContainerBack1.showFragment(filterMenuView, animators);
    }


    private void showInputView() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        Fragment captionMenu = mBottomContainer.getShowFragment();
        // This stays null when neither a caption menu nor a splice function fragment is on show.
        String oldCaption = null;
        if (captionMenu instanceof CaptionMenuView) {
            CaptionMenuView menu = (CaptionMenuView) captionMenu;
            oldCaption = mCaptionEventHelper.getCaptionText(menu.isWaterCaption());
        } else if (captionMenu instanceof SpliceFunctionFragment) {
            oldCaption = mCaptionEventHelper.getCaptionText(false);
        }
        final String hint = getResources().getString(R.string.edit_caption_input_hint);
        // The placeholder hint counts as no text, so the input starts empty instead of holding the
        // hint. hint.equals(null) is false, so a null caption stays null.
        if (hint.equals(oldCaption)) {
            oldCaption = "";
        }
        View curView = mBottomContainerBack.getShowView();
        // If an input view is already open, only its text is refreshed. No second view or listener
        // is created.
        if (curView instanceof CaptionInputView) {
            ((CaptionInputView) curView).setDefaultValue(oldCaption);
            return;
        }
        CaptionInputView inputView = new CaptionInputView(getContext(), mKeyboardHeight, oldCaption);
        inputView.setOnEventChangedListener(new CaptionInputView.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // On confirm an empty caption is filled with the hint, matching what onTextChanged
                // displayed.
                mCaptionEventHelper.setTextIfEmpty(hint);
                mBottomContainerBack.dismissView(false);
                showCaptionMenu(false, mCaptionEventHelper.isSpliceCaption());
            }

            @Override
            public void onTextChanged(String text) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, text});
                    return;
                }
                String toDisplay = text;
                // Empty input displays the hint, so the caption never renders empty while the user
                // is typing.
                if (TextUtils.isEmpty(text)) {
                    toDisplay = hint;
                }
                mCaptionEventHelper.setText(toDisplay);

                Fragment captionMenu = mBottomContainer.getShowFragment();
                if (captionMenu instanceof CaptionMenuView) {
                    ((CaptionMenuView) captionMenu).saveRecord();
                } else if (captionMenu instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment fragment = ((SpliceFunctionFragment) captionMenu);
                    // Inside the splice menu, the caption menu state is reset only while that menu
                    // is showing.
                    if (fragment.isCaptionMenuShowing()) {
                        fragment.resetCaptionMenuState();
                    }
                }
            }
        });
        mBottomContainerBack.showView(inputView, false);
        // The keyboard height is given both at construction and again after the view is shown.
        inputView.updateKeyBoardHeight(mKeyboardHeight);
    }

    private void showMaskView(NvSize maskSize, EffectVideoResolution videoResolution, int maskType) {
        if (InstrumentAPI.support($surgeonFlag, "72")) {
            $surgeonFlag.surgeon$dispatch("72", new Object[]{this, maskSize, videoResolution, maskType});
            return;
        }
        // If either value is null, the mask view is not updated at all.
        if (maskSize == null || videoResolution == null) {
            return;
        }
        int width = maskSize.getWidth();
        int height = maskSize.getHeight();
        NvsVideoResolution rendererRes = new NvsVideoResolution();
        rendererRes.imageWidth = width;
        rendererRes.imageHeight = height;
        NvsVideoResolution editRes = new NvsVideoResolution();
        editRes.imageWidth = videoResolution.getWidth();
        editRes.imageHeight = videoResolution.getHeight();
        NvMaskModel maskModel = new NvMaskModel();
        maskModel.maskType = maskType;
        Transform transform = new Transform();
        // 这里展示的变换只考虑缩放，不考虑旋转，翻转，裁剪等
        transform.scaleX = mGlRenderView.getScaleX();
        // Only scale is carried over from the render view. For example, a render view at 0.8 gives
        // the mask a scale of 0.8 too.
        transform.scaleY = mGlRenderView.getScaleY();
        mMaskView.loadMaskModel(mGlRenderView, maskModel, width, height, rendererRes, editRes, transform, true);
    }
}
