/*
 * Wraps the vh_native_first_cold_guide layout as a view binding whose root is a FrameLayout,
 * exposing the prompt card, small-text container and small text view as fields. Callers either
 * inflate the layout through one of the two inflate overloads, which end in bind, or pass an
 * already inflated view straight to bind. Each public method first reads the static ISurgeon hook
 * and, when InstrumentAPI reports support for that method's key, returns what the hook dispatches
 * instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeFirstColdGuideBinding implements ViewBinding {
    /**
     * Hook read at the top of every public method; a method's own body runs only when
     * InstrumentAPI.support returns false for this value and that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final NewGuidePromptCard promptCard;
    @NonNull
    public final LinearLayout smallTextContainer;
    @NonNull
    public final CustomTextView textViewSmall;

    /**
     * Private, so instances come only from bind, which has already checked that every child view
     * is non-null.
     */
    private VhNativeFirstColdGuideBinding(@NonNull FrameLayout frameLayout, @NonNull NewGuidePromptCard newGuidePromptCard, @NonNull LinearLayout linearLayout, @NonNull CustomTextView customTextView) {
        this.rootView = frameLayout;
        this.promptCard = newGuidePromptCard;
        this.smallTextContainer = linearLayout;
        this.textViewSmall = customTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1688242216")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1688242216", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static VhNativeFirstColdGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1341667727")) {
            return (VhNativeFirstColdGuideBinding) surgeon.surgeon$dispatch("-1341667727", new Object[]{layoutInflater});
        }
        // Passes no parent and no attach, so the returned root has no parent layout params and the
        // caller must add it to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhNativeFirstColdGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "935343878")) {
            return (VhNativeFirstColdGuideBinding) surgeon.surgeon$dispatch("935343878", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot is always false here, so the parent only supplies layout params and the
        // inflated view itself is returned, which is the view bind needs.
        View inflate = layoutInflater.inflate(R.layout.vh_native_first_cold_guide, viewGroup, false);
        // When z is true viewGroup must be non-null, since addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhNativeFirstColdGuideBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1990917409")) {
            return (VhNativeFirstColdGuideBinding) surgeon.surgeon$dispatch("-1990917409", new Object[]{view});
        }
        // id is reassigned before each lookup so the exception below names the first missing view;
        // e.g. if promptCard is found but smallTextContainer is not, id still holds
        // R.id.smallTextContainer when the throw is reached.
        int id = R.id.promptCard;
        NewGuidePromptCard newGuidePromptCard = (NewGuidePromptCard) ViewBindings.findChildViewById(view, id);
        if (newGuidePromptCard != null) {
            id = R.id.smallTextContainer;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.textViewSmall;
                CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
                if (customTextView != null) {
                    // The root is cast to FrameLayout only after all three children are found, so
                    // a root of another type throws ClassCastException here.
                    return new VhNativeFirstColdGuideBinding((FrameLayout) view, newGuidePromptCard, linearLayout, customTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
