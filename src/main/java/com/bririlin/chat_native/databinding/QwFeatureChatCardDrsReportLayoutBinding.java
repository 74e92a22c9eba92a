/*
 * Binds the views of the qw_feature_chat_card_drs_report_layout layout to typed final fields so
 * callers can reach them without their own lookups. Both inflate overloads inflate that layout and
 * hand the new root to bind. bind looks up seventeen child views by id, stops at the first one
 * that is absent, and passes them all, with the root, to the private constructor. Every public
 * static method and getRoot first gives InstrumentAPI the shared static $surgeonFlag and a method
 * key from "1" to "4". When that check passes, the method returns whatever surgeon$dispatch yields
 * instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.BasicMarkdownView;

/**
 * Instances come only from bind, since the constructor is private, and every view field is final
 * and set exactly once.
 */
public final class QwFeatureChatCardDrsReportLayoutBinding implements ViewBinding {
    /**
     * Static and shared by every method of the class; it is read at the start of each call and
     * passed to InstrumentAPI.support together with that method's own key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final LinearLayout bottomButtonsContainer;
    @NonNull
    public final Barrier contentBarrier;
    @NonNull
    public final View coveringView;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final ConstraintLayout drsReportCardLayout;
    @NonNull
    public final TextView drsTitle;
    @NonNull
    public final ConstraintLayout exportLayout;
    /**
     * bind casts this lookup to BasicMarkdownView, so the layout must declare that type under
     * file_content_view or the cast throws ClassCastException.
     */
    @NonNull
    public final BasicMarkdownView fileContentView;
    @NonNull
    public final ConstraintLayout generatePptLayout;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final ImageView editImageView;
    @NonNull
    public final ImageView reviewImageView;
    @NonNull
    public final ImageView reportCoverImage;
    @NonNull
    public final View splitView;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView editTextView;
    @NonNull
    public final TextView reviewTextView;
    
    static {
        // Runs once, when the class is initialized, passing a fixed integer to
        // ReportUtil.addClassCallTime before any binding method can run.
        ReportUtil.addClassCallTime(1908056167);
    }
    
    /**
     * Only stores the references it is given. The argument order must match the call in bind:
     * several parameters share a type, so a swap would still compile but bind the wrong views.
     */
    private QwFeatureChatCardDrsReportLayoutBinding(@NonNull final ConstraintLayout root, @NonNull final LinearLayout bottomButtonsContainer, @NonNull final Barrier contentBarrier, @NonNull final View coveringView, @NonNull final TextView descriptionTextView, @NonNull final ConstraintLayout drsReportCardLayout, @NonNull final TextView drsTitle, @NonNull final ConstraintLayout exportLayout, @NonNull final BasicMarkdownView fileContentView, @NonNull final ConstraintLayout generatePptLayout, @NonNull final ImageView iconImageView, @NonNull final ImageView editImageView, @NonNull final ImageView reviewImageView, @NonNull final ImageView reportCoverImage, @NonNull final View splitView, @NonNull final TextView titleTextView, @NonNull final TextView editTextView, @NonNull final TextView reviewTextView) {
        this.root = root;
        this.bottomButtonsContainer = bottomButtonsContainer;
        this.contentBarrier = contentBarrier;
        this.coveringView = coveringView;
        this.descriptionTextView = descriptionTextView;
        this.drsReportCardLayout = drsReportCardLayout;
        this.drsTitle = drsTitle;
        this.exportLayout = exportLayout;
        this.fileContentView = fileContentView;
        this.generatePptLayout = generatePptLayout;
        this.iconImageView = iconImageView;
        this.editImageView = editImageView;
        this.reviewImageView = reviewImageView;
        this.reportCoverImage = reportCoverImage;
        this.splitView = splitView;
        this.titleTextView = titleTextView;
        this.editTextView = editTextView;
        this.reviewTextView = reviewTextView;
    }
    
    @NonNull
    public static QwFeatureChatCardDrsReportLayoutBinding bind(@NonNull final View view) {
        final ISurgeon surgeonFlag = QwFeatureChatCardDrsReportLayoutBinding.$surgeonFlag;
        // Key "4" stands for bind. When support returns true, every lookup below is skipped and
        // the dispatched result is cast to this class and returned, so it must be a binding of
        // this type.
        final boolean support = InstrumentAPI.support(surgeonFlag, "4");
        if (support) {
            return (QwFeatureChatCardDrsReportLayoutBinding)surgeonFlag.surgeon$dispatch("4", new Object[] { view });
        }
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.bottom_buttons_container;
        // Each lookup sits in a nested if, so the first null ends the search. Because id is
        // updated before every lookup, the fallthrough names exactly that view. For example, if
        // bottom_buttons_container is found but content_barrier is not, id equals
        // R.id.content_barrier when the throw runs.
        final LinearLayout bottomButtonsContainer = (LinearLayout)ViewBindings.findChildViewById(view, id);
        if (bottomButtonsContainer != null) {
            id = R.id.content_barrier;
            final Barrier contentBarrier = (Barrier)ViewBindings.findChildViewById(view, id);
            if (contentBarrier != null) {
                id = R.id.covering_view;
                // covering_view, and split_view further down, are kept as plain View with no cast,
                // so any widget type under those ids is accepted.
                final View coveringView = ViewBindings.findChildViewById(view, id);
                if (coveringView != null) {
                    id = R.id.description_text_view;
                    final TextView descriptionTextView = (TextView)ViewBindings.findChildViewById(view, id);
                    if (descriptionTextView != null) {
                        id = R.id.drs_report_card_cl;
                        final ConstraintLayout drsReportCardLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                        if (drsReportCardLayout != null) {
                            id = R.id.drs_title;
                            final TextView drsTitle = (TextView)ViewBindings.findChildViewById(view, id);
                            if (drsTitle != null) {
                                id = R.id.export;
                                final ConstraintLayout exportLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                if (exportLayout != null) {
                                    id = R.id.file_content_view;
                                    final BasicMarkdownView fileContentView = (BasicMarkdownView)ViewBindings.findChildViewById(view, id);
                                    if (fileContentView != null) {
                                        id = R.id.generate_ppt;
                                        final ConstraintLayout generatePptLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                        if (generatePptLayout != null) {
                                            id = R.id.icon_image_view;
                                            final ImageView iconImageView = (ImageView)ViewBindings.findChildViewById(view, id);
                                            if (iconImageView != null) {
                                                id = R.id.iv_edit;
                                                final ImageView editImageView = (ImageView)ViewBindings.findChildViewById(view, id);
                                                if (editImageView != null) {
                                                    id = R.id.iv_review;
                                                    final ImageView reviewImageView = (ImageView)ViewBindings.findChildViewById(view, id);
                                                    if (reviewImageView != null) {
                                                        id = R.id.report_cover_image;
                                                        final ImageView reportCoverImage = (ImageView)ViewBindings.findChildViewById(view, id);
                                                        if (reportCoverImage != null) {
                                                            id = R.id.split_view;
                                                            final View splitView = ViewBindings.findChildViewById(view, id);
                                                            if (splitView != null) {
                                                                id = R.id.title_text_view;
                                                                final TextView titleTextView = (TextView)ViewBindings.findChildViewById(view, id);
                                                                if (titleTextView != null) {
                                                                    id = R.id.tv_edit;
                                                                    final TextView editTextView = (TextView)ViewBindings.findChildViewById(view, id);
                                                                    if (editTextView != null) {
                                                                        id = R.id.tv_review;
                                                                        final TextView reviewTextView = (TextView)ViewBindings.findChildViewById(view, id);
                                                                        if (reviewTextView != null) {
                                                                            // Reached only when all seventeen lookups succeed.
                                                                            // The bound view itself is cast to ConstraintLayout,
                                                                            // which throws ClassCastException if the layout's
                                                                            // top element is another type.
                                                                            return new QwFeatureChatCardDrsReportLayoutBinding((ConstraintLayout)view, bottomButtonsContainer, contentBarrier, coveringView, descriptionTextView, drsReportCardLayout, drsTitle, exportLayout, fileContentView, generatePptLayout, iconImageView, editImageView, reviewImageView, reportCoverImage, splitView, titleTextView, editTextView, reviewTextView);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. getResourceName turns the integer id into its resource
        // name, so the message names the missing view rather than a raw number.
        final Resources resources = view.getResources();
        final String resourceName = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @NonNull
    public static QwFeatureChatCardDrsReportLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        final ISurgeon surgeonFlag = QwFeatureChatCardDrsReportLayoutBinding.$surgeonFlag;
        // Key "2". Otherwise the call delegates to the three-argument overload with no parent and
        // no attaching, so the inflater applies no parent-derived layout params to the returned
        // root.
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return (QwFeatureChatCardDrsReportLayoutBinding)surgeonFlag.surgeon$dispatch("2", new Object[] { layoutInflater });
        }
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static QwFeatureChatCardDrsReportLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final ISurgeon surgeonFlag = QwFeatureChatCardDrsReportLayoutBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (QwFeatureChatCardDrsReportLayoutBinding)surgeonFlag.surgeon$dispatch("3", new Object[] { layoutInflater, viewGroup, attachToParent });
        }
        // Passing viewGroup with attachToRoot false lets the inflater build layout params from the
        // parent. The return value is still the inflated root, which bind needs as the
        // ConstraintLayout; with attachToRoot true the inflater would return the parent instead.
        final View inflate = layoutInflater.inflate(R.layout.qw_feature_chat_card_drs_report_layout, viewGroup, false);
        // attachToParent true requires a non-null viewGroup, because addView is called on it
        // directly. The view is added before bind runs, so it stays attached even if bind then
        // throws.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        final ISurgeon surgeonFlag = QwFeatureChatCardDrsReportLayoutBinding.$surgeonFlag;
        // Key "1", with this as the only argument. Otherwise the method returns the stored root,
        // the same object that was passed to bind.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (ConstraintLayout)surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return this.root;
    }
}
