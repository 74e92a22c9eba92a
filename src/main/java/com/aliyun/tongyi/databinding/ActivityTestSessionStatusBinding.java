/*
 * Gives typed access to the views of the activity_test_session_status layout: a linear-layout root
 * with four buttons and a TYPluginView. inflate builds the layout and passes its root to bind,
 * which finds the five children by ID, stopping with an exception at the first one absent, and
 * builds the instance through the private constructor. Each public method first lets the static
 * $surgeonFlag dispatcher take over under that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.pluginview.TYPluginView;

public final class ActivityTestSessionStatusBinding implements ViewBinding {
    // Hotfix dispatcher; calls it supports are redirected to it.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final Button btnFailed;

    @NonNull
    public final Button btnFinished;

    @NonNull
    public final Button btnLoading;

    @NonNull
    public final Button btnStopped;

    /**
     * Exposed only via getRoot; it is the view handed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TYPluginView sessionStatus;

    /**
     * Used only by bind once all five children are found, so the final fields never hold null.
     */
    private ActivityTestSessionStatusBinding(@NonNull LinearLayout rootView, @NonNull Button btnFailed, @NonNull Button btnFinished, @NonNull Button btnLoading, @NonNull Button btnStopped, @NonNull TYPluginView sessionStatus) {
        this.rootView = rootView;
        this.btnFailed = btnFailed;
        this.btnFinished = btnFinished;
        this.btnLoading = btnLoading;
        this.btnStopped = btnStopped;
        this.sessionStatus = sessionStatus;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-188526765")) {
            // The dispatcher receives the binding as its only argument and must return a
            // LinearLayout.
            return (LinearLayout) iSurgeon.surgeon$dispatch("-188526765", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityTestSessionStatusBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1870473600")) {
            return (ActivityTestSessionStatusBinding) iSurgeon.surgeon$dispatch("1870473600", new Object[]{inflater});
        }
        // With no parent, the root is neither attached nor given parent-generated layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestSessionStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1526251339")) {
            return (ActivityTestSessionStatusBinding) iSurgeon.surgeon$dispatch("-1526251339", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false keeps the layout root as the returned view; any attach
        // is done by hand below.
        View root = inflater.inflate(R.layout.activity_test_session_status, parent, false);
        // A true attachToParent requires a non-null parent, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestSessionStatusBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1512664388")) {
            return (ActivityTestSessionStatusBinding) iSurgeon.surgeon$dispatch("-1512664388", new Object[]{rootView});
        }
        // id tracks the lookup in progress so a null result leaves it naming the missing child.
        int id = R.id.btn_failed;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_failed);
        if (button != null) {
            id = R.id.btn_finished;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_finished);
            if (button2 != null) {
                id = R.id.btn_loading;
                Button button3 = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_loading);
                if (button3 != null) {
                    id = R.id.btn_stopped;
                    Button button4 = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_stopped);
                    if (button4 != null) {
                        id = R.id.session_status;
                        // A view with this ID that is not a TYPluginView causes a
                        // ClassCastException rather than the missing-view error.
                        TYPluginView pluginView = (TYPluginView) ViewBindings.findChildViewById(rootView, R.id.session_status);
                        if (pluginView != null) {
                            return new ActivityTestSessionStatusBinding((LinearLayout) rootView, button, button2, button3, button4, pluginView);
                        }
                    }
                }
            }
        }
        // Example: with btn_failed and btn_finished present and btn_loading absent, id is
        // R.id.btn_loading, so the message names btn_loading and the last two lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
