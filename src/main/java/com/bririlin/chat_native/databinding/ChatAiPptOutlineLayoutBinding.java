/*
 * Holds typed references to the views of the chat_ai_ppt_outline_layout layout, so callers can
 * reach them without their own findViewById calls. Either inflate overload builds the layout and
 * hands its root to bind. bind looks up thirteen views by ID, takes rootLayout as the root itself,
 * and passes them all to the private constructor. bind can also be called directly on a view
 * inflated elsewhere. Every public method first offers the call to the ISurgeon in $surgeonFlag
 * and, when InstrumentAPI.support accepts that method's key, returns the dispatched result instead
 * of running its own body. An instance keeps no state beyond the final view fields set once at
 * construction.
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
import com.alrivik.chat_native.contentview.markdown.card.BasicMarkdownView;

public final class ChatAiPptOutlineLayoutBinding implements ViewBinding {
    /**
     * Shared by all instances and read once at the top of each public method. The string keys "1"
     * to "4" passed with it select getRoot, the one-argument inflate, the three-argument inflate
     * and bind respectively.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Kept private and exposed only through getRoot. It refers to the same object as rootLayout,
     * because bind passes the one root view into both parameters.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View coveringView;

    @NonNull
    public final ConstraintLayout editOutlineCl;

    @NonNull
    public final ConstraintLayout errorContainerCl;

    @NonNull
    public final ConstraintLayout generateFullTextCl;

    @NonNull
    public final BasicMarkdownView introductionContentView;

    @NonNull
    public final ImageView ivAiPptError;

    @NonNull
    public final ImageView ivEditOutline;

    @NonNull
    public final ImageView ivGenerateFullText;

    /**
     * Not found by ID: bind fills it by casting the root, so it is the root view itself rather
     * than a child.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout titleFl;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView tvAiPptError;

    @NonNull
    public final TextView tvEditOutline;

    @NonNull
    public final TextView tvGenerateFullText;

    static {
        // Runs once, when the class is first initialized, and passes a fixed number to
        // ReportUtil.addClassCallTime before any binding is created.
        ReportUtil.addClassCallTime(1929840072);
    }

    /**
     * Private, so the only way to obtain an instance is through bind, either directly or through
     * inflate. That guarantees each field was checked as non-null first.
     */
    private ChatAiPptOutlineLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View coveringView, @NonNull ConstraintLayout editOutlineCl,
            @NonNull ConstraintLayout errorContainerCl,
            @NonNull ConstraintLayout generateFullTextCl,
            @NonNull BasicMarkdownView introductionContentView, @NonNull ImageView ivAiPptError,
            @NonNull ImageView ivEditOutline, @NonNull ImageView ivGenerateFullText,
            @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout titleFl,
            @NonNull TextView titleTextView, @NonNull TextView tvAiPptError,
            @NonNull TextView tvEditOutline, @NonNull TextView tvGenerateFullText) {
        this.rootView = rootView;
        this.coveringView = coveringView;
        this.editOutlineCl = editOutlineCl;
        this.errorContainerCl = errorContainerCl;
        this.generateFullTextCl = generateFullTextCl;
        this.introductionContentView = introductionContentView;
        this.ivAiPptError = ivAiPptError;
        this.ivEditOutline = ivEditOutline;
        this.ivGenerateFullText = ivGenerateFullText;
        this.rootLayout = rootLayout;
        this.titleFl = titleFl;
        this.titleTextView = titleTextView;
        this.tvAiPptError = tvAiPptError;
        this.tvEditOutline = tvEditOutline;
        this.tvGenerateFullText = tvGenerateFullText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon accepts key "1", the cast result of surgeon$dispatch is returned and
        // rootView is not read. The same guard pattern opens every public method in this class.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ChatAiPptOutlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiPptOutlineLayoutBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with no parent and no attaching, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiPptOutlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiPptOutlineLayoutBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Passes false even when attaching, so the inflater returns the layout's own root rather
        // than the parent. bind then runs on that root, and the manual addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.chat_ai_ppt_outline_layout, parent, false);
        // A true attachToParent requires a non-null parent; with a null parent, the addView call
        // fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiPptOutlineLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiPptOutlineLayoutBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Each lookup records its ID first, so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this block and skips the return, so control reaches the
        // exception code below only when a view is absent. The id variable still holds the ID of
        // the first view that was not found.
        missingId: {
            id = R.id.covering_view;
            // ViewBindings.findChildViewById searches the root's descendants and returns null when
            // nothing matches. Its result is cast to the declared variable type, so a view of
            // another class with this ID throws ClassCastException here instead of breaking to the
            // handler.
            View coveringView = ViewBindings.findChildViewById(rootView, id);
            if (coveringView == null) {
                break missingId;
            }

            id = R.id.edit_outline_cl;
            ConstraintLayout editOutlineCl = ViewBindings.findChildViewById(rootView, id);
            if (editOutlineCl == null) {
                break missingId;
            }

            id = R.id.error_container_cl;
            ConstraintLayout errorContainerCl = ViewBindings.findChildViewById(rootView, id);
            if (errorContainerCl == null) {
                break missingId;
            }

            id = R.id.generate_full_text_cl;
            ConstraintLayout generateFullTextCl = ViewBindings.findChildViewById(rootView, id);
            if (generateFullTextCl == null) {
                break missingId;
            }

            id = R.id.introduction_content_view;
            BasicMarkdownView introductionContentView = ViewBindings.findChildViewById(rootView, id);
            if (introductionContentView == null) {
                break missingId;
            }

            id = R.id.iv_ai_ppt_error;
            ImageView ivAiPptError = ViewBindings.findChildViewById(rootView, id);
            if (ivAiPptError == null) {
                break missingId;
            }

            id = R.id.iv_edit_outline;
            ImageView ivEditOutline = ViewBindings.findChildViewById(rootView, id);
            if (ivEditOutline == null) {
                break missingId;
            }

            id = R.id.iv_generate_full_text;
            ImageView ivGenerateFullText = ViewBindings.findChildViewById(rootView, id);
            if (ivGenerateFullText == null) {
                break missingId;
            }

            // No lookup or null check happens here. If the layout's root is not a
            // ConstraintLayout, this cast throws ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.title_fl;
            FrameLayout titleFl = ViewBindings.findChildViewById(rootView, id);
            if (titleFl == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.tv_ai_ppt_error;
            TextView tvAiPptError = ViewBindings.findChildViewById(rootView, id);
            if (tvAiPptError == null) {
                break missingId;
            }

            id = R.id.tv_edit_outline;
            TextView tvEditOutline = ViewBindings.findChildViewById(rootView, id);
            if (tvEditOutline == null) {
                break missingId;
            }

            id = R.id.tv_generate_full_text;
            TextView tvGenerateFullText = ViewBindings.findChildViewById(rootView, id);
            if (tvGenerateFullText == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as rootLayout. All fourteen public fields
            // are therefore set from checked, non-null values.
            return new ChatAiPptOutlineLayoutBinding((ConstraintLayout) rootView, coveringView,
                    editOutlineCl, errorContainerCl, generateFullTextCl, introductionContentView,
                    ivAiPptError, ivEditOutline, ivGenerateFullText, rootLayout, titleFl,
                    titleTextView, tvAiPptError, tvEditOutline, tvGenerateFullText);
        }
        // getResourceName turns the stored int into its full name. For example, if covering_view
        // is found but edit_outline_cl is not, id still holds R.id.edit_outline_cl, and the
        // message ends with the package name followed by ":id/edit_outline_cl". Lookups run in
        // field-name order, so only the first missing view in that order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
