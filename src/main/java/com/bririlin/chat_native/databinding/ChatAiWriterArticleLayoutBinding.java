/*
 * Binds the chat_ai_writer_article_layout tree. The inflate overloads create the tree and pass its
 * root to bind. bind casts that root to ConstraintLayout, resolves sixteen required child views by
 * id and stores all of them in final fields. If a lookup returns null, bind throws a
 * NullPointerException naming the missing id, so a binding built by bind holds every view. Each
 * public method first offers the call to the static ISurgeon hook under its own key, "1" to "4",
 * and returns the hook's result when InstrumentAPI.support accepts it.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public final class ChatAiWriterArticleLayoutBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support accepts this hook for a method's key, that method returns the
     * cast result of surgeon$dispatch for its packed arguments and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout bottomButtonsContainer;
    /**
     * Typed as plain View, so any view class under covering_view satisfies bind.
     */
    @NonNull
    public final View coveringView;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ConstraintLayout editContainer;
    @NonNull
    public final TextView estimatedTimeText;
    /**
     * Typed as BasicMarkdownView. The generic lookup result is cast on assignment in bind, so a
     * view of another class under file_content_view fails with ClassCastException.
     */
    @NonNull
    public final BasicMarkdownView fileContentView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final ImageView reviewIcon;
    @NonNull
    public final LinearLayout loadingContainer;
    @NonNull
    public final ProgressBar progressIndicator;
    @NonNull
    public final ConstraintLayout reviewContainer;
    /**
     * Plain View like coveringView, so no cast can fail for split_view.
     */
    @NonNull
    public final View splitView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView editText;
    @NonNull
    public final TextView reviewText;

    /**
     * Returned by getRoot; bind fills both this field and rootLayout with the same root object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        // Runs once at class initialization and passes a fixed number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(2081153347);
    }

    /**
     * Many parameters share a type, so a reordered call would still compile but bind views to the
     * wrong fields. The call in bind must follow this exact order.
     */
    private ChatAiWriterArticleLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomButtonsContainer,
            @NonNull View coveringView,
            @NonNull TextView descriptionText,
            @NonNull ConstraintLayout editContainer,
            @NonNull TextView estimatedTimeText,
            @NonNull BasicMarkdownView fileContentView,
            @NonNull ImageView iconImage,
            @NonNull ImageView editIcon,
            @NonNull ImageView reviewIcon,
            @NonNull LinearLayout loadingContainer,
            @NonNull ProgressBar progressIndicator,
            @NonNull ConstraintLayout reviewContainer,
            @NonNull View splitView,
            @NonNull TextView titleText,
            @NonNull TextView editText,
            @NonNull TextView reviewText,
            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.bottomButtonsContainer = bottomButtonsContainer;
        this.coveringView = coveringView;
        this.descriptionText = descriptionText;
        this.editContainer = editContainer;
        this.estimatedTimeText = estimatedTimeText;
        this.fileContentView = fileContentView;
        this.iconImage = iconImage;
        this.editIcon = editIcon;
        this.reviewIcon = reviewIcon;
        this.loadingContainer = loadingContainer;
        this.progressIndicator = progressIndicator;
        this.reviewContainer = reviewContainer;
        this.splitView = splitView;
        this.titleText = titleText;
        this.editText = editText;
        this.reviewText = reviewText;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the stored root unless the hook takes key "1"; it is the same instance as
        // rootLayout.
        return rootView;
    }

    @NonNull
    public static ChatAiWriterArticleLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiWriterArticleLayoutBinding) surgeon.surgeon$dispatch(
                    "2", new Object[]{inflater});
        }
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiWriterArticleLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiWriterArticleLayoutBinding) surgeon.surgeon$dispatch(
                    "3", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false because LayoutInflater would otherwise return parent itself, and
        // bind would then search the whole parent. This way bind always receives the layout's own
        // root, whether or not it is attached afterwards.
        View root = inflater.inflate(R.layout.chat_ai_writer_article_layout, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiWriterArticleLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiWriterArticleLayoutBinding) surgeon.surgeon$dispatch(
                    "4", new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Lookups run in alphabetical order of id name, and the first null result breaks out.
        // Example: if iv_edit and split_view are both missing, id is R.id.iv_edit on exit and only
        // that name is reported.
        missingId: {
            // This unchecked cast runs before any lookup, so a root of another type fails with
            // ClassCastException even when every child id is present.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.bottom_buttons_container;
            // findChildViewById is generic, so each assignment casts to the declared type. Only a
            // null result leads to the missing-id exception; a wrong type does not.
            LinearLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonsContainer == null) {
                break missingId;
            }

            id = R.id.covering_view;
            View coveringView = ViewBindings.findChildViewById(rootView, id);
            if (coveringView == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.edit_cl;
            ConstraintLayout editContainer = ViewBindings.findChildViewById(rootView, id);
            if (editContainer == null) {
                break missingId;
            }

            id = R.id.estimated_time_text_view;
            TextView estimatedTimeText = ViewBindings.findChildViewById(rootView, id);
            if (estimatedTimeText == null) {
                break missingId;
            }

            id = R.id.file_content_view;
            BasicMarkdownView fileContentView = ViewBindings.findChildViewById(rootView, id);
            if (fileContentView == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.iv_review;
            ImageView reviewIcon = ViewBindings.findChildViewById(rootView, id);
            if (reviewIcon == null) {
                break missingId;
            }

            id = R.id.loading_container;
            LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.review_cl;
            ConstraintLayout reviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (reviewContainer == null) {
                break missingId;
            }

            id = R.id.split_view;
            View splitView = ViewBindings.findChildViewById(rootView, id);
            if (splitView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.tv_review;
            TextView reviewText = ViewBindings.findChildViewById(rootView, id);
            if (reviewText == null) {
                break missingId;
            }

            // Passes rootView, cast again, as the first argument and the earlier rootLayout last,
            // matching the constructor's order.
            return new ChatAiWriterArticleLayoutBinding((ConstraintLayout) rootView, bottomButtonsContainer, coveringView, descriptionText, editContainer, estimatedTimeText, fileContentView, iconImage, editIcon, reviewIcon, loadingContainer, progressIndicator, reviewContainer, splitView, titleText, editText, reviewText, rootLayout);
        }
        // Reached only through a break, with id left at the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind either returns a binding with every field set or raises an
        // exception; it never returns a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
