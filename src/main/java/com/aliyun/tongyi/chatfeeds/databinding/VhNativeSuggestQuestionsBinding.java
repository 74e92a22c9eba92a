/*
 * Exposes the two children of the vh_native_suggest_questions layout, a plain View and a
 * LinearLayout, under a LinearLayout root. Both inflate overloads route into bind, which finds the
 * children by ID, throws naming the first one missing, and otherwise returns a binding with final
 * references. Each public method first hands the call to the static ISurgeon hook when
 * InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeSuggestQuestionsBinding implements ViewBinding {
    /**
     * Static hook shared by all bindings of this class; each method reads it once into a local
     * before checking support.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final View line;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Called only from bind after both lookups succeeded.
     */
    private VhNativeSuggestQuestionsBinding(@NonNull LinearLayout rootView, @NonNull View line, @NonNull LinearLayout llContainer) {
        this.rootView = rootView;
        this.line = line;
        this.llContainer = llContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        // The root here is a LinearLayout, not a ConstraintLayout, and is returned unless the hook
        // handles the call.
        return InstrumentAPI.support(incrementalChange, "-711860713") ? (LinearLayout) incrementalChange.surgeon$dispatch("-711860713", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhNativeSuggestQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        // Inflates without a parent and without attaching.
        return InstrumentAPI.support(incrementalChange, "-804922317") ? (VhNativeSuggestQuestionsBinding) incrementalChange.surgeon$dispatch("-804922317", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSuggestQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1900535974")) {
            return (VhNativeSuggestQuestionsBinding) incrementalChange.surgeon$dispatch("1900535974", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so the inflated root is what bind receives; with attachToParent
        // true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.vh_native_suggest_questions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSuggestQuestionsBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1750230657")) {
            return (VhNativeSuggestQuestionsBinding) incrementalChange.surgeon$dispatch("-1750230657", new Object[]{rootView});
        }
        // line is kept as a plain View with no cast, so any view type with this ID satisfies the
        // lookup.
        int id = R.id.line;
        View line = ViewBindings.findChildViewById(rootView, id);
        if (line != null) {
            id = R.id.ll_container;
            LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContainer != null) {
                // Unlike line, llContainer and the root are cast to LinearLayout, so either having
                // another type throws ClassCastException.
                return new VhNativeSuggestQuestionsBinding((LinearLayout) rootView, line, llContainer);
            }
        }
        // If line is found but ll_container is not, id holds R.id.ll_container and that name
        // appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
