package com.veltatix.editor;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.base.view.NavigationBar;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.bean.AnchorParam;
import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.common.view.OperationBoxTouchLayout;
import com.veltatix.editor.crop.view.CutRectLayout;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.pop.ExitEditDialog;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.MotionEventHelper;
import com.veltatix.editor.utils.ViewSizeWrapper;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.MultiPictureEditLayout;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.editor.view.PictureRegionLayout;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.EditorCache;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 图片编辑页面
 */
public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener {

    /**
     * When a handler is installed and reports support for a key, the method forwards its arguments
     * to it and skips its own body. Keys are per class, so "3" in the region listener and "3" in
     * checkEditMode are unrelated.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = PictureEditorPage.class.getSimpleName();
    private NavigationBar mNavigationBar;
    private ImageView mIvBack;
    private TextView mTvComplete;
    private TextView mTvBatchModify;
    ImageView mIvComplete;
    //渲染区域
    private GlRenderView mGlRenderView;
    private ImageView mIvHolder;
    private boolean mFirstGetKeyboardHeight;
    private int mKeyboardHeight;
    EditParams mEditParams;
    PictureEditorPresenter mPresenter = new PictureEditorPresenter();
    private FragmentManager mFragmentManager;
    private BottomContainer mBottomContainer;
    private BottomViewHelper mBottomViewHelper;
    boolean doBackPressed;
    private PictureRegionLayout mFlPictureContainer;
    private View mDecorView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private LottieAnimationView mPictureLoading;
    private RelativeLayout mFlLoading;
    private volatile boolean mFirstCheckHolder;
    private ExitEditDialog mExitEditDialog;
    private MultiPictureEditLayout mFlMultiPictureEdit;
    private OperationLayout mOperationLayout;
    private SpliceOperationLayout mSpliceLayout;
    private volatile boolean mMenuAnimationRunning;
    private ImageMagnifyView mImageMagnify;
    private long MENU_ANIMATION_DURATION = 300L;
    private ViewSizeWrapper mSizeAnimationView;
    private boolean mMultiPictureEditEnable;
    private AnimatorSet mFlPictureContainerAnimatorSet;
    private boolean mIsVisibleForLast;
    private boolean isSoftHide = true;
    private int mHideKeyBoardHeight = -1;
    private long mClickNavigationTimestamp;
    OperationBox mCaptionOperateBox;
    private CutRectLayout mCropRectView;
    private OperationBoxTouchLayout mCaptionOperateBoxLayout;
    CaptionEventHelper mCaptionEventHelper;
    private BottomViewHelper mBottomViewHelperBack1;
    private BottomContainer mBottomContainerBack1;
    private BottomContainer mBottomContainerBack;
    private BottomViewHelper mBottomViewHelperBack;
    private boolean mIsApplyToAll;
    private MaskZoomView mMaskView;
    private int mGlViewTopMargin;
    private MotionEventHelper mMotionEventHelper;
    private ICallbackHolder mCallbackHolder = new CallbackHolder();
    private SpliceFunctionFragment.FunctionEventListener mSpliceEventListener;
    private final MotionEventHelper.OnPictureRegionEventListener mOnPictureRegionEventListener = new MotionEventHelper.OnPictureRegionEventListener() {
        private static transient ISurgeon $surgeonFlag;
        private int lastOperateBoxVisibility;

        @Override
        public void onActionUp(MotionEvent event) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, event});
                return;
            }
            updateOtherViewTranslateAndScale();
        }

        // Precedence of the condition below: in splice mode it is inRegion || (caption menu
        // showing && display mode != 2). Otherwise it is inRegion && (no menu showing || (caption
        // menu showing && display mode != 2)). So in splice mode a click outside the picture can
        // still hit a caption while the caption menu is open.
        @Override
        public void onClickPictureRegion(float x, float y, boolean inRegion, boolean skipSelect) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, x, y, inRegion, skipSelect});
                return;
            }
            if (mPresenter.getCurrentEditor() == null) {
                return;
            }
            // Only look for a caption under the click when the current menu state allows it
            if (mPresenter.isSpliceMode()
                    ? inRegion || mBottomViewHelper.isCaptionMenuShowing()
                    && mImageMagnify.getDisplayMode() != 2
                    : inRegion && (!mBottomViewHelper.isMenuShowing()
                    || mBottomViewHelper.isCaptionMenuShowing()
                    && mImageMagnify.getDisplayMode() != 2)) {
                PointF point = new PointF(x, y);
                // The PointF starts as (x, y) but both fields are overwritten here. The caption is
                // looked up in the operate box's inner coordinates, not the page's.
                point.x = x - mCaptionOperateBox.getInnerLeft();
                point.y = y - mCaptionOperateBox.getInnerTopTrans();
                // A caption hit consumes the click, so the splice selection logic below never runs
                // for it.
                if (checkFindCaption(point)) {
                    return;
                }
            }
            if (mPresenter.isSpliceMode()) {
                Fragment showFragment = mBottomContainer.getShowFragment();
                // While a splice sub menu is open, clicks never change the selected image.
                if (showFragment instanceof SpliceFunctionFragment && ((SpliceFunctionFragment) showFragment).isSubMenuShowing()) {
                    return;
                }
                SpliceEditor editor = mPresenter.getSpliceEditor();
                // Template changes are applied before the hit test, so selection is tested against
                // the current layout.
                if (editor != null && mSpliceLayout.checkUpdate(editor.getSpliceInfo())) {
                    onSpliceTemplateChanged(editor.getSpliceInfo());
                }
                if (inRegion && !skipSelect) {
                    // Only the render view's top offset is removed; x is passed unchanged. The
                    // pair is then mapped through the view's matrix in place, so points[] holds
                    // the mapped values afterwards.
                    float[] points = {x, y - mGlRenderView.getTop()};
                    mGlRenderView.mapViewByMatrix(points);
                    if (mSpliceLayout.checkSelectImage(points[0], points[1])) {
                        mSpliceLayout.setVisibility(VISIBLE);
                    }
                } else if (mSpliceLayout.selectedBox()) {
                    mSpliceLayout.unselectedBox(true);
                }
            }
        }

        @Override
        public void onGLViewScale(float scale) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, scale});
                return;
            }
            // Any zoom, and any pan below, clears the splice selection.
            mCaptionEventHelper.onGlViewScaled();
            BuriedPointToolUtils.recordPictureScaled(true);
            mSpliceLayout.unselectedBox();
        }

        @Override
        public void onGLViewTrans(float dx, float dy) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, dx, dy});
                return;
            }
            mSpliceLayout.unselectedBox();
        }

        @Override
        public void onLongClickFinish() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            new StringBuilder().append("lastOperateBoxVisibility=").append(lastOperateBoxVisibility);
            if (lastOperateBoxVisibility == VISIBLE) {
                mCaptionOperateBox.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onLongClickStart() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // Visibility is saved here and read in onLongClickFinish. The box is hidden only if it
            // was VISIBLE and restored only in that case, so a box that was GONE stays GONE.
            lastOperateBoxVisibility = mCaptionOperateBox.getVisibility();
            new StringBuilder().append("lastOperateBoxVisibility=").append(lastOperateBoxVisibility);
            if (lastOperateBoxVisibility == VISIBLE) {
                mCaptionOperateBox.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onActionDown(MotionEvent event) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, event});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(420075700);
        ReportUtil.addClassCallTime(713735341);
    }

    /**
     * Static splice edit state is reset before data and views are built, so a previous page's
     * state does not carry over. The presenter is attached first because initData, initView and
     * requestData may call back into this view.
     */
    public PictureEditorPage(@NonNull Context context, EditParams editParams, FragmentManager fm) {
        super(context);
        mEditParams = editParams;
        mFragmentManager = fm;
        mPresenter.attachView(this);
        SpliceFunctionFragment.resetEditState();
        initData();
        initView();
        requestData();
    }


    /**
     * Returns true only when a caption lies under the point. That caption becomes the primary
     * editor's current caption and the splice selection is cleared.
     */
    private boolean checkClickCaption(PointF point) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, point});
        }
        EffectCaption caption = mCaptionEventHelper.getCaptionAt(point);
        if (caption != null) {
            EffectEditorManager.getInstance().getPrimaryEditor().setCaption(caption);
            Fragment fragment = mBottomContainer.getShowFragment();
            if (fragment instanceof CaptionMenuView) {
                ((CaptionMenuView) fragment).updateState();
                if (EditState.getEditMode() == 1) {
                    mCaptionEventHelper.updateBoxWithCaption();
                }
            }
            mSpliceLayout.unselectedBox();
            if (EditState.getEditMode() == 2) {
                showCaptionMenu(false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Splice mode uses the text complete button, so only it and back are toggled here.
     */
    private void changeSpliceTopRegionVisibility(final boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, visible});
            return;
        }
        if (visible) {
            mIvBack.setVisibility(VISIBLE);
            mTvComplete.setVisibility(VISIBLE);
        } else {
            mIvBack.setVisibility(GONE);
            mTvComplete.setVisibility(GONE);
        }
    }

    /**
     * The batch modify button is shown again only when multi picture editing is off. Hiding always
     * hides all three.
     */
    private void changeTopRegionVisibility(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, visible});
            return;
        }
        if (visible) {
            mIvBack.setVisibility(VISIBLE);
            mIvComplete.setVisibility(VISIBLE);
            if (!mMultiPictureEditEnable) {
                mTvBatchModify.setVisibility(VISIBLE);
            }
        } else {
            mIvBack.setVisibility(GONE);
            mIvComplete.setVisibility(GONE);
            mTvBatchModify.setVisibility(GONE);
        }
    }

    /**
     * Opens the menu named by the anchor's tab. A null anchor, an empty tab or an unknown tab
     * opens nothing. It is only called outside splice mode.
     */
    private void checkAnchor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        EditParams editParams = mPresenter.getEditParams();
        if (editParams != null) {
            AnchorParam anchorParam = editParams.getAnchor();
            if (anchorParam != null) {
                String tab = anchorParam.getTab();
                if (TextUtils.isEmpty(tab)) {
                    return;
                }
                switch (tab) {
                    case "watermark":
                        showCaptionMenu(false, true);
                        break;
                    case "filter":
                        showFilterMenu();
                        break;
                    case "adjust":
                        showAdjustMenu(anchorParam.getAdjustInfo());
                        break;
                    case "paint":
                        showPaintMenu();
                        break;
                    case "mosaic":
                        showMosaicMenu();
                        break;
                    case "blur":
                        showBlurMenu();
                        break;
                    case "crop":
                        showCropView();
                        break;
                    case "caption":
                        showCaptionMenu(false, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Splice mode hides the multi picture strip and batch modify. It makes the navigation bar
     * INVISIBLE, which keeps its space, and disables it. The magnify view is set up in both modes,
     * after the splice menu in splice mode. The caption box and listeners are set up last for
     * either mode.
     */
    private void checkEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        initGlRenderViewListener();
        if (mPresenter.isSpliceMode()) {
            mFlMultiPictureEdit.setVisibility(GONE);
            mTvBatchModify.setVisibility(GONE);
            mNavigationBar.setVisibility(INVISIBLE);
            mNavigationBar.setEnabled(false);
            mTvComplete.setVisibility(VISIBLE);
            mSpliceLayout.setVisibility(VISIBLE);
            mTvComplete.setBackground(CommonUtils.getStrokeBackground(
                    1,
                    getResources().getColor(R.color.white),
                    15,
                    getResources().getColor(R.color.transparent)
            ));
            initSpliceEventListener();
            showSpliceFunctionMenu();
            initPictureMagnifyView();
            mIvBack.setVisibility(VISIBLE);
        } else {
            initPictureMagnifyView();
            initNavigationBar();
            checkAnchor();
        }
        initCaptionOperateBox();
        initListener();
    }

    /**
     * A caption under the point wins. Failing that, any existing watermark effect opens the
     * watermark menu. Returns true whenever one of these menus was opened, false otherwise.
     */
    private boolean checkFindCaption(PointF point) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "76")) {
            return (Boolean) surgeon.surgeon$dispatch("76", new Object[]{this, point});
        }
        boolean intercept = false;

        EffectCaption caption = mCaptionEventHelper.getCaptionAt(point);
        if (caption != null) {
            EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
            if (editor != null) {
                editor.setCaption(caption);
            }
            intercept = true;
            if (EditState.getEditMode() == 2) {
                showCaptionMenu(false, false);
            } else {
                // The box update is handed to showCaptionMenu as a callback rather than run here.
                showCaptionMenu(false, false, new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        mCaptionEventHelper.updateBoxWithCaption();
                    }
                });
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof CaptionMenuView) {
                    ((CaptionMenuView) fragment).updateState();
                }
            }
        } else {
            if (mCaptionEventHelper.getWorkMarkFx() != null) {
                intercept = true;
                // Watermarks are saved before the menu is opened.
                mCaptionEventHelper.saveWorkMarks();
                showCaptionMenu(false, true, new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        showWorkMarkBox();
                    }
                });
            }
        }
        return intercept;
    }

    /**
     * The holder is made visible even when no image is found, keeping whatever it showed before.
     */
    private void checkHolderView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        mFirstCheckHolder = true;
        mIvHolder.setVisibility(VISIBLE);
        Bitmap bitmap = EditorCache.getInstance().getBitmap();
        if (bitmap != null) {
            mIvHolder.setImageBitmap(bitmap);
            // The cached bitmap is cleared after use, so a later call falls back to the editor's
            // thumbnail path.
            EditorCache.getInstance().setBitmap(null);
        } else {
            EffectEditor editor = mPresenter.getCurrentEditor();
            if (editor != null) {
                EditorExtras extras = editor.getEditorExtras();
                if (extras != null) {
                    String path = extras.getThumbnailPath();
                    if (!TextUtils.isEmpty(path)) {
                        mIvHolder.setImageURI(Uri.parse(path));
                    }
                }
            }
        }
    }

    private void checkMultiPictureLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this});
            return;
        }
        // Multi picture editing is enabled only with three or more pictures. Batch modify is shown
        // exactly when the strip is not, so the two never appear together.
        mMultiPictureEditEnable = mFlMultiPictureEdit.pictureSize() > 2;
        mFlMultiPictureEdit.setVisibility(mMultiPictureEditEnable ? VISIBLE : GONE);
        mFlMultiPictureEdit.setEnabled(mMultiPictureEditEnable);
        if (mMultiPictureEditEnable) {
            mTvBatchModify.setVisibility(GONE);
        } else {
            mTvBatchModify.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing without a current editor. Centers the magnifier on the picture inside the view.
     * For example, a 1080x1920 view holding a 1080x1440 picture gives offset (0, 240) and a base
     * size of 1080, the shorter picture side.
     */
    private void checkPickerViewSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        EffectEditor effectEditor = mPresenter.getCurrentEditor();
        if (effectEditor != null) {
            NvSize jniSize = mGlRenderView.getPictureSize();
            NvSize viewSize = mGlRenderView.getSize();
            mGlRenderView.getTextureSize();
            mImageMagnify.setOffsetPosition((viewSize.getWidth() - jniSize.getWidth()) / 2, (viewSize.getHeight() - jniSize.getHeight()) / 2);
            mImageMagnify.setBaseSize(Math.min(jniSize.getWidth(), jniSize.getHeight()), 1.0F);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("pictureSize=").append(jniSize).append(",viewSize=").append(viewSize);
        }
    }

    /**
     * Skips registration once a keyboard height is known. Each earlier call adds another listener.
     * getContext() must be an Activity or the cast throws ClassCastException. The listener watches
     * the whole window's decor view, so it fires on any layout change there. It is kept in a field
     * so the same instance can be unregistered.
     */
    private void addOnSoftKeyBoardVisibleListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon.surgeon$dispatch("74", new Object[]{this});
            return;
        }
        if (mKeyboardHeight > 0) {
            return;
        }
        mDecorView = ((Activity) getContext()).getWindow().getDecorView();
        mOnGlobalLayoutListener = () -> onGlobalLayoutChanged();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Slides the view from translationY back to its resting place over 350 ms. This is not
     * MENU_ANIMATION_DURATION.
     */
    private ObjectAnimator[] buildEnterAnimationSet(View view, int translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            return (ObjectAnimator[]) surgeon.surgeon$dispatch("67", new Object[]{this, view, translationY});
        }
        ObjectAnimator[] animators = new ObjectAnimator[1];
        animators[0] = ObjectAnimator.ofFloat(view, "translationY", translationY, 0);
        animators[0].setDuration(350);
        return animators;
    }

    /**
     * Mirror of the enter animation: slides from rest to translationY over 350 ms.
     */
    private ObjectAnimator[] buildExitAnimationSet(View view, int translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            return (ObjectAnimator[]) surgeon.surgeon$dispatch("68", new Object[]{this, view, translationY});
        }
        ObjectAnimator[] animators = new ObjectAnimator[1];
        animators[0] = ObjectAnimator.ofFloat(view, "translationY", 0, translationY);
        animators[0].setDuration(350);
        return animators;
    }

    /**
     * Supplies the event listeners handed to the filter, adjust and caption menus. A
     * CallbackHolder is always assigned at construction.
     */
    public interface ICallbackHolder {
        FilterMenuView.OnEventChangedListener getFilterEventListener();

        AdjustMenuView.OnEventChangedListener getAdjustEventListener();

        CaptionMenuView.OnEventChangedListener getCaptionEventListener(boolean water);
    }
}
