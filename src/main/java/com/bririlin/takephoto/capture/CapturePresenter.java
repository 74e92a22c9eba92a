/*
 * Presenter for the capture screen that turns user actions into flow-manager calls. A captured
 * JPEG or an album pick is wrapped as a Picture and passed to processPicture. Cancel and skip
 * report a result step and then clear the flow. The album pick goes through the UI router's
 * callback, and the capture path is posted to the main looper before processing. The context, flow
 * manager and router all come from the constructor, and the view is only stored.
 */
package com.bririlin.takephoto.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IFlowProcessListener;
import com.bririlin.takephoto.impl.IUIRouter;
import com.bririlin.takephoto.impl.Picture;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CapturePresenter implements CaptureContract.Presenter {
    /**
     * When this static hook is set and InstrumentAPI.support accepts a method's id string, the
     * call and its arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private CaptureContract.View  view;
    private IFlowManager flowManager;
    private IUIRouter    router;
    private Context      context;

    static {
        ReportUtil.addClassCallTime(232553749);
        ReportUtil.addClassCallTime(1177417016);
    }

    public CapturePresenter(Context context, IFlowManager flowManager, IUIRouter router) {
        this.flowManager = flowManager;
        this.router = router;
        this.context = context;
    }

    @Override
    public void exit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The result step is reported first and the flow is cleared after. exit and skip differ
        // only in the step they send: USER_CANCEL here and USER_SKIP in skip.
        flowManager.dispatchResult(IFlowProcessListener.FLOW_STEP.USER_CANCEL, null);
        flowManager.clearFlow(context);
    }

    @Override
    public void onJpegTaken(final byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // process the picture on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The byte array is captured through the final parameter and is wrapped into a
                // Picture only when the runnable runs.
                flowManager.processPicture(context, Picture.ofBytes(data));
            }
        });

    }

    @Override
    public void setView(CaptureContract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        this.view = view;
    }

    @Override
    public void openAlbum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        router.selectAlumPicture(new IUIRouter.IPictureSelectCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSelected(Picture picture) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, picture});
                    return;
                }
                // A null picture, or one whose isEmpty is true, is not processed. Instead the user
                // gets a long toast, built with the manager's context rather than the presenter's.
                if (picture != null && !picture.isEmpty()) {
                    flowManager.processPicture(context, picture);
                } else {
                    Toast.makeText(UAppPhotoEditorManager.getInstance().getContext(), "未选择图片", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void skip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        flowManager.dispatchResult(IFlowProcessListener.FLOW_STEP.USER_SKIP, null);
        flowManager.clearFlow(context);
    }
}
