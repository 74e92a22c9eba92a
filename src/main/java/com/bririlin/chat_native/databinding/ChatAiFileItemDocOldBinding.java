/*
 * Binds the chat_ai_file_item_doc_old layout, whose children carry the same nine ids as the doc
 * item layout; here the retry view is a plain ImageView rather than an animated one. inflate
 * builds the view tree and hands it to bind; bind finds each child by id, stops at the first one
 * missing with a NullPointerException naming it, and otherwise wraps all views in a final binding.
 * Each public method first checks whether the static $surgeonFlag handler accepts its key,
 * returning the handler's result if so.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiFileItemDocOldBinding implements ViewBinding {
    /**
     * Static handler consulted with key "1" in getRoot, "2" and "3" in the inflate overloads and
     * "4" in bind.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clFileInfo;

    @NonNull
    public final ConstraintLayout clFileSubInfo;

    @NonNull
    public final FrameLayout flDelete;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Plain ImageView here, so bind's cast fails if the layout puts an animated view subclass of
     * another type under iv_retry; any ImageView subclass passes.
     */
    @NonNull
    public final ImageView ivRetry;

    @NonNull
    public final TextView tvFileInfo;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUploading;

    static {
        // Static initializer: reports the class through ReportUtil when it is first loaded.
        ReportUtil.addClassCallTime(2078456948);
    }

    /**
     * Only bind calls this, after every lookup has returned non-null, so none of the final fields
     * is ever null.
     */
    private ChatAiFileItemDocOldBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFileInfo, @NonNull ConstraintLayout clFileSubInfo, @NonNull FrameLayout flDelete, @NonNull ImageView ivDelete, @NonNull ImageView ivIcon, @NonNull ImageView ivRetry, @NonNull TextView tvFileInfo, @NonNull TextView tvTitle, @NonNull TextView tvUploading) {
        this.rootView = rootView;
        this.clFileInfo = clFileInfo;
        this.clFileSubInfo = clFileSubInfo;
        this.flDelete = flDelete;
        this.ivDelete = ivDelete;
        this.ivIcon = ivIcon;
        this.ivRetry = ivRetry;
        this.tvFileInfo = tvFileInfo;
        this.tvTitle = tvTitle;
        this.tvUploading = tvUploading;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        Object[] objArr = {this};
        ISurgeon surgeon = $surgeonFlag;
        // A handler that accepts key "1" supplies the root from surgeon$dispatch, given an array
        // holding this binding; otherwise the stored root is returned.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", objArr);
        }
        return this.rootView;
    }

    @NonNull
    public static ChatAiFileItemDocOldBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] objArr = {inflater};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiFileItemDocOldBinding) surgeon.surgeon$dispatch("2", objArr);
        }
        // Same as the three-argument form with a null parent and attachToParent false; the
        // returned root is detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiFileItemDocOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] objArr = {inflater, parent, Boolean.valueOf(attachToParent)};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiFileItemDocOldBinding) surgeon.surgeon$dispatch("3", objArr);
        }
        // Inflates with attach set to false in every case and adds the root by hand below, so
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.chat_ai_file_item_doc_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a layout missing a required child leaves the root in
        // parent when bind throws.
        return bind(root);
    }

    @NonNull
    public static ChatAiFileItemDocOldBinding bind(@NonNull View rootView) {
        Object[] objArr = {rootView};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiFileItemDocOldBinding) surgeon.surgeon$dispatch("4", objArr);
        }
        // Each step overwrites id before its lookup; the first null result ends the chain with id
        // naming that view. Lookups search the children of rootView, never rootView itself.
        int id = R.id.cl_file_info;
        ConstraintLayout clFileInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clFileInfo != null) {
            id = R.id.cl_file_sub_info;
            ConstraintLayout clFileSubInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clFileSubInfo != null) {
                id = R.id.fl_delete;
                FrameLayout flDelete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (flDelete != null) {
                    id = R.id.iv_delete;
                    ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivDelete != null) {
                        id = R.id.iv_icon;
                        ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivIcon != null) {
                            id = R.id.iv_retry;
                            ImageView ivRetry = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivRetry != null) {
                                id = R.id.tv_file_info;
                                TextView tvFileInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvFileInfo != null) {
                                    id = R.id.tv_title;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvTitle != null) {
                                        id = R.id.tv_uploading;
                                        TextView tvUploading = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvUploading != null) {
                                            // All nine views were found; the cast of rootView to
                                            // ConstraintLayout is the last check that can fail.
                                            return new ChatAiFileItemDocOldBinding((ConstraintLayout) rootView, clFileInfo, clFileSubInfo, flDelete, ivDelete, ivIcon, ivRetry, tvFileInfo, tvTitle, tvUploading);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: a layout lacking only tv_uploading passes eight lookups, leaves id at
        // R.id.tv_uploading, and throws with that view's full resource name appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(missingId);
        throw new NullPointerException(sb.toString());
    }
}
