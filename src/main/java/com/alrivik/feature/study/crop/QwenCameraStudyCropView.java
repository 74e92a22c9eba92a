/*
 * Shows a captured photo for cropping: a top bar with a back action, a free-form crop view, a
 * bottom row holding a confirm button and a rotate button, and a hint line. An image arrives
 * either as a bitmap through setCropImage, which is rotated in an Rx pipeline before loading, or
 * as a file path through setLocalCropImage. Both routes end in mLoadCallback, which hands the
 * bitmap to the presenter and keeps the crop handles and overlay hidden until the presenter
 * reports a frame rectangle or a failure. Drag ends, rotations, crop results and crop failures are
 * all forwarded to the presenter. A stored origin rectangle (mOriginRectF), the mImageJustUpdated
 * flag and the running image task (mProcessTask) are the state shared between these steps.
 */
package com.alrivik.feature.study.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.aichat.view.QwenRoundActionItem;
import com.alrivik.feature.aichat.view.QwenTopBarLayer;
import com.alrivik.feature.answer.FlowWindowTechStatHelp;
import com.alrivik.feature.study.cropview.CropImageView;
import com.alrivik.feature.study.cropview.callback.CropCallback;
import com.alrivik.feature.study.cropview.callback.CropFrameCallback;
import com.alrivik.feature.study.cropview.callback.LoadCallback;
import com.alrivik.feature.study.home.base.CameraFrameLayout;
import com.alrivik.feature.study.home.tab.HomeCameraTopToolBar;
import com.alrivik.feature.study.main.camera.BitmapCreateHelper;
import com.alrivik.feature.study.main.def.CommonOptDef;
import com.alrivik.feature.study.main.orientation.FixRotateAbility;
import com.alrivik.feature.study.main.util.StudyCameraLog;
import com.alrivik.feature.study.result.ICameraResultView;
import com.alrivik.feature.webwindow.popwebview.PopViewContainerJsImpl;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.device.DisplayUtil;
import com.ucweb.common.util.os.SystemUIUtil;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.io.File;
import java.util.Map;

public class QwenCameraStudyCropView extends CameraFrameLayout implements ICameraResultView,
        ICameraCropWindow {
    private static final String TAG = "QwenCameraStudyCropView";

    @NonNull
    private final CameraCropPresenter mPresenter;
    /**
     * The bitmap given to the presenter on load. setCropImage sets it, the rotation pipeline and
     * onUpdateImage replace it, and a file load fills it from the crop view only when it is still
     * null.
     */
    private Bitmap mEditingBitmap;
    /**
     * Built from the capture-rotation option, with 0 as the default. Its a() value sets the crop
     * view's camera rotation, picks the value reported on rotation, and is passed along when a
     * drag finishes.
     */
    private FixRotateAbility rotateAbility;
    private CropImageView mCropImageView;
    private TextView mCropTipView;
    /**
     * The subscription of the latest showImage pipeline. It is disposed when a newer image arrives
     * and when the window is destroyed, so an older rotation cannot load over a newer one.
     */
    private Disposable mProcessTask;
    /**
     * Set only through updateOriginFrameRect. Once it is non-null, every later frame update
     * reapplies this rectangle and ignores the one the presenter sends.
     */
    private RectF mOriginRectF;
    /**
     * Set while a drag moves the frame and cleared when it is reported, so a touch that never
     * moves the frame reports nothing.
     */
    private boolean isDragChange = false;
    private QwenTopBarLayer mTopBarLayer;
    // 标记是否图片刚刚更新过（用于区分正常加载和重新裁切）
    private boolean mImageJustUpdated = false;

    public QwenCameraStudyCropView(@NonNull Context context, @NonNull CameraCropPresenter presenter) {
        super(context);

        // A 16 by 16 corner image (sizes passed through ResHelper.j) that is handed to the crop
        // view for drawing the frame corners.
        Bitmap cornerBitmap = ResHelper.p("study_edit_left_top_corner.png", ResHelper.j(16), ResHelper.j(16), null, false, false);
        rotateAbility = new FixRotateAbility(presenter.getCropContext().s(CommonOptDef.CAMERA_IMAGE_CAPTURE_ROTATION, 0));

        mTopBarLayer = new QwenTopBarLayer(context,null,null);
        FrameLayout.LayoutParams topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTopBarLayer.showCropButton(false);
        mTopBarLayer.showSaveButton(false);
        this.addView(mTopBarLayer,topLayoutParams);
        // The back arrow only calls presenter.M(); this view does no cleanup of its own there.
        mTopBarLayer.getBack().setOnClickListener(v -> presenter.M());

        mCropImageView = new CropImageView(context);
        mCropImageView.setCropMode(CropImageView.CropMode.FREE);
        mCropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        // Handles and overlay stay hidden from this point until a frame callback or onFail turns
        // them on, so no default frame is shown before the presenter decides one.
        mCropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.NOT_SHOW);
        // ARGB colour: alpha 0x4D is 77 of 255, about 30% black over the area outside the frame.
        mCropImageView.setOverlayColor(0x4D000000);
        mCropImageView.setMinOffset(ResHelper.j(10f));
        mCropImageView.setHandleColor(Color.WHITE);
        mCropImageView.setCornerBitmap(cornerBitmap);

        mCropImageView.setCameraRotate(rotateAbility.a());
        mCropImageView.setAnimationEnabled(false);
        mCropImageView.setOutputMaxSize(DisplayUtil.i(), DisplayUtil.i());

        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A starting value only; onMeasure replaces it with the top bar's measured height. The 200
        // bottom margin leaves room for the button row and the hint.
        params1.topMargin = ResHelper.j(65f);
        params1.bottomMargin = ResHelper.j(200f);
        addView(mCropImageView, params1);

        // 添加底部操作按钮
        LinearLayout bottomButtonContainer = new LinearLayout(context);
        // Weights in the row run 2, fixed 48, 3, confirm 64, 3, rotate 48, 2. The left side
        // (2+48+3) mirrors the right (3+48+2), so the confirm button sits at the horizontal
        // centre.
        bottomButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomButtonContainer.setBackgroundColor(0xFF000000);
        bottomButtonContainer.setGravity(Gravity.CENTER);
        bottomButtonContainer.setPadding(0, ResHelper.j(20f), 0, 0);

        LayoutParams bottomButtonParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomButtonParams.bottomMargin = ResHelper.j(43f);
        this.addView(bottomButtonContainer, bottomButtonParams);

        // 占位符 View 1 (左2weight)
        View divider1 = new View(context);
        LinearLayout.LayoutParams divider1Params = new LinearLayout.LayoutParams(0, ResHelper.j(1f));
        divider1Params.weight = 2f;
        bottomButtonContainer.addView(divider1, divider1Params);


        // 占位符 View 48*1
        View divider2 = new View(context);
        // An empty 48-wide spacer that balances the 48-wide rotate button on the other side of
        // confirm.
        LinearLayout.LayoutParams divider2Params = new LinearLayout.LayoutParams(ResHelper.j(48f), ResHelper.j(1f));
        bottomButtonContainer.addView(divider2, divider2Params);

        // 占位符 View 2 (居中3weight)
        View divider3 = new View(context);
        LinearLayout.LayoutParams divider3Params = new LinearLayout.LayoutParams(0, ResHelper.j(1f));
        divider3Params.weight = 3f;
        bottomButtonContainer.addView(divider3, divider3Params);


        //确认按钮
        FrameLayout confirmButton = new FrameLayout(context);
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
                ResHelper.j(64f),
                ResHelper.j(64f));

        confirmButton.setBackground(ResHelper.l0(ResHelper.j(32f), 0xFFFFFFFF));
        ImageView confirmIcon = new ImageView(context);
        confirmIcon.setImageDrawable(ResHelper.V(R.drawable.qwen_ai_camera_crop_confirm_icon));
        FrameLayout.LayoutParams confirmIconParams = new FrameLayout.LayoutParams(ResHelper.j(34f), ResHelper.j(34f));
        confirmIconParams.gravity = Gravity.CENTER;
        confirmButton.addView(confirmIcon, confirmIconParams);
        confirmButton.setOnClickListener((v) -> {
            // Crop starts from the confirm button only; a drag does not crop anything.
            crop();
        });
        bottomButtonContainer.addView(confirmButton, confirmButtonParams);
        // Both buttons are passed to rotateAbility.empower, like the rotate icon below.
        rotateAbility.empower(confirmButton);


        // 占位符 View 3 (右3weight)
        View divider4 = new View(context);
        LinearLayout.LayoutParams divider4Params = new LinearLayout.LayoutParams(0, ResHelper.j(1f));
        divider4Params.weight = 3f;
        bottomButtonContainer.addView(divider4, divider4Params);

        QwenRoundActionItem rotateIcon = new QwenRoundActionItem(context);
        rotateIcon.setCenterIcon(ResHelper.V(R.drawable.qwen_ai_camera_crop_rotate_icon));


        LinearLayout.LayoutParams rotateIconParams = new LinearLayout.LayoutParams(
                ResHelper.j(48f), ResHelper.j(48f));
        bottomButtonContainer.addView(rotateIcon, rotateIconParams);
        rotateAbility.empower(rotateIcon);
        rotateIcon.setOnClickListener((v) -> {
            // Each tap turns the image one quarter turn; see rotateImage for how the reported
            // value is chosen.
            this.rotateImage(90);
        });

        // 占位符 View 4 (右2weight)
        View divider5 = new View(context);
        LinearLayout.LayoutParams divider5Params = new LinearLayout.LayoutParams(0, ResHelper.j(1f));
        divider5Params.weight = 2f;
        bottomButtonContainer.addView(divider5, divider5Params);


        // The button row takes 20 of top padding plus the 64 confirm button, sitting 43 above the
        // bottom, so it ends 127 up. A bottom margin of 158 puts the hint about 31 above the row,
        // in the same ResHelper.j units.
        int bottomMargin = ResHelper.j(158f);
        mCropTipView = new TextView(context);
        mCropTipView.setText(ResHelper.p0(R.string.CameraStudyCropView_56c170a3));
        // ARGB colour: alpha 0x99 is 153 of 255, about 60% white.
        mCropTipView.setTextColor(Color.parseColor("#99FFFFFF"));
        mCropTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        mCropTipView.setSingleLine(true);
        mCropTipView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mCropTipView, layoutParams);




        mPresenter = presenter;
        mCropImageView.setCropFrameCallback(new CropFrameCallback() {
            @Override
            public void onDragChange(float normalizedX, float normalizedY) {
                // 在拖动过程中标记有变化
                isDragChange = true;
            }

            @Override
            public void onDragFinish(float normalizedX, float normalizedY) {
                // 只有在拖动结束且有变化时才通知 presenter
                ULog.i(TAG, "onDragFinish called,isDragChange=" + isDragChange);
                // Reports at most once per drag and resets the flag first, so the next drag starts
                // clean.
                if (isDragChange) {
                    isDragChange = false;
                    // Sends the rotateAbility value together with the crop view's current angle,
                    // not the frame coordinates.
                    mPresenter.I(rotateAbility.a(), mCropImageView.getAngle());
                }
            }
        });

        // When the crop context's x() is true, the rotate button is hidden but keeps its place, so
        // the confirm button stays centred.
        if (presenter.getCropContext().x()) {
            rotateIcon.setVisibility(View.INVISIBLE);
        }
        // The listener only logs. Its job is to consume taps on this view so they do not reach
        // views lying under it.
        if (presenter.x()) {
            // 设置 crop 区域为可点击,防止事件穿透
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ULog.i(TAG, "onClick avoid through to bottom layer ");
                }
            });

        }
    }

    private void crop() {
        // Cropping before any image has loaded would have nothing to cut, so the tap is answered
        // with a toast and ignored.
        if (mCropImageView.getImageBitmap() == null) {
            ULog.w(TAG, "crop ignored because image bitmap is null");
            showToast("图片处理中，请稍后重试");
            return;
        }
        // Records when cropping began in the shared stats map taken from
        // FlowWindowTechStatHelp.f().
        FlowWindowTechStatHelp.f().put(
                "crop_start_ts",
                System.currentTimeMillis()
        );
        mCropImageView.crop(null).b(new CropCallback() {
            @Override
            public void onError(Throwable e) {
                ULog.e(TAG, "crop_onError:" + e.getMessage());
                showToast("裁剪失败，请重试");
                // Only this error path tells the presenter about a failure.
                mPresenter.onCropFail();
            }

            @Override
            public void onSuccess(CropResult cropResult) {
                // A null result or a null result bitmap shows a toast but does not call
                // onCropFail, so the presenter is not told.
                if (cropResult == null || cropResult.a() == null) {
                    ULog.e(TAG, "crop result invalid, cropResultNull=" + (cropResult == null) + ", bitmapNull=" + (cropResult == null || cropResult.a() == null));
                    showToast("图片处理中，请稍后重试");
                    return;
                }
                // Passes the current view angle with the result so the presenter knows how far the
                // user rotated the image.
                mPresenter.onCropFinish(cropResult, mCropImageView.getAngle());
            }
        });
    }



    @Override
    public void setCropImage(Bitmap bitmap, int offsetDirection) {
        // Stores the bitmap at once so getEditingBitmap returns it while the rotation runs.
        // Example: an offsetDirection of 90 loads a copy turned 90 degrees, and that copy then
        // replaces this value.
        mEditingBitmap = bitmap;
        showImage(Observable.i3(new Pair<>(mEditingBitmap, offsetDirection)));
    }

    /**
     * 获取当前编辑的 Bitmap
     */
    @Nullable
    public Bitmap getEditingBitmap() {
        return mEditingBitmap;
    }

    @Override
    public void setLocalCropImage(String path) {
        // An empty or null path shows an error toast and loads nothing.
        if (TextUtils.isEmpty(path)) {
            showToast(ResHelper.p0(R.string.CameraStudyCropView_4f363dc4));
        } else {
            // Loads the file through the crop view with mLoadCallback, just as the bitmap route
            // does.
            mCropImageView.load(Uri.fromFile(new File(path))).g(false).a(mLoadCallback);
        }
    }

    /**
     * Shared by both load routes. On success it hands mEditingBitmap to the presenter along with a
     * frame-rectangle listener that decides when and where the handles appear.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // A bitmap that is already set, from setCropImage or rotation, is kept; only a plain
            // file load takes the view's bitmap.
            if (mEditingBitmap == null) {
                mEditingBitmap = mCropImageView.getImageBitmap();
            }
            // Hidden again because each new load waits for the presenter's next frame before
            // showing them.
            mCropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
            mCropImageView.setOverlayShowMode(CropImageView.ShowMode.NOT_SHOW);

            mPresenter.onLoadFinish(mEditingBitmap, new CameraCropView.IFrameRectUpdate() {
                // All three helpers turn the handles and overlay on; the two origin helpers reuse
                // mOriginRectF instead of the rectangle passed in.
                private void applyFrameRect(RectF frameRectF) {
                    mCropImageView.updateOriginFrameRect(frameRectF);
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                }

                private void applyOriginRect() {
                    mCropImageView.updateOriginFrameRect(mOriginRectF);
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                }

                private void applyOriginRectNormalized() {
                    mCropImageView.updateOriginFrameRect(mOriginRectF);
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                }

                @Override
                public void onUpdate(RectF rectF) {
                    // First display means angle 0, a rectangle given, and no stored origin
                    // rectangle. After a rotation, or once an origin rectangle exists, this
                    // rectangle is not applied.
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {

                        // 初次显示：尽快显示框
                        // 如果图片刚更新，延迟到下一帧再设置 frameRect
                        if (mImageJustUpdated) {
                            // The flag is cleared before posting, so only the first frame update
                            // after a replaced image is delayed to the view's message queue.
                            mImageJustUpdated = false;
                            mCropImageView.post(() -> {
                                applyFrameRect(rectF);
                            });
                        } else {
                            // 直接设置
                            mCropImageView.updateOriginFrameRect(rectF);
                            mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                            mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                        }
                    } else if (mOriginRectF != null) {
                        // A stored origin rectangle wins over the one the presenter sends; it is
                        // reapplied through ThreadManager.x(2, ...).
                        ThreadManager.x(2, ()-> {
                            applyOriginRect();
                        });
                    } else {
                        // 其余情况直接显示裁切框
                        mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    }
                }

                @Override
                public void onUpdateNormalized(RectF rectF) {
                    // Same choice as onUpdate but with a normalized rectangle. This path never
                    // checks or clears mImageJustUpdated, so a pending flag stays set for the next
                    // onUpdate.
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {
                        // 初次显示且为 0 度：基于归一化重建内部 frameRect 并设置矩形
                        mCropImageView.updateOriginFrameRectNormalized(rectF);
                        mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    } else if (mOriginRectF != null) {
                        // 若已有原始矩形也优先使用之
                        ThreadManager.x(2, ()-> {
                            applyOriginRectNormalized();
                        });
                    } else {
                        // 其余情况直接显示裁切框
                        mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    }
                }

                @Override
                public void onFail(String pipeline, int stage, int code, String message) {
                    // On failure the handles are shown anyway so the user can still crop by hand,
                    // with whatever frame the view already has.
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                }

                @Override
                public void onUpdateImage(@Nullable Bitmap newBitmap) {
                    // A null bitmap leaves both the current image and the flag unchanged.
                    if (newBitmap == null) return;
                    // 标记图片刚刚更新，用于延迟 frameRect 的设置
                    mImageJustUpdated = true;
                    // The replacement becomes the editing bitmap, so later crops and
                    // getEditingBitmap use it.
                    mEditingBitmap = newBitmap;
                    // Passes null instead of mLoadCallback, so this reload does not go through the
                    // onSuccess path above or call onLoadFinish again.
                    mCropImageView.load(newBitmap).g(false).a(null);
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            // Only logs and shows a toast; the presenter is not told and the handles stay hidden.
            StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
            showToast(ResHelper.p0(R.string.CameraStudyCropView_0541bf9a));
        }
    };


    private Observable<Optional<Bitmap>> rotateBitmap(Bitmap bitmap, int offsetDirection) {
        // A missing or recycled bitmap gives Observable.a2() and no rotation is tried.
        if (bitmap == null || bitmap.isRecycled()) {
            return Observable.a2();
        }
        // A zero offset wraps the same bitmap object with no copy made.
        if (offsetDirection == 0) {
            return Observable.i3(Optional.d(bitmap));
        }
        return Observable.i3(bitmap)
                .w3(b -> {
                    Matrix matrix = new Matrix();
                    // The matrix rotates by offsetDirection degrees over the full source bounds;
                    // this step runs inside the pipeline started by showImage.
                    matrix.postRotate(offsetDirection);
                    Bitmap after = BitmapCreateHelper.c(b, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    return Optional.d(after);
                });
    }

    private void showImage(Observable<Pair<Bitmap, Integer>> observable) {
        // Disposing first means only the newest image can reach onNext.
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }

        observable.X3(new ExecutorScheduler(ThreadManager.s(), false))
                .I0((pair) -> {
                    // Each incoming pair is turned into rotateBitmap's result for its bitmap and
                    // offset.
                    return rotateBitmap(pair.first, pair.second);
                }).X3(AndroidSchedulers.c())
                .subscribe(new Observer<Optional<Bitmap>>() {

                            @Override
                            public void onNext(Optional<Bitmap> bitmaps) {
                                // With a value present, the rotated bitmap becomes the editing
                                // bitmap and loads through mLoadCallback; without one, only a
                                // toast is shown.
                                if (bitmaps.c()) {
                                    mEditingBitmap = bitmaps.b();
                                    mCropImageView.load(bitmaps.b()).g(false).a(mLoadCallback);
                                } else {
                                    showToast(ResHelper.p0(R.string.CameraStudyCropView_fb8a7c39));
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so a later showImage or onWindowDestroy can cancel this
                                // run.
                                mProcessTask = d;
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Logs both the message and the stack trace, then shows the same
                                // toast as a failed file load.
                                StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
                                StudyCameraLog.c("CameraCropWindow", Log.getStackTraceString(e));
                                showToast(ResHelper.p0(R.string.CameraStudyCropView_0541bf9a));
                            }
                        }
                );
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public PopViewContainerJsImpl.PopWebViewLoadConfig getDefaultLoadPopWebViewConfig() {
        return null;
    }

    @Override
    public void onWindowCreate() {

    }

    @Override
    public void onWindowActive() {

    }

    @Override
    public void onWindowInactive() {

    }

    @Override
    public void onWindowDestroy() {
        // Cancels any rotation still running so it cannot load into the view after destroy.
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
    }

    public void rotateImage(int offset) {
        // The view always turns a quarter turn; the offset argument does not change that.
        mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

        // 根据相机旋转角度与图片当前角度决定通知 presenter 的旋转参数
        if (rotateAbility.a() != 90 && rotateAbility.a() != 270) {
            // With a rotateAbility value other than 90 or 270, the value sent is 90 when the new
            // angle is 90 or 270, else 0. With 90 or 270 it is the other way round. Example: a() =
            // 0 and the angle becomes 90, so 90 is sent; a() = 90 and the angle becomes 90, so 0
            // is sent.
            if (mCropImageView.getAngle() != 90 && mCropImageView.getAngle() != 270) {
                mPresenter.onRotateButtonClick(0);
            } else {
                mPresenter.onRotateButtonClick(90);
            }
        } else if (mCropImageView.getAngle() != 0 && mCropImageView.getAngle() != 180) {
            mPresenter.onRotateButtonClick(0);
        } else {
            mPresenter.onRotateButtonClick(90);
        }
    }

    @Override
    public void updateOriginFrameRect(RectF originFrameRect) {
        // Stored only; it takes effect on the next frame callback from the presenter.
        this.mOriginRectF =originFrameRect;
    }

    @Override
    public void onBeforeMeasure(Map<Object, Integer> stackResultMap) {
        super.onBeforeMeasure(stackResultMap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the top bar already has its measured height here.
        updateCropImageViewTopMarginIfNeeded();
    }

    private void updateCropImageViewTopMarginIfNeeded() {
        // 优先使用mTopBarLayer已测量的高度
        int topMargin;
        // The top bar's measured height is used when it is above 0; before the first measure the
        // standard toolbar height is used.
        if (mTopBarLayer != null && mTopBarLayer.getMeasuredHeight() > 0) {
            topMargin = mTopBarLayer.getMeasuredHeight();
        } else  {
            // Fallback：如果mTopBarLayer还未测量，使用默认工具栏高度
            topMargin = HomeCameraTopToolBar.getNormalHeight(getContext());
        }


        LayoutParams layoutParams = (LayoutParams) mCropImageView.getLayoutParams();
        // Setting layout params requests another layout. The inequality check keeps repeated
        // measure passes from looping once the margin matches.
        if (layoutParams != null && layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            mCropImageView.setLayoutParams(layoutParams);
            ULog.d(TAG, "Updated cropImageView topMargin to: " + topMargin + 
                " (mTopBarLayer height: " + topMargin + " + statusBarHeight: " + SystemUIUtil.d() + ")");
        }
    }

    protected void showToast(String tip) {
        // Protected so a subclass can change how tips are shown; every toast in this view goes
        // through here with type 1.
        ToastManager.getInstance().showToast(tip, (byte) 1);
    }



}
