/*
 * Hosts the capture screen: onCreate builds a CaptureContainer, shows its view and registers for
 * NotifyCenter signals, and the resume, pause and destroy callbacks are forwarded to the
 * container. It also serves as the router for a gallery pick: selectAlumPicture keeps the callback
 * and launches a pick intent, and onActivityResult answers it once with a Picture or null and then
 * drops it. An N_CLOSE_CAPTURE_WINDOW signal, which the flow manager's clearFlow sends, finishes
 * the activity.
 */
package com.bririlin.takephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.impl.IUIRouter;
import com.bririlin.takephoto.impl.Picture;
import com.bririlin.takephoto.notifybus.NotifyCenter;

public class CaptureActivity extends Activity implements IUIRouter, NotifyCenter.NotifyListener {
    /**
     * Request code that ties the gallery result in onActivityResult back to selectAlumPicture.
     */
    private static final int ALUM_SELECT_CODE = 123;
    /**
     * Pending callback for one gallery pick; a new selectAlumPicture call replaces an earlier one
     * that has not been answered.
     */
    private IPictureSelectCallback mSelectCallback;
    private CaptureContainer mCaptureContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaptureContainer = new CaptureContainer();
        // The flow manager comes from the singleton, so UAppPhotoEditorManager.init must have run
        // before this activity starts.
        mCaptureContainer.onCreate(this, UAppPhotoEditorManager.getInstance().getFlowManager(), this);
        setContentView(mCaptureContainer.getView());
        NotifyCenter.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UATP", getClass().getName() + " on stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the container reports it to the flow manager, which dispatches UNKNOWN_CANCEL
        // for a capture container.
        mCaptureContainer.onDestroy();
        // Unregisters so that close signals no longer reach this destroyed activity.
        NotifyCenter.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureContainer.onPause();
    }

    @Override
    public void onNotify(int signal, Object data) {
        if (signal == NotifyCenter.N_CLOSE_CAPTURE_WINDOW) {
            finish();
        }
    }

    @Override
    public void selectAlumPicture(IPictureSelectCallback callback) {
        try {
            mSelectCallback = callback;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ALUM_SELECT_CODE);
        } catch (Exception e) {
            // If the pick intent cannot be started, the callback gets null at once and is cleared.
            if (mSelectCallback != null) {
                mSelectCallback.onSelected(null);
                mSelectCallback = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALUM_SELECT_CODE) {
            if (mSelectCallback != null) {
                // Only data is checked, not resultCode: a null intent yields null, otherwise the
                // intent's URI is wrapped in a Picture.
                if (data != null) {
                    mSelectCallback.onSelected(Picture.ofUri(data.getData()));
                } else {
                    mSelectCallback.onSelected(null);
                }
                mSelectCallback = null;
            }
        }
    }
}
