/*
 * Binds the views of the item_record_card_layout resource to typed fields. inflate builds the view
 * tree without attaching it, optionally adds it to a parent, and hands the root to bind. bind
 * looks up six child views by id and either builds the binding or throws an exception naming the
 * first id it cannot find. Every public method first reads the static surgeon hook; when
 * InstrumentAPI reports support for that method's key, it returns the hook's dispatch result
 * instead of running its own body. The binding keeps no mutable state, since its fields are fixed
 * at construction.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemRecordCardLayoutBinding implements ViewBinding {
    /**
     * Static hook shared by every method of the class; each method copies it into a local so the
     * support check and the dispatch call use the same object.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ConstraintLayout card;

    @NonNull
    public final CustomTextView cardSubTitle;

    @NonNull
    public final CustomTextView cardTitle;

    @NonNull
    public final FrameLayout iconRecord;

    @NonNull
    public final LinearLayout saveMsg;

    /**
     * Private, so instances come only from bind, which passes a view for every field only after
     * each lookup succeeded.
     */
    private ItemRecordCardLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
            @NonNull ConstraintLayout card, @NonNull CustomTextView cardSubTitle,
            @NonNull CustomTextView cardTitle, @NonNull FrameLayout iconRecord,
            @NonNull LinearLayout saveMsg) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.card = card;
        this.cardSubTitle = cardSubTitle;
        this.cardTitle = cardTitle;
        this.iconRecord = iconRecord;
        this.saveMsg = saveMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook handles this key, its result is cast to LinearLayout; otherwise the root
        // stored at construction is returned.
        if (InstrumentAPI.support(surgeon, "-317842677")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-317842677", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemRecordCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1612211637")) {
            return (ItemRecordCardLayoutBinding) surgeon.surgeon$dispatch("-1612211637",
                    new Object[]{inflater});
        }
        // Same as the three-argument form with no parent and no attach, so the caller must add the
        // returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecordCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1491529382")) {
            return (ItemRecordCardLayoutBinding) surgeon.surgeon$dispatch("1491529382",
                    new Object[]{inflater, parent, attachToParent});
        }
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, which is what bind expects; a given parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_record_card_layout, parent, false);
        // Attaching by hand keeps the returned view the layout root; passing true needs a non-null
        // parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecordCardLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1080382207")) {
            return (ItemRecordCardLayoutBinding) surgeon.surgeon$dispatch("1080382207",
                    new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Lookups run in a fixed order and stop at the first miss, so if both card and card_title
        // were absent, only card is reported.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.card;
            ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.card_sub_title;
            CustomTextView cardSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardSubTitle == null) {
                break missingId;
            }

            id = R.id.card_title;
            CustomTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardTitle == null) {
                break missingId;
            }

            id = R.id.icon_record;
            FrameLayout iconRecord = ViewBindings.findChildViewById(rootView, id);
            if (iconRecord == null) {
                break missingId;
            }

            id = R.id.save_msg;
            LinearLayout saveMsg = ViewBindings.findChildViewById(rootView, id);
            if (saveMsg == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view; the cast requires the given root to
            // be a LinearLayout.
            return new ItemRecordCardLayoutBinding((LinearLayout) rootView, arrow, card,
                    cardSubTitle, cardTitle, iconRecord, saveMsg);
        }
        // Example: arrow and card are found but card_sub_title is not, so id still holds
        // R.id.card_sub_title and getResourceName turns it into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
