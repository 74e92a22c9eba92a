/*
 * Binds the views of the layout_health_type_height_view layout, a LinearLayout root holding a
 * HealthHeightRuleView and two text views, into one object. inflate inflates the layout and passes
 * its root to bind, which finds the three children by ID in order and throws on the first one
 * absent before the private constructor stores them. Each method may instead return the result of
 * surgeon$dispatch when InstrumentAPI.support accepts the static $surgeonFlag with that method's
 * key.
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
import com.aliyun.tongyi.camerax.widget.HealthHeightRuleView;

public final class LayoutHealthTypeHeightViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * bind casts the view found under height_rule_view to HealthHeightRuleView, so the layout must
     * declare that class under this ID or a ClassCastException follows.
     */
    @NonNull
    public final HealthHeightRuleView heightRuleView;
    @NonNull
    public final TextView heightValueTxt;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView weightHintTxt;

    private LayoutHealthTypeHeightViewBinding(@NonNull LinearLayout rootView, @NonNull HealthHeightRuleView heightRuleView, @NonNull TextView heightValueTxt, @NonNull TextView weightHintTxt) {
        this.rootView = rootView;
        this.heightRuleView = heightRuleView;
        this.heightValueTxt = heightValueTxt;
        this.weightHintTxt = weightHintTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-582799762")) {
            // The dispatched result must be a LinearLayout or this cast throws ClassCastException.
            return (LinearLayout) surgeon.surgeon$dispatch("-582799762", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutHealthTypeHeightViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "381988740")) {
            return (LayoutHealthTypeHeightViewBinding) surgeon.surgeon$dispatch("381988740", new Object[]{inflater});
        }
        // Inflates with no parent and does not attach, so the returned root is detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutHealthTypeHeightViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "199339525")) {
            return (LayoutHealthTypeHeightViewBinding) surgeon.surgeon$dispatch("199339525", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // false keeps the inflater from attaching, so it returns the layout's own root; a non-null
        // parent only supplies its layout params.
        View root = inflater.inflate(R.layout.layout_health_type_height_view, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHealthTypeHeightViewBinding bind(@NonNull View rootView) {
        String missingId;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1852844318")) {
            return (LayoutHealthTypeHeightViewBinding) surgeon.surgeon$dispatch("1852844318", new Object[]{rootView});
        }
        // id holds the ID being looked up; if height_rule_view and height_value_txt are found but
        // weight_hint_txt is not, id equals R.id.weight_hint_txt when the throw below runs.
        int id = R.id.height_rule_view;
        HealthHeightRuleView heightRuleView = (HealthHeightRuleView) ViewBindings.findChildViewById(rootView, R.id.height_rule_view);
        if (heightRuleView != null) {
            id = R.id.height_value_txt;
            TextView heightValueTxt = (TextView) ViewBindings.findChildViewById(rootView, R.id.height_value_txt);
            if (heightValueTxt != null) {
                id = R.id.weight_hint_txt;
                TextView weightHintTxt = (TextView) ViewBindings.findChildViewById(rootView, R.id.weight_hint_txt);
                if (weightHintTxt != null) {
                    // Reached only when all three views exist; the root must be a LinearLayout for
                    // this cast to succeed.
                    return new LayoutHealthTypeHeightViewBinding((LinearLayout) rootView, heightRuleView, heightValueTxt, weightHintTxt);
                }
            }
        }
        // Resolves the ID of the first failed lookup to its resource name so the exception message
        // identifies the missing view.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
