/*
 * Binds the layout_assistant_create_avatar_style_loading layout, a LinearLayout root with one
 * ImageView and two TextViews, to an object that holds each child as a final field. inflate
 * creates the views and calls bind, which looks up ivLoading, tvClickLoading and tvLoading in that
 * order. bind throws with the name of the first one it cannot find. Before running its body, each
 * public method offers the call to $surgeonFlag when InstrumentAPI supports that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class LayoutAssistantCreateAvatarStyleLoadingBinding implements ViewBinding {
    /**
     * Static, so all instances and the static factories share one value.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivLoading;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvClickLoading;

    @NonNull
    public final TextView tvLoading;

    /**
     * Private; instances come only from bind, once all three children are found.
     */
    private LayoutAssistantCreateAvatarStyleLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivLoading, @NonNull TextView tvClickLoading, @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
        this.tvClickLoading = tvClickLoading;
        this.tvLoading = tvLoading;
    }

    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When supported, the dispatch result is cast to LinearLayout and returned in place of
        // rootView.
        if (InstrumentAPI.support(surgeon, "-2057260252")) {
            return (LinearLayout)surgeon.surgeon$dispatch("-2057260252", new Object[] {this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutAssistantCreateAvatarStyleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "161138175")) {
            return (LayoutAssistantCreateAvatarStyleLoadingBinding)surgeon.surgeon$dispatch("161138175", new Object[] {inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAssistantCreateAvatarStyleLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1715303822")) {
            return (LayoutAssistantCreateAvatarStyleLoadingBinding)surgeon.surgeon$dispatch("-1715303822", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated without attaching, so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.layout_assistant_create_avatar_style_loading, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutAssistantCreateAvatarStyleLoadingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1535737735")) {
            return (LayoutAssistantCreateAvatarStyleLoadingBinding)surgeon.surgeon$dispatch("-1535737735", new Object[] {rootView});
        }
        // id holds the view that was looked up last, so a failure reports the missing one
        int id;
        // Each null lookup breaks to the throw with id naming that view; for example, a layout
        // with ivLoading but no tvClickLoading fails with id equal to R.id.tvClickLoading, and
        // tvLoading is not searched.
        missingId: {
            id = R.id.ivLoading;
            // findChildViewById searches only the views below rootView and returns null if none
            // carries the id.
            ImageView ivLoading = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null)
                break missingId;
            id = R.id.tvClickLoading;
            TextView tvClickLoading = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvClickLoading == null)
                break missingId;
            id = R.id.tvLoading;
            TextView tvLoading = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null)
                break missingId;
            // Reached only after all three lookups succeed; rootView must be a LinearLayout for
            // the cast.
            return new LayoutAssistantCreateAvatarStyleLoadingBinding((LinearLayout)rootView, ivLoading,
                    tvClickLoading, tvLoading);
        }
        // Resolves the id left by the failed lookup into its resource name for the exception
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
