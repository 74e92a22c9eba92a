/*
 * Holds typed references to the medicine card layout, which has a CardView root with two
 * ImageViews and two CustomTextViews, all required. inflate creates the layout and defers to bind.
 * bind resolves each child by id in a fixed order and throws on the first one not found, so a
 * constructed binding never holds a null view.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerQuarkMedicineCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView htmlCardActionViewId;

    @NonNull
    public final CustomTextView htmlCardTextViewId;

    @NonNull
    public final ImageView htmlCardTitleIconId;

    @NonNull
    public final CustomTextView htmlCardTitleTextId;

    private RecyclerQuarkMedicineCardBinding(@NonNull CardView rootView,
                                             @NonNull ImageView htmlCardActionViewId,
                                             @NonNull CustomTextView htmlCardTextViewId,
                                             @NonNull ImageView htmlCardTitleIconId,
                                             @NonNull CustomTextView htmlCardTitleTextId) {
        this.rootView = rootView;
        this.htmlCardActionViewId = htmlCardActionViewId;
        this.htmlCardTextViewId = htmlCardTextViewId;
        this.htmlCardTitleIconId = htmlCardTitleIconId;
        this.htmlCardTitleTextId = htmlCardTitleTextId;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerQuarkMedicineCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerQuarkMedicineCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added afterwards, so parent only supplies layout
        // params; when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.recycler_quark_medicine_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerQuarkMedicineCardBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so breaking out of the labelled block leaves
        // id naming the first missing view. For example, an absent title icon reports
        // html_card_title_icon_id even though the title text after it was never checked.
        missingId:
        {
            id = R.id.html_card_action_view_id;
            ImageView htmlCardActionViewId = ViewBindings.findChildViewById(rootView, id);
            if (htmlCardActionViewId == null) {
                break missingId;
            }

            id = R.id.html_card_text_view_id;
            CustomTextView htmlCardTextViewId = ViewBindings.findChildViewById(rootView, id);
            if (htmlCardTextViewId == null) {
                break missingId;
            }

            id = R.id.html_card_title_icon_id;
            ImageView htmlCardTitleIconId = ViewBindings.findChildViewById(rootView, id);
            if (htmlCardTitleIconId == null) {
                break missingId;
            }

            id = R.id.html_card_title_text_id;
            CustomTextView htmlCardTitleTextId = ViewBindings.findChildViewById(rootView, id);
            if (htmlCardTitleTextId == null) {
                break missingId;
            }

            // The root is cast, not checked; a view other than a CardView raises
            // ClassCastException here.
            return new RecyclerQuarkMedicineCardBinding((CardView) rootView, htmlCardActionViewId,
                    htmlCardTextViewId, htmlCardTitleIconId, htmlCardTitleTextId);
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
