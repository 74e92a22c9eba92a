/*
 * Binds the chat_ai_file_item_photo layout: a ConstraintLayout root with a circular progress bar,
 * a delete frame and icon, a rounded photo container, a retry icon, a status text and two plain
 * overlay views. inflate produces the view tree and passes it to bind, which resolves the eight
 * children by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. The binding keeps only final references and adds no behavior beyond getRoot. Each public
 * method first gives the static $surgeonFlag handler the chance to take the call by its key.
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
import com.alrivik.ui.widget.CircularProgressBar;
import com.alrivik.ui.widget.rounded.RoundedImageLayout;

public final class ChatAiFileItemPhotoBinding implements ViewBinding {
    /**
     * Static handler tested in every public method, each with a distinct key from "1" to "4".
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircularProgressBar cpbProgress;

    @NonNull
    public final FrameLayout flDelete;

    @NonNull
    public final ImageView ivDelete;

    /**
     * Typed as RoundedImageLayout, not ImageView, so code using it gets that class's API and
     * bind's cast requires that class in the layout.
     */
    @NonNull
    public final RoundedImageLayout ivPhoto;

    @NonNull
    public final ImageView ivRetry;

    @NonNull
    public final TextView tvFileStatus;

    /**
     * Looked up as a plain View with no cast, so the layout may declare view_photo_outline as any
     * view class.
     */
    @NonNull
    public final View viewPhotoOutline;

    /**
     * Also uncast, like viewPhotoOutline; bind only checks that it exists.
     */
    @NonNull
    public final View viewUploadMask;

    static {
        // Reports the class through ReportUtil once, as the class is initialized.
        ReportUtil.addClassCallTime(947042122);
    }

    /**
     * Reachable only from bind, which supplies all eight children plus the root, each already
     * checked for null.
     */
    private ChatAiFileItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull CircularProgressBar cpbProgress, @NonNull FrameLayout flDelete, @NonNull ImageView ivDelete, @NonNull RoundedImageLayout ivPhoto, @NonNull ImageView ivRetry, @NonNull TextView tvFileStatus, @NonNull View viewPhotoOutline, @NonNull View viewUploadMask) {
        this.rootView = rootView;
        this.cpbProgress = cpbProgress;
        this.flDelete = flDelete;
        this.ivDelete = ivDelete;
        this.ivPhoto = ivPhoto;
        this.ivRetry = ivRetry;
        this.tvFileStatus = tvFileStatus;
        this.viewPhotoOutline = viewPhotoOutline;
        this.viewUploadMask = viewUploadMask;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        Object[] objArr = {this};
        ISurgeon surgeon = $surgeonFlag;
        // With a handler that accepts key "1", the result of surgeon$dispatch is cast to
        // ConstraintLayout and returned; otherwise the stored root is.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", objArr);
        }
        return this.rootView;
    }

    @NonNull
    public static ChatAiFileItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] objArr = {inflater};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiFileItemPhotoBinding) surgeon.surgeon$dispatch("2", objArr);
        }
        // Inflates with no parent and no attaching; the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiFileItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] objArr = {inflater, parent, Boolean.valueOf(attachToParent)};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiFileItemPhotoBinding) surgeon.surgeon$dispatch("3", objArr);
        }
        // The inflater never attaches the root itself; it is added by hand below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_ai_file_item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because bind runs after addView, a failed lookup throws while the root stays attached to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ChatAiFileItemPhotoBinding bind(@NonNull View rootView) {
        Object[] objArr = {rootView};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiFileItemPhotoBinding) surgeon.surgeon$dispatch("4", objArr);
        }
        // Lookup order is cpb_progress, fl_delete, iv_delete, iv_photo, iv_retry, tv_file_status,
        // view_photo_outline, view_upload_mask; id tracks the current one so the error can name
        // where the chain stopped.
        int id = R.id.cpb_progress;
        CircularProgressBar cpbProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (cpbProgress != null) {
            id = R.id.fl_delete;
            FrameLayout flDelete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flDelete != null) {
                id = R.id.iv_delete;
                ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivDelete != null) {
                    id = R.id.iv_photo;
                    RoundedImageLayout ivPhoto = (RoundedImageLayout) ViewBindings.findChildViewById(rootView, id);
                    if (ivPhoto != null) {
                        id = R.id.iv_retry;
                        ImageView ivRetry = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivRetry != null) {
                            id = R.id.tv_file_status;
                            TextView tvFileStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvFileStatus != null) {
                                id = R.id.view_photo_outline;
                                View viewPhotoOutline = ViewBindings.findChildViewById(rootView, id);
                                if (viewPhotoOutline != null) {
                                    id = R.id.view_upload_mask;
                                    View viewUploadMask = ViewBindings.findChildViewById(rootView, id);
                                    if (viewUploadMask != null) {
                                        // Reached only when all eight lookups return non-null.
                                        return new ChatAiFileItemPhotoBinding((ConstraintLayout) rootView, cpbProgress, flDelete, ivDelete, ivPhoto, ivRetry, tvFileStatus, viewPhotoOutline, viewUploadMask);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv_photo is absent, the first three lookups succeed, id stays R.id.iv_photo,
        // and the thrown message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(missingId);
        throw new NullPointerException(sb.toString());
    }
}
