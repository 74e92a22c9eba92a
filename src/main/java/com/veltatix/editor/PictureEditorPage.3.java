package com.veltatix.editor;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.view.BottomContainer;
import com.veltatix.editor.caption.view.CaptionInputView;
import com.veltatix.editor.caption.view.CaptionMenuView;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.factory.MSGlContextFactory;
import com.veltatix.editor.splice.SpliceFunctionFragment;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.MotionEventHelper;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.editor.view.ImageMagnifyView;
import com.veltatix.editor.view.SpliceOperationLayout;
import com.veltatix.editor.view.SurfaceRender;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderOutput;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class PictureEditorPage extends FrameLayout implements IPictureEditorView, View.OnClickListener {
    private GlRenderView mGlRenderView;
    PictureEditorPresenter mPresenter;
    OperationBox mCaptionOperateBox;
    CaptionEventHelper mCaptionEventHelper;
    private BottomContainer mBottomContainer;
    private BottomContainer mBottomContainerBack;
    private SpliceOperationLayout mSpliceLayout;
    private ImageMagnifyView mImageMagnify;
    /**
     * 占位图，第一次绘制到屏幕后隐藏
     */
    private ImageView mIvHolder;
    /**
     * 第一次绘制到Ui，设置编辑页面可见
     */
    private volatile boolean mFirstCheckHolder;
    private MotionEventHelper mMotionEventHelper;

    private void initCaptionOperateBox() {
        mCaptionOperateBox.setOperationListener(new OperationBox.OperationListener() {
            private boolean captionDragging = false;
            private boolean hasMoved;

            // 判断当前是否正在操作字幕
            private boolean isEditingCaption() {
                // True if the editor has a caption being edited, text input is active, or the
                // caption menu is shown for a water caption.
                return EffectEditorManager.getInstance().getPrimaryEditor().getEditingCaption() != null
                        || mCaptionEventHelper.isInputting() ||
                        (mBottomContainer.getShowFragment() instanceof CaptionMenuView && ((CaptionMenuView) mBottomContainer.getShowFragment()).isWaterCaption());
            }

            @Override
            public void onOperationButtonClick(int itemType, PointF loc) {
                if (itemType == 2) {
                    showInputView();
                    postCheckLayout(204, !mCaptionEventHelper.isInputting());
                } else if (itemType == 1) {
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
                    // The box is updated after the delete and the menu changes, so the check below
                    // sees the remaining captions.
                    mCaptionEventHelper.updateBoxWithCaption();
                    // When no captions are left, mode 1 closes both bottom containers. Other modes
                    // only cancel splice caption editing and close an open input view.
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
                    Fragment fragment = mBottomContainer.getShowFragment();
                    if (fragment instanceof CaptionMenuView) {
                        mCaptionEventHelper.duplicateCaption();
                        mCaptionEventHelper.updateBoxWithCaption();
                    } else if (fragment instanceof SpliceFunctionFragment) {
                        SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                        if (spliceFragment.isCaptionFrontShowing() || spliceFragment.isCaptionMenuShowing()) {
                            mCaptionEventHelper.duplicateCaption();
                            mCaptionEventHelper.updateBoxWithCaption();
                            // With only the caption front showing, the splice is refreshed. With
                            // the caption menu showing, the whole menu is reset instead.
                            if (spliceFragment.isCaptionFrontShowing() && !spliceFragment.isCaptionMenuShowing()) {
                                mPresenter.refreshSplice();
                            } else if (spliceFragment.isCaptionMenuShowing()) {
                                spliceFragment.resetCaptionMenuAll();
                            }
                        }
                    } else {
                        showCaptionMenu(true, false);
                        mCaptionEventHelper.updateBoxWithCaption();
                    }
                }
            }

            @Override
            public boolean onOperationSelect(boolean onCaption, boolean hasCaption, int pointerCount, final PointF loc, MotionEvent event) {
                // The gesture is claimed when touching a caption, when a caption exists, or when
                // pointerCount is above zero. Otherwise it is claimed only if a caption lies under
                // the touch point.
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
                    return mCaptionEventHelper.getCaptionAt(loc) != null;
                }
            }

            @Override
            public boolean onOperationDown(boolean up, MotionEvent event) {
                // Every down event is consumed, so the rest of the gesture reaches this listener.
                return true;
            }

            @Override
            public boolean onOperationEnd(PointF loc, MotionEvent event) {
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
                // Dragging is reset at the end of every gesture, so the next gesture starts
                // without it. Only a drag with the splice caption menu hidden triggers a splice
                // refresh above.
                captionDragging = false;
                return super.onOperationEnd(loc, event);
            }

            @Override
            public void onOperationMultiTouch(PointF stableLoc, PointF loc, PointF diff, MotionEvent event) {
                // A move or scale during a long press marks the gesture as moved, which stops the
                // non-click branch of onOperationUp.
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
                    // The view scale is kept within 0.25 to 4. For example, a current scale of 3
                    // and a pinch factor of 2 gives 6, which becomes 4. X and Y get the same
                    // value, so the aspect ratio is kept.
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
                if (click) {
                    if (mCaptionEventHelper.isInputting()) {
                        // During input, only a click on the current caption saves work marks. The
                        // input view is reopened only when that click did not end a drag.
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
                    if (!hasMoved) {
                        if (!checkClickCaption(loc)) {
                            Fragment fragment = mBottomContainer.getShowFragment();
                            if (fragment instanceof SpliceFunctionFragment) {
                                SpliceFunctionFragment spliceFragment = (SpliceFunctionFragment) fragment;
                                if (!spliceFragment.isCaptionMenuShowing()) {
                                    //点击时判断是不是点在四宫格的图片上
                                    mCaptionEventHelper.clearSelection();
                                    spliceFragment.cancelCaptionEdit();

                                    // The touch Y is made relative to the render view's top, then
                                    // mapped through the view matrix. This puts the point in the
                                    // same space the splice layout tests against, even when the
                                    // view is scaled.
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
            }
        });
    }

    private void initGlRenderViewListener() {
        mGlRenderView.setGLFactoryStateListener(new MSGlContextFactory.GLContextDesListener() {
            @Override
            public void onGLDestroy(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext eglContext) {
                // Magnifier GL resources are released when this context is destroyed, because they
                // cannot outlive it.
                if (mImageMagnify != null) {
                    mImageMagnify.destroyGlResource();
                }
            }
        });
        mGlRenderView.setRenderEventListener(new SurfaceRender.RenderEventCallback() {
            private boolean sizeChanged;

            @Override
            public void onSurfaceChanged(int width, int height) {
                sizeChanged = true;
            }

            @Override
            public void onDrawFrame(final RenderOutput output) {
                // The surface size change is only recorded on the render side. It is handled once
                // on the next frame, and the picker size check is moved to the UI thread.
                if (sizeChanged) {
                    sizeChanged = false;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkPickerViewSize();
                        }
                    });
                }
                // The flag is checked here on the render callback and again inside the delayed
                // task, so queued frames cannot hide the placeholder more than once. Only the
                // first task that runs reveals the view and clears the flag.
                if (mFirstCheckHolder && output.getIndex() >= 0) {
                    mGlRenderView.requestRenderUI(new Runnable() {
                        @Override
                        public void run() {
                            NvSize realSize = output.getSize();
                            // A frame with no size or a non-positive size leaves the flag set, so
                            // a later frame tries again to hide the placeholder.
                            if (realSize == null || realSize.getWidth() <= 0 || realSize.getHeight() <= 0) {
                                return;
                            }
                            // The placeholder stays visible for 200 ms after a sized frame, and
                            // the render view only becomes fully opaque at that point.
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
                // In display mode 2, the whole frame is copied into a bitmap only while the
                // magnifier has none. The color pick is then posted to the magnifier's thread, so
                // it runs after the download has filled the bitmap.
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
                // Only a texture index above zero goes to the magnifier. The placeholder check
                // above also accepts index 0.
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
}
