/*
 * Runs the picture editor screen as a FrameLayout. It inflates the editor layout and wires a GL
 * render view, a placeholder image, a caption operation box, a crop rectangle, a mask view, a
 * magnifier and a splice layout. User actions go to PictureEditorPresenter, which reports back
 * through the IPictureEditorView callbacks. Opening a menu goes through the whenShowMenu
 * overloads: they hide the top bar and animate the render view's scale and translation to fit
 * above the menu, then run a callback when the animation ends, while whenDismissMenu asks the
 * presenter to restore the region. updateOtherViewTranslateAndScale makes every overlay copy the
 * render view's transform, and in splice mode a splice menu plus two back containers replace the
 * navigation bar.
 */
package com.veltatix.editor;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import android.animation.Animator;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.bean.Navigation;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.common.utils.EditRecordsManagerWarp;
import com.veltatix.editor.view.NavigationBarForSingleEdit;
import com.veltatix.engine.draft.DraftManager;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.factory.MSGlContextFactory;
import com.veltatix.editor.view.SurfaceRender;
import com.veltatix.engine.core.data.RenderOutput;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import android.annotation.SuppressLint;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.manager.MenuDataManager;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.virtual.view.BlurMenuView;
import com.veltatix.editor.virtual.view.NvMaskHelper;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.mosaic.MosaicFragment;
import com.veltatix.editor.paint.PaintMenuFragment;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.utils.EditorUtils;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.veltatix.editor.common.data.DataBackup;
import com.veltatix.editor.crop.view.CropHelper;
import com.veltatix.editor.crop.view.CropMenuView;
import com.veltatix.editor.crop.view.TransformData;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;
import android.graphics.Point;
import android.view.Gravity;
import com.veltatix.engine.effect.fx.ContainerFx;
import android.graphics.Color;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.veltatix.editor.bean.PictureSelectionParam;
import com.veltatix.editor.common.mvp.NvsError;

/**
 * 图片编辑页面
 */
public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener {

    /**
     * Static instrumentation hook checked at the start of many methods. While it is null,
     * InstrumentAPI.support is expected to refuse every id, so the normal bodies run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Log tag, used only when parsing a batch image selection fails.
     */
    private static final String TAG = PictureEditorPage.class.getSimpleName();
    private NavigationBar mNavigationBar;
    private ImageView mIvBack;
    /**
     * Text-style complete button. checkEditMode shows it in splice mode with a stroke background,
     * and changeSpliceTopRegionVisibility toggles it; mIvComplete plays the same role outside
     * splice mode.
     */
    TextView mTvComplete;
    private TextView mTvBatchModify;
    ImageView mIvComplete;
    //渲染区域
    private GlRenderView mGlRenderView;
    private ImageView mIvHolder;
    /**
     * Read as a guard in onSoftKeyboardVisibleChanged and set to false once a keyboard height has
     * been measured.
     */
    private boolean mFirstGetKeyboardHeight;
    /**
     * Keyboard height in pixels measured from decor view frames, passed to every new
     * CaptionInputView. A positive value makes addOnSoftKeyBoardVisibleListener skip registering
     * its layout listener.
     */
    private int mKeyboardHeight;
    EditParams mEditParams;
    /**
     * Created with the page and attached in the constructor before initData, so presenter state
     * exists before any view is built; detached in onDetachedFromWindow.
     */
    PictureEditorPresenter mPresenter = new PictureEditorPresenter();
    private FragmentManager mFragmentManager;
    private BottomContainer mBottomContainer;
    private BottomViewHelper mBottomViewHelper;
    /**
     * Set by doBackPressed once editors, records and drafts are released, so onDestroy does not
     * release them a second time.
     */
    boolean doBackPressed;
    private PictureRegionLayout mFlPictureContainer;
    private View mDecorView;
    /**
     * Global layout listener on the activity decor view that drives keyboard measurement. It stays
     * null when a keyboard height was already known, and onDestroy removes it only when non-null.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private LottieAnimationView mPictureLoading;
    private RelativeLayout mFlLoading;
    /**
     * True from checkHolderView until the first rendered frame with a valid size makes the render
     * view opaque. It is volatile because the render callback reads it and a posted UI runnable
     * clears it.
     */
    private volatile boolean mFirstCheckHolder;
    private ExitEditDialog mExitEditDialog;
    private MultiPictureEditLayout mFlMultiPictureEdit;
    private OperationLayout mOperationLayout;
    private SpliceOperationLayout mSpliceLayout;
    /**
     * Set when a picture-region animation starts (whenShowMenu, whenDismissMenu) and cleared in
     * onPictureRegionChangedAnimationEnd. While it is true, navigation clicks are ignored and
     * whenDismissMenu retries every 100 ms.
     */
    private volatile boolean mMenuAnimationRunning;
    private ImageMagnifyView mImageMagnify;
    /**
     * Region animation length in ms. initData sets it to 150 in splice mode and 300 otherwise, and
     * twice this value is the navigation click debounce window.
     */
    private long MENU_ANIMATION_DURATION = 300L;
    /**
     * Created lazily around the render view and the placeholder. The region ObjectAnimators drive
     * its scale and translation properties, so both views move together.
     */
    private ViewSizeWrapper mSizeAnimationView;
    /**
     * True when the multi-picture strip holds more than two entries. Menus hide the strip only
     * while it is true, and the batch-modify button shows only while it is false.
     */
    private boolean mMultiPictureEditEnable;
    /**
     * Reused for every picture-region animation. clickNavigationMain checks isRunning so no new
     * menu opens mid-animation.
     */
    private AnimatorSet mFlPictureContainerAnimatorSet;
    /**
     * Whether the previous layout pass counted the keyboard as open. The keyboard height is
     * measured only on a closed-to-open transition.
     */
    private boolean mIsVisibleForLast;
    /**
     * Starts true (keyboard closed). handleSoftHideOrShow dismisses the caption input only when
     * this flips from false to true.
     */
    private boolean isSoftHide = true;
    /**
     * Pixels between the visible frame's bottom and the decor view's bottom while the keyboard is
     * closed, such as a navigation bar. It is subtracted from the open-keyboard gap to get the
     * keyboard height, and -1 makes onSoftKeyboardVisibleChanged keep measuring.
     */
    private int mHideKeyBoardHeight = -1;
    /**
     * uptimeMillis of the last accepted main-navigation click, used by clickNavigationMain's
     * debounce.
     */
    private long mClickNavigationTimestamp;
    /**
     * Caption selection box drawn over the picture. Click points are shifted by its inner left and
     * inner top translation to get caption coordinates.
     */
    OperationBox mCaptionOperateBox;
    private CutRectLayout mCropRectView;
    private OperationBoxTouchLayout mCaptionOperateBoxLayout;
    CaptionEventHelper mCaptionEventHelper;
    /**
     * Helper and container pair for fl_bottom_container_back1, which shows the single-picture
     * filter and adjust panels in splice mode.
     */
    private BottomViewHelper mBottomViewHelperBack1;
    /**
     * Back container that animates in with translationY from its own menu height; see
     * buildEnterAnimationSet.
     */
    private BottomContainer mBottomContainerBack1;
    /**
     * Container for the caption input view and the single-edit navigation bar. The keyboard and
     * single-edit code inspect its shown view.
     */
    private BottomContainer mBottomContainerBack;
    /**
     * Helper bound to mBottomContainerBack in initView.
     */
    private BottomViewHelper mBottomViewHelperBack;
    /**
     * Set once "apply to all" runs on the multi-picture strip. prepareGotoSavePage reports it as
     * is_apply on the batch page.
     */
    private boolean mIsApplyToAll;
    private MaskZoomView mMaskView;
    /**
     * Top margin for the render view and its overlays, 104 dp in pixels, set in initData and used
     * by onChangePictureRegionSize.
     */
    private int mGlViewTopMargin;
    /**
     * Built in initView from the bottom helper, render view, picture container, magnifier and
     * splice layout. It feeds picture-region gestures to mOnPictureRegionEventListener and reports
     * long presses.
     */
    private MotionEventHelper mMotionEventHelper;
    /**
     * One holder per page; each menu asks it for its listener, so repeated opens get the same
     * cached listener objects.
     */
    private ICallbackHolder mCallbackHolder = new CallbackHolder();
    /**
     * Created on the first showSpliceFunctionMenu and reused by hideSingleEditMenu when it has to
     * rebuild the splice menu.
     */
    private SpliceFunctionFragment.FunctionEventListener mSpliceEventListener;
    /**
     * Receives taps, scale, translate and long-press events on the picture region from
     * MotionEventHelper. It routes taps to caption hit testing or splice image selection, and
     * keeps overlays in step after a gesture.
     */
    private final MotionEventHelper.OnPictureRegionEventListener mOnPictureRegionEventListener = new MotionEventHelper.OnPictureRegionEventListener() {
        private static transient ISurgeon $surgeonFlag;
        // Caption box visibility saved when a long press starts, so the box can be brought back
        // after the press.
        private int lastOperateBoxVisibility;

        @Override
        public void onActionUp(MotionEvent event) {
            // When the hook supports this id, the call goes to the hook with the receiver and
            // arguments and the body below is skipped. The same guard with other ids recurs
            // through the page.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, event});
                return;
            }
            // A gesture may have panned or zoomed the render view, so the placeholder, splice
            // layout, crop rect, mask and caption box are realigned with it on finger up.
            updateOtherViewTranslateAndScale();
        }

        @Override
        public void onClickPictureRegion(float x, float y, boolean inRegion, boolean skipSelect) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, x, y, inRegion, skipSelect});
                return;
            }
            // No editor means nothing can be hit tested, so the tap is dropped.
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
                // Because && binds tighter than ||, splice mode tests inRegion || (caption menu
                // showing && display mode != 2). Other modes test inRegion && (no menu || (caption
                // menu showing && display mode != 2)). The point is then moved into the caption
                // box's inner coordinates.
                PointF point = new PointF(x, y);
                point.x = x - mCaptionOperateBox.getInnerLeft();
                point.y = y - mCaptionOperateBox.getInnerTopTrans();
                // A caption or watermark hit takes the tap, so splice image selection below does
                // not also run.
                if (checkFindCaption(point)) {
                    return;
                }
            }
            // Only splice mode goes on to select or unselect puzzle cells.
            if (mPresenter.isSpliceMode()) {
                Fragment showFragment = mBottomContainer.getShowFragment();
                // An open sub-menu of the splice fragment owns the screen, so taps on the picture
                // do nothing.
                if (showFragment instanceof SpliceFunctionFragment && ((SpliceFunctionFragment) showFragment).isSubMenuShowing()) {
                    return;
                }
                SpliceEditor editor = mPresenter.getSpliceEditor();
                // The layout boxes are rebuilt first when the template changed, so the hit test
                // below uses current cell bounds.
                if (editor != null && mSpliceLayout.checkUpdate(editor.getSpliceInfo())) {
                    onSpliceTemplateChanged(editor.getSpliceInfo());
                }
                if (inRegion && !skipSelect) {
                    // The y value is made relative to the render view's top, then mapViewByMatrix
                    // maps the point through the view's current zoom and pan into unscaled
                    // coordinates. For a view at top 312, a tap at (540, 900) becomes (540, 588)
                    // before mapping.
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
            // Zooming invalidates the caption box geometry, so the helper recomputes it. A scale
            // is also recorded for statistics, and any selected splice cell is dropped.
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
            // Panning the view drops the splice cell selection, as zooming does.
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
            // Brings back the caption box only if it was visible when the long press began.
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
            // Saves the box visibility and hides it during a long press, so it doesn't cover the
            // picture.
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
                // No return follows the dispatch, but the method has no body of its own, so the
                // result is the same.
                surgeon.surgeon$dispatch("2", new Object[]{this, event});
            }
        }
    };

    static {
        // Registers this class's load with ReportUtil under two numeric ids.
        ReportUtil.addClassCallTime(420075700);
        ReportUtil.addClassCallTime(713735341);
    }

    /**
     * Order matters. The presenter is attached first, then splice edit state is reset. initData
     * prepares presenter data and the animation duration, and initView inflates and wires views.
     * requestData runs last and leaves the page when the SDK is not authorised or no editor
     * exists.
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
     * Hit tests captions at a point in caption box coordinates. A hit becomes the primary editor's
     * caption, and a caption menu that is already showing is refreshed. Returns true only on a
     * hit, so callers can stop handling the tap.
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
                // In edit mode 1 the selection box is moved onto the chosen caption straight away.
                if (EditState.getEditMode() == 1) {
                    mCaptionEventHelper.updateBoxWithCaption();
                }
            }
            mSpliceLayout.unselectedBox();
            // In edit mode 2 the caption menu is opened for the chosen caption after any splice
            // cell selection is cleared.
            if (EditState.getEditMode() == 2) {
                showCaptionMenu(false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Splice-mode top bar: shows or hides the back button and the text complete button together.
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
     * Non-splice top bar. Back and the image complete button always follow the flag. Batch modify
     * is shown only when the multi-picture strip is off, and is always hidden with the rest.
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
            // With the multi-picture strip active, batch modify stays hidden, matching
            // checkMultiPictureLayout.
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
     * Opens the menu named by the launch anchor's tab. Null params, a null anchor, an empty tab or
     * an unknown tab open nothing. Only the adjust tab passes extra data (the anchor's
     * AdjustInfo).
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
                // The watermark and caption tabs both open the caption menu; only the second flag
                // differs (true for watermark).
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
     * Builds the UI for the current mode after editors are prepared. The render listener is
     * installed first so the first frame can reveal the picture. Splice mode hides the
     * multi-picture strip, batch modify and the navigation bar and opens the splice menu, while
     * other modes set up the navigation bar and apply the anchor. Both modes end by wiring the
     * caption box and the remaining listeners.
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
            // The navigation bar is made INVISIBLE rather than GONE and is disabled, so it keeps
            // its space but takes no clicks.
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
            // The splice listeners must exist before the splice menu opens, since the menu and the
            // layout report events through them.
            initSpliceEventListener();
            showSpliceFunctionMenu();
            initPictureMagnifyView();
            mIvBack.setVisibility(VISIBLE);
        } else {
            // The magnifier listener is set before checkAnchor, because an anchor can open the
            // paint or caption menu, which use the magnifier at once.
            initPictureMagnifyView();
            initNavigationBar();
            checkAnchor();
        }
        initCaptionOperateBox();
        initListener();
    }

    /**
     * Like checkClickCaption, but used from picture-region taps. A caption hit opens the caption
     * menu, and outside edit mode 2 the selection box moves onto the caption after the menu
     * animation. Without a caption, an existing watermark fx is saved and the watermark menu opens
     * with its full-screen box. Returns whether the tap was taken.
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
            // Edit mode 2 only opens the menu. Other modes also queue a box update and refresh an
            // open caption menu.
            if (EditState.getEditMode() == 2) {
                showCaptionMenu(false, false);
            } else {
                // The box update runs as the menu's after-animation callback, once the picture has
                // moved to its new place.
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
            // A tap that misses every caption still opens the watermark menu when a watermark fx
            // exists.
            if (mCaptionEventHelper.getWorkMarkFx() != null) {
                intercept = true;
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
     * Shows a placeholder image until GL renders. A bitmap cached in EditorCache is preferred,
     * otherwise the current editor's thumbnail path is loaded; with neither, the holder stays
     * visible but empty. mFirstCheckHolder is raised so the first frame can hide it.
     */
    private void checkHolderView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Set before the image is chosen, so a frame rendered meanwhile still triggers the
        // hand-over from the placeholder.
        mFirstCheckHolder = true;
        mIvHolder.setVisibility(VISIBLE);
        Bitmap bitmap = EditorCache.getInstance().getBitmap();
        if (bitmap != null) {
            mIvHolder.setImageBitmap(bitmap);
            // The cached bitmap is taken once and the cache cleared, so a later page does not show
            // this picture.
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

    /**
     * Turns the multi-picture strip and batch modify on or off from the strip's size.
     */
    private void checkMultiPictureLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this});
            return;
        }
        // The strip's entry 0 is the add item that opens the picker (see onPictureSelected), so
        // more than two entries means at least two real pictures. For example, 3 entries turn the
        // strip on and 2 turn it off.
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
     * Centres the magnifier over the drawn picture. The offset is half the gap between the view
     * and the picture, and the base size is the picture's shorter side. For a 1080x1500 view with
     * a 1080x720 picture, the offset is (0, 390) and the base size is 720.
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

    private void addOnSoftKeyBoardVisibleListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "74")) {
            surgeon.surgeon$dispatch("74", new Object[]{this});
            return;
        }
        // A keyboard height is already known, so no decor layout listener is needed.
        if (mKeyboardHeight > 0) {
            return;
        }
        // The context is cast to Activity to reach the window's decor view; a non-Activity context
        // throws ClassCastException here.
        mDecorView = ((Activity) getContext()).getWindow().getDecorView();
        mOnGlobalLayoutListener = () -> onGlobalLayoutChanged();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Slides a view up into place: translationY animates from the given offset (usually the menu
     * height) to 0 over 350 ms. Only one animator is returned.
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
     * Reverse of buildEnterAnimationSet: translationY animates from 0 to the offset over 350 ms.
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
     * Gives the bottom menus their filter, adjust and caption listeners. The page passes one
     * instance to every menu it shows.
     */
    public interface ICallbackHolder {
        FilterMenuView.OnEventChangedListener getFilterEventListener();

        AdjustMenuView.OnEventChangedListener getAdjustEventListener();

        CaptionMenuView.OnEventChangedListener getCaptionEventListener(boolean water);
    }




    /**
     * Handles main navigation items outside splice mode. Clicks are ignored during a menu
     * animation or within twice MENU_ANIMATION_DURATION of the last accepted click (600 ms with
     * the 300 ms setting). Each branch opens one menu and reports a click with its spm and event
     * name. It always returns null.
     */
    private Navigation.Item clickNavigationMain(Navigation.Item item) {
        // 菜单动画进行中或点击间隔过短时忽略本次点击
        if (mMenuAnimationRunning || (mFlPictureContainerAnimatorSet != null &&
                mFlPictureContainerAnimatorSet.isRunning()) ||
                (SystemClock.uptimeMillis() - mClickNavigationTimestamp <= MENU_ANIMATION_DURATION * 2)) {
            return null;
        }
        // The timestamp is taken only after the debounce passes, so ignored clicks don't extend
        // the window.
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
            // The selected caption is cleared first, so the menu opens for a new caption instead
            // of editing the old one.
            mPresenter.getCurrentEditor().setSelectedCaption(null);
            // After the region animation, a default caption is added and applied through the
            // caption menu, if that menu is the shown fragment.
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
            // Watermark: work marks are saved and the full-screen box shown before the caption
            // menu opens with its second flag true.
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
     * Animates the render view and the placeholder (through mSizeAnimationView) from their current
     * scale and translation to the targets over MENU_ANIMATION_DURATION. The end calls
     * onPictureRegionChangedAnimationEnd with endAction. The wrapper and the AnimatorSet are
     * created once and reused.
     */
    private void doAnimationWhenPictureRegionChanged(float translationX, float translationY, float scale, Runnable endAction) {
        if (mSizeAnimationView == null) {
            mSizeAnimationView = new ViewSizeWrapper(mGlRenderView, mIvHolder);
        }
        if (mFlPictureContainerAnimatorSet == null) {
            mFlPictureContainerAnimatorSet = new AnimatorSet();
        }
        // Listeners are removed before cancel, because Animator.cancel also calls onAnimationEnd;
        // otherwise the previous request's end action would run for a cancelled animation.
        mFlPictureContainerAnimatorSet.removeAllListeners();
        if (mFlPictureContainerAnimatorSet.isRunning()) {
            mFlPictureContainerAnimatorSet.cancel();
        }
        // Only the end matters: it syncs overlays, clears mMenuAnimationRunning and runs the
        // caller's action.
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
        // ObjectAnimator sets these properties by reflection, so ViewSizeWrapper needs setScale,
        // setTranslationX and setTranslationY setters. Each starts from the wrapper's current
        // value, so an interrupted animation continues from where it stopped.
        ObjectAnimator oaScle = ObjectAnimator.ofFloat(mSizeAnimationView, "scale", mSizeAnimationView.getScale(), scale);
        ObjectAnimator oaTranslateX = ObjectAnimator.ofFloat(mSizeAnimationView, "translationX", mSizeAnimationView.getTranslationX(), translationX);
        ObjectAnimator oaTranslateY = ObjectAnimator.ofFloat(mSizeAnimationView, "translationY", mSizeAnimationView.getTranslationY(), translationY);
        // All three animators run together and share the set's duration.
        mFlPictureContainerAnimatorSet.play(oaScle).with(oaTranslateX).with(oaTranslateY);
        mFlPictureContainerAnimatorSet.setDuration(MENU_ANIMATION_DURATION);
        mFlPictureContainerAnimatorSet.start();

    }


    /**
     * Leaves the editor for good: placeholder shown, editors, edit records and drafts released,
     * host page closed. Reached from back, the exit dialog, load errors and failed start-up.
     */
    private void doBackPressed() {
        // Flag first, so onDestroy later skips the same release.
        doBackPressed = true;
        // The placeholder is shown only if it has real content; a BitmapDrawable counts only when
        // its bitmap is non-null. This covers the picture while the GL view goes transparent and
        // the editors are torn down.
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
        EditRecordsManagerWarp.setEditRecordsEnabled(false);
        EditRecordsManagerWarp.getInstance().release();
        // All drafts are deleted on exit, so nothing from this session is kept.
        DraftManager.getInstance().deleteAllDrafts();
        if (mGlRenderView != null) {
            mGlRenderView.disconnectEditor();
        }
        // The host is asked to close the page only after all editor resources are released.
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
     * Counts the keyboard as closed when the visible frame is taller than two thirds of the root
     * height, using integer math. For a 2000 px root the threshold is 2000 / 3 * 2 = 1332, so a
     * 1820 px frame means closed.
     */
    private void handleSoftHideOrShow(View activityRootView) {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        int heightDiff = r.bottom - r.top;
        // On an open-to-closed change, a showing caption input panel is dismissed, so it doesn't
        // hang above the closed keyboard.
        if (heightDiff > activityRootView.getHeight() / 3 * 2) {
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
     * Leaves splice single-picture editing. It dismisses the single-edit bar and any open filter
     * or adjust panel, using the same heights (279 dp and 214 dp) their enter animations used. It
     * then brings back the splice function menu and the top bar.
     */
    private void hideSingleEditMenu() {
        if (mBottomContainerBack.getShowView() instanceof NavigationBarForSingleEdit) {
            mBottomContainerBack.dismissOnly(R.anim.view_exit_250);
        }
        Fragment showFragment = mBottomContainerBack1.getShowFragment();
        if (showFragment instanceof FilterMenuView) {
            // The exit offset must match the enter offset in showFilterMenuForSingle (279 dp), or
            // the panel would not leave the screen fully.
            mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, SizeUtils.dp2px(279F)));
        } else if (showFragment instanceof AdjustMenuView) {
            mBottomContainerBack1.dismissFragmentWidthAnim(buildExitAnimationSet(mBottomContainerBack1, SizeUtils.dp2px(214F)));
        }
        Fragment fragment = mBottomContainer.getShowFragment();
        // If the splice fragment is only hidden, it is shown again and its sub-fragment released.
        // Otherwise the splice menu is shown afresh with the stored listener.
        if (fragment instanceof SpliceFunctionFragment) {
            mBottomContainer.showOnly(R.anim.view_enter_250);
            ((SpliceFunctionFragment) fragment).releaseCurrentFragment();
        } else {
            mBottomViewHelper.showSpliceMenu(mSpliceEventListener, mCallbackHolder);
        }
        changeSpliceTopRegionVisibility(true);
    }

    /**
     * 占位图，第一次绘制到屏幕后隐藏
     */
    /**
     * 第一次绘制到Ui，设置编辑页面可见
     */

    private void initCaptionOperateBox() {
        // Wires the caption box: its buttons delete, edit or duplicate captions, and its drag,
        // pinch and tap gestures move or select captions or, in splice mode, puzzle cells.
        mCaptionOperateBox.setOperationListener(new OperationBox.OperationListener() {
            // True once a move or scale changed a caption during the current gesture. It stops a
            // drag-release from counting as a tap to edit, and is reset in onOperationEnd.
            private boolean captionDragging = false;
            // Set when a move or scale happens during a long press. A non-click release then skips
            // caption and cell selection; reset on every up.
            private boolean hasMoved;

            // 判断当前是否正在操作字幕
            private boolean isEditingCaption() {
                // A caption is being edited when the primary editor has an editing caption, text
                // input is open, or the shown caption menu is in watermark mode. Only then do drag
                // and pinch change the caption.
                return EffectEditorManager.getInstance().getPrimaryEditor().getEditingCaption() != null
                        || mCaptionEventHelper.isInputting() ||
                        (mBottomContainer.getShowFragment() instanceof CaptionMenuView && ((CaptionMenuView) mBottomContainer.getShowFragment()).isWaterCaption());
            }

            @Override
            public void onOperationButtonClick(int itemType, PointF loc) {
                // Item type 2 opens text input for the caption. In splice mode the layout is then
                // rechecked at 204 dp.
                if (itemType == 2) {
                    showInputView();
                    postCheckLayout(204, !mCaptionEventHelper.isInputting());
                } else if (itemType == 1) {
                    // Item type 1 deletes the caption, then selects the top remaining one so the
                    // box and menu have a target.
                    deleteCaption();
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof SpliceFunctionFragment) {
                        SpliceFunctionFragment spliceFunctionFragment = (SpliceFunctionFragment) fragment;
                        if (spliceFunctionFragment.isCaptionFrontShowing()) {
                            mPresenter.refreshSplice();
                        }
                        if (spliceFunctionFragment.isCaptionMenuShowing()) {
                            selectOtherCaption();
                            spliceFunctionFragment.updateCaptionMenuState();
                        }
                    } else {
                        fragment = mBottomContainer.getShowFragment();
                        if (fragment instanceof CaptionMenuView) {
                            selectOtherCaption();
                            ((CaptionMenuView) fragment).updateState();
                        }
                    }
                    mCaptionEventHelper.updateBoxWithCaption();
                    // After deleting the last caption, edit mode 1 closes the caption menu and the
                    // back containers. Other modes leave splice caption editing and close the
                    // input view.
                    if (!mCaptionEventHelper.hasCaptions()) {
                        if (EditState.getEditMode() == 1) {
                            mBottomContainer.dismissFragment();
                            whenDismissMenu();
                            mBottomContainerBack.dismissAll();
                        } else {
                            fragment = mBottomContainer.getShowFragment();
                            if (fragment instanceof SpliceFunctionFragment) {
                                ((SpliceFunctionFragment) fragment).cancelCaptionEdit();
                            }
                            if (mBottomContainerBack.getShowView() instanceof CaptionInputView) {
                                mBottomContainerBack.dismissView();
                            }
                        }
                    }
                } else if (itemType == 3) {
                    // Item type 3 duplicates the caption. Splice mode duplicates only while the
                    // caption front or menu is showing; with no caption or splice menu shown, the
                    // caption menu is opened instead.
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof CaptionMenuView) {
                        mCaptionEventHelper.duplicateCaption();
                        mCaptionEventHelper.updateBoxWithCaption();
                    } else if (fragment instanceof SpliceFunctionFragment) {
                        SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                        if (spliceFragment.isCaptionFrontShowing() || spliceFragment.isCaptionMenuShowing()) {
                            mCaptionEventHelper.duplicateCaption();
                            mCaptionEventHelper.updateBoxWithCaption();
                            if (spliceFragment.isCaptionFrontShowing() && !spliceFragment.isCaptionMenuShowing()) {
                                mPresenter.refreshSplice();
                            } else if (spliceFragment.isCaptionMenuShowing()) {
                                spliceFragment.resetCaptionMenuAll();
                            }
                        }
                    } else {
                        // No caption menu is showing here, so the menu opens with its first flag
                        // true and the box is repositioned.
                        showCaptionMenu(true, false);
                        mCaptionEventHelper.updateBoxWithCaption();
                    }
                }
            }

            @Override
            public boolean onOperationSelect(boolean onCaption, boolean hasCaption, int pointerCount, final PointF loc, MotionEvent event) {
                // A touch on a caption, with a selected caption, or with any pointer count is
                // accepted. Otherwise the touch is taken only when a caption lies under loc.
                if (onCaption || hasCaption || pointerCount > 0) {
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof SpliceFunctionFragment) {
                        SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                        if (!spliceFragment.isCaptionMenuShowing()) {
                            spliceFragment.isCaptionFrontShowing();
                        }
                    }
                    return true;
                } else {
                    // Returning false lets the touch fall through to the picture and splice layers
                    // underneath.
                    return mCaptionEventHelper.getCaptionAt(loc) != null;
                }
            }

            @Override
            public boolean onOperationDown(boolean up, MotionEvent event) {
                return true;
            }

            @Override
            public boolean onOperationEnd(PointF loc, MotionEvent event) {
                // At gesture end the change goes into edit history: the caption menu saves a
                // record, and splice mode resets its caption menu or refreshes the puzzle after a
                // drag.
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof CaptionMenuView) {
                    ((CaptionMenuView) fragment).saveRecord();
                } else if (fragment instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                    if (mCaptionEventHelper.hasSelectedCaption()) {
                        if (spliceFragment.isCaptionMenuShowing()) {
                            spliceFragment.resetCaptionMenuAll();
                        } else if (captionDragging) {
                            mPresenter.refreshSplice();
                        }
                    }
                }
                // Reset so the next gesture starts with no drag recorded.
                captionDragging = false;
                return super.onOperationEnd(loc, event);
            }

            @Override
            public void onOperationMultiTouch(PointF stableLoc, PointF loc, PointF diff, MotionEvent event) {
                // Movement during a long press marks hasMoved, so releasing doesn't count as a
                // tap.
                if (mMotionEventHelper.isLongPressing()) {
                    hasMoved = true;
                }
                if (isEditingCaption()) {
                    // 移动字幕
                    mCaptionEventHelper.moveCaption(stableLoc, loc, diff);
                    captionDragging = true;
                } else {
                    EditState.getEditMode();
                }
            }

            @Override
            public void onOperationScale(float scale, float totalAngle, PointF scaleCenterLoc) {
                if (mMotionEventHelper.isLongPressing()) {
                    hasMoved = true;
                }
                if (isEditingCaption()) {
                    captionDragging = true;
                    mCaptionEventHelper.scaleAndRotate(scale, scaleCenterLoc, totalAngle);
                } else if (EditState.getEditMode() == 1) {
                    // Outside caption editing in edit mode 1, a pinch zooms the render view,
                    // clamped to 0.25..4. A scale of 3 pinched by 1.5 would be 4.5 and is held at
                    // 4.
                    float x = mGlRenderView.getScaleX() * scale;
                    if (x > 4) {
                        x = 4;
                    }
                    if (x < 0.25) {
                        x = 0.25f;
                    }
                    mGlRenderView.setScaleX(x);
                    mGlRenderView.setScaleY(x);
                }
            }

            @Override
            public boolean onOperationScroll(float x, float y, final PointF loc) {
                return super.onOperationScroll(x, y, loc);
            }

            @Override
            public void onOperationUp(boolean click, final PointF loc, MotionEvent event) {
                // A click on the current caption while inputting saves the work marks and reopens
                // input, unless the gesture dragged it. A click while not inputting opens input
                // directly.
                if (click) {
                    if (mCaptionEventHelper.isInputting()) {
                        if (mCaptionEventHelper.isClickOnCurrentCaption()) {
                            mCaptionEventHelper.saveWorkMarks();
                            if (!captionDragging) {
                                showInputView();
                                postCheckLayout(204, !mCaptionEventHelper.isInputting());
                            }
                        }
                    } else {
                        if (!captionDragging) {
                            showInputView();
                            postCheckLayout(204, !mCaptionEventHelper.isInputting(), new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                } else {
                    // A non-click release with no long-press movement is a tap. It first tries to
                    // select a caption, and in splice mode with the caption menu closed it clears
                    // caption state and hit tests a puzzle cell.
                    if (!hasMoved) {
                        if (!checkClickCaption(loc)) {
                            Fragment fragment = mBottomContainer.getShowFragment();
                            if (fragment instanceof SpliceFunctionFragment) {
                                SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                                if (!spliceFragment.isCaptionMenuShowing()) {
                                    //点击时判断是不是点在四宫格的图片上
                                    mCaptionEventHelper.clearSelection();
                                    spliceFragment.cancelCaptionEdit();

                                    float[] location = {event.getX(),
                                            event.getY() - mGlRenderView.getTop()};
                                    mGlRenderView.mapViewByMatrix(location);
                                    if (mSpliceLayout.checkSelectImage(location[0], location[1])) {
                                        // 点在四宫格的图片上，则打开四宫格控制器
                                        mSpliceLayout.setVisibility(VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared on every release, so long-press movement never carries into the next
                // gesture.
                hasMoved = false;
            }
        });
    }

    /**
     * Connects GL lifecycle and frame callbacks to the page: GL teardown frees magnifier
     * resources, and each frame can realign the magnifier, reveal the picture, or feed frame
     * pixels to the magnifier.
     */
    private void initGlRenderViewListener() {
        // Magnifier GL resources are freed when the GL context is destroyed, since they belong to
        // that context.
        mGlRenderView.setGLFactoryStateListener(new MSGlContextFactory.GLContextDesListener() {
            @Override
            public void onGLDestroy(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext eglContext) {
                if (mImageMagnify != null) {
                    mImageMagnify.destroyGlResource();
                }
            }
        });
        // The frame callbacks do no view work directly; they post it through runOnUiThread,
        // requestRenderUI or view post.
        mGlRenderView.setRenderEventListener(new SurfaceRender.RenderEventCallback() {
            private boolean sizeChanged;

            @Override
            public void onSurfaceChanged(int width, int height) {
                // The next frame should remeasure the magnifier for the new surface size.
                sizeChanged = true;
            }

            @Override
            public void onDrawFrame(final RenderOutput output) {
                // The flag is cleared before posting, so the measurement runs once per surface
                // change.
                if (sizeChanged) {
                    sizeChanged = false;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkPickerViewSize();
                        }
                    });
                }
                // The first frame with a non-negative texture index reveals the picture. After the
                // next UI render, a frame with a positive size makes the render view opaque 200 ms
                // later and hides the placeholder.
                if (mFirstCheckHolder && output.getIndex() >= 0) {
                    mGlRenderView.requestRenderUI(new Runnable() {
                        @Override
                        public void run() {
                            NvSize realSize = output.getSize();
                            if (realSize == null || realSize.getWidth() <= 0 || realSize.getHeight() <= 0) {
                                return;
                            }
                            // mFirstCheckHolder is checked again inside the delay, so only the
                            // first of several queued reveals does the work.
                            mIvHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFirstCheckHolder) {
                                        mFirstCheckHolder = false;
                                        mGlRenderView.setAlpha(1);
                                        if (mIvHolder.getVisibility() == VISIBLE) {
                                            mIvHolder.setVisibility(INVISIBLE);
                                        }
                                    }
                                }
                            }, 200);
                        }
                    });
                }
                // In display mode 2, with no whole-frame bitmap yet, the frame texture is copied
                // into a bitmap of the output size. A colour pick from it is then posted.
                if (mImageMagnify.getDisplayMode() == 2 && !mImageMagnify.hadWholeBitmap()) {
                    NvSize nvSize = output.getSize();
                    Bitmap bitmap = mImageMagnify.checkGetWholeBitmap(nvSize.getWidth(), nvSize.getHeight());
                    mGlRenderView.downloadBitmapFromTexture(output.getIndex(), nvSize.getWidth(), nvSize.getHeight(), bitmap);
                    mImageMagnify.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageMagnify.checkPickerColor();
                        }
                    });
                }
                // Positive texture ids go to the magnifier when it can draw; this check uses > 0,
                // while the reveal above accepts 0.
                if (output.getIndex() > 0 && mImageMagnify.canDrawTexture()) {
                    //将用于从引擎获取的纹理ID传递给MagnifyView用来绘制
                    mImageMagnify.notifyDrawTexture(output.getIndex(), output.getSize());
                }
            }

            @Override
            public void onBeforeDrawFrame() {
            }
        });
    }

    // 是否是批量操作


    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Wires the top buttons, loading overlay, undo and contrast bar, bottom container touches,
        // caption box touches, picture-region gestures, the multi-picture strip and the blur mask
        // view. checkEditMode calls it last, after the mode's views are set up.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }

        // Keyboard measurement starts before any caption input can open, so CaptionInputView gets
        // a height.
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
                // The loading overlay takes every touch, so nothing behind it can be touched while
                // the picture loads.
                return true;
            }
        });

        // Undo, redo and contrast go to the presenter, and each reports a withdraw_click with its
        // own button_type.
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
                // Contrast shows the original picture while held; onEndContrast renders the edited
                // one again.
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

        // The bottom container's listener consumes a touch when the shown menu doesn't want it
        // passed on; see shouldDispatchTouch.
        mBottomContainer.setOnTouchListener((v, event) -> onBottomContainerTouch(v, event));

        mCaptionOperateBoxLayout.setOnEventChangedListener(new OperationBoxTouchLayout.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event});
                }
                // Raw screen coordinates become coordinates relative to the caption box. With the
                // box at (0, 300) on screen, a raw (540, 900) becomes (540, 600), which is fed to
                // the box as a new MotionEvent.
                int[] location = new int[2];
                mCaptionOperateBox.getLocationOnScreen(location);
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                float x = eventX - location[0];
                float y = eventY - location[1];
                MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                return mCaptionOperateBox.onTouchEvent(motionEvent);
            }
        });

        // The picture container feeds its touches to MotionEventHelper, which reports them to the
        // picture-region listener.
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
                // "Apply to all" needs an effect first; without one a toast explains and nothing
                // is applied.
                if (!isUsed) {
                    PictureEditorHostService.getInstance().showToast(getResources().getString(R.string.add_effect_first));
                    return;
                }
                // Recorded for the save statistics, then the editor's operations are synced to
                // every picture and the apply button is disabled.
                mIsApplyToAll = true;
                PictureEditorHostService.getInstance().showToast(getResources().getString(R.string.effect_are_being_applied));
                EffectEditor currentEditor = mPresenter.getEditorByImage(imageInfo);
                mPresenter.syncOperatorInfo(currentEditor);
                mFlMultiPictureEdit.enableApply(false);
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
                // After removing a picture, the entry at the old pictureSize index is selected and
                // its editor fetched. With two or fewer entries left the strip turns itself off.
                mPresenter.removeEditorByInfo(imageInfo);
                mFlMultiPictureEdit.selectedPicture(pictureSize);
                mPresenter.getEditorByImage(mFlMultiPictureEdit.getSelectedPicture());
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
                // Replacing sends the picker the full list plus the one image to replace, with
                // mode 1; adding uses an empty list and mode 0.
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
                // Entry 0 is the add item and opens the picker; any other entry loads that
                // picture's editor.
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
                // The mask is applied live during a drag. History and saved mask state are updated
                // only when the drag is not of the mid point.
                applyMaskModel(nvMaskModel);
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
                // The end of an operation always applies, records and saves the mask state,
                // whatever the drag type.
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
                // Finger down and up show and hide the blur menu's hint, if that menu is shown.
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
                NvMaskHelper.applyMask(mPresenter.getCurrentEditor(), nvMaskModel);
            }
        });
    }

    /**
     * Fills the bar with MenuDataManager's items and routes clicks. Only items under the nb_0_main
     * root go to clickNavigationMain; other roots and repeated clicks return null or false, and
     * slides are only reported.
     */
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
                return false;
            }

            @Override
            protected Navigation.Item onNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (Navigation.Item) surgeon.surgeon$dispatch("2", new Object[]{this, rootItem, rootId, itemId});
                }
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

    /**
     * Routes magnifier results. A picked colour goes to the caption text and menu, or only to the
     * paint menu. When the magnifier finishes, its display mode returns to 0 and the current
     * caption or paint menu applies.
     */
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
                // A picked colour changes the caption text only while the caption menu shows; the
                // paint menu just receives the colour.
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
                // Mode 0 is set before the menu applies, so the whole-frame download in
                // onDrawFrame stops.
                mImageMagnify.setDisplayMode(0);
                if (mBottomViewHelper.isCaptionMenuShowing()) {
                    mBottomViewHelper.applyCurrentMenu();
                } else if (mBottomViewHelper.isPaintMenuShowing()) {
                    mBottomViewHelper.applyCurrentMenu();
                }
            }
        });
    }

    /**
     * Container of the function menus.
     */
    /**
     * Caption event processing helper class.
     */

    /**
     * Caption box selection control
     */

    /**
     * Keyboard height
     */
    /**
     * Height below the visible frame while the keyboard is hidden.
     * The initial value is -1, that is, it has not been obtained.
     */
    /**
     * Whether the keyboard was visible at the last check
     */
    /**
     * Multi-picture Edit View.
     */
    /**
     * Menu animation processing in progress.
     */


    private void initSpliceEventListener() {
        // Splice-only wiring. A history observer re-syncs the puzzle after undo and redo, and a
        // layout listener turns touches into cell selection, drag, swap and transform operations
        // on the selected sub-editor.
        if (mPresenter.getSpliceEditor() != null) {
            EditRecordsManagerWarp.getInstance().addObserver(new EditRecordsManagerWarp.EditRecorderObserver() {
                @Override
                public void onUndo(boolean isNull, Object record) {
                    // An empty history step (isNull) changes nothing, so no sync runs.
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
                    // Each sub-editor's proxy data is restored, so the restored state shows in
                    // every cell.
                    int count = spliceEditor.getSubEditorCount();
                    EffectEditor editor;
                    for (int i = 0; i < count; i++) {
                        editor = spliceEditor.getSubEditor(i);
                        // Re-apply the proxy data of every sub editor.
                        EditorUtils.restoreProxy(editor);
                    }

                    // When the template changed, the boxes are re-laid out after the next render,
                    // so the texture size is current.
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

        // Tracks one gesture at a time. onDown snapshots the transform and resets the flags, the
        // move callbacks set flags and apply offsets, and onUp decides between refreshing the
        // puzzle, applying the snapshot, or showing or dropping the selection.
        mSpliceLayout.setSpliceEventListener(new SpliceOperationLayout.SpliceEventListener() {
            private boolean didScroll;
            private boolean didTranslate;
            private boolean didTransform;
            private boolean didSwitch;
            private boolean didSelectedBox;

            // Transform values read at gesture start for the keys in lastTransformSet, so they can
            // be re-applied on up.
            private float[] lastTransformValue;
            private String[] lastTransformSet;
            private float deltaDx;
            private float deltaDy;
            private boolean didClickCaption;
            private boolean didLongPress;

            // A gesture counts as a move once either accumulated delta reaches 15. For deltas (10,
            // -16) it is a move, since |-16| >= 15.
            private boolean deltaDeltaMoveGreaterThanSlop() {
                return Math.abs(deltaDx) >= 15 || Math.abs(deltaDy) >= 15;
            }

            @Override
            public boolean onDown(float x, float y) {
                // Five keys with defaults {1, 1, 0, 0, 0} (scale 1, no rotation or translation),
                // filled in by the presenter from the current editor.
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

                // While a caption menu is open or a caption is selected, the splice layout turns
                // the touch down.
                Fragment fragment = mBottomContainer.getShowFragment();
                if (fragment instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                    boolean isShowInput = spliceFragment.isCaptionMenuShowing();
                    if (isShowInput || mCaptionEventHelper.hasSelectedCaption()) {
                        // A caption is being edited or selected, leave the touch to it.
                        return false;
                    }
                }

                // With no cell selected, the touched cell is found after any template update,
                // selected in the presenter and kept invisible until the gesture shows it is not a
                // drag.
                if (!mSpliceLayout.selectedBox()) {
                    SpliceEditor spliceEditor = mPresenter.getSpliceEditor();
                    if (spliceEditor != null) {
                        if (mSpliceLayout.checkUpdate(spliceEditor.getSpliceInfo())) {
                            onSpliceTemplateChanged(spliceEditor.getSpliceInfo());
                        }
                    }

                    // The false argument selects without showing the layout; didSelectedBox marks
                    // it as pending for onUp or onSingleTap.
                    mSpliceLayout.checkSelectImage(x, y, false);
                    mSpliceLayout.changeSelectedBoxVisibility(View.INVISIBLE);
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
                // A scroll, or a translate past the 15 unit slop, refreshes the puzzle unless a
                // swap already did.
                if ((didScroll || (didTranslate && deltaDeltaMoveGreaterThanSlop())) && !didSwitch) {
                    mPresenter.refreshSplice();
                    isRefreshedSplice = true;
                }

                // A transform without a swap re-applies the snapshot from onDown and refreshes the
                // editor.
                if (didTransform) {
                    if (!didSwitch) {
                        mPresenter.applyTransformParams(lastTransformSet, lastTransformValue);
                        mPresenter.refreshEditor();
                        isRefreshedSplice = true;
                    }
                }
                // A pending selection becomes a shown box only when nothing refreshed, no caption
                // was clicked and no long press is active; otherwise it is dropped.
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
                // Snapshots are cleared, editors marked changed, and the gesture flags reset for
                // the next touch.
                lastTransformSet = null;
                lastTransformValue = null;
                mPresenter.markEditorsChanged();
                didClickCaption = didScroll = didTranslate = didSwitch = false;
                didTransform = true;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                new StringBuilder().append("didLongPress=").append(mMotionEventHelper.isLongPressing());
                // A tap that moved past the slop, scrolled, swapped or long-pressed is consumed
                // without further action.
                if ((didTranslate && deltaDeltaMoveGreaterThanSlop()) || didScroll || didSwitch || didLongPress
                        || mMotionEventHelper.isLongPressing()) {
                    return true;
                }
                // The last up point is moved into caption box coordinates, the same way as in
                // onClickPictureRegion.
                PointF up = mMotionEventHelper.getLastUpPoint();
                float x1 = up.x - mCaptionOperateBox.getInnerLeft();
                float y1 = up.y - mCaptionOperateBox.getInnerTopTrans();
                boolean result = checkClickCaption(new PointF(x1, y1));
                didClickCaption = result;
                // A tap that hits no caption shows the pending cell's box and is consumed.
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
                // Scroll during a long press is recorded but changes nothing.
                if (mMotionEventHelper.isLongPressing()) {
                    didLongPress = true;
                    return;
                }

                // Scroll transforms the selected cell's content; without a selected box it is only
                // recorded.
                didScroll = true;
                if (mSpliceLayout.selectedBox()) {
                    mSpliceLayout.changeSelectedBoxVisibility(View.VISIBLE);
                    // Both gesture values are passed on to the splice transform.
                    mPresenter.transformSplice(dx, dy);
                    BuriedPointToolUtils.setAdjustedFlag(true);
                }
            }

            @Override
            public void onSelected(PositionInfo positionInfo) {
                // A selected cell clears the pending flag, opens the single-picture menu and drops
                // caption selection, so the two don't compete.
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
                // Marked as a transform; the swap result becomes didSwitch, so onUp skips its own
                // refresh after a successful swap.
                didTransform = true;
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
                // Deltas add up over the gesture, so the 15 unit slop is measured from the
                // touch-down point.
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
                // Unselecting clears the presenter's selected sub-editor and goes back to the
                // splice function menu.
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

    /**
     * Runs on every decor layout change. It first lets handleSoftHideOrShow react to the keyboard
     * closing, then measures while the guard holds. The keyboard is open when the visible height
     * is under 80% of the decor height. While closed, the bottom gap is stored as
     * mHideKeyBoardHeight, and on a closed-to-open change the keyboard height is computed and
     * pushed to an open caption input.
     */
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
            // For a 2000 px decor and 1820 px visible, 0.91 means closed; 1020 px visible gives
            // 0.51, which means open.
            boolean isVisible = (double) visibleHeight / minKeyboardHeight < 0.8;
            // The keyboard has just popped up, its height is available.
            if (isVisible && !mIsVisibleForLast) {
                // The closed gap is subtracted so only the keyboard counts. With decor 2000,
                // r.bottom 1100 and a closed gap of 100, the height is 2000 - 1100 - 100 = 800.
                mKeyboardHeight = minKeyboardHeight - r.bottom - mHideKeyBoardHeight;
                mFirstGetKeyboardHeight = false;
                if (mBottomContainerBack.getShowView() instanceof CaptionInputView) {
                    ((CaptionInputView) mBottomContainerBack.getShowView()).updateKeyBoardHeight(mKeyboardHeight);
                }
            } else {
                // Calculate KB hide height.
                mHideKeyBoardHeight = minKeyboardHeight - r.bottom;
            }
            // Stored every pass, so the next open transition is detected.
            mIsVisibleForLast = isVisible;
        }
    }

    /** The decor view's layout changed: the soft keyboard may have shown or hidden. */
    private void onGlobalLayoutChanged() {
        onSoftKeyboardVisibleChanged();
    }

    /** The bottom container's touches: taken here when the shown menu consumes them. */
    private boolean onBottomContainerTouch(View view, MotionEvent event) {
        return !shouldDispatchTouch(view, event);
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
            // For the splice fragment the touch is passed on unless both its menu and its region
            // consume it.
            if (!((SpliceFunctionFragment) fragment).consumeMenuTouch(event) || !((SpliceFunctionFragment) fragment).consumeRegionTouch(event)) {
                return true;
            }
        } else {
            // With no menu that consumes touches, a touch on the container itself is passed on;
            // touches reported for other views are taken.
            if (view.getId() == mBottomContainer.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs when a region animation ends. Overlays sync first so the callback sees final geometry,
     * then the busy flag clears. The caller's action runs, the editor re-renders, and after that
     * render the caption geometry and magnifier are remeasured.
     */
    private void onPictureRegionChangedAnimationEnd(float dx, float dy, float scale, Runnable runnable) {
        updateOtherViewTranslateAndScale();
        // Cleared before the callback, so a menu opened from the callback is not blocked.
        mMenuAnimationRunning = false;
        if (runnable != null) {
            runnable.run();
        }
        mPresenter.refreshEditor();
        // Caption size and picker size depend on the final render, so they wait for
        // requestRenderUI.
        mGlRenderView.requestRenderUI(new Runnable() {
            @Override
            public void run() {
                mCaptionEventHelper.updateViewSize();
                checkPickerViewSize();
            }
        });
    }

    /**
     * Two-argument form with no callback; see the three-argument postCheckLayout.
     */
    private void postCheckLayout(final int width, final boolean needRequestLayout) {
        postCheckLayout(width, needRequestLayout, null);
    }

    /**
     * Captures the final frame and reports save statistics. Splice mode captures from the splice
     * editor, with one ImageInfo per sub-editor. Other modes capture from the editor of strip
     * entry 0 and pass the whole picture list. ImageReceiveCallback receives the frame with the
     * start time and the list.
     */
    private void prepareGotoSavePage() {
        List<ImageInfo> imageInfos = new ArrayList<>();
        EffectEditor editor = null;
        // ImageInfo.copyFromExtra is called for each sub-editor's extras, in sub-editor order.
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
            // Entry 0 of the strip decides which editor is captured.
            ImageInfo info = mFlMultiPictureEdit.getImageInfo(0);
            editor = mPresenter.getEditorByInfo(info);
            List<ImageInfo> infos = mFlMultiPictureEdit.getPictureList();
            imageInfos.addAll(infos);
        }
        // The uptime start is passed to the callback with the list.
        final long time = SystemClock.uptimeMillis();
        EffectEditorManager.getInstance()
                .captureFrame(editor, new ImageReceiveCallback(this, time, imageInfos));
        // Entry 0 is the add item, so the last picture index is pictureSize - 1.
        SpanUtils.setLastPictureIndex(mFlMultiPictureEdit.pictureSize() - 1);
        Map<String, String> paramsMap = new HashMap<>();
        int entranceType = EditState.getEditMode();
        if (entranceType == 1) {
            paramsMap.put("editor_type", mPresenter.getEditStatistics());
            paramsMap.put("filter_id", mPresenter.getFilterStatistics());
            paramsMap.put("material_id", mPresenter.getWatermarkStatistics());

            // is_apply is reported only on the page named page_clouddrive_img_batch.
            if(BuriedPointToolUtils.getPageName().equals("page_clouddrive_img_batch")) {
                paramsMap.put("is_apply", mIsApplyToAll ? "yes" : "no");
            }
        } else {
            // The presenter fills three slots: 0 is reported as selected_num, 1 as file_id, 2 as
            // tag.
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

    /**
     * Adjust menu shown with the region fitted to a 143 dp menu; info selects an adjust item, and
     * null comes from the navigation bar.
     */
    private void showAdjustMenu(AdjustInfo info) {
        whenShowMenu(SizeUtils.dp2px(143));
        mBottomViewHelper.showAdjustMenu(info, mCallbackHolder.getAdjustEventListener());
    }

    /**
     * Splice single-picture adjust: the top bar hides and the panel slides up by 214 dp. Confirm
     * and cancel both slide it out by the same amount and bring the top bar back.
     */
    private void showAdjustMenuForSingle() {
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






    // 底部菜单容器，主要用于显示特效相关菜单

    // 底部菜单容器，主要用于显示文字输入相关菜单

    // 底部菜单容器，主要用于显示单图编辑拼图菜单






    private void showBlurMenu() {
        // Blur menu: the mask view follows the menu's size and type changes. Cancel restores the
        // mask saved on entry, and confirm keeps the current one. The mask shows only after the
        // region animation, with any cached mask restored.
        if (InstrumentAPI.support($surgeonFlag, "71")) {
            $surgeonFlag.surgeon$dispatch("71", new Object[]{this});
            return;
        }
        // Size changes resize the mask view directly; the engine is updated through the mask
        // view's own operate callbacks.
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
                // Cancel puts back the mask cloned into DataBackup on entry, then clears the
                // backup so it can't be restored again.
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
                // Confirm keeps the applied mask; only the menu and the mask view go away.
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
                // A state change rebuilds the mask view for the given model at the editor's input
                // size and effect resolution.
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
                    // Online and graph blur load new masks of type 2 and 3, then show the mask
                    // view.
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
        // Crop rect, caption box and mask are hidden during the animation, so no overlay shows at
        // the old geometry.
        mMaskView.show(false);
        hideView(mCropRectView, mCaptionOperateBox, mMaskView);

        Runnable enterTask = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Runs after the animation; the saved mask is restored in a post, once the mask
                // view has been laid out.
                showView(mMaskView);

                mFlPictureContainer.post(this::restoreSavedMask);
            }

            private void restoreSavedMask() {
                EffectEditor editor = mPresenter.getCurrentEditor();
                if (editor == null) {
                    return;
                }

                // A cached mask model is cloned into DataBackup for cancel, then loaded into the
                // view and the menu. With no cache, a type 3 mask is loaded.
                NvMaskModel cacheMaskModel = NvMaskHelper.getCurrentMaskModel();
                if (cacheMaskModel != null) {
                    DataBackup.getInstance().setMaskModel(cacheMaskModel.clone());
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), cacheMaskModel);
                    Fragment showFragment = mBottomContainer.getShowFragment();
                    if (showFragment instanceof BlurMenuView) {
                        ((BlurMenuView) showFragment).updateMaskView(cacheMaskModel);
                        mMaskView.show(false);
                    }
                } else {
                    showMaskView(editor.getInput().getSize(), editor.getEffectResolution(), 3);
                    mMaskView.show(false);
                }
            }
        };
        // Region fitted to a 130 dp menu; enterTask runs when the animation ends.
        whenShowMenu(SizeUtils.dp2px(130.0F), enterTask);
    }

    /**
     * Opens caption editing. With the splice fragment shown and forSplice false, the splice
     * fragment's own caption panel opens and no region animation runs. A caption menu that is
     * already showing is only realigned. Otherwise the region animates for a 236 dp menu while the
     * caption menu is shown, and the runnable runs after the animation.
     */
    private void showCaptionMenu(boolean addBack, boolean forSplice, Runnable runnable) {
        if (InstrumentAPI.support($surgeonFlag, "62")) {
            $surgeonFlag.surgeon$dispatch("62", new Object[]{this, addBack, forSplice, runnable});
            return;
        }
        Fragment currentMenu = mBottomContainer.getShowFragment();
        // 是拼图的处理方案
        if (currentMenu instanceof SpliceFunctionFragment && !forSplice) {
            // isShow is read before showCaptionPanel, so the box is realigned only if the panel
            // was already open.
            SpliceFunctionFragment fragment = ((SpliceFunctionFragment) currentMenu);
            boolean isShow = fragment.isCaptionMenuShowing();
            // Captions are saved once per caption session, so they can be restored.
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
            // Reopening the same menu would reset it, so only the box is updated.
            mCaptionEventHelper.updateBoxWithCaption();
            return;
        } else {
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
                        // The box layer and the caption save run only when forSplice is false.
                        mCaptionOperateBoxLayout.setVisibility(VISIBLE);
                        mCaptionEventHelper.saveCaptions();
                    }

                    if (!forSplice) {
                        // The box update is posted so it runs after the container's next layout,
                        // with the final geometry.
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
                    // The caller's runnable runs last, after the box setup.
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            });
        }
        // The menu is shown immediately; the region animation started above runs alongside it.
        mBottomViewHelper.showCaptionMenu(addBack, forSplice, mCallbackHolder.getCaptionEventListener(forSplice));
    }

    /**
     * Opens cropping. A CropMenuView goes in the bottom container with confirm, cancel, ratio,
     * flip and rotate handlers, and the region shrinks to the crop fit scale. The crop rect is
     * shown and initialised only after the animation, once it has a size. Without an editor size
     * nothing opens.
     */
    private void showCropView() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // No editor size means the crop cannot be fitted.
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
                // Confirm applies the crop rect's transform to the editor and finishes the crop;
                // cancel resets the editor.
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
                // Ratio, flip, rotate and drag-end each update the crop, then ask CropHelper
                // whether it differs from the start, which enables or disables the reset button.
                CropHelper.resetToFit(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView);
            }

            @Override
            public void onRatioChanged(float ratio) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, ratio});
                    return;
                }
                CropHelper.setCropRatio(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView, ratio);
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
        mBottomContainer.showView(cropMenuView);

        // Mask and caption box are hidden, so only the crop rect shows over the picture.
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
                // The rect is made visible first and initialised in a post, once its width and
                // height are known.
                showView(mCropRectView);
                mCropRectView.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        CropHelper.initCropLayout(mPresenter.getCurrentEditor(), mGlRenderView, mCropRectView, cropMenuView);
                    }
                });
            }
        };

        // 先隐藏，等菜单动画进入结束时再显示
        mCropRectView.setVisibility(GONE);
        // Fit scale for cropping with a 60 dp margin, passed as scaleDif to the region
        // calculation.
        float finalScale = CropHelper.getFitScale(mPresenter.getCurrentEditor(), mGlRenderView, SizeUtils.dp2px(60.0F));
        // Region fitted to a 163 dp menu at the crop scale; enterTask shows the rect after the
        // animation.
        whenShowMenu(SizeUtils.dp2px(163.0F), finalScale, enterTask);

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

    /**
     * Exit confirmation, created once and reused. Only a confirmed dismiss leaves the editor; a
     * plain dismiss keeps editing.
     */
    private void showExitDialog() {
        if (InstrumentAPI.support($surgeonFlag, "57")) {
            $surgeonFlag.surgeon$dispatch("57", new Object[]{this});
            return;
        }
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
                    if (isConfirm) {
                        doBackPressed();
                    }
                }
            });
        }
        mExitEditDialog.show();
    }

    /**
     * Filter menu shown with the region fitted to a 214 dp menu.
     */
    private void showFilterMenu() {
        if (InstrumentAPI.support($surgeonFlag, "65")) {
            $surgeonFlag.surgeon$dispatch("65", new Object[]{this});
            return;
        }
        whenShowMenu(SizeUtils.dp2px(214.0F));
        mBottomViewHelper.showFilterMenu(mCallbackHolder.getFilterEventListener());
    }

    /**
     * Splice single-picture filter: a FilterMenuView from newInstance(3) slides up by 279 dp in
     * the back1 container, and confirm and cancel both slide it out and bring the top bar back.
     */
    private void showFilterMenuForSingle() {
        if (InstrumentAPI.support($surgeonFlag, "66")) {
            $surgeonFlag.surgeon$dispatch("66", new Object[]{this});
            return;
        }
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
        // The top bar hides before the panel enters.
        changeSpliceTopRegionVisibility(false);

        ObjectAnimator[] animators = buildEnterAnimationSet(mBottomContainerBack1, menuHeight);
        mBottomContainerBack1.showFragment(filterMenuView, animators);
    }


    /**
     * Opens or reuses text input for the current caption. The old text comes from the caption menu
     * (watermark or not) or, in splice mode, from the normal caption. If it equals the placeholder
     * hint it starts empty, so the user doesn't edit placeholder text.
     */
    private void showInputView() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        Fragment captionMenu = mBottomContainer.getShowFragment();
        String oldCaption = null;
        // Text is taken from the watermark or normal caption, following the menu's mode.
        if (captionMenu instanceof CaptionMenuView) {
            CaptionMenuView menu = (CaptionMenuView) captionMenu;
            oldCaption = mCaptionEventHelper.getCaptionText(menu.isWaterCaption());
        } else if (captionMenu instanceof SpliceFunctionFragment) {
            oldCaption = mCaptionEventHelper.getCaptionText(false);
        }
        final String hint = getResources().getString(R.string.edit_caption_input_hint);
        // The placeholder hint counts as empty text.
        if (hint.equals(oldCaption)) {
            oldCaption = "";
        }
        View curView = mBottomContainerBack.getShowView();
        // An input view that is already showing just gets the new text; no second panel is added.
        if (curView instanceof CaptionInputView) {
            ((CaptionInputView) curView).setDefaultValue(oldCaption);
            return;
        }
        // The known keyboard height is passed now and again after showView, since it may have been
        // measured in the meantime.
        CaptionInputView inputView = new CaptionInputView(getContext(), mKeyboardHeight, oldCaption);
        inputView.setOnEventChangedListener(new CaptionInputView.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfirm() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Confirm puts the hint back when the text is empty, so the caption doesn't go
                // blank, closes input and reopens the matching caption menu.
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
                // An empty text is shown as the hint, so the caption stays visible while the user
                // types.
                if (TextUtils.isEmpty(text)) {
                    toDisplay = hint;
                }
                mCaptionEventHelper.setText(toDisplay);

                // Each text change is recorded in the caption menu, or resets the splice caption
                // menu state when it shows.
                Fragment captionMenu = mBottomContainer.getShowFragment();
                if (captionMenu instanceof CaptionMenuView) {
                    ((CaptionMenuView) captionMenu).saveRecord();
                } else if (captionMenu instanceof SpliceFunctionFragment) {
                    SpliceFunctionFragment fragment = ((SpliceFunctionFragment) captionMenu);
                    if (fragment.isCaptionMenuShowing()) {
                        fragment.resetCaptionMenuState();
                    }
                }
            }
        });
        mBottomContainerBack.showView(inputView, false);
        inputView.updateKeyBoardHeight(mKeyboardHeight);
    }

    /**
     * Loads a new mask of the given type at the mask size and edit resolution. Only the render
     * view's scale is passed on, not its rotation, flip or crop. A null size or resolution loads
     * nothing.
     */
    private void showMaskView(NvSize maskSize, EffectVideoResolution videoResolution, int maskType) {
        if (InstrumentAPI.support($surgeonFlag, "72")) {
            $surgeonFlag.surgeon$dispatch("72", new Object[]{this, maskSize, videoResolution, maskType});
            return;
        }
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
        // A fresh NvMaskModel with only its type set; the other overload loads an existing model.
        maskModel.maskType = maskType;
        Transform transform = new Transform();
        // 这里展示的变换只考虑缩放，不考虑旋转，翻转，裁剪等
        transform.scaleX = mGlRenderView.getScaleX();
        transform.scaleY = mGlRenderView.getScaleY();
        // This overload passes true as the last argument and leaves the mask view visible.
        mMaskView.loadMaskModel(mGlRenderView, maskModel, width, height, rendererRes, editRes, transform, true);
    }
    // Splice 编辑视图
    // Splice 事件监听
    // Gl 绘制区域
    // 放大镜
    // Crop Rect 区域
    // 字幕的操作框
    /**
     * One holder is created with the page and passed to the splice menu every time it is shown.
     */
    // 字幕的辅助绘制

    // 1. 显示 Mosaic Menu
    private void showMosaicMenu() {
        // 展示 Menu
        whenShowMenu(SizeUtils.dp2px(122.0F));
        // 设置 mImageMagnify 的 DisplayMode
        mImageMagnify.setDisplayMode(1);
        // 展示底部 MosaicMenu
        mBottomViewHelper.showMosaicMenu(new MosaicFragment.MosaicEventListener() {
            // 恢复 mImageMagnify 的中心圆环
            private final Runnable restoreRingTask = new Runnable() {
                @Override
                public void run() {
                    mImageMagnify.changeCenterRingView(false);
                }
            };

            // Exit closes the mosaic menu, restores the region and returns the magnifier to
            // display mode 0.
            @Override
            public void onExit(boolean reset) {
                super.onExit(reset);
                mBottomViewHelper.hideMenu();
                PictureEditorPage.this.whenDismissMenu();
                mImageMagnify.setDisplayMode(0);
            }

            @Override
            public void onBrushSizeChanged(float size, boolean unShow, boolean show) {
                // unShow shows the magnifier with its centre ring while the size changes. show
                // restores the plain ring 300 ms later; the pending restore is removed first, so
                // quick changes restore only once.
                if (unShow) {
                    mImageMagnify.show();
                    mImageMagnify.changeCenterRingView(true);
                }
                if (show) {
                    mImageMagnify.removeCallbacks(restoreRingTask);
                    mImageMagnify.postDelayed(restoreRingTask, 300);
                }
                mImageMagnify.changeFollowViewSize(size);
            }
        });
    }

    // 2. 显示 Paint Menu
    private void showPaintMenu() {
        // 展示 Menu
        whenShowMenu(SizeUtils.dp2px(164.0F), new Runnable() {
            // After the region animation, the magnifier's follow position is reset to the render
            // view's centre, in view coordinates, using the view, texture and picture sizes.
            @Override
            public void run() {
                final int[] tempLocation = new int[2];
                mGlRenderView.getLocationOnScreen(tempLocation);
                final Point currentCenterPoint = new Point((int) (mGlRenderView.getWidth() / 2.0f), (int) (mGlRenderView.getHeight() / 2.0f));
                Point mCenterPoint = new Point(currentCenterPoint);
                mImageMagnify.resetFollowViewPosition(currentCenterPoint, mCenterPoint,
                        mGlRenderView.getSize(), mGlRenderView.getTextureSize(), mGlRenderView.getPictureSize());
            }
        });
        // 展示底部 PaintMenu
        mBottomViewHelper.showPaintMenu(new PaintMenuFragment.PaintEventListener() {
            // Hides the magnifier; it is posted 300 ms after the brush size is released.
            private final Runnable hideRingTask = new Runnable() {
                @Override
                public void run() {
                    mImageMagnify.hide();
                }
            };

            @Override
            public void onExit(boolean reset) {
                super.onExit(reset);
                mBottomViewHelper.hideMenu();
                PictureEditorPage.this.whenDismissMenu();
            }

            @Override
            public void onBrushSizeChanged(float size, boolean released) {
                // On release the hide is rescheduled, so only the last release hides the
                // magnifier. While dragging, the magnifier shows with its centre ring.
                if (released) {
                    mImageMagnify.removeCallbacks(hideRingTask);
                    mImageMagnify.postDelayed(hideRingTask, 300);
                } else {
                    mImageMagnify.show();
                    mImageMagnify.changeCenterRingView(true);
                }
                mImageMagnify.changeFollowViewSize(size);
            }

            // Drawing switches the magnifier to display mode 2, which makes onDrawFrame download
            // the whole frame, and tells the presenter painting began. Finishing returns to mode 0
            // and ends the update.
            @Override
            public void onDrawStateChanged(boolean drawFinish) {
                if (drawFinish) {
                    mImageMagnify.setDisplayMode(0);
                    mImageMagnify.updateOver();
                } else {
                    mImageMagnify.setDisplayMode(2);
                    mImageMagnify.showWholeView();
                    mPresenter.onPaintStart();
                }
            }
        });
    }

    // 3. 显示 SingleEditMenu
    private void showSingleEditMenu() {
        // Shows the splice single-picture bar. The splice function fragment is hidden but kept,
        // and an open filter or adjust panel is refreshed for the newly selected cell. The bar is
        // reused when it already exists, otherwise built and pinned to the bottom.
        if (mBottomContainer.getShowFragment() instanceof SpliceFunctionFragment) {
            mBottomContainer.dismissOnly(R.anim.view_exit_250);
        }
        // An open panel refreshes its state from the newly selected sub-editor.
        Fragment fragment = mBottomContainerBack1.getShowFragment();
        if (fragment instanceof FilterMenuView) {
            ((FilterMenuView) fragment).updateState();
        } else if (fragment instanceof AdjustMenuView) {
            ((AdjustMenuView) fragment).updateState();
        }
        // A bar that is already in the container is shown again with the enter animation instead
        // of being rebuilt.
        View showView = mBottomContainerBack.getShowView();
        if (showView instanceof NavigationBarForSingleEdit) {
            mBottomContainerBack.showOnly(R.anim.view_enter_250);
        } else {
            // The bar takes full width and its own
            // height, pinned to the bottom.
            FrameLayout.LayoutParams singleEditParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, wrap height, pinned to the bottom of the back container.
            singleEditParams.gravity = Gravity.BOTTOM;
            NavigationBarForSingleEdit singleEditEntry = new NavigationBarForSingleEdit(mBottomContainer.getContext());
            singleEditEntry.setOnEventListener(new NavigationBarForSingleEdit.OnEventListener() {
                // 上次点击时间
                private long lastClickTime;
                // 判断重复点击
                private boolean isClickThrottled() {
                    // Returns true when the click is allowed: more than 300 ms since the last
                    // allowed click, which also records the new time. Returns false inside the
                    // window. Only replace uses it, so the picker can't open twice.
                    if (SystemClock.uptimeMillis() - lastClickTime < 300) {
                        return false;
                    } else {
                        lastClickTime = SystemClock.uptimeMillis();
                        return true;
                    }
                }

                @Override
                public void onConfirm() {
                    // 隐藏边框
                    mSpliceLayout.unselectedBox();
                    Fragment functionFraction = mBottomContainer.getShowFragment();
                    if (functionFraction instanceof SpliceFunctionFragment) {
                        SpliceFunctionFragment fractionFraction = ((SpliceFunctionFragment) functionFraction);
                        fractionFraction.releaseCurrentFragment();
                    }
                    BuriedPointToolUtils.trackEditorImage(null, "fold");
                }

                @Override
                public void onMenuClicked(int id) {
                    if (id == R.string.main_menu_filter) {
                        // 切换为 Filter
                        showFilterMenuForSingle();
                        BuriedPointToolUtils.trackEditorImage("filter", null);
                        SpanUtils.addEditSpan("filter");
                    } else if (id == R.string.main_menu_adjust) {
                        showAdjustMenuForSingle();
                        BuriedPointToolUtils.trackEditorImage("adjust", null);
                        SpanUtils.addEditSpan("adjust");
                    } else if (id == R.string.edit_splice_single_edit_menu_replace) {
                        // Replace opens the picker with request code 112 for the selected cell.
                        if (isClickThrottled()) {
                            mPresenter.startSelectImage(112);
                            BuriedPointToolUtils.trackEditorImage("swap", null);
                            BuriedPointToolUtils.addEditorType("swap");
                            SpanUtils.addEditSpan("swap");
                        }
                    } else if (id == R.string.edit_splice_single_edit_menu_rotate) {
                        // Rotate sends (1, -90) to transformSplice, then refreshes the puzzle.
                        mPresenter.transformSplice(1.0F, -90.0F);
                        mPresenter.refreshSplice();
                        BuriedPointToolUtils.trackEditorImage("rotate", null);
                        BuriedPointToolUtils.addEditorType("rotate");
                        SpanUtils.addEditSpan("rotate");
                    } else if (id == R.string.edit_splice_single_edit_menu_flip_h) {
                        // Horizontal flip passes true, vertical passes false, each followed by a
                        // puzzle refresh.
                        mPresenter.flipSplice(true);
                        mPresenter.refreshSplice();
                        BuriedPointToolUtils.trackEditorImage("flip_horizontal", null);
                        BuriedPointToolUtils.addEditorType("flip_horizontal");
                        SpanUtils.addEditSpan("flip_horizontal");
                    } else if (id == R.string.edit_splice_single_edit_menu_flip_v) {
                        mPresenter.flipSplice(false);
                        mPresenter.refreshSplice();
                        BuriedPointToolUtils.trackEditorImage("flip_vertical", null);
                        BuriedPointToolUtils.addEditorType("flip_vertical");
                        SpanUtils.addEditSpan("flip_vertical");
                    }
                }
            });
            // The bar goes into mBottomContainerBack with the bottom-pinned params.
            mBottomContainerBack.showView(singleEditEntry, singleEditParams);
        }
    }

    // 4. 显示 SpliceFunctionMenu
    private void showSpliceFunctionMenu() {
        // 展示 Menu
        whenShowMenu(SizeUtils.dp2px(226.0F));
        // 设置 Splice 时的事件监听
        if (mSpliceEventListener == null) {
            // Created once and reused, so its saved box visibility survives menu reopening.
            mSpliceEventListener = new SpliceFunctionFragment.FunctionEventListener() {
                // Box visibility saved by onHideOperateBox, so onRestoreOperateBox brings the box
                // back only if it was visible.
                private int operateBoxVisibility;

                @Override
                public void onTemplateSelected(final SpliceInfo info) {
                    // Template layout waits for the next render, so the texture size used in
                    // onSpliceTemplateChanged is current.
                    requestGlOnUI(new Runnable() {
                        @Override
                        public void run() {
                            PictureEditorPage.this.onSpliceTemplateChanged(info);
                        }
                    });
                }

                @Override
                public void onShowTopRegion() {
                    changeSpliceTopRegionVisibility(true);
                }

                @Override
                public void onCancelCaptionEdit() {
                    mCaptionEventHelper.cancelEditing();
                }

                // Captions are always saved; save true also hides the top bar.
                @Override
                public void onSaveCaption(boolean save) {
                    mCaptionEventHelper.saveCaptions();
                    if (save) {
                        changeSpliceTopRegionVisibility(false);
                    }
                }

                @Override
                public void onCaptionChanged() {
                    mCaptionEventHelper.updateBoxWithCaption();
                }

                @Override
                public void onDeleteCaption() {
                    deleteCaption();
                    mCaptionEventHelper.updateBoxWithCaption();
                    mPresenter.refreshSplice();
                }

                @Override
                public void onRestoreOperateBox() {
                    if (operateBoxVisibility == VISIBLE) {
                        mCaptionOperateBox.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onHideOperateBox() {
                    operateBoxVisibility = mCaptionOperateBox.getVisibility();
                    if (operateBoxVisibility == VISIBLE) {
                        mCaptionOperateBox.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onMenuStyleChanged(int newStyle, int oldStyle) {
                    // Each new menu style resizes the picture region for a different menu height
                    // in dp: 226 for styles 0 and 4, 188 for 1, 148 for 2. Style 3 uses 204 with
                    // the caption menu open and 148 without. An unchanged style does nothing.
                    if (oldStyle != newStyle) {
                        switch (newStyle) {
                            case 0:
                                checkLayout(226, false);
                                break;
                            case 1:
                                checkLayout(188, false);
                                break;
                            case 2:
                                checkLayout(148, false);
                                break;
                            case 3:
                                // The empty runnable still matters: a non-null runnable makes
                                // checkLayout hide the caption box during the animation.
                                Fragment fragment = mBottomContainer.getShowFragment();
                                if (fragment instanceof SpliceFunctionFragment) {
                                    if (((SpliceFunctionFragment) fragment).isCaptionMenuShowing()) {
                                        checkLayout(204, true, new Runnable() {
                                            @Override
                                            public void run() {
                                                // 布局完成后无需额外处理
                                            }
                                        });
                                    } else {
                                        checkLayout(148, true);
                                    }
                                }

                                break;
                            case 4:
                                checkLayout(226, false);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onMenuLayoutChange(int menuType, int showType, Runnable r) {
                    // Layout changes always refit for a 204 dp menu and hide the box while the
                    // region moves.
                    checkLayout(204, true, r);
                }
            };
        }
        // Splice Menu 事件监听
        mBottomViewHelper.showSpliceFunctionMenu(mSpliceEventListener, mCallbackHolder);
    }

    // 将传入的 View 全部设为可见
    private void showView(View... views) {
        for (View view : views) {
            view.setVisibility(VISIBLE);
        }
    }

    // 显示字幕的操作框
    private void showWorkMarkBox() {
        mCaptionEventHelper.showFullScreenBox();
    }

    // 将 GlRenderView 的平移与缩放同步到其他视图
    private void updateOtherViewTranslateAndScale() {
        // 放大镜
        mImageMagnify.setFollowTouchContainerTranslation(mGlRenderView.getTranslationX(), mGlRenderView.getTranslationY());
        mImageMagnify.setFollowTouchContainerPivot(mGlRenderView.getPivotX(), mGlRenderView.getPivotY());
        mImageMagnify.setFollowTouchContainerScale(mGlRenderView.getScaleX());
        // The placeholder and splice layout copy translation, pivot and scale, so they zoom around
        // the same point as the render view.
        mIvHolder.setTranslationX(mGlRenderView.getTranslationX());
        mIvHolder.setTranslationY(mGlRenderView.getTranslationY());
        mIvHolder.setPivotX(mGlRenderView.getPivotX());
        mIvHolder.setPivotY(mGlRenderView.getPivotY());
        mIvHolder.setScaleX(mGlRenderView.getScaleX());
        mIvHolder.setScaleY(mGlRenderView.getScaleY());
        // Splice 编辑视图
        mSpliceLayout.setTranslationX(mGlRenderView.getTranslationX());
        mSpliceLayout.setTranslationY(mGlRenderView.getTranslationY());
        mSpliceLayout.setPivotX(mGlRenderView.getPivotX());
        mSpliceLayout.setPivotY(mGlRenderView.getPivotY());
        mSpliceLayout.setScaleX(mGlRenderView.getScaleX());
        mSpliceLayout.setScaleY(mGlRenderView.getScaleY());
        // 裁剪框 区域
        mCropRectView.setTranslationX(mGlRenderView.getTranslationX() * mGlRenderView.getScaleX());
        mCropRectView.setTranslationY(mGlRenderView.getTranslationY() * mGlRenderView.getScaleY());
        // Crop rect, caption box and mask get no scale, so their translations are multiplied by
        // the render scale. For translationY -150 at scale 0.8 they move by -120.
        mCaptionOperateBox.setInnerTrans((int) (mGlRenderView.getTranslationX() * mGlRenderView.getScaleX()), (int) (mGlRenderView.getTranslationY() * mGlRenderView.getScaleY()));
        // Caption geometry is recomputed after the box offset changes.
        mCaptionEventHelper.updateViewSize();
        // mask
        mMaskView.setTranslationX(mGlRenderView.getTranslationX() * mGlRenderView.getScaleX());
        mMaskView.setTranslationY(mGlRenderView.getTranslationY() * mGlRenderView.getScaleY());
    }

    // 更新 Splice 模板
    final void updateSpliceTemplate() {
        // Re-places the puzzle boxes from the resolved current editor, which must be a
        // SpliceEditor with a container.
        EffectEditor effectEditor = EffectEditorManager.getInstance().resolveCurrentEditor();
        if (!(effectEditor instanceof SpliceEditor)) {
            return;
        }
        ContainerFx containerFx = effectEditor.getContainer();
        if (containerFx == null) {
            return;
        }
        SpliceInfo info = containerFx.getSpliceInfo();
        NvSize textureSize = mGlRenderView.getTextureSize();
        // Box position needs a rendered texture. It is the picture's centred top-left in the view,
        // with the larger of the picture-to-template width and height ratios as scale.
        if (textureSize.getWidth() > 0 && textureSize.getHeight() > 0) {
            NvSize size = mGlRenderView.getSize();
            //图片实际大小
            NvSize picSize = mGlRenderView.getPictureSize();
            //计算出图片左上角坐标
            int left = (size.getWidth() - picSize.getWidth()) / 2;
            int top = (size.getHeight() - picSize.getHeight()) / 2;
            //缩放比例
            float scale = Math.max(picSize.getWidth() / 1.0f / info.getWidth(), picSize.getHeight() / 1.0f / info.getHeight());
            // 设置整体框的位置
            mSpliceLayout.setWholeBoxPosition(left, top, scale);
        }
        // The box layout is built only the first time; onSpliceTemplateChanged rebuilds it on
        // every call.
        if (mSpliceLayout.getSpliceInfo() == null) {
            mSpliceLayout.setBoxLayout(info);
        }
    }


    /**
     * Closes a menu's effect on the picture: the multi-picture strip and top bar come back, the
     * magnifier drops its whole-frame bitmap, and the presenter restores the region and hides the
     * operation bar. While a region animation runs, this retries every 100 ms so the two
     * animations don't overlap.
     */
    private void whenDismissMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        // retry until the running menu animation has finished
        if (mMenuAnimationRunning) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    whenDismissMenu();
                }
            }, 100);
            return;
        }
        // The strip comes back visible but disabled.
        if (mMultiPictureEditEnable) {
            mFlMultiPictureEdit.setVisibility(VISIBLE);
            mFlMultiPictureEdit.setEnabled(false);
        }
        changeTopRegionVisibility(true);
        // The busy flag is set before asking the presenter to restore the region;
        // onPictureRegionChangedAnimationEnd clears it.
        mMenuAnimationRunning = true;
        mImageMagnify.destroyWholeBitmap();
        mPresenter.updatePictureRegion(true);
        mPresenter.updateOperationLayout(false);
    }

    /**
     * Shortest form: scale factor 1, no callback; all forms end in the four-argument whenShowMenu.
     */
    private void whenShowMenu(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, type});
            return;
        }
        whenShowMenu(type, 1f, null);
    }

    /**
     * Two-argument checkLayout with no callback.
     */
    public void checkLayout(int type, boolean dismissLast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon.surgeon$dispatch("84", new Object[]{this, type, dismissLast});
            return;
        }
        checkLayout(type, dismissLast, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 数据初始化
     */
    protected void initData() {
        // Runs before any view exists: presenter preferences and params, the page view stat, the
        // 104 dp top margin, and a 150 ms animation in splice mode or 300 ms otherwise.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Cleared per page, so the save stats report is_apply only for this session.
        mIsApplyToAll = false;
        mPresenter.initPreferences(getContext());
        mPresenter.init(mEditParams);
        PictureEditorHostService.getInstance().showPageStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".0.0"), null);
        mGlViewTopMargin = SizeUtils.dp2px(104f);
        // The splice check needs the presenter initialised with the params on the lines above.
        if (mPresenter.isSpliceMode()) {
            MENU_ANIMATION_DURATION = 150;
        } else {
            MENU_ANIMATION_DURATION = 300;
        }
    }

    /**
     * Inflates the editor layout into this view and binds the widgets. The three bottom containers
     * share the fragment manager and get their helpers. The placeholder shows while the render
     * view stays transparent. If the presenter cannot prepare editors, the method returns before
     * checkEditMode, so no mode UI or listeners are wired.
     */
    protected void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // Passing this as root attaches the inflated layout to the page itself.
        View rootView = View.inflate(getContext(), R.layout.activity_picture_editor, this);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvBatchModify = rootView.findViewById(R.id.tv_batch_modify);

        mTvBatchModify.setBackground(CommonUtils.getStrokeBackground(2, rootView.getResources().getColor(R.color.white_20), SizeUtils.dp2px(8f), Color.WHITE));
        mIvComplete = rootView.findViewById(R.id.iv_complete);
        mTvComplete = rootView.findViewById(R.id.tv_complete);
        mFlPictureContainer = rootView.findViewById(R.id.fl_picture_container);
        mGlRenderView = rootView.findViewById(R.id.gl_surface_view);
        mIvHolder = rootView.findViewById(R.id.iv_holder);
        mOperationLayout = rootView.findViewById(R.id.ll_operation_layout);
        mOperationLayout.setSeekBarVisible(false);
        mFlMultiPictureEdit = rootView.findViewById(R.id.fl_multi_picture_edit);
        mSpliceLayout = rootView.findViewById(R.id.fl_splice_layout);

        mBottomContainer = rootView.findViewById(R.id.fl_bottom_container);
        // Containers need the fragment manager before any menu fragment is shown.
        mBottomContainer.setFragmentManager(mFragmentManager);

        mBottomContainerBack = rootView.findViewById(R.id.fl_bottom_container_back);
        mBottomContainerBack1 = rootView.findViewById(R.id.fl_bottom_container_back1);
        mBottomViewHelperBack = new BottomViewHelper();
        mBottomViewHelperBack1 = new BottomViewHelper();

        mBottomContainerBack.setFragmentManager(mFragmentManager);
        mBottomContainerBack1.setFragmentManager(mFragmentManager);
        mBottomViewHelperBack.setContainer(mBottomContainerBack);
        mBottomViewHelperBack1.setContainer(mBottomContainerBack1);

        mBottomViewHelper = new BottomViewHelper();

        mBottomViewHelper.setContainer(mBottomContainer);
        mNavigationBar = rootView.findViewById(R.id.navigation_bar);
        mCaptionOperateBox = rootView.findViewById(R.id.operate_box);
        mCropRectView = rootView.findViewById(R.id.cut_rect_view);
        mMaskView = rootView.findViewById(R.id.mask_view);
        mImageMagnify = rootView.findViewById(R.id.view_image_magnify);
        // MotionEventHelper is built after all views it uses have been found.
        mMotionEventHelper = new MotionEventHelper(mBottomViewHelper,
                mGlRenderView,
                mFlPictureContainer,
                mImageMagnify,
                mSpliceLayout);
        mFlLoading = rootView.findViewById(R.id.fl_loading);
        View bg = rootView.findViewById(R.id.v_loading_background);
        int radius = SizeUtils.dp2px(5f);
        bg.setBackground(CommonUtils.getRadiusDrawable(radius, bg.getResources().getColor(R.color.black)));
        mPictureLoading = rootView.findViewById(R.id.picture_loading_anim);
        mPictureLoading.setAnimation(R.raw.loading);
        mCaptionOperateBoxLayout = rootView.findViewById(R.id.operate_box_layout);
        FrameLayout leftLayout = rootView.findViewById(R.id.fl_navi_bar);
        RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        // The navigation host gets a 44 dp top margin.
        leftLp.topMargin = SizeUtils.dp2px(44f);
        mCaptionEventHelper = new CaptionEventHelper(mCaptionOperateBox, mGlRenderView);
        // Region size is computed before the placeholder and editors, so both start at the right
        // place.
        mPresenter.updatePictureRegionSize();
        checkHolderView();
        // The render view stays transparent until the first frame reveals it; the placeholder
        // shows meanwhile.
        mGlRenderView.setAlpha(0);
        if(!mPresenter.prepareEditors()) {
            return;
        }
        checkEditMode();
    }

    /**
     * Back asks for confirmation when there is edit history; otherwise it leaves at once.
     */
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this});
            return;
        }
        if (mPresenter.hasEditHistory()) {
            showExitDialog();
        } else {
            doBackPressed();
        }
    }

    /**
     * Places the render view and its overlays between the fixed top margin and the given bottom
     * padding. Each view's margins are set only when its params are of the expected type
     * (FrameLayout params for render, splice and mask, RelativeLayout params for holder and crop).
     * setLayoutParams is called either way.
     */
    @Override
    public void onChangePictureRegionSize(int bottomPadding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, bottomPadding});
            return;
        }
        ViewGroup.LayoutParams layoutParams = mGlRenderView.getLayoutParams();
        // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams.
        if (layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).topMargin = mGlViewTopMargin;
            ((LayoutParams) layoutParams).bottomMargin = bottomPadding;
        }
        mGlRenderView.setLayoutParams(layoutParams);
        // The magnifier gets the same bounds, so its follow area matches the render view.
        mImageMagnify.setFollowTouchContainerPosition(mGlViewTopMargin, bottomPadding);

        ViewGroup.LayoutParams holderParams = mIvHolder.getLayoutParams();
        if (holderParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) holderParams).topMargin = mGlViewTopMargin;
            ((RelativeLayout.LayoutParams) holderParams).bottomMargin = bottomPadding;
        }
        mIvHolder.setLayoutParams(holderParams);

        ViewGroup.LayoutParams spliceParams = mSpliceLayout.getLayoutParams();
        if (spliceParams instanceof LayoutParams) {
            ((LayoutParams) spliceParams).topMargin = mGlViewTopMargin;
            ((LayoutParams) spliceParams).bottomMargin = bottomPadding;
        }
        mSpliceLayout.setLayoutParams(spliceParams);

        ViewGroup.LayoutParams cropParams = mCropRectView.getLayoutParams();
        if (cropParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) cropParams).topMargin = mGlViewTopMargin;
            ((RelativeLayout.LayoutParams) cropParams).bottomMargin = bottomPadding;
        }
        mCropRectView.setLayoutParams(cropParams);

        ViewGroup.LayoutParams maskParams = mMaskView.getLayoutParams();
        if (maskParams instanceof LayoutParams) {
            ((LayoutParams) maskParams).topMargin = mGlViewTopMargin;
            ((LayoutParams) maskParams).bottomMargin = bottomPadding;
        }
        mMaskView.setLayoutParams(maskParams);
        // The caption box's inner area gets the same bounds; -1 is passed for the last two
        // arguments.
        mCaptionOperateBox.setInnerLayoutParam(bottomPadding, mGlViewTopMargin, -1, -1);
    }

    /**
     * Top bar clicks: back, complete (image or text) and batch modify.
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, v});
            return;
        }
        // Back goes through onBackPressed, so the exit dialog applies, and a close click is
        // reported.
        if (v.getId() == mIvBack.getId()) {
            onBackPressed();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".close.click"), "close_click", null);
        } else if (v.getId() == mIvComplete.getId() || v.getId() == mTvComplete.getId()) {
            // The complete buttons are disabled before the save page is prepared. This method never
            // re-enables them, so repeated taps are ignored.
            mIvComplete.setEnabled(false);
            mTvComplete.setEnabled(false);
            prepareGotoSavePage();
            SpliceFunctionFragment.resetEditState();
        } else if (v.getId() == mTvBatchModify.getId()) {
            // Batch modify opens the picker with the current list, no replace target and mode 0.
            mPresenter.gotoSelectImagePage2(mFlMultiPictureEdit.getPictureList(), new ArrayList<>(), 0, 0);
            SpanUtils.addBatchSpan();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".batch.retouches"), "batch_retouches", BuriedPointToolUtils.getParamMap());
        }
    }

    /**
     * Releases page resources. Editors and records are released only when doBackPressed didn't
     * already do it. The magnifier bitmap, loading animation, dialog, host span, menu containers
     * and keyboard listener are always cleaned up.
     */
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this});
            return;
        }
        new StringBuilder().append("onDestroy,doBackPressed=").append(doBackPressed);
        // Drafts are not deleted here, unlike doBackPressed.
        if (!doBackPressed) {
            EffectEditorManager.getInstance().releaseEditors();
            EditRecordsManagerWarp.setEditRecordsEnabled(false);
            EditRecordsManagerWarp.getInstance().release();
            if (mGlRenderView != null) {
                mGlRenderView.disconnectEditor();
            }
        }
        mImageMagnify.destroyWholeBitmap();
        mPictureLoading.cancelAnimation();
        mExitEditDialog = null;
        PictureEditorHostService.getInstance().endSpan();
        // Splice edit state is reset only in edit mode 2.
        if (EditState.getEditMode() == 2) {
            SpliceFunctionFragment.resetEditState();
        }
        mBottomContainerBack.dismissAll();
        mBottomContainer.dismissAll();
        // The listener exists only if keyboard measurement was started; mDecorView was set
        // together with it.
        if (mOnGlobalLayoutListener != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is detached when the view leaves the window, so later presenter callbacks
        // don't reach a detached page.
        mPresenter.detachView();
    }

    /**
     * A null editor ends the page. Type 0 connects the editor to the render view and scans the
     * strip for a picture with the editor's id. Other types connect only editors whose key is
     * empty.
     */
    @Override
    public void onEditorChanged(EffectEditor editor, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, editor, type});
            return;
        }
        if (editor == null) {
            doBackPressed();
        } else {
            if (type == 0) {
                mGlRenderView.connectEditor(editor);
                EditorExtras extras = editor.getEditorExtras();
                // Missing extras give an empty id.
                String sampleId = extras == null ? "" : extras.getId();
                final List<ImageInfo> infos = mFlMultiPictureEdit.getPictureList();
                if (infos != null && !infos.isEmpty()) {
                    for (ImageInfo info : infos) {
                        if (info.getFileId().equals(sampleId) && new ArrayList<ImageInfo>().add(info)) {
                            break;
                        }
                    }
                }
            } else if (TextUtils.isEmpty(editor.getEditorKey())) {
                mGlRenderView.connectEditor(editor);
            }
        }
    }

    /**
     * Load errors leave the page through the same cleanup as back.
     */
    @Override
    public void onErrorExit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this});
            return;
        }
        doBackPressed();
    }

    /**
     * Shows the loaded editor's thumbnail in the placeholder and toggles the loading overlay and
     * its animation. The render view is made opaque in either case.
     */
    @Override
    public void onLoadPicture(EffectEditor editor, boolean loaded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, editor, loaded});
            return;
        }
        if (editor != null) {
            EditorExtras extras = editor.getEditorExtras();
            if (extras != null && !TextUtils.isEmpty(extras.getThumbnailPath())) {
                mIvHolder.setImageURI(Uri.parse(extras.getThumbnailPath()));
            }
        }
        mFlLoading.setVisibility(loaded ? GONE : VISIBLE);
        // Opacity is set here too, in case the first-frame reveal hasn't run.
        if (mGlRenderView.getAlpha() != 1) {
            mGlRenderView.setAlpha(1);
        }
        if (loaded) {
            mPictureLoading.pauseAnimation();
        } else {
            mPictureLoading.playAnimation();
        }
    }

    /**
     * Updates the undo and redo bar. remove hides it. Otherwise undo and redo are enabled from the
     * flags; with neither, the bar and the apply-all button are off. With either, apply-all
     * follows undo availability and whether the current editor's operations are removable.
     */
    @Override
    public void onOperationLayoutChanged(boolean remove, boolean enable, boolean redo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this, remove, enable, redo});
            return;
        }
        if (remove) {
            mOperationLayout.setVisibility(GONE);
        } else {
            mOperationLayout.setUndoEnable(enable);
            mOperationLayout.setRedoEnable(redo);
            if (!enable && !redo) {
                mFlMultiPictureEdit.enableApply(false);
                mOperationLayout.setVisibility(GONE);
            } else {
                mFlMultiPictureEdit.enableApply(enable && mPresenter.isOperatorRemovable(mPresenter.getCurrentEditor()));
                if (mOperationLayout.getVisibility() != VISIBLE) {
                    mOperationLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The selected cell shows the new thumbnail before the switched image renders.
     */
    @Override
    public void onPrepareSpliceSwitch(EffectEditor editor, Bitmap thumb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this, editor, thumb});
            return;
        }
        mSpliceLayout.updateSelectedImage(thumb);
    }

    /**
     * Resume is forwarded to the presenter.
     */
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        mPresenter.onResume();
    }

    /**
     * Lays out the puzzle boxes for a template. When a texture exists, the boxes start at the
     * picture's centred top-left and use the larger of the picture-to-template size ratios. For a
     * 900x900 picture and a 1000x1000 template the scale is 0.9. The box layout is always rebuilt.
     */
    @Override
    public void onSpliceTemplateChanged(SpliceInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this, info});
            return;
        }
        NvSize size = mGlRenderView.getTextureSize();
        // Before the first render the texture size is zero, so only the box layout is applied.
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            NvSize viewSize = mGlRenderView.getSize();
            NvSize pictureSize = mGlRenderView.getPictureSize();
            int pictureStartX = (viewSize.getWidth() - pictureSize.getWidth()) / 2;
            int pictureStartY = (viewSize.getHeight() - pictureSize.getHeight()) / 2;
            float scale = Math.max(pictureSize.getWidth() * 1f / info.getWidth(), pictureSize.getHeight() * 1f / info.getHeight());
            new StringBuilder().append("pictureSize=").append(pictureSize).append(",scale=").append(scale).toString();
            mSpliceLayout.setWholeBoxPosition(
                    pictureStartX, pictureStartY, scale
            );
        }
        mSpliceLayout.setBoxLayout(info);
    }

    /**
     * Reports the page view again on start.
     */
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        PictureEditorHostService.getInstance().showPageStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".0.0"), null);
    }

    /**
     * Swaps one picture entry in the strip.
     */
    @Override
    public void onUpdateMultiPicture(ImageInfo oldInfo, ImageInfo newInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, oldInfo, newInfo});
            return;
        }
        mFlMultiPictureEdit.updatePicture(oldInfo, newInfo);
    }

    /**
     * Replaces the strip, selects the picture with fileId and rechecks whether the strip is
     * active; the single-editor flag is the opposite of that.
     */
    @Override
    public void onUpdateMultiPictureLayout(List<ImageInfo> list, String fileId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, list, fileId});
            return;
        }
        mFlMultiPictureEdit.setPictureList(list);
        mFlMultiPictureEdit.selectedPicture(fileId);
        checkMultiPictureLayout();
        BuriedPointToolUtils.setSingleEditor(!mMultiPictureEditEnable);
    }

    /**
     * Presenter entry: reset to full size, no extra scale. baseWidth is passed on as the
     * smoothScroll flag.
     */
    @Override
    public void onUpdatePictureRegion(int layoutHeight, boolean baseWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, layoutHeight, baseWidth});
            return;
        }
        onUpdatePictureRegion(layoutHeight, true, 1f, baseWidth, null);
    }

    /**
     * Leaves at once when the SDK isn't authorised or there is no editor; otherwise it does
     * nothing.
     */
    protected void requestData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (mPresenter.isSdkAuthorised() && mPresenter.getCurrentEditor() != null) {
        } else {
            doBackPressed();
        }
    }




    /**
     * Runs r after the render view's next UI render.
     */
    @Override
    public void requestGlOnUI(Runnable r) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "51")) {
            iSurgeon.surgeon$dispatch("51", new Object[]{this, r});
            return;
        }
        mGlRenderView.requestRenderUI(r);
    }

    /**
     * Turns a map from the host into a PictureSelectionParam and hands it to the presenter.
     * handleType is read through toString and parseInt, and each image map goes through a Gson
     * round trip into ImageInfo. A null or empty map does nothing, and any exception is logged and
     * the selection dropped.
     */
    public void selectBatchImages(HashMap<String, Object> jsonData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "80")) {
            iSurgeon.surgeon$dispatch("80", new Object[]{this, jsonData});
            return;
        }
        if (jsonData != null && !jsonData.isEmpty()) {
            try {
                PictureSelectionParam selectionParam = new PictureSelectionParam();
                if (jsonData.containsKey("handleType")) {
                    // The value must print as an integer: 1 or "1" parse, but a Double printing as
                    // "1.0" throws and drops the selection.
                    selectionParam.setHandleType(Integer.parseInt(jsonData.get("handleType").toString()));
                }
                if (jsonData.containsKey("images")) {
                    Gson gson = new Gson();
                    // The images value is cast without checks; a value of another type fails
                    // during iteration and is caught below.
                    List<HashMap<String, Object>> paths = (List<HashMap<String, Object>>) jsonData.get("images");
                    List<ImageInfo> imageInfos = new ArrayList<>();
                    for (HashMap<String, Object> map : paths) {
                        // Each map becomes JSON and is read back as ImageInfo, so keys must match
                        // ImageInfo's field names.
                        imageInfos.add(gson.fromJson(gson.toJson(map), ImageInfo.class));
                    }
                    selectionParam.setImages(imageInfos);
                }
                mPresenter.handleSelectionResult(selectionParam);
            } catch (Exception e) {
                Log.e(TAG, "selectBatchImages failed", e);
            }
        }
    }

    /**
     * Hands a ready selection straight to the presenter.
     */
    public void testCheckSelectedImageResult(PictureSelectionParam result) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "81")) {
            iSurgeon.surgeon$dispatch("81", new Object[]{this, result});
            return;
        }
        mPresenter.handleSelectionResult(result);
    }

    /**
     * Splice only: checkLayout is posted, so it runs after the current layout pass. Outside splice
     * mode nothing happens.
     */
    private void postCheckLayout(int oH, boolean smoothScroll, Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "83")) {
            iSurgeon.surgeon$dispatch("83", new Object[]{this, oH, smoothScroll, runnable});
            return;
        }
        if (mPresenter.isSpliceMode()) {
            post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    checkLayout(oH, smoothScroll, runnable);
                }
            });
        }
    }

    /**
     * The int 1 widens to float, so this goes to the (int, float, Runnable) form.
     */
    private void whenShowMenu(int menuHeightPx, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, menuHeightPx, callback});
            return;
        }
        whenShowMenu(menuHeightPx, 1, callback);
    }

    /**
     * Splice only: refits the region for a menu of oH dp without changing the operation bar, then
     * shows the top bar. A non-null runnable hides and disables the caption box during the
     * animation; afterwards the box comes back and the runnable runs 250 ms later.
     */
    public void checkLayout(int oH, boolean smoothScroll, Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "85")) {
            iSurgeon.surgeon$dispatch("85", new Object[]{this, oH, smoothScroll, runnable});
            return;
        }
        if (!mPresenter.isSpliceMode()) {
            return;
        }
        // The box is hidden only when a runnable is given, while the region moves; without one it
        // stays as it is.
        if (runnable != null) {
            mCaptionOperateBox.setVisibility(INVISIBLE);
            mCaptionOperateBox.enableTouchEvent(false);
        }
        // updateBar false leaves the operation bar alone, unlike menus opened from the navigation
        // bar.
        whenShowMenu(SizeUtils.dp2px(oH), 1f, false, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                mCaptionOperateBox.enableTouchEvent(true);
                mCaptionOperateBox.setVisibility(VISIBLE);
                if (runnable != null) {
                    // The 250 ms delay lets the layout settle before the callback.
                    postDelayed(runnable, 250);
                }
            }
        });
        changeSpliceTopRegionVisibility(true);
    }

    /**
     * Computes the render view's target scale and vertical shift so the picture fits above a menu
     * of menuHeightPx. It either animates there or applies it at once. reset returns to scale 1
     * and no shift. The bottom menu height is 226 dp in splice mode and 105 dp otherwise.
     */
    public void onUpdatePictureRegion(int menuHeightPx, boolean reset, float scaleDif, boolean smoothScroll, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            iSurgeon.surgeon$dispatch("49", new Object[]{this, menuHeightPx, reset, scaleDif, smoothScroll, callback});
            return;
        }
        final int bottomMenuHeight = SizeUtils.dp2px(mPresenter.isSpliceMode() ? 226.0F : 105.0F);
        final int glTopMargin = mGlViewTopMargin;
        float transY = 0;
        float scale = 1;
        NvSize oV = mGlRenderView.getSize();
        int gWidth = mGlRenderView.getWidth();
        // reset, or a missing editor size, keeps scale 1 and translation 0.
        if (!reset) {
            final int oW = oV.getWidth();
            final int oH = oV.getHeight();
            final NvSize picSize = mPresenter.getEditorSize();
            if (picSize != null) {
                final float vRatio = oW * 1.0F / oH;
                final float pRatio = picSize.getWidth() * 1.0F / picSize.getHeight();
                // The top margin cancels out, leaving fH = oH + bottomMenuHeight - menuHeightPx.
                // With oH 1500, bottom 300 and menu 600 (pixels), fH is 1200.
                float fH = oH + bottomMenuHeight + glTopMargin - glTopMargin - menuHeightPx;
                //图片在新预览区域中的尺寸
                float rW1;
                // Picture width in the new area: fitted to height when the area is wider than the
                // picture, else the full width. With oW 1080, fH 1200 and a 0.5 ratio picture, 0.9
                // > 0.5 gives rW1 = 600.
                if (oW * 1.0F / fH > pRatio) {
                    rW1 = fH * pRatio;
                } else {
                    rW1 = oW;
                }
                //图片在原预览区域中的宽度
                float oW1;
                // Same fit in the current area: vRatio 0.72 > 0.5 gives oW1 = 1500 * 0.5 = 750.
                if (vRatio > pRatio) {
                    oW1 = oH * pRatio;
                } else {
                    oW1 = oW;
                }
                // scale = scaleDif * 600 / 750 = 0.8 for scaleDif 1.
                scale = scaleDif * (rW1 / oW1);
                // The shift moves the view's centre to the new area's centre, divided by scale:
                // (750 + 300 - (600 + 600)) / 0.8 = -187.5.
                transY = (oH / 2.0F + bottomMenuHeight - (menuHeightPx + fH / 2.0F)) / scale;
            }
        }
        final float transX = 0;
        // Animated changes sync the overlays at the end; direct changes sync them right away.
        if (smoothScroll) {
            doAnimationWhenPictureRegionChanged(transX, transY, scale, callback);
        } else {
            mGlRenderView.setTranslationX(transX);
            mGlRenderView.setTranslationY(transY);
            // The pivot is updated only once the view has a width.
            if (mGlRenderView.getWidth() > 0) {
                mGlRenderView.updatePivot(transX, transY);
            }
            mGlRenderView.setScaleX(scale);
            mGlRenderView.setScaleY(scale);
            updateOtherViewTranslateAndScale();
        }
    }

    /**
     * Passes updateBar true, so the operation bar is updated for menus.
     */
    private void whenShowMenu(int menuHeightPx, float scaleDif, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, menuHeightPx, scaleDif, callback});
            return;
        }
        whenShowMenu(menuHeightPx, scaleDif, true, callback);
    }

    /**
     * Core menu entry: hides the multi-picture strip and top bar, optionally updates the operation
     * bar, raises mMenuAnimationRunning and animates the region for menuHeightPx. The callback
     * runs after the animation.
     */
    private void whenShowMenu(int menuHeightPx, float scaleDif, boolean updateBar, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, menuHeightPx, scaleDif, updateBar, callback});
            return;
        }
        // The strip is made INVISIBLE, keeping its space, and disabled while a menu is open.
        if (mMultiPictureEditEnable) {
            mFlMultiPictureEdit.setVisibility(INVISIBLE);
            mFlMultiPictureEdit.setEnabled(false);
        }
        changeTopRegionVisibility(false);
        if (updateBar) {
            mPresenter.updateOperationLayout(true);
        }
        mMenuAnimationRunning = true;
        // Always animated (smoothScroll true); the flag set above clears when this animation ends.
        onUpdatePictureRegion(menuHeightPx, false, scaleDif, true, callback);
    }

    /**
     * Loads an existing mask model at the given size and resolution with the render view's scale,
     * passing false as the last argument, then hides the mask view. Null size or resolution does
     * nothing.
     */
    private void showMaskView(NvSize oV, EffectVideoResolution originalPictureRect, NvMaskModel maskModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "73")) {
            iSurgeon.surgeon$dispatch("73", new Object[]{this, oV, originalPictureRect, maskModel});
            return;
        }
        if (oV != null && originalPictureRect != null) {
            int viewWidth = oV.getWidth();
            int viewHeight = oV.getHeight();
            NvsVideoResolution videoResolution = new NvsVideoResolution();
            videoResolution.imageWidth = viewWidth;
            videoResolution.imageHeight = viewHeight;
            NvsVideoResolution videoResolution2 = new NvsVideoResolution();
            videoResolution2.imageWidth = originalPictureRect.getWidth();
            videoResolution2.imageHeight = originalPictureRect.getHeight();
            Transform transform = new Transform();
            transform.scaleX = mGlRenderView.getScaleX();
            transform.scaleY = mGlRenderView.getScaleY();
            mMaskView.loadMaskModel(mGlRenderView, maskModel, viewWidth, viewHeight, videoResolution, videoResolution2, transform, false);
            // Left hidden; callers call mMaskView.show(false) when it should appear.
            mMaskView.hide();
        }
    }

    /**
     * No callback; see the three-argument showCaptionMenu for how the two flags are used.
     */
    private void showCaptionMenu(final boolean needReset, final boolean newCaption) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this, needReset, newCaption});
            return;
        }
        showCaptionMenu(needReset, newCaption, null);
    }

    /**
     * Does nothing beyond the hook check.
     */
    @Override
    public void onDismissDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "78")) {
            iSurgeon.surgeon$dispatch("78", new Object[]{this});
        }
    }

    /**
     * Presenter errors are handled only by the hook here; the page itself ignores them.
     */
    @Override
    public void onError(NvsError errorCallen) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "79")) {
            iSurgeon.surgeon$dispatch("79", new Object[]{this, errorCallen});
        }
    }

    /**
     * Pause does nothing beyond the hook check.
     */
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "59")) {
            iSurgeon.surgeon$dispatch("59", new Object[]{this});
        }
    }

    /**
     * Does nothing beyond the hook check.
     */
    @Override
    public void onShowDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "77")) {
            iSurgeon.surgeon$dispatch("77", new Object[]{this});
        }
    }

    /**
     * Stop does nothing beyond the hook check.
     */
    public void onStop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "60")) {
            iSurgeon.surgeon$dispatch("60", new Object[]{this});
        }
    }


    /**
     * Creates each menu listener lazily and caches it, so every open of a menu gets the same
     * listener object. Confirm and cancel close the menu only in edit mode 1.
     */
    public class CallbackHolder implements ICallbackHolder {
        private static transient ISurgeon $surgeonFlag;

        CaptionMenuView.OnEventChangedListener captionListener;
        FilterMenuView.OnEventChangedListener filterListener;
        AdjustMenuView.OnEventChangedListener adjustListener;
        /**
         * Updated on every getCaptionEventListener call, so the cached caption listener uses the
         * flag from the latest request.
         */
        private boolean isNewCaption;

        static {
            // Registers the holder class's load with ReportUtil under two numeric ids.
            ReportUtil.addClassCallTime(2056198856);
            ReportUtil.addClassCallTime(1322241100);
        }

        CallbackHolder() {
        }

        @Override
        public AdjustMenuView.OnEventChangedListener getAdjustEventListener() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (AdjustMenuView.OnEventChangedListener) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // Built on first use; in edit mode 1 confirm and cancel both restore the region and
            // close the adjust menu.
            if (adjustListener == null) {
                adjustListener = new AdjustMenuView.OnEventChangedListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onConfirm() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Other edit modes leave closing to the menu's container.
                        if (EditState.getEditMode() == 1) {
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        }
                    }

                    @Override
                    public void onCancel() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            iSurgeon.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        if (EditState.getEditMode() == 1) {
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        }
                    }
                };
            }
            return adjustListener;
        }

        @Override
        public CaptionMenuView.OnEventChangedListener getCaptionEventListener(boolean newCaption) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (CaptionMenuView.OnEventChangedListener) iSurgeon.surgeon$dispatch("1", new Object[]{this, newCaption});
            }
            // Stored before the cache check, so reusing the listener still picks up the new flag.
            isNewCaption = newCaption;
            // Built once. Confirm and cancel end magnifier colour picking. Edit mode 1 also hides
            // and disables the box and closes the menu, while other modes only refit the layout.
            // Style, colour and text changes go to the caption helper.
            if (captionListener == null) {
                captionListener = new CaptionMenuView.OnEventChangedListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onConfirm() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "10")) {
                            iSurgeon.surgeon$dispatch("10", new Object[]{this});
                            return;
                        }
                        // Colour picking ends before the menu closes, so no whole-frame downloads
                        // continue.
                        mImageMagnify.updateOver(false);
                        if (EditState.getEditMode() == 1) {
                            mCaptionOperateBoxLayout.setVisibility(GONE);
                            mCaptionOperateBox.setVisibility(INVISIBLE);
                            mCaptionOperateBox.enableTouchEvent(false);
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        } else {
                            // Outside edit mode 1 the region refits for a 148 dp menu, with the
                            // caption emptiness check passed as the flag.
                            postCheckLayout(148,
                                    !mCaptionEventHelper.isCaptionEmpty(), new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon iSurgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancel() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "11")) {
                            iSurgeon.surgeon$dispatch("11", new Object[]{this});
                            return;
                        }
                        mImageMagnify.updateOver(false);
                        if (EditState.getEditMode() == 1) {
                            mCaptionOperateBoxLayout.setVisibility(GONE);
                            mCaptionOperateBox.setVisibility(INVISIBLE);
                            mCaptionOperateBox.enableTouchEvent(false);
                            // With the stored flag true, cancel commits the work marks; otherwise
                            // it cancels the caption edit.
                            if (isNewCaption) {
                                mCaptionEventHelper.commitWorkMarks();
                            } else {
                                mCaptionEventHelper.cancelEditing();
                            }
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        } else {
                            // Outside edit mode 1, cancel only clears the selection and refits for
                            // 148 dp.
                            mCaptionEventHelper.clearSelection();
                            postCheckLayout(148, false);
                        }
                    }

                    @Override
                    public void onColorChange(float a, float r, float g, float b) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "4")) {
                            iSurgeon.surgeon$dispatch("4", new Object[]{this, Float.valueOf(a), Float.valueOf(r), Float.valueOf(g), Float.valueOf(b)});
                            return;
                        }
                        mCaptionEventHelper.applyColor(a, r, g, b);
                    }

                    @Override
                    public void onStateChanged(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "9")) {
                            iSurgeon.surgeon$dispatch("9", new Object[]{this, flag});
                            return;
                        }
                        // true shows the full-screen box; false moves the box back onto the
                        // caption.
                        if (flag) {
                            mCaptionEventHelper.showFullScreenBox();
                        } else {
                            mCaptionEventHelper.updateBoxWithCaption();
                        }
                    }

                    @Override
                    public void changBold(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "5")) {
                            iSurgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(flag)});
                            return;
                        }
                        mCaptionEventHelper.setBold(flag);
                    }

                    @Override
                    public void changItalic(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "7")) {
                            iSurgeon.surgeon$dispatch("7", new Object[]{this, flag});
                            return;
                        }
                        mCaptionEventHelper.setItalic(flag);
                    }

                    @Override
                    public void changUnderline(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "8")) {
                            iSurgeon.surgeon$dispatch("8", new Object[]{this, flag});
                            return;
                        }
                        mCaptionEventHelper.setUnderline(flag);
                    }

                    @Override
                    public void spell(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "6")) {
                            iSurgeon.surgeon$dispatch("6", new Object[]{this, flag});
                            return;
                        }
                        mCaptionEventHelper.setPinyinEnabled(flag);
                    }

                    @Override
                    public void showCaption(boolean flag) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            iSurgeon.surgeon$dispatch("2", new Object[]{this, flag});
                            return;
                        }
                        mCaptionEventHelper.updateBoxWithCaption();
                        // Outside edit mode 2, showing a caption refits for 204 dp and hides the
                        // box until checkLayout's callback brings it back.
                        if (flag && EditState.getEditMode() != 2) {
                            postCheckLayout(204, true);
                            mCaptionOperateBox.setVisibility(INVISIBLE);
                            mCaptionOperateBox.enableTouchEvent(false);
                        }
                    }

                    @Override
                    public void onColorPicked(boolean picked) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(picked)});
                            return;
                        }
                        // picked true ends picking (mode 0). false starts it: whole view shown
                        // (mode 2), follow position centred, and the editor re-rendered so the
                        // next frame can be downloaded for sampling.
                        if (picked) {
                            mImageMagnify.setDisplayMode(0);
                            mImageMagnify.updateOver();
                        } else {
                            // Display mode 2 makes onDrawFrame copy the whole frame into the
                            // magnifier's bitmap.
                            mImageMagnify.setDisplayMode(2);
                            mImageMagnify.showWholeView();
                            int[] location = new int[2];
                            mGlRenderView.getLocationOnScreen(location);
                            Point center = new Point((int) (mGlRenderView.getWidth() / 2.0f),
                                    (int) (mGlRenderView.getHeight() / 2.0f));
                            mImageMagnify.resetFollowViewPosition(center,
                                    new Point(center),
                                    mGlRenderView.getSize(), mGlRenderView.getTextureSize(),
                                    mGlRenderView.getPictureSize());
                            mPresenter.refreshEditor();
                        }
                    }

                    @Override
                    public void showWorkMark() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "3")) {
                            iSurgeon.surgeon$dispatch("3", new Object[]{this});
                        } else {
                            showWorkMarkBox();
                        }
                    }
                };
            }
            return captionListener;
        }

        @Override
        public FilterMenuView.OnEventChangedListener getFilterEventListener() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (FilterMenuView.OnEventChangedListener) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // Built once; in edit mode 1 confirm and cancel close the filter menu, and draft
            // changes hide the operation bar's removal state.
            if (filterListener == null) {
                filterListener = new FilterMenuView.OnEventChangedListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onConfirm() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            iSurgeon.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        if (EditState.getEditMode() == 1) {
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        }
                    }

                    @Override
                    public void onCancel() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "3")) {
                            iSurgeon.surgeon$dispatch("3", new Object[]{this});
                            return;
                        }
                        if (EditState.getEditMode() == 1) {
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        }
                    }

                    @Override
                    public void onDraftChanged() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // A draft change asks the presenter to update the operation bar with
                        // false.
                        mPresenter.updateOperationLayout(false);
                    }
                };
            }
            return filterListener;
        }

    }
}
