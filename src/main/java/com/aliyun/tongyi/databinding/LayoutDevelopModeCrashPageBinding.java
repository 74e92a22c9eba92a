/*
 * Binds the views of the layout_develop_mode_crash_page layout, two buttons and a stack-trace text
 * view under a LinearLayout root, into one object. inflate inflates the layout and passes its root
 * to bind, which finds each view by ID in order and throws if one is absent. Each method may
 * instead be answered by surgeon$dispatch when InstrumentAPI.support accepts the static
 * $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutDevelopModeCrashPageBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final Button btnCopy;
    @NonNull
    public final Button btnRestart;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvStacktrace;

    private LayoutDevelopModeCrashPageBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopy, @NonNull Button btnRestart, @NonNull TextView tvStacktrace) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.btnRestart = btnRestart;
        this.tvStacktrace = tvStacktrace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "832175002")) {
            return (LinearLayout) surgeon.surgeon$dispatch("832175002", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutDevelopModeCrashPageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1615092692")) {
            return (LayoutDevelopModeCrashPageBinding) surgeon.surgeon$dispatch("-1615092692", new Object[]{inflater});
        }
        // Equivalent to inflating with no parent and no attaching, so the returned root is
        // detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutDevelopModeCrashPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1041598331")) {
            return (LayoutDevelopModeCrashPageBinding) surgeon.surgeon$dispatch("-1041598331", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The inflater never attaches here; a parent only supplies layout params, so root is
        // always the layout's own root view.
        View root = inflater.inflate(R.layout.layout_develop_mode_crash_page, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDevelopModeCrashPageBinding bind(@NonNull View rootView) {
        String missingId;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-60705634")) {
            return (LayoutDevelopModeCrashPageBinding) surgeon.surgeon$dispatch("-60705634", new Object[]{rootView});
        }
        // id tracks the lookup in progress; if btn_copy is found but btn_restart is not, id equals
        // R.id.btn_restart when the throw below runs and tv_stacktrace is never searched.
        int id = R.id.btn_copy;
        Button btnCopy = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_copy);
        if (btnCopy != null) {
            id = R.id.btn_restart;
            Button btnRestart = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_restart);
            if (btnRestart != null) {
                id = R.id.tv_stacktrace;
                TextView tvStacktrace = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_stacktrace);
                if (tvStacktrace != null) {
                    // All three views were found; the cast needs the inflated root to be a
                    // LinearLayout.
                    return new LayoutDevelopModeCrashPageBinding((LinearLayout) rootView, btnCopy, btnRestart, tvStacktrace);
                }
            }
        }
        // Turns the ID left in id into its resource name so the exception says which view is
        // missing.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
