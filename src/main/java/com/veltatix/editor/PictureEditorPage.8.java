package com.veltatix.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.base.view.NavigationBar;
import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.common.utils.EditRecordsManagerWarp;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.common.view.OperationBoxTouchLayout;
import com.veltatix.editor.crop.view.CutRectLayout;
import com.veltatix.editor.pop.ExitEditDialog;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.MotionEventHelper;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.MultiPictureEditLayout;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.editor.view.PictureRegionLayout;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.List;

//图片编辑页
public class PictureEditorPage extends FrameLayout implements View.OnClickListener,
        IPictureEditorView {
    /**
     * When a dispatch is registered for a method's index string, it replaces that method's whole
     * body, and the method returns right after it.
     */
    private static transient ISurgeon $surgeonFlag;
    private NavigationBar mNavigationBar;
    private ImageView mIvBack;
    private TextView mTvBatchModify;
    ImageView mIvComplete;
    private TextView mTvComplete;
    private PictureRegionLayout mFlPictureContainer;
    private ImageView mIvHolder;
    private GlRenderView mGlRenderView;
    private BottomViewHelper mBottomViewHelper;
    private BottomViewHelper mBottomViewHelperBack;
    private BottomViewHelper mBottomViewHelperBack1;
    private OperationLayout mOperationLayout;
    private MultiPictureEditLayout mFlMultiPictureEdit;
    private RelativeLayout mFlLoading;
    private BottomContainer mBottomContainer;
    private BottomContainer mBottomContainerBack;
    private BottomContainer mBottomContainerBack1;
    private OperationBoxTouchLayout mCaptionOperateBoxLayout;
    private FragmentManager mFragmentManager;
    private MotionEventHelper mMotionEventHelper;

    PictureEditorPresenter mPresenter;
    private SpliceOperationLayout mSpliceLayout;
    private ImageMagnifyView mImageMagnify;
    private View mDecorView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private LottieAnimationView mPictureLoading;
    private MaskZoomView mMaskView;
    private CutRectLayout mCropRectView;
    /**
     * When this is true, onDestroy skips releasing editors and edit records.
     */
    boolean doBackPressed;
    private boolean mMultiPictureEditEnable;
    private boolean mIsApplyToAll;
    CaptionEventHelper mCaptionEventHelper;
    OperationBox mCaptionOperateBox;
    EditParams mEditParams;
    private ExitEditDialog mExitEditDialog;
    /**
     * This is read by whenDismissMenu and by the runnables it posts to decide whether to wait.
     */
    private volatile boolean mMenuAnimationRunning;
    private int mGlViewTopMargin;
    private long MENU_ANIMATION_DURATION = 300;

    private void whenDismissMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        // retry until the running menu animation has finished
        if (mMenuAnimationRunning) {
            // The dismiss is retried every 100 ms while a menu animation runs. This method sets
            // the flag itself and never clears it, so the retries stop only once another path
            // resets it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    whenDismissMenu();
                }
            }, 100);
            return;
        }
        // The multi-picture strip is shown again but left disabled.
        if (mMultiPictureEditEnable) {
            mFlMultiPictureEdit.setVisibility(VISIBLE);
            mFlMultiPictureEdit.setEnabled(false);
        }
        changeTopRegionVisibility(true);
        // The flag is raised before the presenter updates the region and the operation layout, so
        // a dismiss that arrives during that work is deferred instead of overlapping it.
        mMenuAnimationRunning = true;
        // The magnified full bitmap is dropped when the menu closes.
        mImageMagnify.destroyWholeBitmap();
        mPresenter.updatePictureRegion(true);
        mPresenter.updateOperationLayout(false);
    }

    private void whenShowMenu(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, type});
            return;
        }
        // This shows the menu with a factor of 1f and a null last argument.
        whenShowMenu(type, 1f, null);
    }

    public void checkLayout(int type, boolean dismissLast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "84")) {
            surgeon.surgeon$dispatch("84", new Object[]{this, type, dismissLast});
            return;
        }
        // dismissLast is passed through unchanged, with null as the extra argument.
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Apply to all is cleared on every data init.
        mIsApplyToAll = false;
        mPresenter.initPreferences(getContext());
        mPresenter.init(mEditParams);
        PictureEditorHostService.getInstance().showPageStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".0.0"), null);
        // This 104 dp top margin is shared by every layer positioned in onChangePictureRegionSize.
        mGlViewTopMargin = SizeUtils.dp2px(104f);
        // Splice mode halves the menu animation to 150 ms. Any other mode restores 300 ms, because
        // the field is reassigned on every init.
        if (mPresenter.isSpliceMode()) {
            MENU_ANIMATION_DURATION = 150;
        } else {
            MENU_ANIMATION_DURATION = 300;
        }
    }

    protected void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        View rootView = View.inflate(getContext(), R.layout.activity_picture_editor, this);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvBatchModify = rootView.findViewById(R.id.tv_batch_modify);

        mTvBatchModify.setBackground(CommonUtils.getShapeDrawable(2, rootView.getResources().getColor(R.color.white_20), SizeUtils.dp2px(8f), Color.WHITE));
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
        mMotionEventHelper = new MotionEventHelper(mBottomViewHelper,
                mGlRenderView,
                mFlPictureContainer,
                mImageMagnify,
                mSpliceLayout);
        mFlLoading = rootView.findViewById(R.id.fl_loading);
        View bg = rootView.findViewById(R.id.v_loading_background);
        int radius = SizeUtils.dp2px(5f);
        bg.setBackground(CommonUtils.getRoundDrawable(radius, bg.getResources().getColor(R.color.black)));
        mPictureLoading = rootView.findViewById(R.id.picture_loading_anim);
        mPictureLoading.setAnimation(R.raw.loading);
        mCaptionOperateBoxLayout = rootView.findViewById(R.id.operate_box_layout);
        FrameLayout leftLayout = rootView.findViewById(R.id.fl_navi_bar);
        RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        // The navigation bar sits 44 dp below the top.
        leftLp.topMargin = SizeUtils.dp2px(44f);
        mCaptionEventHelper = new CaptionEventHelper(mCaptionOperateBox, mGlRenderView);
        // The picture region size is computed before the holder view is checked and before the
        // editors are prepared.
        mPresenter.updatePictureRegionSize();
        checkHolderView();
        // The render view stays transparent until onLoadPicture raises its alpha to 1, so the
        // holder thumbnail is what the user sees until then.
        mGlRenderView.setAlpha(0);
        // When the editors cannot be prepared, checkEditMode is skipped and the page stays in its
        // initial state.
        if(!mPresenter.prepareEditors()) {
            return;
        }
        checkEditMode();
    }

    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56", new Object[]{this});
            return;
        }
        // The exit dialog appears only when there is edit history. Otherwise the page closes
        // straight away.
        if (mPresenter.hasEditHistory()) {
            showExitDialog();
        } else {
            doBackPressed();
        }
    }

    @Override
    public void onChangePictureRegionSize(int bottomPadding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, bottomPadding});
            return;
        }
        ViewGroup.LayoutParams layoutParams = mGlRenderView.getLayoutParams();
        // Every layer gets the same top and bottom margins as the render view, so the holder,
        // splice, crop and mask overlays cover exactly the picture area. The margins are written
        // only when the params have the expected type. setLayoutParams is still called either way,
        // which requests a new layout.
        if (layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).topMargin = mGlViewTopMargin;
            ((LayoutParams) layoutParams).bottomMargin = bottomPadding;
        }
        mGlRenderView.setLayoutParams(layoutParams);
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
        // The argument order is bottom, then top, which is the reverse of the margins set above.
        mCaptionOperateBox.setInnerLayoutParam(bottomPadding, mGlViewTopMargin, -1, -1);
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, v});
            return;
        }
        if (v.getId() == mIvBack.getId()) {
            onBackPressed();
            // The close stat is recorded after onBackPressed, so it is sent whether the dialog
            // opened or the page closed.
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".close.click"), "close_click", null);
        } else if (v.getId() == mIvComplete.getId() || v.getId() == mTvComplete.getId()) {
            // The complete button is disabled before the save page is prepared. This method never
            // re-enables it, so repeated taps are ignored.
            mIvComplete.setEnabled(false);
            prepareGotoSavePage();
            SpliceFunctionFragment.resetEditState();
        } else if (v.getId() == mTvBatchModify.getId()) {
            // The batch page opens with the current picture list, an empty second list and both
            // indexes set to 0.
            mPresenter.gotoSelectImagePage2(mFlMultiPictureEdit.getPictureList(), new ArrayList<>(), 0, 0);
            SpanUtils.addBatchSpan();
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".batch.retouches"), "batch_retouches", BuriedPointToolUtils.getParamMap());
        }
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            surgeon.surgeon$dispatch("61", new Object[]{this});
            return;
        }
        new StringBuilder().append("onDestroy,doBackPressed=").append(doBackPressed);
        // Editors, edit records and the render view connection are released here only when the
        // page was not closed through doBackPressed. When that flag is set, this method leaves
        // them alone.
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
        // Splice edit state is reset here only in edit mode 2. Completing an edit resets it in
        // every mode.
        if (EditState.getEditMode() == 2) {
            SpliceFunctionFragment.resetEditState();
        }
        mBottomContainerBack.dismissAll();
        mBottomContainer.dismissAll();
        // The listener is removed only if one was registered, and removing it uses the decor view.
        if (mOnGlobalLayoutListener != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is detached whenever the page leaves the window, separately from
        // onDestroy.
        mPresenter.detachView();
    }

    @Override
    public void onEditorChanged(EffectEditor editor, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, editor, type});
            return;
        }
        // A null editor closes the page.
        if (editor == null) {
            doBackPressed();
        } else {
            // Type 0 always connects the editor. Other types connect it only when the editor key
            // is empty.
            if (type == 0) {
                mGlRenderView.connectEditor(editor);
                EditorExtras extras = editor.getEditorExtras();
                // Missing extras give an empty id, which is then compared with each file id.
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

    @Override
    public void onErrorExit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this});
            return;
        }
        doBackPressed();
    }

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
        // The loading overlay is visible only while the picture is not loaded. The render view is
        // made opaque on the first callback, whether or not loading has finished.
        mFlLoading.setVisibility(loaded ? GONE : VISIBLE);
        if (mGlRenderView.getAlpha() != 1) {
            mGlRenderView.setAlpha(1);
        }
        if (loaded) {
            mPictureLoading.pauseAnimation();
        } else {
            mPictureLoading.playAnimation();
        }
    }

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
            // When neither undo nor redo is possible, the operation layout is hidden and apply to
            // all is disabled.
            if (!enable && !redo) {
                mFlMultiPictureEdit.enableApply(false);
                mOperationLayout.setVisibility(GONE);
            } else {
                // Apply to all is enabled only when undo is available and the current editor's
                // operator is removable.
                mFlMultiPictureEdit.enableApply(enable && mPresenter.isOperatorRemovable(mPresenter.getCurrentEditor()));
                if (mOperationLayout.getVisibility() != VISIBLE) {
                    mOperationLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPrepareSpliceSwitch(EffectEditor editor, Bitmap thumb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this, editor, thumb});
            return;
        }
        mSpliceLayout.updateSelectedImage(thumb);
    }

    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        mPresenter.onResume();
    }

    @Override
    public void onSpliceTemplateChanged(SpliceInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this, info});
            return;
        }
        // A texture size of zero means nothing has been rendered yet. In that case box positioning
        // is skipped, but the template layout below is still applied.
        NvSize size = mGlRenderView.getTextureSize();
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            NvSize viewSize = mGlRenderView.getSize();
            NvSize pictureSize = mGlRenderView.getPictureSize();
            // The picture is centred in the view, so these are the offsets of its top-left corner.
            // For example, a 1080x1600 view with a 1000x1500 picture gives a start of 40, 50.
            int pictureStartX = (viewSize.getWidth() - pictureSize.getWidth()) / 2;
            int pictureStartY = (viewSize.getHeight() - pictureSize.getHeight()) / 2;
            // The larger of the two ratios is used. For example, a 1000x1500 picture against a
            // 2000x2000 template gives max(0.5, 0.75) = 0.75.
            float scale = Math.max(pictureSize.getWidth() * 1f / info.getWidth(), pictureSize.getHeight() * 1f / info.getHeight());
            new StringBuilder().append("pictureSize=").append(pictureSize).append(",scale=").append(scale).toString();
            mSpliceLayout.setWholeBoxPosition(
                    pictureStartX, pictureStartY, scale
            );
        }
        mSpliceLayout.setBoxLayout(info);
    }

    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        // The page-view stat is sent here and also once in initData.
        PictureEditorHostService.getInstance().showPageStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".0.0"), null);
    }

    @Override
    public void onUpdateMultiPicture(ImageInfo oldInfo, ImageInfo newInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, oldInfo, newInfo});
            return;
        }
        mFlMultiPictureEdit.updatePicture(oldInfo, newInfo);
    }

    @Override
    public void onUpdateMultiPictureLayout(List<ImageInfo> list, String fileId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, list, fileId});
            return;
        }
        // The order is list first, then the selection within it, then the layout check. The
        // single-editor stat is taken last, from mMultiPictureEditEnable.
        mFlMultiPictureEdit.setPictureList(list);
        mFlMultiPictureEdit.selectedPicture(fileId);
        checkMultiPictureLayout();
        BuriedPointToolUtils.setSingleEditor(!mMultiPictureEditEnable);
    }

    @Override
    public void onUpdatePictureRegion(int layoutHeight, boolean baseWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, layoutHeight, baseWidth});
            return;
        }
        // This delegates with the flag set to true, a factor of 1f and a null last argument.
        onUpdatePictureRegion(layoutHeight, true, 1f, baseWidth, null);
    }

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
}
