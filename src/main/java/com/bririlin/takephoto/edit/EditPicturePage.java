/*
 * Builds the picture-editing screen around a crop view: it inflates the layout and configures the
 * crop image and its overlay. Confirm, rotate and retake buttons are wired to crop-and-save, a
 * quarter turn and the presenter's exit. A picture arrives either as JPEG bytes, decoded and
 * turned a quarter turn before display, or as a source Uri. In both cases the output path comes
 * from the presenter's generateSavePath. Crop results go back through onBitmapCropped, while crop
 * failures and exceptions thrown while setting the picture go back through onCropFailure.
 */
package com.bririlin.takephoto.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IUIRouter;
import com.bririlin.takephoto.ucrop.callback.BitmapCropCallback;
import com.bririlin.takephoto.ucrop.view.CropImageView;
import com.bririlin.takephoto.ucrop.view.OverlayView;
import com.bririlin.takephoto.ucrop.view.TransformImageView;
import com.bririlin.takephoto.ucrop.view.UCropView;
import com.bririlin.takephoto.view.ConfimBtn;
import com.bririlin.takephoto.view.FunctionBtn;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EditPicturePage extends FrameLayout implements EditPictureContract.View, View.OnClickListener {
    /**
     * When this static hook is set and InstrumentAPI.support accepts a method's id string, the
     * call and its arguments go to surgeon$dispatch. Methods with a local body then return without
     * running it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts at construction time, so the 500 ms click guard in onClick also drops clicks in the
     * first half second after the page is built.
     */
    private long mLastClickTime = System.currentTimeMillis();

    private EditPictureContract.Presenter mPresenter;

    private UCropView mUCropView;
    private CropImageView mCropImageView;
    private OverlayView mOverlayView;

    private ConfimBtn mConfimBtn;
    private FunctionBtn mRotateBtn;
    private FunctionBtn mRetakeBtn;

    /**
     * Holds the rotated bitmap from setImageData so that onSizeChanged can set it again. It stays
     * null when the picture came in through setImageUri.
     */
    private Bitmap mShowImage;

    /**
     * Format and quality handed to cropAndSaveImage: JPEG at 100, the top of Bitmap's 0 to 100
     * quality range.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality = 100;

    /**
     * False until the first onSizeChanged. Only later size changes re-apply mShowImage.
     */
    private boolean mInited = false;

    static {
        ReportUtil.addClassCallTime(1118374393);
        ReportUtil.addClassCallTime(1562083461);
    }

    public EditPicturePage(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setBackgroundColor(Color.BLACK);

        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // FrameLayout and findViewById on this page finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.uapp_edit_picture_main_4_3, this, true);

        mUCropView = (UCropView) findViewById(R.id.crop_image);
        mCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        // These setup calls use the crop view and overlay references read from mUCropView above,
        // so they have to come after that lookup.
        initGestureCropImageView();
        initOverlayView();
        initOtherViews();
    }

    private void initGestureCropImageView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // 0.5625 is 9/16, the target width-to-height ratio for the crop. Zoom can go up to 10
        // times, and moving the image back to wrap the crop bounds is animated over 500 ms.
        mCropImageView.setMaxBitmapSize(0);
        mCropImageView.setMaxScaleMultiplier(10);
        mCropImageView.setImageToWrapCropBoundsAnimDuration(500);
        mCropImageView.setTargetAspectRatio(0.5625f);

        // This listener's callbacks do nothing beyond the patch hook, so rotation, scale and load
        // events are not acted on in this class.
        mCropImageView.setTransformImageListener(mImageListener);
    }

    private void initOtherViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        mConfimBtn = findViewById(R.id.confim);
        mConfimBtn.setOnClickListener(this);

        mRotateBtn = findViewById(R.id.rotate);
        mRotateBtn.setImageDrawable(R.drawable.uapp_camera_rotate);
        mRotateBtn.setText("旋转");
        mRotateBtn.setOnClickListener(this);

        mRetakeBtn = findViewById(R.id.retake);
        mRetakeBtn.setImageDrawable(R.drawable.uapp_camera_retake);
        mRetakeBtn.setText("重拍");
        mRetakeBtn.setOnClickListener(this);
    }

    private void initOverlayView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The overlay uses a grid of 2 rows and 2 columns, with colors and stroke widths read from
        // resources. The circle layer is off, so the dimmed area is not circular.
        mOverlayView.setFreestyleCropMode(1);
        mOverlayView.setDimmedColor(getResources().getColor(R.color.uapp_ucrop_color_default_dimmed));
        mOverlayView.setCircleDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setCropFrameColor(getResources().getColor(R.color.uapp_ucrop_color_default_crop_frame));
        mOverlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.uapp_ucrop_default_crop_frame_stoke_width));
        mOverlayView.setShowCropGrid(true);
        mOverlayView.setCropGridRowCount(2);
        mOverlayView.setCropGridColumnCount(2);
        mOverlayView.setCropGridColor(getResources().getColor(R.color.uapp_ucrop_color_default_crop_grid));
        mOverlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.uapp_ucrop_default_crop_grid_stoke_width));
    }

    private void rotateByAngle(int angle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, angle});
            return;
        }
        // postRotate turns the image relative to its current angle. onClick passes -90, so four
        // clicks bring the image back to where it started.
        mCropImageView.postRotate(angle);
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onRotate(float currentAngle) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, currentAngle});
            }
        }

        @Override
        public void onScale(float currentScale) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, currentScale});
            }
        }

        @Override
        public void onLoadComplete() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
            }
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, e});
            }
        }
    };

    protected void cropAndSaveImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The cropped file is written with mCompressFormat and mCompressQuality. Only the result
        // Uri is forwarded; the offsets and size are dropped. Nothing is reported when no
        // presenter is set.
        mCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, resultUri, offsetX, offsetY, imageWidth, imageHeight});
                    return;
                }
                if (mPresenter != null)
                    mPresenter.onBitmapCropped(resultUri);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, t});
                    return;
                }
                if (mPresenter != null)
                    mPresenter.onCropFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, v});
            return;
        }
        // Without a presenter every click is ignored, including rotate, which does not itself use
        // the presenter.
        if (mPresenter == null) return;
        //防抖动
        long currentTime = System.currentTimeMillis();
        // A click less than 500 ms after the last accepted one is dropped and does not move the
        // timestamp. For example, after an accepted click at time t, a click at t+300 is dropped
        // and one at t+600 runs.
        if (currentTime - mLastClickTime < 500) return;
        mLastClickTime = currentTime;
        if (v == mConfimBtn) {
            cropAndSaveImage();
        } else if (v == mRotateBtn) {
            rotateByAngle(-90);
        } else if (v == mRetakeBtn) {
            mPresenter.exit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change only sets the flag. Later ones, such as a relayout with new
        // dimensions, hand the stored bitmap to the crop view again and redraw it.
        if (mInited) {
            mCropImageView.setImageBitmap(mShowImage);
            mCropImageView.invalidate();
        }
        mInited = true;
    }

    @Override
    public void setImageData(byte[] imageData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, imageData});
            return;
        }
        try {
            // A null or undecodable array throws here, and the catch below reports a crop failure.
            Bitmap originBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            //旋转图片
            Matrix matrix = new Matrix();
            // Turning about the bitmap's center and building a new filtered bitmap swaps width and
            // height. For example, a decoded 4000 by 3000 image becomes 3000 by 4000.
            matrix.postRotate(90, ((float) originBitmap.getWidth()) / 2, ((float) originBitmap.getHeight()) / 2);
            Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

            mShowImage = bitmap;
            mCropImageView.setImageBitmap(bitmap);
            // The decoded original is freed once the rotated copy has been set, so mShowImage
            // holds only the copy.
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
            mCropImageView.setImageOutputPath(mPresenter.generateSavePath());
        } catch (Exception e) {
            Log.e("EditPicturePage", "setImageData failed", e);
            if (mPresenter != null)
                mPresenter.onCropFailure();
        }
    }

    @Override
    public void setImageUri(Uri srcUri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, srcUri});
            return;
        }
        try {
            // The presenter's save path is parsed into the output Uri. Any exception thrown here
            // is logged and reported as a crop failure when a presenter is set.
            mCropImageView.setImageUri(srcUri, Uri.parse(mPresenter.generateSavePath()));
        } catch (Exception e) {
            Log.e("EditPicturePage", "setImageUri failed", e);
            if (mPresenter != null)
                mPresenter.onCropFailure();
        }
    }

    @Override
    public void setPresenter(EditPictureContract.Presenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, presenter});
            return;
        }
        // Set this before a picture is given, because setImageData and setImageUri ask the
        // presenter for the output path. Clicks are ignored until it is set.
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // The page is its own view, so the host can add it directly.
        return this;
    }

    @Override
    public void onCreate(Activity activity, IFlowManager flowManager, IUIRouter uiRouter) {
        // This method and the other lifecycle methods below only consult the patch hook and do no
        // local work.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, activity, flowManager, uiRouter});
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }

}
