/*
 * Binds the layout_assistant_create_avatar_loading layout, a LinearLayout root with an ImageView
 * and a GradientTextView, to an object with a final field for each. inflate produces the view tree
 * and delegates to bind, which finds ivLoading and then tvLoading below the root and throws if
 * either lookup returns null. Each public method first checks InstrumentAPI for its key and, when
 * that key is supported, returns what the dispatch through $surgeonFlag produces instead.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.widget.font.GradientTextView;

public final class LayoutAssistantCreateAvatarLoadingBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivLoading;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GradientTextView tvLoading;

    /**
     * Private; bind calls it only after both children are found.
     */
    private LayoutAssistantCreateAvatarLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading,
            @NonNull GradientTextView tvLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.tvLoading = tvLoading;
    }

    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1909227031")) {
            return (LinearLayout)surgeon.surgeon$dispatch("-1909227031", new Object[] {this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutAssistantCreateAvatarLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1614241935")) {
            return (LayoutAssistantCreateAvatarLoadingBinding)surgeon.surgeon$dispatch("1614241935", new Object[] {inflater});
        }
        // Delegates with a null parent and no attaching, so the root is created detached and
        // without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAssistantCreateAvatarLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-841440026")) {
            return (LayoutAssistantCreateAvatarLoadingBinding)surgeon.surgeon$dispatch("-841440026", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false, so the inflated root comes back for bind instead of the
        // parent.
        View root = inflater.inflate(R.layout.layout_assistant_create_avatar_loading, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutAssistantCreateAvatarLoadingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1393483201")) {
            return (LayoutAssistantCreateAvatarLoadingBinding)surgeon.surgeon$dispatch("-1393483201", new Object[] {rootView});
        }
        // id holds the view that was looked up last, so a failure reports the missing one
        int id;
        // Breaking out of this labeled block skips the constructor; if ivLoading is missing, id is
        // R.id.ivLoading at the break, and tvLoading is never looked up.
        missingId: {
            id = R.id.ivLoading;
            ImageView ivLoading = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null)
                break missingId;
            id = R.id.tvLoading;
            // A view with this id that is not a GradientTextView fails the cast with a
            // ClassCastException.
            GradientTextView tvLoading = (GradientTextView)ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null)
                break missingId;
            // Requires the root to be a LinearLayout.
            return new LayoutAssistantCreateAvatarLoadingBinding((LinearLayout)rootView, ivLoading, tvLoading);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
