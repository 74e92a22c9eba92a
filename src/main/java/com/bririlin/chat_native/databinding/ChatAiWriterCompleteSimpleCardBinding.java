/*
 * Binds chat_ai_writer_complete_simple_card to a caller-supplied parent. inflate adds the layout's
 * views into that parent and then passes the parent itself to bind. bind resolves fifteen required
 * child views by id and keeps the given root as a plain View without casting it. It throws a
 * NullPointerException naming the first id it cannot find. Each public method first offers the
 * call to the static ISurgeon hook under its own key, "1" to "3", and returns the hook's result
 * when InstrumentAPI.support accepts it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.LoadingTextView;

public final class ChatAiWriterCompleteSimpleCardBinding implements ViewBinding {
    /**
     * Consulted at the start of getRoot, inflate and bind. An accepted key sends that call's
     * packed arguments to surgeon$dispatch and returns its cast result.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout fileCardContainer;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ConstraintLayout editContainer;
    /**
     * One of two ProgressBar fields: this one is bound to file_progress, and lineProgress to
     * vLineProgress.
     */
    @NonNull
    public final ProgressBar fileProgress;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final ImageView reviewIcon;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final ConstraintLayout reviewContainer;
    @NonNull
    public final View splitView;
    /**
     * Declared as LoadingTextView, so the assignment in bind casts the view under title_text_view,
     * and a view of another class there throws ClassCastException.
     */
    @NonNull
    public final LoadingTextView titleText;
    @NonNull
    public final TextView editText;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView reviewText;
    @NonNull
    public final ProgressBar lineProgress;

    /**
     * Plain View with no cast. When built through inflate, it is the parent the layout was added
     * into, not a view from the layout.
     */
    @NonNull
    private final View rootView;

    static {
        // Runs once at class initialization and passes a fixed number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(383928022);
    }

    /**
     * Several parameters share a type, so the argument order in bind must match this list exactly;
     * swapped TextViews or ProgressBars would still compile.
     */
    private ChatAiWriterCompleteSimpleCardBinding(@NonNull View rootView,
            @NonNull ConstraintLayout fileCardContainer, @NonNull TextView descriptionText,
            @NonNull ConstraintLayout editContainer, @NonNull ProgressBar fileProgress,
            @NonNull ImageView iconImage, @NonNull ImageView editIcon,
            @NonNull ImageView reviewIcon, @NonNull LinearLayout loadingLayout,
            @NonNull ConstraintLayout reviewContainer, @NonNull View splitView,
            @NonNull LoadingTextView titleText, @NonNull TextView editText,
            @NonNull TextView progressText, @NonNull TextView reviewText,
            @NonNull ProgressBar lineProgress) {
        this.rootView = rootView;
        this.fileCardContainer = fileCardContainer;
        this.descriptionText = descriptionText;
        this.editContainer = editContainer;
        this.fileProgress = fileProgress;
        this.iconImage = iconImage;
        this.editIcon = editIcon;
        this.reviewIcon = reviewIcon;
        this.loadingLayout = loadingLayout;
        this.reviewContainer = reviewContainer;
        this.splitView = splitView;
        this.titleText = titleText;
        this.editText = editText;
        this.progressText = progressText;
        this.reviewText = reviewText;
        this.lineProgress = lineProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    /**
     * The only inflate overload here: it has no attach flag and no null-parent form, since the
     * views are always added to parent.
     */
    @NonNull
    public static ChatAiWriterCompleteSimpleCardBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiWriterCompleteSimpleCardBinding) surgeon.surgeon$dispatch(
                    "2", new Object[]{inflater, parent});
        }
        // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here
        // with a NullPointerException whose message is "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the views land inside parent.
        // The returned view is not used because binding works from parent.
        inflater.inflate(R.layout.chat_ai_writer_complete_simple_card, parent);
        // The lookups search all of parent's children, including any it held before this call.
        return bind(parent);
    }

    @NonNull
    public static ChatAiWriterCompleteSimpleCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiWriterCompleteSimpleCardBinding) surgeon.surgeon$dispatch(
                    "3", new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Lookups follow alphabetical id order, ending with vLineProgress, and the first null
        // result breaks out. Example: with loading_ll and tv_progress both absent, id is
        // R.id.loading_ll on exit and only that name is reported.
        missingId: {
            id = R.id.ai_writer_file_card_cl;
            ConstraintLayout fileCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (fileCardContainer == null) {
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

            id = R.id.file_progress;
            ProgressBar fileProgress = ViewBindings.findChildViewById(rootView, id);
            if (fileProgress == null) {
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

            id = R.id.loading_ll;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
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
            LoadingTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.tv_review;
            TextView reviewText = ViewBindings.findChildViewById(rootView, id);
            if (reviewText == null) {
                break missingId;
            }

            id = R.id.vLineProgress;
            // The last check: passing it means all fifteen views were found.
            ProgressBar lineProgress = ViewBindings.findChildViewById(rootView, id);
            if (lineProgress == null) {
                break missingId;
            }

            // rootView goes in unchanged as the first argument; the rest follow the constructor's
            // order.
            return new ChatAiWriterCompleteSimpleCardBinding(rootView, fileCardContainer, descriptionText, editContainer, fileProgress, iconImage, editIcon, reviewIcon, loadingLayout, reviewContainer, splitView, titleText, editText, progressText, reviewText, lineProgress);
        }
        // getResourceName turns the failed id back into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
