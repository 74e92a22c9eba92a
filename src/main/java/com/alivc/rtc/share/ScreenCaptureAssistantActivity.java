/*
 * Hosts the system screen-capture permission prompt for the ScreenShareControl held in
 * ScreenShareControl.current. onCreate takes that control, fills in its MediaProjectionManager if
 * absent, and launches the capture intent with request code 1001; onActivityResult hands the reply
 * to the control's handleActivityResult. A thrown launch error or a rejected reply goes through
 * finishWithError, which resets the control and calls onFailure on its permissionListener. The
 * control is reached only through shareControlRef, which is cleared before the activity finishes.
 * Each method first offers the call to the surgeon field under its own string id and skips its
 * body when that id is supported.
 */
package com.alivc.rtc.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alivc.rtc.log.Logger2;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class ScreenCaptureAssistantActivity extends Activity {
    /**
     * Read at the start of each method; when InstrumentAPI.support accepts it for that method's
     * id, the arguments go to surgeon$dispatch and the normal body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    final String tag = "ScreenCaptureAssistantActivity";

    /**
     * Weak, so this activity does not keep the control alive; get() can therefore return null, and
     * both places that read it check for that.
     */
    public WeakReference<ScreenShareControl> shareControlRef;

    static {
        // Runs once at class load, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(1965982352);
    }

    /**
     * Resets the control with its own resultData and passes errorCode and errorMsg to its
     * permissionListener when both exist, then drops the reference and closes; if the control is
     * already gone, only the last two steps happen.
     */
    private void finishWithError(int errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, errorCode, errorMsg});
            return;
        }
        ScreenShareControl mScreenShareControl = shareControlRef.get();
        if (null != mScreenShareControl) {
            mScreenShareControl.reset(mScreenShareControl.resultData);
            if (null != mScreenShareControl.permissionListener) {
                mScreenShareControl.permissionListener.onFailure(errorCode, errorMsg);
            }
        }
        shareControlRef = null;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this runs right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenShareControl mScreenShareControl = ScreenShareControl.current;
        if (mScreenShareControl == null) {
            Logger2.log(tag, "ScreenCaptureAssistantActivity onCreate shareControl = null");
            finish();
            return;
        }
        // A control whose state is 4 gets no new prompt; the activity just closes.
        if (mScreenShareControl.state.get() == 4) {
            finish();
            return;
        }

        shareControlRef = new WeakReference<>(mScreenShareControl);
        if (mScreenShareControl.projectionManager == null) {
            // Stored on the control so later launches reuse the same manager.
            mScreenShareControl.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        MediaProjectionManager mMediaProjectManager = mScreenShareControl.projectionManager;
        if (mMediaProjectManager == null) {
            Logger2.log(tag, "ScreenCaptureAssistantActivity onCreate mMediaProjectManager = null");
            // Without a manager no prompt is started, and this path does not call finish.
            return;
        }
        try {
            // onActivityResult accepts a reply only when it carries this request code 1001.
            startActivityForResult(mMediaProjectManager.createScreenCaptureIntent(), 1001);
        } catch (ActivityNotFoundException e) {
            Logger2.log(tag, "ScreenCaptureAssistantActivity onCreate MediaProjectionPermissionActivity not exist");
            // Both catch branches pass android.R.attr.contentInsetStart as the error code and
            // differ only in the message.
            finishWithError(android.R.attr.contentInsetStart, "MediaProjectionPermissionActivity not exist");
        } catch (Exception e) {
            Logger2.log(tag, "ScreenCaptureAssistantActivity onCreate startActivityForResult error");
            finishWithError(android.R.attr.contentInsetStart, "startActivityForResult");
        }
    }


    @Override
    protected void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        ScreenShareControl mScreenShareControl = shareControlRef.get();
        // The reply is handed on only for code 1001, a live control and a state other than 0; any
        // other case is reported as a failure.
        if (requestCode == 1001 && mScreenShareControl != null
                && mScreenShareControl.state.get() != 0) {
            mScreenShareControl.handleActivityResult(resultCode, data);

        } else {
            // finishWithError already clears the reference and finishes, so the two steps after
            // this branch repeat them.
            finishWithError(android.R.attr.contentInsetStart, "MediaProjectionPermissionActivity not allow");
            Logger2.log(tag, "Unknown request code: " + requestCode);
        }
        shareControlRef = null;
        finish();
    }
}
