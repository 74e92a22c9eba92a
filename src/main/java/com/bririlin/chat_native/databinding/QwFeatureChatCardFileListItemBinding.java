/*
 * Binds the qw_feature_chat_card_file_list_item layout. inflate builds the view tree, and bind
 * looks up seven required child views by id, stopping at the first missing one, then stores them
 * with the ConstraintLayout root in final fields. Each public method, getRoot included, first
 * gives InstrumentAPI the static $surgeonFlag and its own key from "1" to "4". When that check
 * passes, it returns the result of surgeon$dispatch instead.
 */
package com.bririlin.chat_native.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class QwFeatureChatCardFileListItemBinding implements ViewBinding {
    /**
     * Static, and read at the start of every method, each of which pairs it with its own key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final ConstraintLayout fileCardLayout;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final ImageView singleAuditErrorIcon;
    @NonNull
    public final TextView titleTextView;
    /**
     * Typed as AppCompatTextView rather than TextView, so the view under tvSingleAuditError must
     * be that class or a subclass for bind's cast to succeed.
     */
    @NonNull
    public final AppCompatTextView singleAuditErrorText;
    @NonNull
    public final ConstraintLayout auditErrorLayout;
    
    static {
        // Runs once, at class initialization, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1347821201);
    }
    
    /**
     * Several parameters share the TextView, ImageView or ConstraintLayout type, so reordering the
     * arguments in bind would compile and silently swap views.
     */
    private QwFeatureChatCardFileListItemBinding(@NonNull final ConstraintLayout root, @NonNull final TextView descriptionTextView, @NonNull final ConstraintLayout fileCardLayout, @NonNull final ImageView iconImageView, @NonNull final ImageView singleAuditErrorIcon, @NonNull final TextView titleTextView, @NonNull final AppCompatTextView singleAuditErrorText, @NonNull final ConstraintLayout auditErrorLayout) {
        this.root = root;
        this.descriptionTextView = descriptionTextView;
        this.fileCardLayout = fileCardLayout;
        this.iconImageView = iconImageView;
        this.singleAuditErrorIcon = singleAuditErrorIcon;
        this.titleTextView = titleTextView;
        this.singleAuditErrorText = singleAuditErrorText;
        this.auditErrorLayout = auditErrorLayout;
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemBinding bind(@NonNull final View view) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemBinding.$surgeonFlag;
        // Key "4" stands for bind; a passing check returns the dispatched result and skips every
        // lookup.
        final boolean support = InstrumentAPI.support(surgeonFlag, "4");
        if (support) {
            return (QwFeatureChatCardFileListItemBinding)surgeonFlag.surgeon$dispatch("4", new Object[] { view });
        }
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.description_text_view;
        // Lookups run in a fixed order ending at vAuditError. A view missing early in the chain is
        // the one reported, even if later ones are also absent.
        final TextView descriptionTextView = (TextView)ViewBindings.findChildViewById(view, id);
        if (descriptionTextView != null) {
            id = R.id.file_card_cl;
            final ConstraintLayout fileCardLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
            if (fileCardLayout != null) {
                id = R.id.icon_image_view;
                final ImageView iconImageView = (ImageView)ViewBindings.findChildViewById(view, id);
                if (iconImageView != null) {
                    id = R.id.ivSingleAuditError;
                    final ImageView singleAuditErrorIcon = (ImageView)ViewBindings.findChildViewById(view, id);
                    if (singleAuditErrorIcon != null) {
                        id = R.id.title_text_view;
                        final TextView titleTextView = (TextView)ViewBindings.findChildViewById(view, id);
                        if (titleTextView != null) {
                            id = R.id.tvSingleAuditError;
                            final AppCompatTextView singleAuditErrorText = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                            if (singleAuditErrorText != null) {
                                id = R.id.vAuditError;
                                final ConstraintLayout auditErrorLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                if (auditErrorLayout != null) {
                                    // The root cast assumes the layout's top element is a
                                    // ConstraintLayout; any other type throws ClassCastException
                                    // here.
                                    return new QwFeatureChatCardFileListItemBinding((ConstraintLayout)view, descriptionTextView, fileCardLayout, iconImageView, singleAuditErrorIcon, titleTextView, singleAuditErrorText, auditErrorLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // After a failed lookup, id still holds the id that was not found, e.g.
        // R.id.ivSingleAuditError when only that icon is absent. Its resource name ends the
        // exception message.
        final Resources resources = view.getResources();
        final String resourceName = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return (QwFeatureChatCardFileListItemBinding)surgeonFlag.surgeon$dispatch("2", new Object[] { layoutInflater });
        }
        // Key "2". Otherwise the call delegates with a null parent and no attaching, so the
        // returned root has no parent.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static QwFeatureChatCardFileListItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (QwFeatureChatCardFileListItemBinding)surgeonFlag.surgeon$dispatch("3", new Object[] { layoutInflater, viewGroup, attachToParent });
        }
        // attachToRoot stays false so the inflater returns the inflated root itself, which bind
        // requires; viewGroup only supplies layout params.
        final View inflate = layoutInflater.inflate(R.layout.qw_feature_chat_card_file_list_item, viewGroup, false);
        // A true flag needs a non-null viewGroup, because addView is called on it before bind
        // runs.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        final ISurgeon surgeonFlag = QwFeatureChatCardFileListItemBinding.$surgeonFlag;
        // Key "1"; otherwise getRoot returns the view that bind was given.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return (ConstraintLayout)surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }
        return this.root;
    }
}
