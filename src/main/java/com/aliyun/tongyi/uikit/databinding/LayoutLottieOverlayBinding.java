/*
 * Binds a loading overlay: a LinearLayout root with a hint text and a Lottie animation view.
 * inflate builds the view tree without attaching it, optionally adds it to a parent, and hands the
 * root to bind. bind finds the hint first and then the animation, and throws NullPointerException
 * naming whichever one is missing first. Each public method yields to the static ISurgeon hook
 * when InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutLottieOverlayBinding implements ViewBinding {
    /**
     * Static hook consulted at the start of each public method, shared by all instances.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hint;

    /**
     * A LottieAnimationView from the Airbnb Lottie library, so callers can drive the animation
     * through its own API.
     */
    @NonNull
    public final LottieAnimationView loadingIcon;

    private LayoutLottieOverlayBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView hint,
            @NonNull LottieAnimationView loadingIcon
    ) {
        this.rootView = rootView;
        this.hint = hint;
        this.loadingIcon = loadingIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook supports this key, its dispatch result is cast and returned, and the
        // stored root is not read.
        if (InstrumentAPI.support(iSurgeon, "-1943507969")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1943507969", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutLottieOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-249759969")) {
            return (LayoutLottieOverlayBinding) iSurgeon.surgeon$dispatch("-249759969", new Object[]{inflater});
        }
        // Passes a null parent with attach false, so the overlay comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLottieOverlayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1283264900")) {
            return (LayoutLottieOverlayBinding) iSurgeon.surgeon$dispatch("-1283264900", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Attach is false so that the returned view is the overlay root itself; attaching happens
        // below.
        View root = inflater.inflate(R.layout.layout_lottie_overlay, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLottieOverlayBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2033303427")) {
            return (LayoutLottieOverlayBinding) iSurgeon.surgeon$dispatch("2033303427", new Object[]{rootView});
        }
        // id is updated before each lookup so that the error path can report the view that failed.
        int id = R.id.hint;
        TextView hint = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (hint != null) {
            id = R.id.loading_icon;
            LottieAnimationView loadingIcon = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon != null) {
                // A root that is not a LinearLayout throws ClassCastException here.
                return new LayoutLottieOverlayBinding((LinearLayout) rootView, hint, loadingIcon);
            }
        }
        // If hint is missing, the message names hint and loading_icon is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
