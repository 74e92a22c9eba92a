package com.alrivik.feature.solvirex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;

/**
 * The video flow's window: the flow's container on a black ground, a loading sign until the first
 * articles have come, and a note when there are none. The window's states reach the container: it
 * shows (plays) while the window is shown and the activity in front, and lets its cards go when the
 * window is taken off.
 */
public class QkSolviRexWindow extends AbsWindow {
    private QkSolviRexContainer mContainer;
    private final ProgressBar mLoadingView;
    private final TextView mNoDataView;

    public QkSolviRexWindow(Context context, WindowCallBacks callBacks) {
        super(context, callBacks);
        setBackgroundColor(Color.BLACK);
        mLoadingView = new ProgressBar(context);
        mNoDataView = new TextView(context);
        mNoDataView.setText(ResHelper.getString(R.string.text_qk_vf_no_data));
        mNoDataView.setTextColor(Color.WHITE);
        mNoDataView.setGravity(Gravity.CENTER);
        mNoDataView.setVisibility(View.GONE);
    }

    /** Puts the flow's container in the window, the loading sign over it. */
    public void setContainer(QkSolviRexContainer container) {
        mContainer = container;
        addLayer(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addLayer(mNoDataView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addLayer(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public QkSolviRexContainer getContainer() {
        return mContainer;
    }

    public void cancelLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        if (mContainer == null) {
            return;
        }
        switch (state) {
            case STATE_SHOW:
            case STATE_ACTIVITY_FOREGROUND:
                mContainer.setShowing(true);
                break;
            case STATE_HIDE:
            case STATE_POP_START:
            case STATE_BACKGROUND:
            case STATE_ACTIVITY_BACKGROUND:
                mContainer.setShowing(false);
                break;
            default:
                break;
        }
        mContainer.onWindowStateChange(state);
    }
}
