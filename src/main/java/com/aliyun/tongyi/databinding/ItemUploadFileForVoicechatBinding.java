/*
 * Binds the voice-chat variant of the upload-file item: a ConstraintLayout root with a loading
 * view, three ImageViews, a plain View and two TextViews, each exposed as a typed public field.
 * The two inflate overloads inflate the voice-chat layout resource, attach it to a parent only on
 * request, and then call bind. bind resolves each child in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root is kept in two fields, the
 * private one that getRoot returns and a public rootView. Every method yields to the static
 * ISurgeon hook when InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ItemUploadFileForVoicechatBinding implements ViewBinding {
    /**
     * Shared static hook. A method whose key is accepted by support returns the dispatch result
     * and skips its own logic.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Backs getRoot; bind stores the same root view here and in the public rootView field.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final SimpleLoadingView fileLoadingView;

    @NonNull
    public final ImageView ivDel;

    @NonNull
    public final ImageView ivFile;

    @NonNull
    public final ImageView ivStatus;

    /**
     * Same object as rootView_, exposed publicly so callers can reach the root as a field.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View temp;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvState;

    /**
     * Only bind constructs instances, so every field is known to be non-null.
     */
    private ItemUploadFileForVoicechatBinding(@NonNull ConstraintLayout rootView_,
            @NonNull SimpleLoadingView fileLoadingView, @NonNull ImageView ivDel,
            @NonNull ImageView ivFile, @NonNull ImageView ivStatus, @NonNull ConstraintLayout rootView,
            @NonNull View temp, @NonNull TextView tvFileName, @NonNull TextView tvState) {
        this.rootView_ = rootView_;
        this.fileLoadingView = fileLoadingView;
        this.ivDel = ivDel;
        this.ivFile = ivFile;
        this.ivStatus = ivStatus;
        this.rootView = rootView;
        this.temp = temp;
        this.tvFileName = tvFileName;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2039385933")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-2039385933", new Object[]{this});
        }
        return rootView_;
    }

    @NonNull
    public static ItemUploadFileForVoicechatBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-469344946")) {
            return (ItemUploadFileForVoicechatBinding) surgeon.surgeon$dispatch("-469344946", new Object[]{inflater});
        }
        // No parent and no attach: the inflated root carries no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUploadFileForVoicechatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1121391963")) {
            return (ItemUploadFileForVoicechatBinding) surgeon.surgeon$dispatch("-1121391963",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so that the returned view is the layout root, which bind casts;
        // the parent, if given, only supplies layout params here.
        View root = inflater.inflate(R.layout.item_upload_file_for_voicechat, parent, false);
        // Attaching by hand means parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUploadFileForVoicechatBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1537825278")) {
            return (ItemUploadFileForVoicechatBinding) surgeon.surgeon$dispatch("1537825278", new Object[]{rootView});
        }
        // Updated before each lookup, so a break leaves it set to the ID that failed.
        int id;
        // The labeled block lets every failed lookup share one error path: a break jumps past the
        // constructor to the throw below.
        missingId: {
            id = R.id.file_loading_view;
            // The generic lookup's result is cast to SimpleLoadingView on assignment; a view of
            // another type under this ID throws ClassCastException instead of reaching the null
            // check.
            SimpleLoadingView fileLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (fileLoadingView == null) {
                break missingId;
            }

            id = R.id.iv_del;
            ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
            if (ivDel == null) {
                break missingId;
            }

            id = R.id.iv_file;
            ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
            if (ivFile == null) {
                break missingId;
            }

            id = R.id.iv_status;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            // The root cast happens midway through the lookups, so a root of the wrong type fails
            // only after the first four children are found.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.temp;
            View temp = ViewBindings.findChildViewById(rootView, id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            // root is passed for both rootView_ and rootView.
            return new ItemUploadFileForVoicechatBinding(root, fileLoadingView, ivDel, ivFile,
                    ivStatus, root, temp, tvFileName, tvState);
        }
        // Example: if iv_del is the first child not found, the lookups for iv_file onward never
        // run, and the message names R.id.iv_del.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
