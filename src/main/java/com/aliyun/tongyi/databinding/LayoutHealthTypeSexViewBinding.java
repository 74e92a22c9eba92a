/*
 * Connects a sex-selection layout, rooted in a LinearLayout, to typed fields for its two
 * RelativeLayout tabs and its two background views. Callers get an instance from inflate, which
 * builds the view tree and passes its root to bind, or from bind directly on a tree that is
 * already inflated. bind looks up each required child by ID and throws if one is absent, so a
 * binding it builds holds all four references; the private constructor only stores them. Every
 * public method first reads the static $surgeonFlag hook and, when InstrumentAPI.support accepts
 * it for that method's key, returns what surgeon$dispatch yields instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutHealthTypeSexViewBinding implements ViewBinding {
    /**
     * Static hook shared by every method; each method copies it into a local first, so the support
     * check and the dispatch use the same object.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View manBg;
    @NonNull
    public final RelativeLayout tabOne;
    @NonNull
    public final RelativeLayout tabTwo;
    @NonNull
    public final View womanBg;

    private LayoutHealthTypeSexViewBinding(@NonNull LinearLayout rootView, @NonNull View manBg, @NonNull RelativeLayout tabOne, @NonNull RelativeLayout tabTwo, @NonNull View womanBg) {
        this.rootView = rootView;
        this.manBg = manBg;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.womanBg = womanBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // With no accepting hook the root stored by bind is returned; otherwise this binding is
        // the only dispatch argument and the result is cast to LinearLayout.
        if (!InstrumentAPI.support(surgeon, "1135920303")) return rootView;
        return (LinearLayout) surgeon.surgeon$dispatch("1135920303", new Object[]{this});
    }

    @NonNull
    public static LayoutHealthTypeSexViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1063923904")) {
            // Passes a null parent and no attach, so the root gets no LayoutParams from a parent
            // and is left detached.
            return inflate(inflater, null, false);
        }
        return (LayoutHealthTypeSexViewBinding) surgeon.surgeon$dispatch("1063923904", new Object[]{inflater});
    }

    @NonNull
    public static LayoutHealthTypeSexViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "24344573")) {
            // attachToRoot is false so inflate returns the layout's own root, which bind needs; a
            // non-null parent still supplies LayoutParams.
            View root = inflater.inflate(R.layout.layout_health_type_sex_view, parent, false);
            // A true flag requires a non-null parent, because addView is called on it directly.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutHealthTypeSexViewBinding) surgeon.surgeon$dispatch("24344573", new Object[]{inflater, parent, attachToParent});
    }

    @NonNull
    public static LayoutHealthTypeSexViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1960748348")) {
            int id;
            // Each failed lookup stores its ID and breaks out of this labeled block, so only a
            // full run reaches the return; lookups go man_bg, tab_one, tab_two, woman_bg, and the
            // first one missing is the one reported.
            missingId:
            {
                View manBg = ViewBindings.findChildViewById(rootView, R.id.man_bg);
                if (manBg == null) {
                    id = R.id.man_bg;
                    break missingId;
                }
                RelativeLayout tabOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.tab_one);
                if (tabOne == null) {
                    id = R.id.tab_one;
                    break missingId;
                }
                RelativeLayout tabTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.tab_two);
                if (tabTwo == null) {
                    id = R.id.tab_two;
                    break missingId;
                }
                View womanBg = ViewBindings.findChildViewById(rootView, R.id.woman_bg);
                if (womanBg == null) {
                    id = R.id.woman_bg;
                    break missingId;
                }
                // The root must itself be a LinearLayout, or this cast throws ClassCastException.
                return new LayoutHealthTypeSexViewBinding((LinearLayout) rootView, manBg, tabOne, tabTwo, womanBg);
            }
            // Turns the integer ID into its package:type/entry resource name, so the message names
            // the missing view, for example tab_two, rather than a raw number.
            String missingId2 = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
        }
        return (LayoutHealthTypeSexViewBinding) surgeon.surgeon$dispatch("-1960748348", new Object[]{rootView});
    }
}
