/*
 * A full-screen editor where the user adjusts a crop frame over a captured or local photo, rotates
 * it, and confirms or retakes, with each step reported to CameraCropPresenter. An image enters
 * through setCropImage, which rotates the bitmap off the main pipeline before loading it, or
 * through setLocalCropImage, which loads a file URI. Either route ends in mLoadCallback, which
 * hands the bitmap to the presenter and gets back frame rectangles or a replacement image through
 * IFrameRectUpdate. mEditingBitmap, mOriginRectF and mProcessTask are shared between these paths.
 * updateOriginFrameRect should be called before the load finishes for its rectangle to take
 * priority.
 */
package com.alrivik.feature.study.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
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

public class CameraCropView extends FrameLayout implements ICameraResultView {
    private static final String TAG = "CameraCropView";
    private CropImageView mCropImageView;
    private LinearLayout mToolbarContainer;
    private TextView mReTakeButton;
    private ImageView mCropButton;
    private TextView mRotateButton;
    private TextView mCropTipView;
    private FixRotateAbility rotateAbility;
    /**
     * The bitmap being edited; set before asynchronous processing, replaced by the rotated or
     * presenter-supplied bitmap, and read back through getEditingBitmap.
     */
    private Bitmap mEditingBitmap;
    /**
     * Rectangle stored by updateOriginFrameRect; once non-null it takes priority over any
     * rectangle the presenter later reports.
     */
    private RectF mOriginRectF;
    // 裁剪框是否被拖动过
    private boolean isDragChange = false;

    /**
     * Assigned in the constructor before the frame callback is registered, so the drag callback
     * always sees a set presenter.
     */
    @NonNull
    private final CameraCropPresenter mPresenter;

    public CameraCropView(@NonNull Context context, @NonNull CameraCropPresenter presenter) {
        super(context);
        Bitmap leftTopCornerBitmap = ResHelper.p("study_edit_left_top_corner.png",
            ResHelper.j(16), ResHelper.j(16), null, false, false);
        rotateAbility = new FixRotateAbility(presenter.getCropContext().s(CommonOptDef.CAMERA_IMAGE_CAPTURE_ROTATION,0));
        mCropImageView = new CropImageView(context);
        mCropImageView.setCropMode(CropImageView.CropMode.FREE); //切换裁剪模式
        mCropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setHandleColor(Color.WHITE);
        mCropImageView.setCornerBitmap(leftTopCornerBitmap);
        mCropImageView.setCameraRotate(rotateAbility.a());
        mCropImageView.setAnimationEnabled(false);
        mCropImageView.setOutputMaxSize(DisplayUtil.i(), DisplayUtil.i());
        // Fills the parent but keeps a bottom margin equal to the toolbar height,
        // ResHelper.j(142), so the image never sits under the toolbar.
        LayoutParams lp = new LayoutParams(-1, -1);
        lp.bottomMargin = ResHelper.j(142);
        int p = ResHelper.j(16);
        mCropImageView.setPadding(p,p,p,p);
        addView(mCropImageView, lp);

        mToolbarContainer = new LinearLayout(context);
        mToolbarContainer.setOrientation(LinearLayout.HORIZONTAL);
        mToolbarContainer.setBackgroundColor(Color.BLACK);
        mToolbarContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mToolbarContainer.setPadding(0, ResHelper.j(20), 0, 0);
        LayoutParams toolbarContainerLp = new LayoutParams(-1, ResHelper.j(142));
        toolbarContainerLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mToolbarContainer, toolbarContainerLp);
        mReTakeButton = new TextView(context);
        mReTakeButton.setText(ResHelper.p0(R.string.CameraCropView_af9ed57f));
        mReTakeButton.setTextColor(Color.WHITE);
        mReTakeButton.setTextSize(14);
        mReTakeButton.setGravity(Gravity.CENTER);
        mReTakeButton.setOnClickListener(v-> presenter.M());
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ResHelper.j(72), ResHelper.j(72));
        buttonLp.leftMargin = ResHelper.j(40);
        buttonLp.rightMargin = ResHelper.j(40);
        mToolbarContainer.addView(mReTakeButton, buttonLp);
        rotateAbility.empower(mReTakeButton);
        // The centre button gets fresh LayoutParams without margins; only the two side buttons get
        // the 40-unit gap on each side.
        mCropButton = new ImageView(context);
        buttonLp = new LinearLayout.LayoutParams(ResHelper.j(72), ResHelper.j(72));
        mCropButton.setImageDrawable(ResHelper.W("crop_sure_button.png"));
        mCropButton.setOnClickListener(vv -> {
            crop();
        });
        mToolbarContainer.addView(mCropButton, buttonLp);
        rotateAbility.empower(mCropButton);
        mRotateButton = new TextView(context);
        mRotateButton.setText(ResHelper.p0(R.string.CameraCropView_1ec6046e));
        mRotateButton.setTextColor(Color.WHITE);
        mRotateButton.setTextSize(14);
        buttonLp = new LinearLayout.LayoutParams(ResHelper.j(72), ResHelper.j(72));
        buttonLp.leftMargin = ResHelper.j(40);
        buttonLp.rightMargin = ResHelper.j(40);
        mRotateButton.setGravity(Gravity.CENTER);
        rotateAbility.empower(mRotateButton);
        mRotateButton.setOnClickListener(vv -> {
            rotateImage(90);
        });
        mToolbarContainer.addView(mRotateButton, buttonLp);

        mCropTipView = new TextView(context);
        mCropTipView.setText(ResHelper.p0(R.string.CameraCropView_98b1df29));
        mCropTipView.setTextColor(Color.WHITE);
        mCropTipView.setTextSize(14);
        mCropTipView.setSingleLine(true);
        LayoutParams cropTipLp = new LayoutParams(-2,-2);
        cropTipLp.bottomMargin = ResHelper.j(188);
        cropTipLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // When rotateAbility.a() is 90 or 270 the tip is turned sideways and placed by top margin
        // instead of gravity. For example, if DisplayUtil.i() returned 1080 and ResHelper.j(188)
        // returned 564, the top margin would be (1080 - 564) / 2 = 258.
        if (rotateAbility.a() == 90) {
            mCropTipView.setRotation(90);
            cropTipLp.gravity = Gravity.NO_GRAVITY;
            cropTipLp.bottomMargin = 0;
            cropTipLp.topMargin = (DisplayUtil.i() - ResHelper.j(188))/2;
            cropTipLp.leftMargin = -ResHelper.j(46);
        } else if (rotateAbility.a() == 270) {
            mCropTipView.setRotation(270);
            cropTipLp.gravity = Gravity.RIGHT;
            cropTipLp.bottomMargin = 0;
            cropTipLp.topMargin = (DisplayUtil.i() - ResHelper.j(188))/2;
            cropTipLp.rightMargin = -ResHelper.j(46);
        }
        addView(mCropTipView, cropTipLp);

        mPresenter = presenter;
        mCropImageView.setCropFrameCallback(new CropFrameCallback() {
            @Override
            public void onDragChange(float left, float top) {
                isDragChange = true;
            }

            @Override
            public void onDragFinish(float left, float top) {
                ULog.i(TAG,"onDragFinish called,isDragChange="+isDragChange);
                // The flag filters out a finish with no movement before it, so the presenter gets
                // one notice per real drag, with the camera rotation and the view's current angle.
                if(isDragChange) {
                    isDragChange = false;
                    mPresenter.I(rotateAbility.a(),mCropImageView.getAngle());
                }
            }
        });

        // When the crop context's x() check is true, the retake button stays hidden from the
        // start, though it still takes up its place in the row.
        if(presenter.getCropContext().x()){
            mReTakeButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Records the start time under "crop_start_ts", then asks the image view to crop. On success
     * the result goes to the presenter with the angle at that moment; on failure the message is
     * logged and the presenter's onCropFail is called.
     */
    private void crop() {
        FlowWindowTechStatHelp.f().put("crop_start_ts", System.currentTimeMillis());
        mCropImageView.crop(null).b(new CropCallback() {
            @Override
            public void onSuccess(CropResult cropResult) {
                mPresenter.onCropFinish(cropResult,mCropImageView.getAngle());
            }

            @Override
            public void onError(Throwable e) {
                ULog.e(TAG,"crop_onError:"+e.getMessage());
                mPresenter.onCropFail();
            }
        });
    }

    /**
     * Shared by every load that should report to the presenter. On success it makes sure
     * mEditingBitmap is set, which the file-path route needs because it never sets it, and then
     * passes the presenter a callback for frame and image updates.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            if (mEditingBitmap == null) {
                mEditingBitmap = mCropImageView.getImageBitmap();
            }
            mPresenter.onLoadFinish(mEditingBitmap, new IFrameRectUpdate() {
                @Override
                public void onUpdate(RectF rectF) {
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {
                        mCropImageView.updateOriginFrameRect(rectF);
                    } else if (mOriginRectF != null) {
                        ThreadManager.x(2, this::refreshOriginFrameRect);
                    }
                }

                @Override
                public void onUpdateNormalized(RectF rectF) {
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    if (mCropImageView.getAngle() == 0 && rectF != null && mOriginRectF == null) {
                        mCropImageView.updateOriginFrameRectNormalized(rectF);
                    } else if (mOriginRectF != null) {
                        ThreadManager.x(2, this::refreshOriginFrameRectLater);
                    }
                }

                @Override
                public void onUpdateImage(@Nullable Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    // Replaces the edited bitmap and reloads it with null instead of
                    // mLoadCallback, so this reload does not call onLoadFinish again and cannot
                    // loop.
                    mEditingBitmap = bitmap;
                    mCropImageView.load(bitmap)
                            .g(false)
                            .a(null);
                }

                @Override
                public void onFail(String failStage, int errorCode, int subCode, String errorMessage) {

                }

                // Reads mOriginRectF when it runs, not when it was scheduled, so a rectangle
                // stored in between is the one applied.
                private void refreshOriginFrameRectLater() {
                    mCropImageView.updateOriginFrameRect(mOriginRectF);
                }

                private void refreshOriginFrameRect() {
                    mCropImageView.updateOriginFrameRect(mOriginRectF);
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            // A load failure only logs and shows a toast; the presenter is not told.
            StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
            showToast(ResHelper.p0(R.string.CameraCropView_86c687bb));
        }
    };

    /**
     * Subscription of the most recent showImage pipeline; it is disposed when a newer image
     * arrives or the window is destroyed, so only the latest request can update the view.
     */
    private Disposable mProcessTask;

    /**
     * Returns the bitmap unchanged when degree is 0, with no copy. Otherwise it rotates the whole
     * bitmap with a Matrix through BitmapCreateHelper.c with filtering off. A null or recycled
     * bitmap short-circuits to Observable.a2() and no rotation runs.
     */
    private Observable<Optional<Bitmap>> rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || bitmap.isRecycled()) {
            return Observable.a2();
        }
        if (degree == 0) {
            return Observable.i3(Optional.d(bitmap));
        }
        return Observable.i3(bitmap)
                .w3(source -> {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    return Optional.d(BitmapCreateHelper.c(source, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
                });
    }

    /**
     * Cancels any earlier run first, then runs the rotation after switching to an
     * ExecutorScheduler built on ThreadManager.s(), and delivers the result to the observer after
     * switching to AndroidSchedulers.c().
     */
    private void showImage(Observable<Pair<Bitmap, Integer>> ob) {
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
        ob.X3(new ExecutorScheduler(ThreadManager.s(), false))
                .I0(pair -> rotateBitmap(pair.first, pair.second))
                .X3(AndroidSchedulers.c())
                .subscribe(new Observer<Optional<Bitmap>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProcessTask = d;
                    }

                    @Override
                    public void onNext(Optional<Bitmap> bitmapOptional) {
                        // A present result replaces the edited bitmap and is loaded with
                        // mLoadCallback, which continues on to the presenter. Otherwise a toast is
                        // shown and the crop view keeps its previous image.
                        if (bitmapOptional.c()) {
                            mEditingBitmap = bitmapOptional.b();
                            mCropImageView.load(bitmapOptional.b())
                                    .g(false)
                                    .a(mLoadCallback);
                        } else {
                            showToast(ResHelper.p0(R.string.CameraCropView_27fed4aa));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        StudyCameraLog.a("CameraCropWindow", "load image error %s" + e.getMessage());
                        StudyCameraLog.c("CameraCropWindow", Log.getStackTraceString(e));
                        showToast(ResHelper.p0(R.string.CameraCropView_86c687bb));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Bitmap getEditingBitmap() {
        return mEditingBitmap;
    }

    /**
     * Only the pending rotation pipeline is cancelled here; a crop already started is not.
     */
    @Override
    public void onWindowDestroy() {
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
    }

    /**
     * 图片旋转
     */
    public void rotateImage(int rotate){
        mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        LayoutParams cropTipLp = (LayoutParams) mCropTipView.getLayoutParams();
        if (rotateAbility.a() == 90 || rotateAbility.a() == 270) { //处理翻转角度是90或270的情况
            if (mCropImageView.getAngle() == 0 || mCropImageView.getAngle() == 180) {
                cropTipLp.gravity = Gravity.NO_GRAVITY;
                cropTipLp.bottomMargin = 0;
                cropTipLp.topMargin = (DisplayUtil.i() - ResHelper.j(188))/2;
                cropTipLp.leftMargin = -ResHelper.j(46);
                mCropTipView.setRotation(90);
                mReTakeButton.setRotation(90);
                mRotateButton.setRotation(90);
                mCropButton.setRotation(90);
                mPresenter.onRotateButtonClick(90);
            } else {
                // Upright branches build new LayoutParams so that margins left over from a
                // sideways layout are dropped.
                cropTipLp = new LayoutParams(-2,-2);
                mCropTipView.setRotation(0);
                cropTipLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                cropTipLp.bottomMargin = ResHelper.j(188);
                cropTipLp.topMargin = 0;
                cropTipLp.leftMargin = 0;
                mReTakeButton.setRotation(0);
                mRotateButton.setRotation(0);
                mCropButton.setRotation(0);
                mPresenter.onRotateButtonClick(0);
            }

        } else {
            if (mCropImageView.getAngle() != 90 && mCropImageView.getAngle() != 270) {
                cropTipLp = new LayoutParams(-2,-2);
                mCropTipView.setRotation(0);
                cropTipLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                cropTipLp.bottomMargin = ResHelper.j(188);
                cropTipLp.topMargin = 0;
                cropTipLp.leftMargin = 0;
                mReTakeButton.setRotation(0);
                mRotateButton.setRotation(0);
                mCropButton.setRotation(0);
                mPresenter.onRotateButtonClick(0);
            } else {
                cropTipLp.gravity = Gravity.NO_GRAVITY;
                cropTipLp.bottomMargin = 0;
                cropTipLp.topMargin = (DisplayUtil.i() - ResHelper.j(188))/2;
                cropTipLp.leftMargin = -ResHelper.j(46);
                mCropTipView.setRotation(90);
                mReTakeButton.setRotation(90);
                mRotateButton.setRotation(90);
                mCropButton.setRotation(90);
                mPresenter.onRotateButtonClick(90);
            }
        }
        // Needed because the branches either changed the existing params or built new ones;
        // without this call neither takes effect.
        mCropTipView.setLayoutParams(cropTipLp);
    }

    /**
     * Stores the bitmap at once so getEditingBitmap returns it during processing; option is the
     * rotation in degrees handed to rotateBitmap. For example, option 90 loads a copy turned 90
     * degrees, and option 0 loads the same object.
     */
    public void setCropImage(Bitmap bitmap, int option) {
        mEditingBitmap = bitmap;
        Pair<Bitmap, Integer> pair = new Pair<>(mEditingBitmap, option);
        Observable<Pair<Bitmap, Integer>> ob = Observable.i3(pair);
        showImage(ob);
    }

    public void setLocalCropImage(String imagePath) {
        // A null or empty path shows a toast and loads nothing.
        if (TextUtils.isEmpty(imagePath)) {
            showToast(ResHelper.p0(R.string.CameraCropView_0110b010));
            return;
        }
        File file = new File(imagePath);
        // Loads from the file URI, so mEditingBitmap is filled from the view in mLoadCallback only
        // if it was still null.
        mCropImageView.load(Uri.fromFile(file))
                .g(false)
                .a(mLoadCallback);
    }

    /**
     * Changes the label and replaces the click handler, so after this call the button no longer
     * triggers the presenter's retake action.
     */
    public void showBackButton(boolean show, View.OnClickListener onClickListener) {
        mReTakeButton.setVisibility(show ? VISIBLE : INVISIBLE);
        mReTakeButton.setText(ResHelper.p0(R.string.CameraCropView_8a012834));
        mReTakeButton.setOnClickListener(onClickListener);
    }

    public void showRetake(boolean show) {
        mReTakeButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    protected void showToast(String message) {
        ToastManager.getInstance().showToast(message, (byte) 1);
    }

    /**
     * Only stores the rectangle; it is applied when the presenter next reports a frame through the
     * load callback.
     */
    public void updateOriginFrameRect(RectF rectF) {
        mOriginRectF = rectF;
    }

    @Override
    public View getView() {
        return this;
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
    public PopViewContainerJsImpl.PopWebViewLoadConfig getDefaultLoadPopWebViewConfig() {
        return null;
    }

    /**
     * Callback the presenter uses after a load. onUpdate and onFail must be implemented; the image
     * replacement and normalized-rectangle methods default to doing nothing.
     */
    public interface IFrameRectUpdate {
        default void onUpdateImage(@Nullable Bitmap bitmap) {
        }

        void onUpdate(RectF frameRect);

        default void onUpdateNormalized(RectF normalizedFrameRect) {

        }

        void onFail(String failStage, int errorCode, int subCode, String errorMessage);
    }
}
