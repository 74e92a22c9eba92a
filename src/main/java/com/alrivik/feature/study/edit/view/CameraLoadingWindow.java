/*
 * A transparent, full-screen window that hosts a CameraLoadingView and removes it when dismissed.
 * The constructor fills the window's layer container with the view and registers itself as the
 * view's visibility callback. onDismiss calls dismiss, which posts a task that detaches the view
 * from its parent and then sends MSG_REMOVE_CAMERA_LOADING_WINDOW with this window. While the
 * window is attached, it consumes the back key. Each method first checks the static surgeon hook,
 * and if the hook supports that method's id, the call goes to the hook instead.
 */
package com.alrivik.feature.study.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.environment.windowmanager.HandleKeyAbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

@SuppressLint("ViewConstructor")
public class CameraLoadingWindow extends HandleKeyAbsWindow implements CameraLoadingView.VisbileCallback {

    /**
     * Shared by all methods; each one checks it against its own id string before running its
     * normal body.
     */
    private static transient ISurgeon $surgeonFlag;
    protected CameraLoadingView mLoadingView;

    static {
        ReportUtil.addClassCallTime(2009875633);
        ReportUtil.addClassCallTime(18695448);
    }

    public CameraLoadingWindow(Context context, @NonNull CameraLoadingView loadView) {
        super(context);
        mLoadingView = loadView;
        loadView.setVisbileCallback(this);
        setTransparent(true);
        setSingleTop(false);
        setStatusBarShow(false);
        setEnableSwipeGesture(false);
        getLayerContainer().addView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The work runs as a posted task rather than inline. The parent check means that if the
        // view is already detached, removal is skipped but the remove-window message is still
        // sent.
        ThreadManager.postTask(() -> {
            if (mLoadingView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mLoadingView.getParent();
                parent.removeView(mLoadingView);
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REMOVE_CAMERA_LOADING_WINDOW, this);
        });
    }

    private boolean isShowing(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Being attached to a parent counts as showing, and this decides whether the back key is
        // consumed below.
        return getParent() != null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up back-key events return true, so while the window is shown the back
        // key never reaches the superclass. Other keys, and any key while detached, pass through
        // normally.
        if(isShowing() && event.getKeyCode() ==  KeyEvent.KEYCODE_BACK){
            int action = event.getAction();
            if(KeyEvent.ACTION_DOWN ==  action){
                return true;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // Unless the hook takes id 3, showing the window does nothing here.
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        dismiss();
    }
}
