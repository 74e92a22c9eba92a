/*
 * Binds the dialog_photo_food_edit layout to typed fields under a LinearLayout root: three
 * TYEditText inputs (et_food_energy, et_food_name and et_food_weight), a tv_food_weight TextView,
 * and tv_cancel and tv_confirm TextViews. Callers inflate through either overload, which routes
 * the new tree into bind, or they bind a tree they already have. The fields are final and set once
 * by the private constructor. Each method first offers its call, with its arguments packed in an
 * Object array, to the static $surgeonFlag handler, and returns that result whenever
 * InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;

public final class DialogPhotoFoodEditBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TYEditText etFoodEnergy;

    @NonNull
    public final TYEditText etFoodName;

    @NonNull
    public final TYEditText etFoodWeight;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvFoodWeight;

    private DialogPhotoFoodEditBinding(@NonNull LinearLayout rootView, @NonNull TYEditText etFoodEnergy,
            @NonNull TYEditText etFoodName, @NonNull TYEditText etFoodWeight, @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm, @NonNull TextView tvFoodWeight) {
        this.rootView = rootView;
        this.etFoodEnergy = etFoodEnergy;
        this.etFoodName = etFoodName;
        this.etFoodWeight = etFoodWeight;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvFoodWeight = tvFoodWeight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1736694808")) {
            // The cast is needed because dispatch returns Object; otherwise the stored root is
            // returned unchanged.
            return (LinearLayout) surgeon.surgeon$dispatch("-1736694808", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static DialogPhotoFoodEditBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "799441184")) {
            return (DialogPhotoFoodEditBinding) surgeon.surgeon$dispatch("799441184", new Object[]{inflater});
        }
        // Delegates with a null parent and attachToParent false, so the result is a detached tree
        // whose root layout params are not generated from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhotoFoodEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1568931083")) {
            return (DialogPhotoFoodEditBinding) surgeon.surgeon$dispatch("1568931083",
                    new Object[]{inflater, parent, attachToParent});
        }
        // The inflater is never asked to attach, so it returns the inflated root itself; parent
        // only helps build that root's layout params. Attaching happens in the next step, which
        // dereferences parent, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_photo_food_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child throws while the root is already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static DialogPhotoFoodEditBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2135711598")) {
            return (DialogPhotoFoodEditBinding) surgeon.surgeon$dispatch("-2135711598", new Object[]{rootView});
        }
        int id;
        // Each lookup stores its id before searching, so a break leaves id pointing at the view
        // that failed. The lookups go in alphabetical id order from et_food_energy to
        // tv_food_weight. Only the first missing view is reported, even if several are absent.
        missingId: {
            id = R.id.et_food_energy;
            TYEditText etFoodEnergy = ViewBindings.findChildViewById(rootView, id);
            if (etFoodEnergy == null) {
                break missingId;
            }

            id = R.id.et_food_name;
            TYEditText etFoodName = ViewBindings.findChildViewById(rootView, id);
            if (etFoodName == null) {
                break missingId;
            }

            id = R.id.et_food_weight;
            TYEditText etFoodWeight = ViewBindings.findChildViewById(rootView, id);
            if (etFoodWeight == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_food_weight;
            TextView tvFoodWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvFoodWeight == null) {
                break missingId;
            }

            return new DialogPhotoFoodEditBinding((LinearLayout) rootView, etFoodEnergy, etFoodName, etFoodWeight,
                    tvCancel, tvConfirm, tvFoodWeight);
        }
        // This is reached only by a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message ends in id/et_food_name when that input is the
        // one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
