/*
 * Binds the vh_plugin_code layout to typed fields: a FrameLayout root holding a loading container
 * LinearLayout, a MarkwonRecyclerView and a loading CustomTextView. bind looks up those three
 * children in order, takes rootContainer directly from the root, and hands all of them to the
 * private constructor. The inflate overloads produce a view and pass it to bind. Every method
 * first lets the static surgeon hook answer when it supports that method's key.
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
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhPluginCodeBinding implements ViewBinding {
    /**
     * Static hook read by every method; it is not assigned anywhere in this class.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutLoadingContainer;

    @NonNull
    public final MarkwonRecyclerView markdownTextView;

    /**
     * Holds the same object as rootView, because bind fills it with the root itself rather than a
     * looked-up child.
     */
    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final CustomTextView tvLoading;

    /**
     * Private, so instances come only from bind once all three looked-up children exist.
     */
    private VhPluginCodeBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout layoutLoadingContainer,
            @NonNull MarkwonRecyclerView markdownTextView, @NonNull FrameLayout rootContainer,
            @NonNull CustomTextView tvLoading) {
        this.rootView = rootView;
        this.layoutLoadingContainer = layoutLoadingContainer;
        this.markdownTextView = markdownTextView;
        this.rootContainer = rootContainer;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = VhPluginCodeBinding.$surgeonFlag;
        // When the hook supports this key, the binding is passed in an Object array and the result
        // is cast to FrameLayout, skipping the return below.
        if (InstrumentAPI.support(surgeon, "-1624464391")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1624464391", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhPluginCodeBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhPluginCodeBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1970178803")) {
            return (VhPluginCodeBinding) surgeon.surgeon$dispatch("1970178803", new Object[]{inflater});
        }
        // Detached inflate with a null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhPluginCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhPluginCodeBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1025454042")) {
            return (VhPluginCodeBinding) surgeon.surgeon$dispatch("-1025454042", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The inflater is told not to attach so that it returns the layout root and not parent;
        // attaching, when asked, happens just below and needs a non-null parent.
        View root = inflater.inflate(R.layout.vh_plugin_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhPluginCodeBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhPluginCodeBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1441767809")) {
            return (VhPluginCodeBinding) surgeon.surgeon$dispatch("-1441767809", new Object[]{rootView});
        }
        // Look up each required child; on a miss, id holds the missing view's id.
        int id;
        // The order is layout_loading_container, markdown_text_view, then tv_loading; break skips
        // the constructor, so a binding exists only when all three are found.
        missingId: {
            id = R.id.layout_loading_container;
            LinearLayout layoutLoadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadingContainer == null) {
                break missingId;
            }

            id = R.id.markdown_text_view;
            MarkwonRecyclerView markdownTextView = ViewBindings.findChildViewById(rootView, id);
            if (markdownTextView == null) {
                break missingId;
            }

            // No lookup and no change to id here, so this step can never cause a miss; it casts
            // the root to FrameLayout.
            FrameLayout rootContainer = (FrameLayout) rootView;

            id = R.id.tv_loading;
            CustomTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            // rootView and rootContainer are the same object, passed twice.
            return new VhPluginCodeBinding((FrameLayout) rootView, layoutLoadingContainer, markdownTextView, rootContainer, tvLoading);
        }
        // Example: if markdown_text_view is absent, id still holds R.id.markdown_text_view,
        // because the rootContainer step leaves id unchanged, and the exception message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
