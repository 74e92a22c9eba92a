/*
 * Hosts the picture-editing step as a full-screen activity. On creation it builds an
 * EditContainer, gives it the picture held by the shared flow manager and shows the container's
 * view. Pause, resume and destroy are then passed on to the container. It also listens on the
 * shared notify center and finishes itself when a close-edit-window notice arrives.
 */
package com.bririlin.takephoto.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.notifybus.NotifyCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PicEditActivity extends Activity implements NotifyCenter.NotifyListener {
    /**
     * When this static hook is set and InstrumentAPI.support accepts a method's id string, each
     * method here passes its arguments to surgeon$dispatch and returns without running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    private EditContainer mEditContainer;

    static {
        ReportUtil.addClassCallTime(385169849);
        ReportUtil.addClassCallTime(1994824743);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the shared notify center does not keep a
        // reference to a finished activity. It comes first, so a picture that fails to load while
        // the page is built still closes this window.
        NotifyCenter.getInstance().addListener(this);

        // The input picture is set before the container's onCreate runs, and the router argument
        // passed to it is null.
        mEditContainer = new EditContainer();
        IFlowManager flowManager = UAppPhotoEditorManager.getInstance().getFlowManager();
        mEditContainer.setInputPicture(flowManager.getPicture());
        mEditContainer.onCreate(this, flowManager, null);
        setContentView(mEditContainer.getView());
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The container is torn down before the listener is removed, so a close notice sent during
        // its teardown still reaches onNotify.
        mEditContainer.onDestroy();

        NotifyCenter.getInstance().removeListener(this);
    }

    @Override
    public void onNotify(int type, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, type, data});
            return;
        }
        // Any other notice type is ignored. finish() only requests closing, so onDestroy follows
        // later.
        if (type == NotifyCenter.N_CLOSE_EDIT_WINDOW) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onPause();
        mEditContainer.onPause();
    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
        mEditContainer.onResume();
    }
}
