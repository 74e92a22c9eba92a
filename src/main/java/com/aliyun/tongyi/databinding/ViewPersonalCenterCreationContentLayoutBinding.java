/*
 * Wraps the FrameLayout-rooted view_personal_center_creation_content_layout layout and its three
 * ImageViews in typed fields. Both inflate overloads end in bind, which finds each child by id and
 * only then calls the private constructor, so an instance exists only when every view was found.
 * Every public method first asks InstrumentAPI whether the static $surgeonFlag hook takes its key.
 * If it does, the method returns the hook's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewPersonalCenterCreationContentLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCreation;

    @NonNull
    public final ImageView ivCreationBackground;

    @NonNull
    public final ImageView ivCreationContent;

    private ViewPersonalCenterCreationContentLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivCreation, @NonNull ImageView ivCreationBackground,
            @NonNull ImageView ivCreationContent) {
        this.rootView = rootView;
        this.ivCreation = ivCreation;
        this.ivCreationBackground = ivCreationBackground;
        this.ivCreationContent = ivCreationContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        if (InstrumentAPI.support(ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag, "-1550303616")) {
            return (FrameLayout) ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag.surgeon$dispatch("-1550303616", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ViewPersonalCenterCreationContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support(ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag, "-1338788832")) {
            return (ViewPersonalCenterCreationContentLayoutBinding) ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag.surgeon$dispatch("-1338788832", new Object[]{inflater});
        }
        // A null parent and false leave the root detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPersonalCenterCreationContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support(ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag, "1127009339")) {
            return (ViewPersonalCenterCreationContentLayoutBinding) ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag.surgeon$dispatch("1127009339", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false so the inflater returns the layout root, not the parent; parent
        // only supplies layout params, and attaching is done by hand next so bind always gets that
        // root.
        View root = inflater.inflate(R.layout.view_personal_center_creation_content_layout, parent, false);
        // True with a null parent reaches addView on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPersonalCenterCreationContentLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support(ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag, "1831299138")) {
            return (ViewPersonalCenterCreationContentLayoutBinding) ViewPersonalCenterCreationContentLayoutBinding.$surgeonFlag.surgeon$dispatch("1831299138", new Object[]{rootView});
        }
        // i tracks the id being looked up, so when a lookup returns null the nested ifs fall
        // through with i naming the missing view: if iv_creation_content alone is absent, i equals
        // R.id.iv_creation_content at the throw.
        int i = R.id.iv_creation;
        ImageView ivCreation = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_creation);
        if (ivCreation != null) {
            i = R.id.iv_creation_background;
            ImageView ivCreationBackground = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_creation_background);
            if (ivCreationBackground != null) {
                i = R.id.iv_creation_content;
                ImageView ivCreationContent = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_creation_content);
                if (ivCreationContent != null) {
                    return new ViewPersonalCenterCreationContentLayoutBinding((FrameLayout) rootView, ivCreation, ivCreationBackground, ivCreationContent);
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
