/*
 * Shows the live camera preview on a SurfaceView and hands shutter, album, close and skip taps to
 * the presenter. Two separate events must both happen before frames appear: onResume opens the
 * camera, after checking or requesting the permission, and surfaceCreated supplies the holder.
 * startPreview runs from either event and does nothing until both are present, so their order does
 * not matter. onPause and onDestroy release the camera, and the JPEG from each finished shot goes
 * to the presenter's onJpegTaken.
 */
package com.bririlin.takephoto.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IPermissionChecker;
import com.bririlin.takephoto.impl.IUIContainer;
import com.bririlin.takephoto.impl.IUIRouter;
import com.bririlin.takephoto.utils.UAppTakePhotoShould;
import com.bririlin.takephoto.view.FunctionBtn;

/**
 * The capture screen: the back camera's preview in 4:3, the shutter, the album, close and skip. The camera runs while
 * the page is resumed and the camera permission is granted; each button goes to the presenter.
 */
public class CapturePage extends FrameLayout implements IUIContainer<View>, CaptureContract.View, SurfaceHolder.Callback,
        View.OnClickListener {
    private final CaptureContract.Presenter mPresenter;
    private final View mTakeBtn;
    private final View mAlbumBtn;
    private final View mCloseBtn;
    private final View mSkipBtn;
    /**
     * Set only between a successful openCamera and releaseCamera, and null otherwise; the shutter
     * and startPreview check it before using it.
     */
    private Camera mCamera;
    /**
     * The surface's holder, kept from surfaceCreated until surfaceDestroyed; startPreview needs it
     * as well as the camera.
     */
    private SurfaceHolder mHolder;
    /**
     * Read by the permission callback, which can arrive after the page has paused; in that case
     * the camera is not opened.
     */
    private boolean mResumed;
    /**
     * True from a shutter press until the JPEG callback or a failure, so a second press during a
     * shot is ignored; releaseCamera clears it too.
     */
    private boolean mTaking;

    public CapturePage(@NonNull Context context, CaptureContract.Presenter presenter) {
        super(context);
        mPresenter = presenter;
        setBackgroundColor(0xFF000000);
        // Inflates into this page itself (attach is true), so the views found below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.uapp_capture_page, this, true);
        SurfaceView surface = findViewById(R.id.uapp_capture_surface);
        surface.getHolder().addCallback(this);
        FunctionBtn album = findViewById(R.id.uapp_capture_album);
        album.setImageDrawable(R.drawable.ic_camera_album);
        album.setText(context.getString(R.string.uapp_capture_album));
        mAlbumBtn = album;
        mTakeBtn = findViewById(R.id.uapp_capture_take);
        mCloseBtn = findViewById(R.id.uapp_capture_close);
        mSkipBtn = findViewById(R.id.uapp_capture_skip);
        mAlbumBtn.setOnClickListener(this);
        mTakeBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTakeBtn) {
            takePicture();
        } else if (v == mAlbumBtn) {
            mPresenter.openAlbum();
        } else if (v == mCloseBtn) {
            mPresenter.exit();
        } else if (v == mSkipBtn) {
            mPresenter.skip();
        }
    }

    private void takePicture() {
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        try {
            // The shutter and raw callbacks are null, so only the JPEG callback runs; a null data
            // array is dropped without telling the presenter.
            mCamera.takePicture(null, null, (data, camera) -> {
                mTaking = false;
                if (data != null) {
                    mPresenter.onJpegTaken(data);
                }
            });
        } catch (RuntimeException e) {
            // Cleared so that the next press can try again after the camera refuses the shot.
            mTaking = false;
            UAppTakePhotoShould.n("takePicture", e);
        }
    }

    private void openCameraIfAllowed() {
        Context context = getContext();
        IPermissionChecker checker = UAppPhotoEditorManager.getInstance().getPermissionChecker();
        // Uses the host's checker when one is set, and otherwise the platform's own permission
        // check.
        boolean granted = checker != null
                ? checker.checkSinglePermission(context, Manifest.permission.CAMERA) == IPermissionChecker.PERMISSION_STATE.PERMISSION_GRANTED
                : context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            openCamera();
        } else if (checker != null && context instanceof Activity) {
            checker.request((Activity) context, new String[]{Manifest.permission.CAMERA}, new IPermissionChecker.PermissionResultCallBack() {
                @Override
                public void onPermissionGranted() {
                    if (mResumed) {
                        openCamera();
                    }
                }

                @Override
                public void onPermissionDenied(String... permissions) {
                    Toast.makeText(getContext(), R.string.uapp_capture_no_permission, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.uapp_capture_no_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        // A repeated onResume keeps the camera that is already open.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                return;
            }
            // A fixed 90 degrees, not derived from the display's rotation or from the camera's
            // mounting.
            mCamera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            // Reset so that a later resume tries to open the camera again.
            mCamera = null;
            UAppTakePhotoShould.n("openCamera", e);
        }
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; whichever of them comes second actually
        // starts the preview.
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            UAppTakePhotoShould.n("startPreview", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // A failure here is ignored so that release still runs and the camera is given
                // back.
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
        mTaking = false;
    }

    /** The camera in use while the page is resumed, or null. */
    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Only keeps the holder; the preview is not restarted when the size or format changes.
        mHolder = holder;
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Without a holder, a startPreview from a later resume waits for the next surfaceCreated.
        mHolder = null;
    }

    @Override
    public void onCreate(Activity context, IFlowManager flowManager, IUIRouter router) {
    }

    @Override
    public void onResume() {
        mResumed = true;
        openCameraIfAllowed();
    }

    @Override
    public void onPause() {
        mResumed = false;
        // The camera is released on every pause, and onResume opens it again.
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        // After onPause this does nothing, since mCamera is already null.
        releaseCamera();
    }

    @Override
    public View getView() {
        return this;
    }
}
