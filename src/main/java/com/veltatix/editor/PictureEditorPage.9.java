package com.veltatix.editor;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.gson.Gson;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.bean.PictureSelectionParam;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.mvp.NvsError;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.common.view.OperationBoxTouchLayout;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.MultiPictureEditLayout;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片编辑页面。包括对GlRenderView的管理，参数的传递。和MenuView的回调属性的设置。
 */

public class PictureEditorPage extends FrameLayout implements IPictureEditorView,
        View.OnClickListener {
    /**
     * Each method first asks this flag whether its index is supported. If it is, the call is
     * dispatched there and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    PictureEditorPresenter mPresenter;
    private GlRenderView mGlRenderView;
    private MaskZoomView mMaskView;

    private ImageMagnifyView mImageMagnify;
    private MultiPictureEditLayout mFlMultiPictureEdit;
    CaptionEventHelper mCaptionEventHelper;
    private OperationBoxTouchLayout mCaptionOperateBoxLayout;
    OperationBox mCaptionOperateBox;
    private BottomContainer mBottomContainer;
    private boolean mMultiPictureEditEnable;

    private int mGlViewTopMargin;

    /**
     * Volatile, so a write is visible to other threads without locking.
     */
    private volatile boolean mMenuAnimationRunning;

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
     * Turns a selection delivered as a map into a PictureSelectionParam and hands it to the
     * presenter. A null or empty map is ignored.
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
                    // Accepts any value whose text parses as an int, such as 2 or "2". Text like
                    // "1.0" throws, and then the whole selection is dropped by the catch below.
                    selectionParam.setHandleType(Integer.parseInt(jsonData.get("handleType").toString()));
                }
                if (jsonData.containsKey("images")) {
                    Gson gson = new Gson();
                    // "images" must hold a list of maps. Each map is round-tripped through Gson so
                    // that its keys fill the ImageInfo fields.
                    List<HashMap<String, Object>> paths = (List<HashMap<String, Object>>) jsonData.get("images");
                    List<ImageInfo> imageInfos = new ArrayList<>();
                    for (HashMap<String, Object> map : paths) {
                        imageInfos.add(gson.fromJson(gson.toJson(map), ImageInfo.class));
                    }
                    selectionParam.setImages(imageInfos);
                }
                // Only reached if every step above succeeded. Any exception skips the presenter
                // call entirely.
                mPresenter.handleSelectionResult(selectionParam);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds an already built selection to the presenter, bypassing the map parsing.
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
     * Only acts in splice mode. checkLayout is posted to the view's message queue rather than run
     * inline, so it runs after the messages already queued.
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
     * Shortcut with scaleDif 1.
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
     * Re-fits the picture for a menu oH dp high. Does nothing outside splice mode.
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
        // While a follow-up runnable is pending, the caption box is hidden and ignores touches
        // until the menu animation's callback turns it back on.
        if (runnable != null) {
            mCaptionOperateBox.setVisibility(INVISIBLE);
            mCaptionOperateBox.enableTouchEvent(false);
        }
        // updateBar is false here, so the presenter's operation layout is left as is.
        whenShowMenu(SizeUtils.dp2px(oH), 1f, false, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The box is re-enabled after every animation, even when no runnable was given.
                // The runnable itself runs 250 ms later.
                mCaptionOperateBox.enableTouchEvent(true);
                mCaptionOperateBox.setVisibility(VISIBLE);
                if (runnable != null) {
                    postDelayed(runnable, 250);
                }
            }
        });
        changeSpliceTopRegionVisibility(true);
    }

    public void onUpdatePictureRegion(int menuHeightPx, boolean reset, float scaleDif, boolean smoothScroll, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            iSurgeon.surgeon$dispatch("49", new Object[]{this, menuHeightPx, reset, scaleDif, smoothScroll, callback});
            return;
        }
        // Height assumed for the bottom menu when the preview was laid out: 226 dp in splice mode,
        // 105 dp otherwise. It is converted to pixels so it can be mixed with view sizes.
        final int bottomMenuHeight = SizeUtils.dp2px(mPresenter.isSpliceMode() ? 226.0F : 105.0F);
        final int glTopMargin = mGlViewTopMargin;
        float transY = 0;
        float scale = 1;
        NvSize oV = mGlRenderView.getSize();
        int gWidth = mGlRenderView.getWidth();
        // With reset, or when the presenter has no editor size, scale stays 1 and transY stays 0,
        // which restores the untransformed preview.
        if (!reset) {
            final int oW = oV.getWidth();
            final int oH = oV.getHeight();
            final NvSize picSize = mPresenter.getEditorSize();
            if (picSize != null) {
                final float vRatio = oW * 1.0F / oH;
                final float pRatio = picSize.getWidth() * 1.0F / picSize.getHeight();
                // The top-margin terms cancel, so fH = oH + bottomMenuHeight - menuHeightPx: the
                // height left for the picture once the requested menu replaces the assumed one.
                // Example at 3 px/dp outside splice mode: oH 1200, menu 600 px gives fH = 1200 +
                // 315 - 600 = 915.
                float fH = oH + bottomMenuHeight + glTopMargin - glTopMargin - menuHeightPx;
                //图片在新预览区域中的尺寸
                float rW1;
                // The picture is fitted into the oW x fH area. If that area is relatively wider
                // than the picture, height limits it; otherwise the full view width does.
                if (oW * 1.0F / fH > pRatio) {
                    rW1 = fH * pRatio;
                } else {
                    rW1 = oW;
                }
                //图片在原预览区域中的宽度
                float oW1;
                // Same fit inside the unchanged preview (oW x oH). Comparing the two fitted widths
                // gives the shrink factor.
                if (vRatio > pRatio) {
                    oW1 = oH * pRatio;
                } else {
                    oW1 = oW;
                }
                // Example: oW 1080, oH 1200, fH 915, square picture, scaleDif 1. rW1 = 915, oW1 =
                // 1080, scale ≈ 0.847.
                scale = scaleDif * (rW1 / oW1);
                // Moves the picture centre from the old preview centre to the centre of the area
                // above the menu. The shift is divided by scale. Same example: (600 + 315 - (600 +
                // 457.5)) / 0.847 ≈ -168.2.
                transY = (oH / 2.0F + bottomMenuHeight - (menuHeightPx + fH / 2.0F)) / scale;
            }
        }
        final float transX = 0;
        if (smoothScroll) {
            doAnimationWhenPictureRegionChanged(transX, transY, scale, callback);
        } else {
            mGlRenderView.setTranslationX(transX);
            mGlRenderView.setTranslationY(transY);
            // Before the first layout the view width is 0, so the pivot update is skipped and only
            // translation and scale are stored.
            if (mGlRenderView.getWidth() > 0) {
                mGlRenderView.updatePivot(transX, transY);
            }
            mGlRenderView.setScaleX(scale);
            mGlRenderView.setScaleY(scale);
            // Without animation, the other overlay views are brought in line at once so they keep
            // matching the GL view's new transform.
            updateOtherViewTranslateAndScale();
        }
    }

    /**
     * Shortcut that also refreshes the presenter's operation bar.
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
     * Hides the multi-picture layer and the top region, then animates the picture into the space
     * above the menu.
     */
    private void whenShowMenu(int menuHeightPx, float scaleDif, boolean updateBar, Runnable callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, menuHeightPx, scaleDif, updateBar, callback});
            return;
        }
        if (mMultiPictureEditEnable) {
            mFlMultiPictureEdit.setVisibility(INVISIBLE);
            mFlMultiPictureEdit.setEnabled(false);
        }
        changeTopRegionVisibility(false);
        if (updateBar) {
            mPresenter.updateOperationLayout(true);
        }
        // Set before the region update starts, so the running flag is already true when the
        // animation begins.
        mMenuAnimationRunning = true;
        onUpdatePictureRegion(menuHeightPx, false, scaleDif, true, callback);
    }

    /**
     * Nothing is loaded when the view size or the picture rect is null.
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
            // The GL view's current scale is passed, so the mask is laid out against the scaled
            // preview and not the raw one.
            Transform transform = new Transform();
            transform.scaleX = mGlRenderView.getScaleX();
            transform.scaleY = mGlRenderView.getScaleY();
            mMaskView.loadMaskModel(mGlRenderView, maskModel, viewWidth, viewHeight, videoResolution, videoResolution2, transform, false);
            // The mask model is loaded while the mask view stays hidden.
            mMaskView.hide();
        }
    }

    private void showCaptionMenu(final boolean needReset, final boolean newCaption) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "63")) {
            iSurgeon.surgeon$dispatch("63", new Object[]{this, needReset, newCaption});
            return;
        }
        showCaptionMenu(needReset, newCaption, null);
    }

    @Override
    public void onDismissDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "78")) {
            iSurgeon.surgeon$dispatch("78", new Object[]{this});
        }
    }

    @Override
    public void onError(NvsError errorCallen) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "79")) {
            iSurgeon.surgeon$dispatch("79", new Object[]{this, errorCallen});
        }
    }

    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "59")) {
            iSurgeon.surgeon$dispatch("59", new Object[]{this});
        }
    }

    @Override
    public void onShowDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "77")) {
            iSurgeon.surgeon$dispatch("77", new Object[]{this});
        }
    }

    public void onStop() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "60")) {
            iSurgeon.surgeon$dispatch("60", new Object[]{this});
        }
    }

    public interface ICallbackHolder {
        AdjustMenuView.OnEventChangedListener getAdjustEventListener();

        CaptionMenuView.OnEventChangedListener getCaptionEventListener(boolean newCaption);

        FilterMenuView.OnEventChangedListener getFilterEventListener();
    }

    /**
     * Supplies menu listeners. Each listener is built on first request and then reused for the
     * life of this holder.
     */
    public class CallbackHolder implements ICallbackHolder {
        private static transient ISurgeon $surgeonFlag;

        CaptionMenuView.OnEventChangedListener captionListener;
        FilterMenuView.OnEventChangedListener filterListener;
        AdjustMenuView.OnEventChangedListener adjustListener;
        private boolean isNewCaption;

        static {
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
                        // Confirm and cancel only close the menu and dismiss the bottom fragment
                        // in edit mode 1. In other modes they do nothing here.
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
            // Stored on every request, even when the cached listener is returned. Cancel therefore
            // acts on the value from the most recent request.
            isNewCaption = newCaption;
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
                        // The magnifier is turned off before either branch, so it never stays over
                        // the picture after the caption menu closes.
                        mImageMagnify.updateOver(false);
                        if (EditState.getEditMode() == 1) {
                            // The box layout is gone and the box is hidden and untouchable before
                            // the menu is dismissed, so no stale box stays over the picture.
                            mCaptionOperateBoxLayout.setVisibility(GONE);
                            mCaptionOperateBox.setVisibility(INVISIBLE);
                            mCaptionOperateBox.enableTouchEvent(false);
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        } else {
                            // In other modes the menu stays open and the picture is re-fitted for
                            // a 148 dp menu. Smooth scrolling is used only when a caption exists.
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
                            // Cancelling a new caption still commits the work marks. Cancelling an
                            // existing caption reverts its edits instead.
                            if (isNewCaption) {
                                mCaptionEventHelper.commitWorkMarks();
                            } else {
                                mCaptionEventHelper.cancelEditing();
                            }
                            whenDismissMenu();
                            mBottomContainer.dismissFragment();
                        } else {
                            // The selection is cleared before the relayout, so no caption stays
                            // selected during it.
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
                        // While the state flag is on, the box covers the full screen. When it
                        // turns off, the box snaps back to the caption bounds.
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
                        // Skipped in edit mode 2. Otherwise the box stays hidden and untouchable
                        // until a later layout callback shows it again.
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
                        // Picking uses display mode 0. When picking ends, mode 2 shows the whole
                        // view and recentres the magnifier.
                        if (picked) {
                            mImageMagnify.setDisplayMode(0);
                            mImageMagnify.updateOver();
                        } else {
                            mImageMagnify.setDisplayMode(2);
                            mImageMagnify.showWholeView();
                            int[] location = new int[2];
                            mGlRenderView.getLocationOnScreen(location);
                            // The centre is in the GL view's own coordinates (half its width and
                            // height), not the screen coordinates fetched just above.
                            Point center = new Point((int) (mGlRenderView.getWidth() / 2.0f),
                                    (int) (mGlRenderView.getHeight() / 2.0f));
                            mImageMagnify.resetFollowViewPosition(center,
                                    new Point(center),
                                    mGlRenderView.getSize(), mGlRenderView.getTextureSize(),
                                    mGlRenderView.getPictureSize());
                            // The editor is refreshed after the magnifier is reset, so the preview
                            // redraws without the picker state.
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
                        // A draft change refreshes the operation bar without hiding it, unlike
                        // whenShowMenu, which passes true.
                        mPresenter.updateOperationLayout(false);
                    }
                };
            }
            return filterListener;
        }

    }
}
