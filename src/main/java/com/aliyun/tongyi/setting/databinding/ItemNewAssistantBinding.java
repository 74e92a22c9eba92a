/*
 * Binds the item_new_assistant layout, a FrameLayout root with five children that include a
 * SimpleLoadingView, to an object with one final field per child. inflate builds the view tree and
 * passes its root to bind. bind resolves iv_add, ivAvatar, ll_edit, sl_loading and tvUpload in
 * that order and throws an exception that names the first one missing. Every public method first
 * gives $surgeonFlag the chance to handle the call through InstrumentAPI before running its own
 * body.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ItemNewAssistantBinding implements ViewBinding {
    /**
     * Shared by all instances and the static methods; each call reads it into a local once.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SimpleLoadingView slLoading;

    @NonNull
    public final TextView tvUpload;

    /**
     * Private; bind is the only caller and has already checked each argument for null.
     */
    private ItemNewAssistantBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAdd, @NonNull ImageView ivAvatar,
            @NonNull LinearLayout llEdit, @NonNull SimpleLoadingView slLoading, @NonNull TextView tvUpload) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
        this.ivAvatar = ivAvatar;
        this.llEdit = llEdit;
        this.slLoading = slLoading;
        this.tvUpload = tvUpload;
    }

    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the key is supported, surgeon$dispatch receives this binding in an Object array,
        // and its result replaces rootView as the return value.
        if (InstrumentAPI.support(iSurgeon, "-900221371")) {
            return (FrameLayout)iSurgeon.surgeon$dispatch("-900221371", new Object[] {this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNewAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "748086667")) {
            return (ItemNewAssistantBinding)iSurgeon.surgeon$dispatch("748086667", new Object[] {inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The boolean is boxed with Boolean.valueOf because dispatch takes its arguments as an
        // Object array.
        if (InstrumentAPI.support(iSurgeon, "-1774701850")) {
            return (ItemNewAssistantBinding)iSurgeon.surgeon$dispatch("-1774701850", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The inflater does not attach here, so it returns the new root rather than parent, which
        // bind requires.
        View root = inflater.inflate(R.layout.item_new_assistant, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemNewAssistantBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1682123265")) {
            return (ItemNewAssistantBinding)iSurgeon.surgeon$dispatch("-1682123265", new Object[] {rootView});
        }
        // id holds the view that was looked up last, so a failure reports the missing one
        int id;
        // A null lookup breaks straight to the throw with id still naming that view; for example,
        // a layout lacking sl_loading fails after iv_add, ivAvatar and ll_edit are found, and
        // tvUpload is never searched.
        missingId: {
            id = R.id.iv_add;
            ImageView ivAdd = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null)
                break missingId;
            id = R.id.ivAvatar;
            ImageView ivAvatar = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null)
                break missingId;
            id = R.id.ll_edit;
            LinearLayout llEdit = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null)
                break missingId;
            id = R.id.sl_loading;
            // The cast assumes the view with sl_loading is a SimpleLoadingView; any other type
            // fails with a ClassCastException rather than the missing-view error.
            SimpleLoadingView slLoading = (SimpleLoadingView)ViewBindings.findChildViewById(rootView, id);
            if (slLoading == null)
                break missingId;
            id = R.id.tvUpload;
            TextView tvUpload = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvUpload == null)
                break missingId;
            // rootView must be a FrameLayout for this cast to succeed.
            return new ItemNewAssistantBinding((FrameLayout)rootView, ivAdd, ivAvatar, llEdit, slLoading, tvUpload);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
