/*
 * Binds the vh_request_location layout to typed fields: a ConstraintLayout root with seven
 * children, among them a TextView, three CustomTextViews, a CardView, an ImageView and a nested
 * ConstraintLayout. The inflate overloads produce the root view and pass it to bind, which looks
 * up all seven children in a fixed order. Any miss stops the lookup and throws, so the private
 * constructor only ever receives complete, non-null references. Every method first defers to the
 * static surgeon hook when that hook supports the method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhRequestLocationBinding implements ViewBinding {
    /**
     * Static hook checked at the start of each method; nothing in this class sets it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnPermission;

    @NonNull
    public final CustomTextView cardSubTitle;

    @NonNull
    public final CustomTextView cardTitle;

    @NonNull
    public final CardView icon;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final ConstraintLayout permissionCard;

    @NonNull
    public final CustomTextView vhTitle;

    /**
     * Private; bind is the only caller and runs it only after all seven lookups have succeeded, so
     * no public field can be null.
     */
    private VhRequestLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnPermission, @NonNull CustomTextView cardSubTitle,
            @NonNull CustomTextView cardTitle, @NonNull CardView icon, @NonNull ImageView ivLoading,
            @NonNull ConstraintLayout permissionCard, @NonNull CustomTextView vhTitle) {
        this.rootView = rootView;
        this.btnPermission = btnPermission;
        this.cardSubTitle = cardSubTitle;
        this.cardTitle = cardTitle;
        this.icon = icon;
        this.ivLoading = ivLoading;
        this.permissionCard = permissionCard;
        this.vhTitle = vhTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = VhRequestLocationBinding.$surgeonFlag;
        // When the hook supports this key, the binding is passed in an Object array, and the
        // dispatch result, cast to ConstraintLayout, is returned instead of the stored root.
        if (InstrumentAPI.support(surgeon, "-1913903581")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1913903581", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhRequestLocationBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhRequestLocationBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-93886113")) {
            return (VhRequestLocationBinding) surgeon.surgeon$dispatch("-93886113", new Object[]{inflater});
        }
        // Detached inflate: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhRequestLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhRequestLocationBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1467815416")) {
            // attachToParent is boxed because surgeon$dispatch accepts only an Object array.
            return (VhRequestLocationBinding) surgeon.surgeon$dispatch("-1467815416", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
        // needs, instead of parent. When attachToParent is true, parent must be non-null because
        // addView is then called on it.
        View root = inflater.inflate(R.layout.vh_request_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhRequestLocationBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhRequestLocationBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "710562255")) {
            return (VhRequestLocationBinding) surgeon.surgeon$dispatch("710562255", new Object[]{rootView});
        }
        // Look up each required child; on a miss, id holds the missing view's id.
        int id;
        // The lookup order is btn_permission, card_sub_title, card_title, icon, ivLoading,
        // permission_card, then vh_title. Each step sets id before it searches, so after a break
        // id names the first child that was not found, and children later in the order are never
        // searched.
        missingId: {
            id = R.id.btn_permission;
            TextView btnPermission = ViewBindings.findChildViewById(rootView, id);
            if (btnPermission == null) {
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

            id = R.id.icon;
            CardView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The id here is R.id.ivLoading as it stands in R; a lookup for any other spelling
            // would miss and end the block.
            id = R.id.ivLoading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.permission_card;
            ConstraintLayout permissionCard = ViewBindings.findChildViewById(rootView, id);
            if (permissionCard == null) {
                break missingId;
            }

            id = R.id.vh_title;
            CustomTextView vhTitle = ViewBindings.findChildViewById(rootView, id);
            if (vhTitle == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout; permissionCard is a separate ConstraintLayout
            // found beneath it, not the root.
            return new VhRequestLocationBinding((ConstraintLayout) rootView, btnPermission,
                    cardSubTitle, cardTitle, icon, ivLoading, permissionCard, vhTitle);
        }
        // Example: if the first four children are found but ivLoading is missing, id holds
        // R.id.ivLoading, permission_card and vh_title are never searched, and the
        // NullPointerException message names ivLoading's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
