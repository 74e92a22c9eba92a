/*
 * Binds the phone-tutor parsing dialog layout, a LinearLayout root with one required ImageView.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks up the icon by
 * ID and throws when it is missing. getRoot returns the root. Each public method first offers its
 * call to the $surgeonFlag hook under its own key string.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutPhoneTutorParsingDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.icon by bind and never null once a binding exists.
     */
    @NonNull
    public final ImageView icon;

    private LayoutPhoneTutorParsingDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        Object[] tmp = new Object[]{this};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        // When the hook accepts this key, its dispatch result is returned instead of the stored
        // root.
        if (InstrumentAPI.support(surgeon$$self$$,"1600805076")) {
            return (LinearLayout) surgeon$$self$$.surgeon$dispatch("1600805076",tmp);
        }
        return rootView;
    }

    @NonNull
    public static LayoutPhoneTutorParsingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] tmp = new Object[]{inflater};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"1586872992")) {
            return (LayoutPhoneTutorParsingDialogBinding) surgeon$$self$$.surgeon$dispatch("1586872992",tmp);
        }
        // Equivalent to inflate with a null parent and attachToParent false; the root comes back
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhoneTutorParsingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] tmp = new Object[]{inflater,parent,attachToParent};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"2067724403")) {
            return (LayoutPhoneTutorParsingDialogBinding) surgeon$$self$$.surgeon$dispatch("2067724403",tmp);
        }
        // Inflates without attaching, so the attach decision below stays with the caller.
        View root = inflater.inflate(R.layout.layout_phone_tutor_parsing_dialog, parent, false);
        // A true flag requires a non-null parent, because addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhoneTutorParsingDialogBinding bind(@NonNull View rootView) {
        Object[] tmp = new Object[]{rootView};
        ISurgeon surgeon$$self$$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$$self$$,"-153686470")) {
            return (LayoutPhoneTutorParsingDialogBinding) surgeon$$self$$.surgeon$dispatch("-153686470",tmp);
        }
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set just before the single search, so if the search fails, the resource name in
        // the message is always R.id.icon.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Requires the layout's top element to be a LinearLayout; any other type throws
            // ClassCastException here.
            return new LayoutPhoneTutorParsingDialogBinding((LinearLayout) rootView, icon);
        }
        // Converts the ID to its resource name so the exception text identifies which view was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
