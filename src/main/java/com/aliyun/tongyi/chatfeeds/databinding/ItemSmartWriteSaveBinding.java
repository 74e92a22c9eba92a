/*
 * Binds the item_smart_write_save layout to typed fields for its card, its two title texts, the
 * record icon, the arrow image and the save_msg row. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up the six
 * children by id and either builds the binding or throws an exception naming the first missing id.
 * Each public method first reads the static surgeon hook and, when InstrumentAPI reports support
 * for that method's key, returns the hook's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemSmartWriteSaveBinding implements ViewBinding {
    /**
     * Static hook read into a local by each method so the support check and the dispatch use one
     * object.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout card;

    @NonNull
    public final CustomTextView cardSubTitle;

    @NonNull
    public final CustomTextView cardTitle;

    @NonNull
    public final ImageView iconRecord;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final LinearLayout saveMsg;

    /**
     * Private, so only bind creates instances, and only after every lookup succeeded.
     */
    private ItemSmartWriteSaveBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout card, @NonNull CustomTextView cardSubTitle,
            @NonNull CustomTextView cardTitle, @NonNull ImageView iconRecord,
            @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout saveMsg) {
        this.rootView = rootView;
        this.card = card;
        this.cardSubTitle = cardSubTitle;
        this.cardTitle = cardTitle;
        this.iconRecord = iconRecord;
        this.ivArrow = ivArrow;
        this.saveMsg = saveMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // A supported key hands the call to the hook, whose result is cast to LinearLayout;
        // otherwise the stored root is returned.
        if (InstrumentAPI.support(surgeon, "-900285341")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-900285341", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemSmartWriteSaveBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-740847333")) {
            return (ItemSmartWriteSaveBinding) surgeon.surgeon$dispatch("-740847333",
                    new Object[]{inflater});
        }
        // Equivalent to passing a null parent and false, so the caller attaches the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSmartWriteSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2011475430")) {
            return (ItemSmartWriteSaveBinding) surgeon.surgeon$dispatch("2011475430",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false yields the layout root instead of the parent; a
        // non-null parent still provides layout params.
        View root = inflater.inflate(R.layout.item_smart_write_save, parent, false);
        // Adding after inflation keeps the returned view the layout root; true with a null parent
        // fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSmartWriteSaveBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2025363071")) {
            return (ItemSmartWriteSaveBinding) surgeon.surgeon$dispatch("2025363071",
                    new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Lookups go card, card_sub_title, card_title, icon_record, iv_arrow, save_msg; a miss at
        // any step leaves id on that resource and jumps past the return.
        missingId: {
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
            ImageView iconRecord = ViewBindings.findChildViewById(rootView, id);
            if (iconRecord == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            // The view found under this id is assigned to an AppCompatImageView, so it must be of
            // that type or the assignment throws ClassCastException.
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.save_msg;
            LinearLayout saveMsg = ViewBindings.findChildViewById(rootView, id);
            if (saveMsg == null) {
                break missingId;
            }

            // Reached only when all six views were found; the cast requires the root to be a
            // LinearLayout.
            return new ItemSmartWriteSaveBinding((LinearLayout) rootView, card, cardSubTitle,
                    cardTitle, iconRecord, ivArrow, saveMsg);
        }
        // Example: if every view up to icon_record is found but iv_arrow is not, id holds
        // R.id.iv_arrow and its resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
