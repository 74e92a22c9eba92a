/*
 * Gives typed access to the two LinearLayout children, overlay and realContainer, of the
 * LinearLayout root inflated from R.layout.layout_status_container. inflate builds the tree and
 * hands its root to bind. bind finds both children by id or throws NullPointerException naming the
 * first one absent. Each method first offers the call to a static ISurgeon hook and returns the
 * hook's result when InstrumentAPI.support accepts that method's string key, with the arguments
 * packed into an Object array.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutStatusContainerBinding implements ViewBinding {
    /**
     * One hook shared by all four methods; each method asks it with its own key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout overlay;
    @NonNull
    public final LinearLayout realContainer;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only bind calls this, after both lookups succeeded, so the fields set here always come from
     * a successful lookup.
     */
    private LayoutStatusContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout overlay, @NonNull LinearLayout realContainer) {
        this.rootView = rootView;
        this.overlay = overlay;
        this.realContainer = realContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1085874751")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1085874751", new Object[]{this});
        }
        // Returns the same view that was passed to bind, already cast to LinearLayout.
        return this.rootView;
    }

    @NonNull
    public static LayoutStatusContainerBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2113923745")) {
            return (LayoutStatusContainerBinding) surgeon.surgeon$dispatch("-2113923745", new Object[]{inflater});
        }
        // Equivalent to inflate(inflater, null, false); the returned root is detached and has no
        // LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStatusContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2039170360")) {
            return (LayoutStatusContainerBinding) surgeon.surgeon$dispatch("2039170360", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so inflate returns the layout root, which bind needs; parent only
        // supplies LayoutParams, and attachToParent true needs a non-null parent for the addView
        // call.
        View root = inflater.inflate(R.layout.layout_status_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStatusContainerBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-477987073")) {
            return (LayoutStatusContainerBinding) surgeon.surgeon$dispatch("-477987073", new Object[]{rootView});
        }
        // overlay is looked up first, so if both children are missing the message names overlay;
        // id always holds the id of the lookup that failed.
        int id = R.id.overlay;
        LinearLayout overlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlay != null) {
            id = R.id.real_container;
            LinearLayout realContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (realContainer != null) {
                return new LayoutStatusContainerBinding((LinearLayout) rootView, overlay, realContainer);
            }
        }
        // For example, when overlay is found but real_container is not, the message carries the
        // full resource name of real_container.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
