/*
 * Binds the item_inspiration_edit_title layout: a ConstraintLayout root holding a background card
 * and image, a check image, a loading group with its image and text, and a title text. inflate
 * builds the view tree and hands the root to bind. bind resolves seven children by ID and
 * constructs the binding only when all of them exist. The root is exposed twice, through rootView
 * and through rootLayout, and bind sets both to the same object. The static ISurgeon hook can take
 * over any method whose key it supports.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemInspirationEditTitleBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final LinearLayout layoutLoading;

    /**
     * Not looked up by ID. bind sets it to rootView cast to ConstraintLayout, so it is the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvTitle;

    private ItemInspirationEditTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardBg, @NonNull ImageView ivBg, @NonNull ImageView ivCheck,
            @NonNull ImageView ivLoading, @NonNull LinearLayout layoutLoading,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView tvLoading,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.ivBg = ivBg;
        this.ivCheck = ivCheck;
        this.ivLoading = ivLoading;
        this.layoutLoading = layoutLoading;
        this.rootLayout = rootLayout;
        this.tvLoading = tvLoading;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1355954803")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1355954803", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInspirationEditTitleBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1043770278")) {
            return (ItemInspirationEditTitleBinding) surgeon.surgeon$dispatch("-1043770278",
                    new Object[]{inflater});
        }
        // Uses a null parent and false, so the root is detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInspirationEditTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1757845861")) {
            return (ItemInspirationEditTitleBinding) surgeon.surgeon$dispatch("1757845861",
                    new Object[]{inflater, parent, attachToParent});
        }
        // The inflater never attaches the view; the explicit addView handles attachToParent and
        // needs a non-null parent when the flag is true. This keeps the returned root the inflated
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.item_inspiration_edit_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInspirationEditTitleBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-171884930")) {
            return (ItemInspirationEditTitleBinding) surgeon.surgeon$dispatch("-171884930",
                    new Object[]{rootView});
        }
        int id;
        // Each step sets id before its lookup, so a break leaves id at the first absent view in
        // the order cardBg, ivBg, ivCheck, ivLoading, layoutLoading, tvLoading, tvTitle.
        missingId: {
            id = R.id.cardBg;
            CardView cardBg = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardBg == null) {
                break missingId;
            }

            id = R.id.ivBg;
            ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.ivLoading;
            ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.layoutLoading;
            LinearLayout layoutLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            // This cast happens between lookups. A root that is not a ConstraintLayout throws
            // ClassCastException here, after layoutLoading is found and before tvLoading and
            // tvTitle are checked, so a missing tvTitle is then never reported.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tvLoading;
            TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemInspirationEditTitleBinding((ConstraintLayout) rootView, cardBg, ivBg,
                    ivCheck, ivLoading, layoutLoading, rootLayout, tvLoading, tvTitle);
        }
        // Reached only by break. For example, if every view through ivCheck resolves but ivLoading
        // does not, the message names ivLoading.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
