/*
 * Holds the views of a file row under a LinearLayout root: a SimpleLoadingView, a file icon, and
 * two text views for the name and the state. Callers get an instance through inflate, which
 * creates the row from R.layout.item_knowledge_upload_file and optionally adds it to a parent.
 * They can also call bind on an existing view tree. bind looks up the four children in a fixed
 * order and, at the first absent one, throws a NullPointerException carrying that ID's resource
 * name. Each public method defers entirely to the $surgeonFlag hook when InstrumentAPI reports
 * support for the method's key.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

/**
 * A view binding for the `item_knowledge_upload_file.xml` layout, providing access to its UI elements.
 */
public final class ItemKnowledgeUploadFileBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    /**
     * A project widget type, so the view found under file_loading_view must be a
     * SimpleLoadingView; the generic lookup's result is cast on assignment, and a mismatched type
     * raises ClassCastException there.
     */
    @NonNull
    public final SimpleLoadingView fileLoadingView;
    @NonNull
    public final ImageView ivFile;
    @NonNull
    public final TextView tvFileName;
    @NonNull
    public final TextView tvState;

    private ItemKnowledgeUploadFileBinding(
            @NonNull LinearLayout rootView,
            @NonNull SimpleLoadingView fileLoadingView,
            @NonNull ImageView ivFile,
            @NonNull TextView tvFileName,
            @NonNull TextView tvState
    ) {
        this.rootView = rootView;
        this.fileLoadingView = fileLoadingView;
        this.ivFile = ivFile;
        this.tvFileName = tvFileName;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2108042126")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-2108042126", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemKnowledgeUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1239398688")) {
            return (ItemKnowledgeUploadFileBinding) surgeon.surgeon$dispatch("-1239398688", new Object[]{inflater});
        }
        // Convenience overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKnowledgeUploadFileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1901625737")) {
            return (ItemKnowledgeUploadFileBinding) surgeon.surgeon$dispatch("-1901625737", new Object[]{inflater, parent, attachToParent});
        }
        // Only the row itself reaches bind; parent supplies layout params and receives the row
        // explicitly through addView, which requires parent to be non-null when attaching.
        View root = inflater.inflate(R.layout.item_knowledge_upload_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKnowledgeUploadFileBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1345241346")) {
            return (ItemKnowledgeUploadFileBinding) surgeon.surgeon$dispatch("-1345241346", new Object[]{rootView});
        }
        int id;
        // On a break, id names the view whose lookup returned null; the checks run in the order
        // file_loading_view, iv_file, tv_file_name, tv_state.
        missingId:
        {
            id = R.id.file_loading_view;
            SimpleLoadingView fileLoadingView = ViewBindings.findChildViewById(rootView, R.id.file_loading_view);
            if (fileLoadingView == null) {
                break missingId;
            }

            id = R.id.iv_file;
            ImageView ivFile = ViewBindings.findChildViewById(rootView, R.id.iv_file);
            if (ivFile == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, R.id.tv_file_name);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = ViewBindings.findChildViewById(rootView, R.id.tv_state);
            if (tvState == null) {
                break missingId;
            }

            // All four children are non-null at this point, matching the @NonNull fields; the root
            // cast requires a LinearLayout.
            return new ItemKnowledgeUploadFileBinding((LinearLayout) rootView, fileLoadingView, ivFile, tvFileName, tvState);
        }
		// For example, if only iv_file is absent, the block exits with id = R.id.iv_file,
		// tv_file_name and tv_state are never searched, and the message is the fixed prefix
		// followed by iv_file's resource name.
		String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
