/*
 * Gives typed access to the views of the chat_ai_file_item_doc layout: a ConstraintLayout root
 * holding two info containers, a delete frame and icon, a file icon, an animated retry view and
 * three text views. Callers either inflate the layout with one of the two inflate methods or pass
 * an already inflated view to bind. Both routes end in bind, which looks up each child by id and
 * builds the immutable binding through the private constructor. Each public method first offers
 * the call to the static $surgeonFlag handler and runs its own body only when that handler does
 * not accept the method's key.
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
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public final class ChatAiFileItemDocBinding implements ViewBinding {
    /**
     * Static handler checked at the top of each public method; each method has its own key, "1" to
     * "4", so the handler can take over some methods and leave others alone.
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
     * Typed as LottieAnimationViewEx, so the cast in bind throws ClassCastException if iv_retry in
     * the layout is any other view class.
     */
    @NonNull
    public final LottieAnimationViewEx ivRetry;

    @NonNull
    public final TextView tvFileInfo;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUploading;

    static {
        // Runs once at class initialization, before any binding exists, and reports this class
        // through ReportUtil.
        ReportUtil.addClassCallTime(681305894);
    }

    /**
     * Private, so the only way to build an instance is bind, which passes each view only after
     * checking it is non-null.
     */
    private ChatAiFileItemDocBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFileInfo, @NonNull ConstraintLayout clFileSubInfo, @NonNull FrameLayout flDelete, @NonNull ImageView ivDelete, @NonNull ImageView ivIcon, @NonNull LottieAnimationViewEx ivRetry, @NonNull TextView tvFileInfo, @NonNull TextView tvTitle, @NonNull TextView tvUploading) {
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
        // If the handler accepts key "1", the root comes from surgeon$dispatch with this binding
        // as the only argument, cast to ConstraintLayout; otherwise the stored root is returned.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", objArr);
        }
        return this.rootView;
    }

    @NonNull
    public static ChatAiFileItemDocBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] objArr = {inflater};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiFileItemDocBinding) surgeon.surgeon$dispatch("2", objArr);
        }
        // Delegates with no parent and no attaching, so the root gets no layout params from a
        // parent and the caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiFileItemDocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] objArr = {inflater, parent, Boolean.valueOf(attachToParent)};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiFileItemDocBinding) surgeon.surgeon$dispatch("3", objArr);
        }
        // The layout is always inflated unattached; passing parent still lets the inflater build
        // layout params for the root. Attaching happens by hand below, so parent must be non-null
        // when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_file_item_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a child is missing, bind throws after the
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ChatAiFileItemDocBinding bind(@NonNull View rootView) {
        Object[] objArr = {rootView};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiFileItemDocBinding) surgeon.surgeon$dispatch("4", objArr);
        }
        // id always holds the id being looked up, so when any lookup returns null the nesting
        // falls through with that id still set and the error below names the first missing view.
        // findChildViewById searches only the children of rootView, not rootView itself, and
        // returns null when rootView is not a ViewGroup.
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
                            LottieAnimationViewEx ivRetry = (LottieAnimationViewEx) ViewBindings.findChildViewById(rootView, id);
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
                                            // Reached only when all nine lookups succeed; rootView
                                            // itself is cast to ConstraintLayout here.
                                            return new ChatAiFileItemDocBinding((ConstraintLayout) rootView, clFileInfo, clFileSubInfo, flDelete, ivDelete, ivIcon, ivRetry, tvFileInfo, tvTitle, tvUploading);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if cl_file_info and cl_file_sub_info are found but fl_delete is not, id still
        // holds R.id.fl_delete, and getResourceName yields its full package:id/fl_delete name for
        // the message. The failure surfaces as an unchecked NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(missingId);
        throw new NullPointerException(sb.toString());
    }
}
