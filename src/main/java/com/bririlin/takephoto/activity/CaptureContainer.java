/*
 * Wires the capture screen in MVP style: onCreate builds the presenter with the activity, flow
 * manager and router, builds the CapturePage view around it, and then gives the view back to the
 * presenter.
 */
package com.bririlin.takephoto.activity;

import android.app.Activity;

import com.bririlin.takephoto.capture.CaptureContract;
import com.bririlin.takephoto.capture.CapturePage;
import com.bririlin.takephoto.capture.CapturePresenter;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IUIRouter;

public class CaptureContainer extends BaseContainer<CapturePage> {
    private CaptureContract.Presenter presenter;

    @Override
    public void onCreate(Activity activity, IFlowManager flowManager, IUIRouter router) {
        presenter = new CapturePresenter(activity, flowManager, router);
        view = new CapturePage(activity, presenter);
        // The view takes the presenter in its constructor, so the reverse link can only be set
        // afterwards; the cast relies on CapturePage implementing CaptureContract.View.
        presenter.setView((CaptureContract.View) view);
    }

    @Override
    public CapturePage getView() {
        return view;
    }
}
