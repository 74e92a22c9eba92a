package com.veltatix.editor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.base.view.bean.Navigation;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.utils.EditRecordsManagerWarp;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.ViewSizeWrapper;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.NavigationBarForSingleEdit;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.draft.DraftManager;
import com.bririlin.browser.R;

public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener {

    private BottomContainer mBottomContainer;
    private BottomContainer mBottomContainerBack;
    private BottomContainer mBottomContainerBack1;
    private BottomViewHelper mBottomViewHelper;
    CaptionEventHelper mCaptionEventHelper;
    private long mClickNavigationTimestamp;
    private GlRenderView mGlRenderView;

    private ImageView mIvHolder;
    private volatile boolean mMenuAnimationRunning;
    private SpliceFunctionFragment.FunctionEventListener mSpliceEventListener;
    private AnimatorSet mFlPictureContainerAnimatorSet;
    private long MENU_ANIMATION_DURATION = 300;
    private ViewSizeWrapper mSizeAnimationView;
    private boolean isSoftHide = true;
    private ICallbackHolder mCallbackHolder = new CallbackHolder();
    PictureEditorPresenter mPresenter;


    /**
     * Debounce for the main menu. A click is ignored while a menu animation or the picture-region
     * animation runs, or within twice MENU_ANIMATION_DURATION (600 ms at 300) of the last accepted
     * click. Every path returns null.
     */
    private Navigation.Item clickNavigationMain(Navigation.Item item) {
        // 菜单动画进行中或点击间隔过短时忽略本次点击
        if (mMenuAnimationRunning || (mFlPictureContainerAnimatorSet != null &&
                mFlPictureContainerAnimatorSet.isRunning()) ||
                (SystemClock.uptimeMillis() - mClickNavigationTimestamp <= MENU_ANIMATION_DURATION * 2)) {
            return null;
        }
        // Only accepted clicks move the timestamp, so ignored clicks do not extend the 600 ms
        // window.
        mClickNavigationTimestamp = SystemClock.uptimeMillis();

        if (item.getTitleId() == R.string.main_menu_quick_retouching) {
            // 快速修图在此不做处理
        } else if (item.getTitleId() == R.string.main_menu_filter) {
            showFilterMenu();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.filter"), "function_filter", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_cut_out) {
            showCropView();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.cropping"), "function_cropping", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_caption) {
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.text"), "function_text", BuriedPointToolUtils.getParamMap());
            // Clears the selection before the caption menu opens. The callback then adds a default
            // caption and applies it only if the caption menu is the fragment actually shown.
            mPresenter.getCurrentEditor().setSelectedCaption(null);
            showCaptionMenu(false, false, new Runnable() {
                @Override
                public void run() {
                    CaptionEventHelper.addDefaultCaption();
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof CaptionMenuView) {
                        ((CaptionMenuView) fragment).applyChanges();
                    }
                }
            });
        } else if (item.getTitleId() == R.string.main_menu_paint) {
            showPaintMenu();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.brush"), "function_brush", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_mosaic) {
            showMosaicMenu();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.mosaic"), "function_mosaic", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_adjust) {
            showAdjustMenu(null);
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.adjust"), "function_adjust", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_vignette) {
            showBlurMenu();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".function.blurry"), "function_blurry", BuriedPointToolUtils.getParamMap());
        } else if (item.getTitleId() == R.string.main_menu_watermark) {
            // Work marks are saved before the full-screen box and caption menu open in watermark
            // mode.
            mCaptionEventHelper.saveWorkMarks();
            mCaptionEventHelper.showFullScreenBox();
            showCaptionMenu(false, true);
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(BuriedPointToolUtils.FUN_WATER_MARK), "function_watermark", BuriedPointToolUtils.getParamMap());
        }
        return null;
    }

    /**
     * 删除当前选中的字幕
     */
    private void deleteCaption() {
        CaptionEventHelper.removeCurrentCaption();
    }

    /**
     * 显示原图或重新渲染编辑后的画面
     *
     * @param originalViewOrNot true 显示原图，false 重新渲染
     */
    private void displayOriginalPictureOrNot(boolean originalViewOrNot) {
        if (originalViewOrNot) {
            mGlRenderView.showOriginalView();
        } else {
            mGlRenderView.requestRender();
        }
    }

    /**
     * Moves and scales the render view and holder through one shared wrapper and AnimatorSet, both
     * created lazily and reused on every call.
     */
    private void doAnimationWhenPictureRegionChanged(float translationX, float translationY, float scale, Runnable endAction) {
        if (mSizeAnimationView == null) {
            mSizeAnimationView = new ViewSizeWrapper(mGlRenderView, mIvHolder);
        }
        if (mFlPictureContainerAnimatorSet == null) {
            mFlPictureContainerAnimatorSet = new AnimatorSet();
        }
        // Clears earlier listeners so an end callback from a previous call cannot apply stale
        // values or run a stale endAction.
        mFlPictureContainerAnimatorSet.removeAllListeners();
        mFlPictureContainerAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onPictureRegionChangedAnimationEnd(translationX, translationY, scale, endAction);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (mFlPictureContainerAnimatorSet.isRunning()) {
            mFlPictureContainerAnimatorSet.cancel();
        }
        // Each animator starts from the wrapper's current value, so an interrupted move continues
        // from where it stopped instead of jumping.
        ObjectAnimator oaScle = ObjectAnimator.ofFloat(mSizeAnimationView, "scale", mSizeAnimationView.getScale(), scale);
        ObjectAnimator oaTranslateX = ObjectAnimator.ofFloat(mSizeAnimationView, "translationX", mSizeAnimationView.getTranslationX(), translationX);
        ObjectAnimator oaTranslateY = ObjectAnimator.ofFloat(mSizeAnimationView, "translationY", mSizeAnimationView.getTranslationY(), translationY);
        mFlPictureContainerAnimatorSet.play(oaScle).with(oaTranslateX).with(oaTranslateY);
        mFlPictureContainerAnimatorSet.setDuration(MENU_ANIMATION_DURATION);
        mFlPictureContainerAnimatorSet.start();

    }

    boolean doBackPressed;

    /**
     * Exit path. The static holder image is made visible only when it has something to draw: a
     * BitmapDrawable needs a non-null bitmap, any other drawable just needs to be non-null. The GL
     * view is then hidden with alpha 0, so the screen keeps a frame while the editors are
     * released.
     */
    private void doBackPressed() {
        doBackPressed = true;
        Drawable drawable = mIvHolder.getDrawable();
        boolean drawableVisible;
        if (drawable instanceof BitmapDrawable) {
            drawableVisible = ((BitmapDrawable) drawable).getBitmap() != null;
        } else {
            drawableVisible = drawable != null;
        }
        mIvHolder.setVisibility(drawableVisible ? VISIBLE : INVISIBLE);
        mGlRenderView.setAlpha(0);
        EffectEditorManager.getInstance().releaseEditors();
        // Recording is disabled before the records manager is released, so the release itself adds
        // no edit records.
        EditRecordsManagerWarp.setEditRecordsEnabled(false);
        EditRecordsManagerWarp.getInstance().release();
        DraftManager.getInstance().deleteAllDrafts();
        if (mGlRenderView != null) {
            mGlRenderView.disconnectEditor();
        }
        // Leaves the page only after editors, edit records and drafts have been released or
        // deleted.
        PictureEditorHostService.getInstance().exitPage();
    }

    ///////////////////////////////////////////////////////////////////////////
    //    view 工具
    ///////////////////////////////////////////////////////////////////////////
    private void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(GONE);
        }
    }

    /**
     * The keyboard counts as hidden when the visible frame is taller than two thirds of the root
     * height. For a 1800 px root, the threshold is 1800 / 3 * 2 = 1200 px. Integer division rounds
     * down first, so a 1000 px root gives 666.
     */
    private void handleSoftHideOrShow(View activityRootView) {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        int heightDiff = r.bottom - r.top;
        if (heightDiff > activityRootView.getHeight() / 3 * 2) {
            // Only a shown-to-hidden change closes the caption input panel. Repeated hidden
            // reports do nothing.
            if (!isSoftHide) {
                //软键盘收起时关闭字幕输入面板
                if (mBottomContainerBack.getShowView() instanceof CaptionInputView) {
                    mBottomContainerBack.dismissView(false);
                }
            }
            isSoftHide = true;
        } else {
            isSoftHide = false;
        }

    }

    /**
     * Leaves single-edit mode. Filter and adjust panels exit with slide distances of 279 dp and
     * 214 dp.
     */
    private void hideSingleEditMenu() {
        if (mBottomContainerBack.getShowView() instanceof NavigationBarForSingleEdit) {
            mBottomContainerBack.dismissOnly(R.anim.view_exit_250);
        }
        Fragment showFragment = mBottomContainerBack1.getShowFragment();
        if (showFragment instanceof FilterMenuView) {
            mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, SizeUtils.dp2px(279F)));
        } else if (showFragment instanceof AdjustMenuView) {
            mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, SizeUtils.dp2px(214F)));
        }
        Fragment fragment = mBottomContainer.getShowFragment();
        // An existing splice fragment is shown again and its inner fragment released. Otherwise
        // the splice menu is built anew.
        if (fragment instanceof SpliceFunctionFragment) {
            mBottomContainer.showOnly(R.anim.view_enter_250);
            ((SpliceFunctionFragment) fragment).releaseCurrentFragment();
        } else {
            mBottomViewHelper.showSpliceMenu(mSpliceEventListener, mCallbackHolder);
        }
        changeSpliceTopRegionVisibility(true);
    }

}
