/*
 * Gives typed access to a weight-entry layout rooted in a LinearLayout, holding a hint TextView, a
 * HealthWeightRuleView and a value TextView. Creation runs inflate, then bind, then the private
 * constructor: inflate builds the view tree, bind finds the three children by ID and throws on the
 * first one missing, and the constructor stores them. Each public method consults the static
 * $surgeonFlag hook first and, when InstrumentAPI.support accepts the method's key, returns the
 * cast result of surgeon$dispatch instead of doing its own work.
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
import com.aliyun.tongyi.camerax.widget.HealthWeightRuleView;

public final class LayoutHealthTypeWeightViewBinding implements ViewBinding {
    /**
     * Shared static hook; copying it into a local in each method keeps the check and the dispatch
     * on one object.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView weightHintTxt;
    /**
     * Typed as the app's own HealthWeightRuleView, so the view under weight_rule_view must be that
     * class or a subclass for bind to succeed.
     */
    @NonNull
    public final HealthWeightRuleView weightRuleView;
    @NonNull
    public final TextView weightValueTxt;

    private LayoutHealthTypeWeightViewBinding(@NonNull LinearLayout rootView, @NonNull TextView weightHintTxt,
            @NonNull HealthWeightRuleView weightRuleView, @NonNull TextView weightValueTxt) {
        this.rootView = rootView;
        this.weightHintTxt = weightHintTxt;
        this.weightRuleView = weightRuleView;
        this.weightValueTxt = weightValueTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored root unless the hook takes this key, in which case the binding is
        // passed to the dispatch.
        if (!InstrumentAPI.support(surgeon, "284145021")) return rootView;
        return (LinearLayout) surgeon.surgeon$dispatch("284145021", new Object[]{this});
    }

    @NonNull
    public static LayoutHealthTypeWeightViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-2034875866")) {
            // Delegates with a null parent and no attach, so the result is detached and has no
            // parent LayoutParams.
            return inflate(inflater, null, false);
        }
        return (LayoutHealthTypeWeightViewBinding) surgeon.surgeon$dispatch("-2034875866", new Object[]{inflater});
    }

    @NonNull
    public static LayoutHealthTypeWeightViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-273303515")) {
            // Inflated unattached so bind always gets the layout root; the parent, if any, only
            // supplies LayoutParams here.
            View root = inflater.inflate(R.layout.layout_health_type_weight_view, parent, false);
            // Requires a non-null parent when true, since addView is called on it.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutHealthTypeWeightViewBinding) surgeon.surgeon$dispatch("-273303515", new Object[]{inflater, parent, attachToParent});
    }

    @NonNull
    public static LayoutHealthTypeWeightViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "582211198")) {
            int id;
            // The labeled block lets each failed lookup skip the constructor call and reach the
            // shared throw below, with id set to the absent view; lookup order is hint, rule view,
            // value.
            missingId:
            {
                TextView weightHintTxt = (TextView) ViewBindings.findChildViewById(rootView, R.id.weight_hint_txt);
                if (weightHintTxt == null) {
                    id = R.id.weight_hint_txt;
                    break missingId;
                }
                // A view with this ID that is not a HealthWeightRuleView fails the cast with
                // ClassCastException rather than giving the missing-view message.
                HealthWeightRuleView weightRuleView = (HealthWeightRuleView) ViewBindings.findChildViewById(rootView, R.id.weight_rule_view);
                if (weightRuleView == null) {
                    id = R.id.weight_rule_view;
                    break missingId;
                }
                TextView weightValueTxt = (TextView) ViewBindings.findChildViewById(rootView, R.id.weight_value_txt);
                if (weightValueTxt == null) {
                    id = R.id.weight_value_txt;
                    break missingId;
                }
                // The root cast requires the layout root to be a LinearLayout.
                return new LayoutHealthTypeWeightViewBinding((LinearLayout) rootView, weightHintTxt, weightRuleView, weightValueTxt);
            }
            // Resolves the recorded ID to its resource name for the exception text.
            String missingId2 = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
        }
        return (LayoutHealthTypeWeightViewBinding) surgeon.surgeon$dispatch("582211198", new Object[]{rootView});
    }
}
