/*
 * Implements a camera crop screen: a CropImageView fills the area above a black toolbar holding
 * retake, confirm-crop and rotate controls, with a title above the toolbar. An image arrives
 * either as a bitmap with an angle (setCropImage, which goes through showImage's rotate-then-load
 * pipeline) or as a file path (setLocalCropImage). Both routes end in mLoadCallback, which hands
 * the bitmap to the presenter and applies the frame rectangle the presenter reports back. Frame
 * drags, rotations and crops are reported to the presenter. mProcessTask holds the one pending
 * showImage job and is disposed when a new one starts or the window is destroyed.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.feature.answer.FlowWindowTechStatHelp;
import com.alrivik.feature.study.cropview.CropImageView;
import com.alrivik.feature.study.cropview.callback.CropCallback;
import com.alrivik.feature.study.cropview.callback.CropFrameCallback;
import com.alrivik.feature.study.cropview.callback.LoadCallback;
import com.alrivik.feature.study.main.camera.BitmapCreateHelper;
import com.alrivik.feature.study.main.def.CommonOptDef;
import com.alrivik.feature.study.main.orientation.FixRotateAbility;
import com.alrivik.feature.study.main.util.StudyCameraLog;
import com.alrivik.feature.study.result.ICameraResultView;
import com.alrivik.feature.webwindow.popwebview.PopViewContainerJsImpl;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.device.DisplayUtil;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.io.File;

public class CameraStudyCropView extends FrameLayout implements ICameraResultView, ICameraCropWindow {
    private static final String TAG = "CameraStudyCropView";
    private CropImageView mCropImageView;
    private LinearLayout mToolbarContainer;
    private View mRotateButton;
    private View mReTakeButton;
    private View mCropButton;
    /**
     * Subscription of the running showImage pipeline; cancelling it stops a stale rotation from
     * overwriting a newer image.
     */
    private Disposable mProcessTask;

    /**
     * Set on every drag move and cleared after each drag finish, so the presenter is told once per
     * drag.
     */
    private boolean isDragChange = false;
    /**
     * Set on drag and never cleared in this class, so after the first drag crop() no longer reuses
     * mPreCropResult.
     */
    private boolean isUserDragChange = false;

    @NonNull
    private final CameraCropPresenter mPresenter;
    /**
     * Result of the delayed automatic crop scheduled in the constructor; crop() hands it over
     * again instead of cropping a second time.
     */
    private CropCallback.CropResult mPreCropResult = null;

    /**
     * Frame set through updateOriginFrameRect; once non-null it takes precedence over any
     * rectangle the presenter passes to the load callbacks.
     */
    private RectF mOriginRectF;
    /**
     * Shared by file loads and showImage loads; each successful load starts a new onLoadFinish
     * round with the presenter.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // Existing bitmaps (set by setCropImage or showImage) are kept; the view's decoded
            // bitmap is taken only when none is held, as on a first load from a file path.
            if (mEditingBitmap == null) {
                mEditingBitmap = mCropImageView.getImageBitmap();
            }
            mPresenter.onLoadFinish(mEditingBitmap, new CameraCropView.IFrameRectUpdate() {
                @Override
                public void onUpdate(RectF rectF) {
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    // The presenter's rectangle is applied only while the image is unrotated and
                    // no origin rectangle is stored. A stored mOriginRectF is applied through a
                    // task passed to ThreadManager.x. With a non-zero angle and no stored
                    // rectangle, the frame is left unchanged.
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {
                        // 未旋转过
                        mCropImageView.updateOriginFrameRect(rectF);
                    } else if (mOriginRectF != null) {
                        ThreadManager.x(2, () -> mCropImageView.updateOriginFrameRect(mOriginRectF));
                    }
                }

                @Override
                public void onUpdateImage(@Nullable Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    mEditingBitmap = bitmap;
                    // null is passed where the other loads pass mLoadCallback, so this replacement
                    // image does not start another onLoadFinish round.
                    mCropImageView.load(bitmap).g(false).a(null);
                }

                @Override
                public void onUpdateNormalized(RectF rectF) {
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    // Same precedence rules as onUpdate, but the presenter's rectangle is given in
                    // normalized form.
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {
                        mCropImageView.updateOriginFrameRectNormalized(rectF);
                    } else if (mOriginRectF != null) {
                        ThreadManager.x(2, () -> mCropImageView.updateOriginFrameRect(mOriginRectF));
                    }
                }

                @Override
                public void onFail(String module, int code, int result, String msg) {

                }
            });
        }

        @Override
        public void onError(Throwable e) {
            StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
            showToast(ResHelper.p0(R.string.CameraStudyCropView_0541bf9a));
        }
    };
    private FixRotateAbility rotateAbility;

    private Bitmap mEditingBitmap;

    public CameraStudyCropView(@NonNull Context context, @NonNull CameraCropPresenter presenter) {
        super(context);

        Bitmap corner = ResHelper.p("study_edit_left_top_corner.png",
                ResHelper.j(16), ResHelper.j(16), null, false, false);

        // Capture rotation comes from the crop context and defaults to 0 when unset.
        // rotateAbility.a() is then passed to setCameraRotate, to the presenter on drag finish,
        // and to the branching in rotateImage.
        rotateAbility = new FixRotateAbility(presenter.getCropContext()
                .s(CommonOptDef.CAMERA_IMAGE_CAPTURE_ROTATION, 0).intValue());

        mCropImageView = new CropImageView(context);
        mCropImageView.setCropMode(CropImageView.CropMode.FREE);
        // Guide, handles and overlay start hidden; the load callbacks switch handles and overlay
        // to SHOW_ALWAYS once a frame is known.
        mCropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.NOT_SHOW);
        // Alpha 0x4D is 77 of 255, about 30% black over the area outside the frame.
        mCropImageView.setOverlayColor(0x4D000000);
        mCropImageView.setMinOffset(ResHelper.j(10));
        mCropImageView.setHandleColor(Color.WHITE);
        mCropImageView.setCornerBitmap(corner);
        mCropImageView.setCameraRotate(rotateAbility.a());
        mCropImageView.setAnimationEnabled(false);
        // The same DisplayUtil.i() value caps both output width and height.
        mCropImageView.setOutputMaxSize(DisplayUtil.i(), DisplayUtil.i());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 为底部的按钮留出空间
        layoutParams.bottomMargin = ResHelper.j(148);
        addView(mCropImageView, layoutParams);
        mToolbarContainer = new LinearLayout(context);
        mToolbarContainer.setOrientation(LinearLayout.HORIZONTAL);
        mToolbarContainer.setBackgroundColor(Color.BLACK);
        mToolbarContainer.setGravity(Gravity.CENTER);
        mToolbarContainer.setPadding(0, ResHelper.j(20), 0, 0);
        LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toolbarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The toolbar sits 43 units above the bottom, below the image's 148-unit margin; the
        // title's 145-unit margin places it in the gap between the two.
        toolbarParams.bottomMargin = ResHelper.j(43);
        addView(mToolbarContainer, toolbarParams);

        // retake
        LinearLayout retake = new LinearLayout(context);
        retake.setGravity(Gravity.CENTER);
        retake.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView1 = new ImageView(context);
        imageView1.setImageResource(R.drawable.icon_crop_back);
        retake.addView(imageView1, ResHelper.j(24), ResHelper.j(24));
        mReTakeButton = retake;
        TextView text = new TextView(context);
        text.setText(ResHelper.p0(R.string.CameraStudyCropView_1ca82e34));
        text.setTextColor(Color.WHITE);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextSize(11);
        text.setGravity(Gravity.CENTER);
        mReTakeButton.setOnClickListener(v -> presenter.M());
        LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramText.topMargin = ResHelper.j(6);
        ((ViewGroup) (mReTakeButton)).addView(text, paramText);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dd76);
        mToolbarContainer.addView(mReTakeButton, lp1);
        // Each of the three toolbar buttons is registered with rotateAbility in the same way.
        rotateAbility.empower(mReTakeButton);
        // crop
        mCropButton = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dd65);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        ((ImageView) mCropButton).setImageDrawable(ResHelper.W("crop_sure_button.png"));
        mCropButton.setOnClickListener(v -> crop());
        mToolbarContainer.addView(mCropButton, lp);
        rotateAbility.empower(mCropButton);

        LinearLayout rotate = new LinearLayout(context);
        rotate.setGravity(Gravity.CENTER);
        rotate.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_crop_rotate);
        rotate.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRotateButton = rotate;
        TextView rotateTextView= new TextView(context);
        rotateTextView.setText(ResHelper.p0(R.string.CameraStudyCropView_7dfd3a80));
        rotateTextView.setTextColor(Color.WHITE);
        rotateTextView.setTextSize(11);
        rotateTextView.setGravity(Gravity.CENTER);
        rotateTextView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams rotateTextParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rotateTextParams.topMargin = ResHelper.j(6);
        ((ViewGroup)(mRotateButton)).addView(rotateTextView, rotateTextParams);
        rotateAbility.empower(mRotateButton);
        // Each tap turns the image by a quarter turn.
        mRotateButton.setOnClickListener(v -> rotateImage(90));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dd76);
        mToolbarContainer.addView(mRotateButton, lp2);

        TextView title = new TextView(context);
        title.setText(ResHelper.p0(R.string.CameraStudyCropView_56c170a3));
        title.setTextColor(Color.WHITE);
        title.setTextSize(14);
        title.setSingleLine(true);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams tParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.bottomMargin = ResHelper.j(145);
        tParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(title, tParams);

        mPresenter = presenter;
        mCropImageView.setCropFrameCallback(new CropFrameCallback() {
            @Override
            public void onDragChange(float x, float y) {
                isUserDragChange = true;
                isDragChange = true;
            }

            @Override
            public void onDragFinish(float x, float y) {
                ULog.i(TAG, "onDragFinish called,isDragChange=" + isDragChange);
                if (isDragChange) {
                    isDragChange = false;
                    // The presenter gets the capture rotation together with the view's current
                    // angle at the end of a drag.
                    mPresenter.I(rotateAbility.a(), mCropImageView.getAngle());
                }
            }
        });

        if (presenter.getCropContext().x()) {
            // INVISIBLE rather than GONE keeps the label's space, so the rotate icon does not
            // shift.
            rotateTextView.setVisibility(INVISIBLE);
        }

        if (presenter.x()) {
            // Consumes taps on this view so they do not fall through to whatever lies beneath it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ULog.i(TAG, "onClick avoid through to bottom layer ");
                }
            });
            if (isEnablePreAutoCrop()) {
                // Posted 50 ms later rather than run inline. It crops with the initial frame; on
                // success the result is stored for crop() and passed to presenter.K. Errors are
                // only logged.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCropImageView.crop(null).b(new CropCallback() {
                            @Override
                            public void onSuccess(CropCallback.CropResult cropResult) {
                                mPreCropResult = cropResult;
                                mPresenter.K(cropResult, mCropImageView.getAngle());
                            }

                            @Override
                            public void onError(Throwable e) {
                                ULog.e(TAG, "crop_onError:" + e.getMessage());
                            }
                        });
                    }
                }, 50);
            }
        }
    }

    private void crop() {
        // Fast path: it is used only if the user never dragged, a pre-crop result exists and the
        // CMS switch is still on. Its result goes to presenter.H rather than onCropFinish, and it
        // records no start timestamp.
        if (!isUserDragChange && mPreCropResult != null && isEnablePreAutoCrop()) {
            mPresenter.H(mPreCropResult, mCropImageView.getAngle());
            return;
        }
        // Records the start time in the stats map only when a fresh crop is performed.
        FlowWindowTechStatHelp.f().put("crop_start_ts", System.currentTimeMillis());
        mCropImageView.crop(null).b(new CropCallback() {
            @Override
            public void onSuccess(CropCallback.CropResult cropResult) {
                mPresenter.onCropFinish(cropResult, mCropImageView.getAngle());
            }

            @Override
            public void onError(Throwable e) {
                ULog.e(TAG, "crop_onError:" + e.getMessage());
                // A crop failure goes to onCropFail; the fast path has no failure branch.
                mPresenter.onCropFail();
            }
        });
    }

    private boolean isEnablePreAutoCrop() {
        // Remote switch; false when the key is not configured.
        return CMSServiceUtil.getBoolean("cms_enable_pre_auto_crop", false);
    }

    public Bitmap getEditingBitmap() {
        // Null until an image has been set or loaded.
        return mEditingBitmap;
    }

    @Override
    public void onWindowCreate() {

    }

    @Override
    public void onWindowDestroy() {
        // Cancels an in-flight showImage rotation so its result is not delivered after the window
        // is gone.
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
    }

    @Override
    public void onWindowActive() {

    }

    @Override
    public void onWindowInactive() {

    }

    /**
     * Rotates the view by 90 degrees first, then reads the new angle and tells the presenter 90
     * when capture rotation plus view angle is sideways, and 0 otherwise. Example: capture 0,
     * first tap gives angle 90, so 90 is reported; a second tap gives 180, so 0 is reported. With
     * capture 90 and angle 180 (sum 270), 90 is reported.
     */
    public void rotateImage(int degree) {
        mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        if (rotateAbility.a() == 90 || rotateAbility.a() == 270) {
            if (mCropImageView.getAngle() == 0 || mCropImageView.getAngle() == 180) {
                mPresenter.onRotateButtonClick(90);
            } else {
                mPresenter.onRotateButtonClick(0);
            }
        } else {
            // 0 or 180
            if (mCropImageView.getAngle() == 90 || mCropImageView.getAngle() == 270) {
                mPresenter.onRotateButtonClick(90);
            } else {
                mPresenter.onRotateButtonClick(0);
            }
        }
    }

    @Override
    public void setCropImage(Bitmap bitmap, int angle) {
        // The bitmap is stored before the pipeline runs, so getEditingBitmap returns the unrotated
        // bitmap until the rotated one replaces it.
        mEditingBitmap = bitmap;
        showImage(Observable.i3(new Pair<>(mEditingBitmap, angle)));
    }

    @Override
    public void setLocalCropImage(String path) {
        // An empty or null path only shows a toast and leaves the current image in place.
        if (TextUtils.isEmpty(path)) {
            showToast(ResHelper.p0(R.string.CameraStudyCropView_4f363dc4));
            return;
        }
        // File loads bypass showImage, so they neither rotate nor cancel a pending mProcessTask.
        mCropImageView.load(Uri.fromFile(new File(path))).g(false).a(mLoadCallback);
    }

    private Observable<Optional<Bitmap>> rotateBitmap(Bitmap bitmap, int degree) {
        // Null or recycled input gets Observable.a2() instead of an Optional, so no rotation is
        // attempted on it.
        if (bitmap == null || bitmap.isRecycled()) {
            return Observable.a2();
        }
        if (degree == 0) {
            // Degree 0 wraps the original bitmap without building a new one.
            return Observable.i3(Optional.d(bitmap));
        } else {
            return Observable.i3(bitmap).w3(b -> {
                Matrix matrix = new Matrix();
                // Any other degree builds a new bitmap from the full source, rotated about the
                // origin by the Matrix.
                matrix.postRotate(degree);
                return Optional.d(BitmapCreateHelper.c(b, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
            });
        }
    }

    private void showImage(Observable<Pair<Bitmap, Integer>> observable) {
        // Only one pipeline is kept alive at a time; a newer request cancels the older one.
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }

        // The rotation runs after switching to an ExecutorScheduler built on ThreadManager.s().
        // The observer is reached after a second switch to AndroidSchedulers.c(), and it is the
        // observer that touches the views.
        observable.X3(new ExecutorScheduler(ThreadManager.s(), false)).I0(pair -> {
            Bitmap bitmap = pair.first;
            int degree = pair.second;
            return rotateBitmap(bitmap, degree);
        }).X3(AndroidSchedulers.c()).subscribe(new Observer<Optional<Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so a later showImage or onWindowDestroy can cancel this pipeline.
                mProcessTask = d;
            }

            @Override
            public void onNext(Optional<Bitmap> bitmapOptional) {
                // When bitmapOptional.c() holds, its b() bitmap replaces mEditingBitmap and is
                // loaded with mLoadCallback; otherwise only a toast is shown.
                if (bitmapOptional.c()) {
                    mEditingBitmap = bitmapOptional.b();
                    mCropImageView.load(bitmapOptional.b())
                        .g(false)
                        .a(mLoadCallback);
                } else {
                    showToast(ResHelper.p0(R.string.CameraStudyCropView_fb8a7c39));
                }
            }

            @Override
            public void onError(Throwable e) {
                StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
                StudyCameraLog.c("CameraCropWindow", Log.getStackTraceString(e));
                showToast(ResHelper.p0(R.string.CameraStudyCropView_0541bf9a));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void showRetake(boolean show) {
        // INVISIBLE keeps the retake slot's width, so the crop button stays centred in the
        // toolbar.
        mReTakeButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showToast(String message) {
        ToastManager.getInstance().showToast(message, (byte) 1);
    }

    @Override
    public void updateOriginFrameRect(RectF rectF) {
        // Only stores the rectangle; it takes effect the next time a load callback runs.
        mOriginRectF = rectF;
    }

    @Override
    public PopViewContainerJsImpl.PopWebViewLoadConfig getDefaultLoadPopWebViewConfig() {
        // No pop web view configuration is provided for this screen.
        return null;
    }

    @Override
    public View getView() {
        // The crop view itself is the window content.
        return this;
    }

}
