/*
 * Builds a crop screen: a CropImageView fills the area above a 142dp black toolbar that holds the
 * retake, confirm and rotate controls, with a one-line tip laid over it. An image arrives through
 * setCropImage, where a bitmap and angle pass through an RxJava chain built with an executor
 * scheduler and the main-thread scheduler, or through setLocalCropImage, where a file path is
 * loaded directly. Both paths end in the shared mLoadCallback, which hands the bitmap to
 * CommonCropCallback and gets back an updater that places the initial crop frame. Confirming crops
 * the image and reports the result with the crop view's angle, and rotating turns the image 90
 * degrees and reorients the controls and tip. mProcessTask holds the pending image task, which a
 * later setCropImage or window destruction disposes.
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
import com.alrivik.feature.study.cropview.callback.LoadCallback;
import com.alrivik.feature.study.main.camera.BitmapCreateHelper;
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

/**
 * 通用的裁切view
 */
public class CommonCropView extends FrameLayout implements ICameraResultView {
    private static final String TAG = "CameraCropView";

    /**
     * Receives every outcome of this view: load, crop success or failure, rotate clicks and frame
     * edits; the constructor stores it and never replaces it.
     */
    private CommonCropCallback mCropCallback;

    private CropImageView mCropImageView;

    private TextView mReTakeButton;
    private TextView mRotateButton;
    private ImageView mCropButton;
    private LinearLayout mToolbarContainer;
    private TextView mCropTipView;

    /**
     * Disposable of the latest showImage subscription, set in onSubscribe, so a newer image or
     * onWindowDestroy can cancel work still in flight.
     */
    private Disposable mProcessTask;

    /**
     * Built with 0 here; the tip placement and rotateImage branch on its getRotateDegree(),
     * treating 90 and 270 as the sideways cases.
     */
    private FixRotateAbility rotateAbility;

    public CommonCropView(@NonNull Context context, CommonCropCallback callback) {
        super(context);
        mCropCallback = callback;

        // A 16dp by 16dp corner bitmap that is handed to the crop view as its frame corner image.
        Bitmap cornerBitmap = ResHelper.getBitmap("study_edit_left_top_corner.png", ResHelper.dpToPx(16), ResHelper.dpToPx(16), null, false, false);
        rotateAbility = new FixRotateAbility(0);
        mCropImageView = new CropImageView(context);
        // Starts in FREE mode with guides, handles and overlay hidden; onUpdate later switches
        // handles and overlay to SHOW_ALWAYS once a frame rectangle is known.
        mCropImageView.setCropMode(CropImageView.CropMode.FREE);
        mCropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setOverlayShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropImageView.setHandleColor(Color.WHITE);

        mCropImageView.setCornerBitmap(cornerBitmap);
        mCropImageView.setCameraRotate(rotateAbility.getRotateDegree());
        mCropImageView.setAnimationEnabled(false);
        // Width is used for both bounds, so on a 1080px-wide screen a crop is capped at 1080px on
        // its longer side.
        mCropImageView.setOutputMaxSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth()); // 裁切后最大边 不大于屏幕宽度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Matches the toolbar height set below, so the image area ends exactly where the toolbar
        // starts.
        params.bottomMargin = ResHelper.dpToPx(142);
        int cropMargin = ResHelper.dpToPx(16);
        mCropImageView.setPadding(cropMargin, cropMargin, cropMargin, cropMargin);
        addView(mCropImageView, params);

        mToolbarContainer = new LinearLayout(context);
        mToolbarContainer.setOrientation(LinearLayout.HORIZONTAL);
        // 这里固定黑色背景
        mToolbarContainer.setBackgroundColor(Color.BLACK);
        mToolbarContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mToolbarContainer.setPadding(0, ResHelper.dpToPx(20), 0, 0);
        LayoutParams toolbarContainerParam = new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(142));
        toolbarContainerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mToolbarContainer, toolbarContainerParam);

        // Controls are added left to right as retake, confirm, rotate; retake and rotate carry
        // 40dp side margins, so confirm sits between them.
        mReTakeButton = new TextView(context);
        mReTakeButton.setText(ResHelper.getString(R.string.CommonCropView_c3067e5a));
        // 这里固定白色字体
        mReTakeButton.setTextColor(Color.WHITE);
        mReTakeButton.setTextSize(14);
        mReTakeButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams retakeButtonParam = new LinearLayout.LayoutParams(ResHelper.dpToPx(72), ResHelper.dpToPx(72));
        retakeButtonParam.leftMargin = ResHelper.dpToPx(40);
        retakeButtonParam.rightMargin = ResHelper.dpToPx(40);
        mToolbarContainer.addView(mReTakeButton, retakeButtonParam);
        // Each control is passed to rotateAbility so that all three follow the same rotation
        // handling.
        rotateAbility.empower(mReTakeButton);

        mCropButton = new ImageView(context);
        LinearLayout.LayoutParams cropParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(72), ResHelper.dpToPx(72));
        mCropButton.setImageDrawable(ResHelper.getDrawable("crop_sure_button.png"));
        // The confirm control is the only path into crop().
        mCropButton.setOnClickListener(v -> crop());
        mToolbarContainer.addView(mCropButton, cropParams);
        rotateAbility.empower(mCropButton);


        mRotateButton = new TextView(context);
        mRotateButton.setText(ResHelper.getString(R.string.CommonCropView_36b624c0));
        // 这里固定白色字体
        mRotateButton.setTextColor(Color.WHITE);
        mRotateButton.setTextSize(14);
        LinearLayout.LayoutParams rotateButtonParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(72), ResHelper.dpToPx(72));
        rotateButtonParams.leftMargin = ResHelper.dpToPx(40);
        rotateButtonParams.rightMargin = ResHelper.dpToPx(40);
        mRotateButton.setGravity(Gravity.CENTER);
        rotateAbility.empower(mRotateButton);
        // The value 90 is passed, though rotateImage always rotates by ROTATE_90D.
        mRotateButton.setOnClickListener(v -> rotateImage(90));
        mToolbarContainer.addView(mRotateButton, rotateButtonParams);

        mCropTipView = new TextView(context);
        mCropTipView.setText(ResHelper.getString(R.string.CommonCropView_f565f50c));
        mCropTipView.setTextColor(Color.WHITE);
        mCropTipView.setTextSize(14);
        mCropTipView.setSingleLine(true);
        LayoutParams cropTipViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 188dp is the 142dp toolbar plus 46dp, so the tip sits 46dp above the toolbar top.
        cropTipViewParams.bottomMargin = ResHelper.dpToPx(188);
        cropTipViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // For a sideways rotation the tip is turned and pinned near the left or right edge
        // instead; e.g. with a 1080px screen width at density 3, topMargin is (1080 - 564) / 2 =
        // 258px, and the -46dp margin pulls it partly past the edge.
        if (rotateAbility.getRotateDegree() == 90) {
            mCropTipView.setRotation(90);
            cropTipViewParams.gravity = Gravity.NO_GRAVITY;
            cropTipViewParams.bottomMargin = 0;
            cropTipViewParams.topMargin = (DisplayUtil.getScreenWidth() - ResHelper.dpToPx(188)) / 2;
            cropTipViewParams.leftMargin = -ResHelper.dpToPx(46);
        } else if (rotateAbility.getRotateDegree() == 270) {
            mCropTipView.setRotation(270);
            cropTipViewParams.gravity = Gravity.RIGHT;
            cropTipViewParams.bottomMargin = 0;
            cropTipViewParams.topMargin = (DisplayUtil.getScreenWidth() - ResHelper.dpToPx(188)) / 2;
            cropTipViewParams.rightMargin = -ResHelper.dpToPx(46);
        }
        addView(mCropTipView, cropTipViewParams);
        // Every crop frame change reports the rotate degree together with the crop view's current
        // angle; the frame coordinates themselves are dropped.
        mCropImageView.setCropFrameCallback((frameX, frameY) -> mCropCallback.editFinish(rotateAbility.getRotateDegree(), mCropImageView.getAngle()));
    }

    /**
     * The bitmap being edited: set by setCropImage, replaced by the rotated copy in onNext, and
     * filled from the crop view on load success when still null.
     */
    private Bitmap mEditingBitmap;

    /**
     * When non-null, onUpdate reapplies this rectangle to the crop view in place of the one it was
     * given.
     */
    private RectF mOriginRectF;

    /**
     * Records a start timestamp in the shared stats map before cropping; on success the crop
     * view's angle is read at callback time, so it reflects any rotation applied before
     * confirming.
     */
    private void crop() {
        FlowWindowTechStatHelp.getStats().put("crop_start_ts", System.currentTimeMillis());
        mCropImageView.crop(null).execute(new CropCallback() {
            @Override
            public void onSuccess(CropResult cropResult) {
                mCropCallback.onCropFinish(cropResult, mCropImageView.getAngle());
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged with their message only, and the controller gets onCropFail
                // without the exception.
                ULog.e(TAG, "crop_onError:" + e.getMessage());
                mCropCallback.onCropFail();
            }
        });
    }

    /**
     * 设置裁剪图片
     */
    public void setCropImage(Bitmap inputBitmap, int rotateAngle) {
        mEditingBitmap = inputBitmap;
        // The bitmap is stored before processing, so getEditingBitmap returns the unrotated input
        // until onNext replaces it.
        showImage(Observable.just(new Pair<>(mEditingBitmap, rotateAngle)));
    }

    private void showImage(Observable<Pair<Bitmap, Integer>> operation) {
        // Cancels a previous image still being processed, so its result cannot reach onNext after
        // a newer image has been set.
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
        // The chain's lambda hands the bitmap and angle from the pair to rotateBitmap, and the
        // Observer consumes the Optional it produces.
        operation.X3(new ExecutorScheduler(ThreadManager.getExecutor(), false))
                .I0(pair -> rotateBitmap(pair.first, pair.second))
                .X3(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Optional<Bitmap>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProcessTask = d;
                    }

                    @Override
                    public void onNext(Optional<Bitmap> bitmap) {
                        // An absent Optional shows a toast and leaves the crop view unchanged; a
                        // present one becomes the editing bitmap and is loaded with
                        // useThumbnail(false).
                        if (bitmap.isPresent()) {
                            mEditingBitmap = bitmap.get();
                            mCropImageView.load(bitmap.get())
                                    .useThumbnail(false)
                                    .execute(mLoadCallback);
                        } else {
                            showToast(ResHelper.getString(R.string.CommonCropView_d1ffc11f));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the message and the full stack trace are logged before the user
                        // sees a toast.
                        StudyCameraLog.log("CameraCropWindow", "load image error %s" + e.getMessage());
                        StudyCameraLog.logError("CameraCropWindow", Log.getStackTraceString(e));
                        showToast(ResHelper.getString(R.string.CommonCropView_c6c4f6f0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Observable<Optional<Bitmap>> rotateBitmap(Bitmap bitmap, int rotate) {
        // A null or recycled bitmap yields Observable.a2() instead of an Optional, so no rotation
        // is attempted on it.
        if (bitmap == null || bitmap.isRecycled()) return Observable.a2();
        // Angle 0 returns the input bitmap itself with no copy; any other angle creates a new
        // bitmap rotated by that many degrees through a Matrix.
        if (rotate == 0) {
            return Observable.just(Optional.of(bitmap));
        }
        return Observable.just(bitmap).map(bitmap1 -> {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // Uses the full width and height of the source, so the whole image is rotated and
            // nothing is cut.
            Bitmap rotateBitmap = BitmapCreateHelper.createBitmap(bitmap1, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            return Optional.of(rotateBitmap);
        });
    }

    /**
     * Shared by setCropImage and setLocalCropImage; on success it gives the controller the bitmap
     * plus an updater for the initial crop frame.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            // A file load through setLocalCropImage never sets mEditingBitmap, so it is read back
            // from the crop view here.
            if (mEditingBitmap == null) {
                mEditingBitmap = mCropImageView.getImageBitmap();
            }
            mCropCallback.onLoadFinish(mEditingBitmap, new CameraCropView.IFrameRectUpdate() {

                private void applyOriginFrameRect() {
                    mCropImageView.updateOriginFrameRect(mOriginRectF);
                }

                @Override
                public void onUpdate(RectF originFrameRect) {
                    mCropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    mCropImageView.setOverlayShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
                    // A rectangle passed in is applied at once only when none is stored; a stored
                    // mOriginRectF is applied later through ThreadManager.post, and with both null
                    // only the handles and overlay change.
                    if (originFrameRect != null && mOriginRectF == null) {
                        mCropImageView.updateOriginFrameRect(originFrameRect);
                    } else if (mOriginRectF != null) {
                        ThreadManager.post(2, () -> applyOriginFrameRect());
                    }
                }

                @Override
                public void onFail(String errCode, int edgeDetectDurationMs, int totalCalcDurationMs, String edgeDetectLibVersion) {
                }
            });
        }

        @Override
        public void onError(Throwable e) {
            // Unlike showImage, this path logs only the message, not the stack trace.
            StudyCameraLog.log("CameraCropWindow", "load image error %s" + e.getMessage());
            showToast(ResHelper.getString(R.string.CommonCropView_c6c4f6f0));
        }
    };

    /**
     * 旋转按钮回调
     */
    public void rotateImage(int rotateAngle) {
        mCropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        // Only the sideways branches edit the existing params in place; the upright branches build
        // new params, which clears every margin they do not set.
        LayoutParams layoutParams = (LayoutParams) mCropTipView.getLayoutParams();
        if (rotateAbility.getRotateDegree() == 90 || rotateAbility.getRotateDegree() == 270) {
            if (mCropImageView.getAngle() == 0.0f || mCropImageView.getAngle() == 180.0f) {
                mCropTipView.setRotation(90);
                layoutParams.gravity = Gravity.NO_GRAVITY;
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = (DisplayUtil.getScreenWidth() - ResHelper.dpToPx(188)) / 2;
                layoutParams.leftMargin = -ResHelper.dpToPx(46);
                mReTakeButton.setRotation(90);
                mRotateButton.setRotation(90);
                mCropButton.setRotation(90);
                // The controller is told the controls' orientation, 90 or 0, not the image's
                // accumulated angle.
                mCropCallback.onRotateButtonClick(90);
            } else {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mCropTipView.setRotation(0);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.bottomMargin = ResHelper.dpToPx(188);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                mReTakeButton.setRotation(0);
                mRotateButton.setRotation(0);
                mCropButton.setRotation(0);
                mCropCallback.onRotateButtonClick(0);
            }
        } else {
            if (mCropImageView.getAngle() == 90.0f || mCropImageView.getAngle() == 270.0f) {
                mCropTipView.setRotation(90);
                layoutParams.gravity = Gravity.NO_GRAVITY;
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = (DisplayUtil.getScreenWidth() - ResHelper.dpToPx(188)) / 2;
                layoutParams.leftMargin = -ResHelper.dpToPx(46);
                mReTakeButton.setRotation(90);
                mRotateButton.setRotation(90);
                mCropButton.setRotation(90);
                mCropCallback.onRotateButtonClick(90);
            } else {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mCropTipView.setRotation(0);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.bottomMargin = ResHelper.dpToPx(188);
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                mReTakeButton.setRotation(0);
                mRotateButton.setRotation(0);
                mCropButton.setRotation(0);
                mCropCallback.onRotateButtonClick(0);
            }
        }
        // Applying the params triggers a new layout, so the tip moves to its new position.
        mCropTipView.setLayoutParams(layoutParams);
    }

    /**
     * 设置加载本地已有的裁切图片
     */
    public void setLocalCropImage(String localCropImage) {
        // A null or empty path shows a toast and loads nothing; otherwise the file is loaded as a
        // file Uri through the same load callback.
        if (TextUtils.isEmpty(localCropImage)) {
            showToast(ResHelper.getString(R.string.CommonCropView_4babf28e));
            return;
        }
        mCropImageView.load(Uri.fromFile(new File(localCropImage)))
                .useThumbnail(false)
                .execute(mLoadCallback);
    }

    /**
     * May return the unrotated input, the rotated copy, or the crop view's bitmap, depending on
     * which load path ran last.
     */
    public Bitmap getEditingBitmap() {
        return mEditingBitmap;
    }

    /**
     * The retake control has no click listener until this or showBackButton sets one.
     */
    public void setReTakeClickListener(OnClickListener clickListener) {
        if (mReTakeButton == null) return;
        mReTakeButton.setOnClickListener(clickListener);
    }

    public void showBackButton(boolean show, OnClickListener clickListener) {
        // INVISIBLE rather than GONE keeps the control's space, so the confirm control stays in
        // the same place in the toolbar.
        mReTakeButton.setVisibility(show ? VISIBLE : INVISIBLE);
        // Replaces the retake text and listener every time, even when the control is hidden.
        mReTakeButton.setText(ResHelper.getString(R.string.CommonCropView_ee85cc46));
        mReTakeButton.setOnClickListener(clickListener);
    }

    protected void showToast(String text) {
        // Shared by every error and warning path in this view.
        ToastManager.getInstance().showToast(text, (byte) 1);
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
    public void onWindowDestroy() {
        if (mProcessTask != null && !mProcessTask.isDisposed()) {
            mProcessTask.dispose();
        }
    }

    @Override
    public PopViewContainerJsImpl.PopWebViewLoadConfig getDefaultLoadPopWebViewConfig() {
        // No pop web view configuration is provided.
        return null;
    }

    /**
     * The load callback passes CameraCropView.IFrameRectUpdate, not this nested type, to
     * onLoadFinish.
     */
    public interface IFrameRectUpdate {
        void onUpdate(RectF originFrameRect);
    }

    /**
     * Calls come from this view as follows: onLoadFinish after each successful load, onCropFinish
     * or onCropFail after confirming, onRotateButtonClick with 0 or 90 after each rotation, and
     * editFinish on every crop frame change.
     */
    public interface CommonCropCallback {
        void onCropFinish(CropCallback.CropResult cropResult, float angle);

        void onLoadFinish(@Nullable Bitmap frameBitmap, @NonNull CameraCropView.IFrameRectUpdate rect);

        void onCropFail();

        CameraCropController.CropContext getCropContext();

        void onRotateButtonClick(int rotateAngle);

        /**
         * editRotateAngle is the rotate degree of rotateAbility, and cropRotateAngle is the crop
         * view's accumulated image angle.
         */
        void editFinish(int editRotateAngle, float cropRotateAngle);


    }
}
