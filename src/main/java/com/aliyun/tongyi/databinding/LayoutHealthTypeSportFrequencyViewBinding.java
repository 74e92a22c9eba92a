/*
 * Binds a frequency picker, rooted in a LinearLayout, with four RelativeLayout options, each
 * paired with an ImageView icon, to typed public fields. inflate builds the layout without
 * attaching it, adds it to the parent if asked, and passes the root to bind. bind resolves all
 * eight children by ID, stops at the first one absent and throws; otherwise it calls the private
 * constructor, which just stores the references. Fields optionN and selectNIcon share an index N
 * from one to four, matching the IDs option_N and select_N_icon. The static $surgeonFlag hook is
 * checked at the start of each public method, and a hook that InstrumentAPI.support accepts for
 * the method's key takes over the call through surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutHealthTypeSportFrequencyViewBinding implements ViewBinding {
    /**
     * Read once into a local in each method, so the support check and the dispatch see the same
     * hook object.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout option1;
    @NonNull
    public final RelativeLayout option2;
    @NonNull
    public final RelativeLayout option3;
    @NonNull
    public final RelativeLayout option4;
    @NonNull
    public final ImageView select1Icon;
    @NonNull
    public final ImageView select2Icon;
    @NonNull
    public final ImageView select3Icon;
    @NonNull
    public final ImageView select4Icon;

    private LayoutHealthTypeSportFrequencyViewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout option1,
            @NonNull RelativeLayout option2, @NonNull RelativeLayout option3, @NonNull RelativeLayout option4,
            @NonNull ImageView select1Icon, @NonNull ImageView select2Icon, @NonNull ImageView select3Icon,
            @NonNull ImageView select4Icon) {
        this.rootView = rootView;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.select1Icon = select1Icon;
        this.select2Icon = select2Icon;
        this.select3Icon = select3Icon;
        this.select4Icon = select4Icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Without an accepting hook this returns the root given to bind; otherwise the dispatch
        // gets this binding as its sole argument, and its result is cast.
        if (!InstrumentAPI.support(surgeon, "-269511251")) return rootView;
        return (LinearLayout) surgeon.surgeon$dispatch("-269511251", new Object[]{this});
    }

    @NonNull
    public static LayoutHealthTypeSportFrequencyViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2044467910")) {
            // A null parent with attachToParent false means the root is neither added anywhere nor
            // given a parent's LayoutParams.
            return inflate(inflater, null, false);
        }
        return (LayoutHealthTypeSportFrequencyViewBinding) surgeon.surgeon$dispatch("2044467910", new Object[]{inflater});
    }

    @NonNull
    public static LayoutHealthTypeSportFrequencyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "782802981")) {
            // With attachToRoot false, inflate returns the layout root itself, which bind casts to
            // LinearLayout; adding it to the parent is done separately below.
            View root = inflater.inflate(R.layout.layout_health_type_sport_frequency_view, parent, false);
            // A true flag with a null parent throws NullPointerException at addView.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        // The boolean is boxed into the argument array, which keeps the parameter order inflater,
        // parent, attachToParent.
        return (LayoutHealthTypeSportFrequencyViewBinding) surgeon.surgeon$dispatch("782802981", new Object[]{inflater, parent, attachToParent});
    }

    @NonNull
    public static LayoutHealthTypeSportFrequencyViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "444529022")) {
            int id;
            // Lookups run in field order, the four options and then the four icons; each miss
            // stores its ID and breaks here. A layout missing both option_3 and select_1_icon
            // therefore reports option_3.
            missingId:
            {
                // findChildViewById searches the descendants of rootView; a view found under this
                // ID but of another class fails the cast with ClassCastException instead of the
                // missing-view error.
                RelativeLayout option1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.option_1);
                if (option1 == null) {
                    id = R.id.option_1;
                    break missingId;
                }
                RelativeLayout option2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.option_2);
                if (option2 == null) {
                    id = R.id.option_2;
                    break missingId;
                }
                RelativeLayout option3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.option_3);
                if (option3 == null) {
                    id = R.id.option_3;
                    break missingId;
                }
                RelativeLayout option4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.option_4);
                if (option4 == null) {
                    id = R.id.option_4;
                    break missingId;
                }
                ImageView select1Icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.select_1_icon);
                if (select1Icon == null) {
                    id = R.id.select_1_icon;
                    break missingId;
                }
                ImageView select2Icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.select_2_icon);
                if (select2Icon == null) {
                    id = R.id.select_2_icon;
                    break missingId;
                }
                ImageView select3Icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.select_3_icon);
                if (select3Icon == null) {
                    id = R.id.select_3_icon;
                    break missingId;
                }
                ImageView select4Icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.select_4_icon);
                if (select4Icon == null) {
                    id = R.id.select_4_icon;
                    break missingId;
                }
                // Reached only when all eight lookups returned non-null; the root cast also
                // requires the layout root to be a LinearLayout.
                return new LayoutHealthTypeSportFrequencyViewBinding((LinearLayout) rootView, option1,
                        option2, option3, option4, select1Icon, select2Icon,
                        select3Icon, select4Icon);
            }
            // The message carries the resource name of the first missing ID, not the raw integer,
            // so the entry can be found in the layout.
            String missingId2 = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
        }
        return (LayoutHealthTypeSportFrequencyViewBinding) surgeon.surgeon$dispatch("444529022", new Object[]{rootView});
    }
}
