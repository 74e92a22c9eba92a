/*
 * Wraps the dialog_videounderstand layout. inflate builds the layout and hands its root to bind,
 * which looks up four button rows and a container by ID and throws a NullPointerException naming
 * the first one it cannot find. The root FrameLayout is also stored as flBackground, so both
 * fields refer to one object. Each public method first asks InstrumentAPI whether the static
 * $surgeonFlag handler supports that method's key, and if so returns the handler's dispatch result
 * instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogVideounderstandBinding implements ViewBinding {
    /**
     * Read at the start of each public method. When InstrumentAPI.support accepts it for the
     * method's key, surgeon$dispatch receives the arguments (or this, for getRoot), and its result
     * is cast and returned unchanged.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout btnCamera;
    @NonNull
    public final LinearLayout btnCancel;
    @NonNull
    public final LinearLayout btnFile;
    @NonNull
    public final LinearLayout btnPhoto;
    @NonNull
    public final FrameLayout flBackground;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final FrameLayout rootView;

    private DialogVideounderstandBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnCamera, @NonNull LinearLayout btnCancel, @NonNull LinearLayout btnFile, @NonNull LinearLayout btnPhoto, @NonNull FrameLayout flBackground, @NonNull LinearLayout llContainer) {
        this.rootView = rootView;
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
        this.btnFile = btnFile;
        this.btnPhoto = btnPhoto;
        this.flBackground = flBackground;
        this.llContainer = llContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-394101049")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-394101049", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogVideounderstandBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1632776896")) {
            return (DialogVideounderstandBinding) surgeon.surgeon$dispatch("1632776896", new Object[]{layoutInflater});
        }
        // Passes no parent, so the root is inflated detached and gets no parent-derived layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogVideounderstandBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1570307977")) {
            return (DialogVideounderstandBinding) surgeon.surgeon$dispatch("1570307977", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The layout is inflated against viewGroup without attaching it. That way the parent
        // supplies the layout parameters, and the returned View is the layout root rather than the
        // parent. The root is then added by hand, so attachToParent true needs a non-null
        // viewGroup.
        View root = layoutInflater.inflate(R.layout.dialog_videounderstand, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVideounderstandBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "868174992")) {
            return (DialogVideounderstandBinding) surgeon.surgeon$dispatch("868174992", new Object[]{view});
        }
        // missingId is set just before each lookup, so the throw below reports the view that came
        // back null. For example, if btn_camera and btn_cancel are found but btn_file is not, the
        // message names btn_file and no later IDs are searched.
        int missingId = R.id.btn_camera;
        LinearLayout btnCamera = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_camera);
        if (btnCamera != null) {
            missingId = R.id.btn_cancel;
            LinearLayout btnCancel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_cancel);
            if (btnCancel != null) {
                missingId = R.id.btn_file;
                LinearLayout btnFile = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_file);
                if (btnFile != null) {
                    missingId = R.id.btn_photo;
                    LinearLayout btnPhoto = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_photo);
                    if (btnPhoto != null) {
                        // The root itself must be a FrameLayout, otherwise this cast throws
                        // ClassCastException rather than a missing-view error.
                        FrameLayout frameLayout = (FrameLayout) view;
                        missingId = R.id.ll_container;
                        LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_container);
                        if (llContainer != null) {
                            // frameLayout is passed twice, as rootView and as flBackground, so
                            // getRoot and flBackground return the same view.
                            return new DialogVideounderstandBinding(frameLayout, btnCamera, btnCancel, btnFile, btnPhoto, frameLayout, llContainer);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into the full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
