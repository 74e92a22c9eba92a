/*
 * Binds the item_speed_reading_card_layout resource to typed fields for its card, two title texts
 * and record icon. inflate builds the view tree detached, optionally adds it to a parent, and
 * hands the root to bind. bind finds the four children by id or throws an exception naming the
 * first one missing. Each public method first reads the static surgeon hook and returns the hook's
 * dispatch result when InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemSpeedReadingCardLayoutBinding implements ViewBinding {
    /**
     * Static hook copied into a local by every method so the support check and the dispatch act on
     * the same object.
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

    /**
     * Private; bind calls it only after all four lookups succeed.
     */
    private ItemSpeedReadingCardLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout card, @NonNull CustomTextView cardSubTitle,
            @NonNull CustomTextView cardTitle, @NonNull ImageView iconRecord) {
        this.rootView = rootView;
        this.card = card;
        this.cardSubTitle = cardSubTitle;
        this.cardTitle = cardTitle;
        this.iconRecord = iconRecord;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this key, its result is cast to LinearLayout and returned in
        // place of the stored root.
        if (InstrumentAPI.support(surgeon, "-1570019177")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1570019177", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemSpeedReadingCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1274006349")) {
            return (ItemSpeedReadingCardLayoutBinding) surgeon.surgeon$dispatch("-1274006349",
                    new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpeedReadingCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1040036506")) {
            return (ItemSpeedReadingCardLayoutBinding) surgeon.surgeon$dispatch("-1040036506",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot false makes the inflater return the layout's own root, which bind needs;
        // the parent, if any, still shapes layout params.
        View root = inflater.inflate(R.layout.item_speed_reading_card_layout, parent, false);
        // Manual attach keeps the return value the layout root; asking for it with a null parent
        // fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpeedReadingCardLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1991175169")) {
            return (ItemSpeedReadingCardLayoutBinding) surgeon.surgeon$dispatch("-1991175169",
                    new Object[]{rootView});
        }
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Four lookups in fixed order, each stopping at the first miss with id left on the missing
        // resource.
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

            // Reached only after all four views were found; the root must be a LinearLayout for
            // the cast.
            return new ItemSpeedReadingCardLayoutBinding((LinearLayout) rootView, card,
                    cardSubTitle, cardTitle, iconRecord);
        }
        // Example: if card and card_sub_title are found but card_title is not, id is
        // R.id.card_title and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
