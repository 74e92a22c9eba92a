package com.veltatix.editor;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.adjust.view.AdjustMenuView;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.crop.view.CutRectLayout;
import com.veltatix.editor.filter.view.FilterMenuView;
import com.veltatix.editor.mosaic.MosaicFragment;
import com.veltatix.editor.paint.PaintMenuFragment;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.BottomViewHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.NavigationBarForSingleEdit;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.editor.virtual.view.MaskZoomView;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.bririlin.browser.R;

/**
 * The overlays above the GL view follow its translation, pivot and scale through
 * updateOtherViewTranslateAndScale.
 */
public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener{
    private BottomViewHelper mBottomViewHelper;
    private BottomContainer mBottomContainerBack1;
    private BottomContainer mBottomContainerBack;
    private BottomContainer mBottomContainer;
    // Splice 编辑视图
    private SpliceOperationLayout mSpliceLayout;
    // Splice 事件监听
    private SpliceFunctionFragment.FunctionEventListener mSpliceEventListener;
    // Gl 绘制区域
    private GlRenderView mGlRenderView;
    private ImageView mIvHolder;
    private MaskZoomView mMaskView;
    // 放大镜
    private ImageMagnifyView mImageMagnify;
    // Crop Rect 区域
    private CutRectLayout mCropRectView;
    // 字幕的操作框
    OperationBox mCaptionOperateBox;
    /**
     * One holder is created with the page and passed to the splice menu every time it is shown.
     */
    private ICallbackHolder mCallbackHolder = new CallbackHolder();
    PictureEditorPresenter mPresenter;
    // 字幕的辅助绘制
    CaptionEventHelper mCaptionEventHelper;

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

            @Override
            public void onExit(boolean reset) {
                super.onExit(reset);
                mBottomViewHelper.hideMenu();
                PictureEditorPage.this.whenDismissMenu();
                // The display mode goes back to 0 on exit, undoing the 1 set when the menu opened.
                mImageMagnify.setDisplayMode(0);
            }

            @Override
            public void onBrushSizeChanged(float size, boolean unShow, boolean show) {
                if (unShow) {
                    mImageMagnify.show();
                    mImageMagnify.changeCenterRingView(true);
                }
                if (show) {
                    mImageMagnify.removeCallbacks(restoreRingTask);
                    // removeCallbacks comes before postDelayed so only one restore is pending. The
                    // ring goes back 300 ms after the last release, not the first.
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
            @Override
            public void run() {
                final int[] tempLocation = new int[2];
                mGlRenderView.getLocationOnScreen(tempLocation);
                // This is the view's own centre in local coordinates, with halves truncated. A
                // width of 1081 gives 540.
                final Point currentCenterPoint = new Point((int) (mGlRenderView.getWidth() / 2.0f), (int) (mGlRenderView.getHeight() / 2.0f));
                // The copy makes the two arguments separate Point objects, so changing one leaves
                // the other as it was.
                Point mCenterPoint = new Point(currentCenterPoint);
                mImageMagnify.resetFollowViewPosition(currentCenterPoint, mCenterPoint,
                        mGlRenderView.getSize(), mGlRenderView.getTextureSize(), mGlRenderView.getPictureSize());
            }
        });
        // 展示底部 PaintMenu
        mBottomViewHelper.showPaintMenu(new PaintMenuFragment.PaintEventListener() {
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
                if (released) {
                    // A pending hide is cancelled before a new one is posted, so the magnifier
                    // hides 300 ms after the last release.
                    mImageMagnify.removeCallbacks(hideRingTask);
                    mImageMagnify.postDelayed(hideRingTask, 300);
                } else {
                    mImageMagnify.show();
                    mImageMagnify.changeCenterRingView(true);
                }
                mImageMagnify.changeFollowViewSize(size);
            }

            @Override
            public void onDrawStateChanged(boolean drawFinish) {
                // A draw start switches the magnifier to mode 2 and notifies the presenter. A draw
                // finish returns it to mode 0.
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
        // A splice function menu still in the main container is dismissed before the single-edit
        // bar appears.
        if (mBottomContainer.getShowFragment() instanceof SpliceFunctionFragment) {
            mBottomContainer.dismissOnly(R.anim.view_exit_250);
        }
        Fragment fragment = mBottomContainerBack1.getShowFragment();
        // A filter or adjust menu left in mBottomContainerBack1 is told to update its state first.
        if (fragment instanceof FilterMenuView) {
            ((FilterMenuView) fragment).updateState();
        } else if (fragment instanceof AdjustMenuView) {
            ((AdjustMenuView) fragment).updateState();
        }
        View showView = mBottomContainerBack.getShowView();
        // The bar is built only once. When it is already the view in mBottomContainerBack it is
        // just shown again, keeping its listener and its lastClickTime.
        if (showView instanceof NavigationBarForSingleEdit) {
            mBottomContainerBack.showOnly(R.anim.view_enter_250);
        } else {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The bar takes full width and its own
            // height, pinned to the bottom.
            FrameLayout.LayoutParams singleEditParams = new LayoutParams(-1, -2);
            singleEditParams.gravity = Gravity.BOTTOM;
            NavigationBarForSingleEdit singleEditEntry = new NavigationBarForSingleEdit(mBottomContainer.getContext());
            singleEditEntry.setOnEventListener(new NavigationBarForSingleEdit.OnEventListener() {
                // 上次点击时间
                private long lastClickTime;
                // 判断重复点击
                private boolean isClickThrottled() {
                    // Returns true only when at least 300 ms of uptime have passed since the last
                    // accepted click. A rejected tap does not move lastClickTime, so a burst of
                    // taps on replace starts at most one image pick.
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
                    // Confirm is tracked as "fold" with no menu name.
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
                        if (isClickThrottled()) {
                            mPresenter.startSelectImage(112);
                            BuriedPointToolUtils.trackEditorImage("swap", null);
                            BuriedPointToolUtils.addEditorType("swap");
                            SpanUtils.addEditSpan("swap");
                        }
                    } else if (id == R.string.edit_splice_single_edit_menu_rotate) {
                        // Each rotate or flip is followed by refreshSplice so the change is drawn.
                        mPresenter.transformSplice(1.0F, -90.0F);
                        mPresenter.refreshSplice();
                        BuriedPointToolUtils.trackEditorImage("rotate", null);
                        BuriedPointToolUtils.addEditorType("rotate");
                        SpanUtils.addEditSpan("rotate");
                    } else if (id == R.string.edit_splice_single_edit_menu_flip_h) {
                        // true is passed for the horizontal entry and false for the vertical one.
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
            mBottomContainerBack.showView(singleEditEntry, singleEditParams);
        }
    }

    // 4. 显示 SpliceFunctionMenu
    private void showSpliceFunctionMenu() {
        // 展示 Menu
        whenShowMenu(SizeUtils.dp2px(226.0F));
        // 设置 Splice 时的事件监听
        if (mSpliceEventListener == null) {
            mSpliceEventListener = new SpliceFunctionFragment.FunctionEventListener() {
                // Starts at 0, which equals VISIBLE, so a restore that comes before any hide makes
                // the caption box visible.
                private int operateBoxVisibility;

                @Override
                public void onTemplateSelected(final SpliceInfo info) {
                    // info is final so the deferred Runnable can capture it.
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

                @Override
                public void onSaveCaption(boolean save) {
                    // Captions are saved in both cases. The top region is hidden only when save is
                    // true.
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
                    // After deleting, the box is updated and the splice refreshed so neither shows
                    // the removed caption.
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
                    // The visibility is captured before hiding, so the restore shows the box again
                    // only if it was visible at that moment. An INVISIBLE or GONE box stays as it
                    // was.
                    operateBoxVisibility = mCaptionOperateBox.getVisibility();
                    if (operateBoxVisibility == VISIBLE) {
                        mCaptionOperateBox.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onMenuStyleChanged(int newStyle, int oldStyle) {
                    // A style equal to the old one changes nothing. Styles 0 and 4 use 226, the
                    // same value given to whenShowMenu when the menu opens.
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
                                // Style 3 relayouts only when the bottom fragment is a
                                // SpliceFunctionFragment. It uses 204 while the caption menu shows
                                // and 148 otherwise.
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
                    // Every layout change uses 204 with the flag set, whatever menuType and
                    // showType are. Only r is forwarded.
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
        // The magnifier takes only the X scale as its single scale value.
        mImageMagnify.setFollowTouchContainerPivot(mGlRenderView.getPivotX(), mGlRenderView.getPivotY());
        mImageMagnify.setFollowTouchContainerScale(mGlRenderView.getScaleX());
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
        // The int cast truncates toward zero, so 20.7 becomes 20.
        mCaptionOperateBox.setInnerTrans((int) (mGlRenderView.getTranslationX() * mGlRenderView.getScaleX()), (int) (mGlRenderView.getTranslationY() * mGlRenderView.getScaleY()));
        mCaptionEventHelper.updateViewSize();
        // mask
        mMaskView.setTranslationX(mGlRenderView.getTranslationX() * mGlRenderView.getScaleX());
        mMaskView.setTranslationY(mGlRenderView.getTranslationY() * mGlRenderView.getScaleY());
    }

    // 更新 Splice 模板
    final void updateSpliceTemplate() {
        // This does nothing unless the current editor is a SpliceEditor with a container.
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
        // The whole box is positioned only once the texture has a positive size. The box layout
        // below is still checked either way.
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
        // The box layout is applied only while the splice layout has no SpliceInfo. Later calls
        // only move the whole box.
        if (mSpliceLayout.getSpliceInfo() == null) {
            mSpliceLayout.setBoxLayout(info);
        }
    }
}
