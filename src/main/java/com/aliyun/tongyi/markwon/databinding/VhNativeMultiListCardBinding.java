/*
 * Binds the vh_native_multi_list_card layout, a LinearLayout root holding a TextView
 * intro_text_view and a RecyclerView rv. inflate creates the layout, optionally attaches it, and
 * hands the root to bind. bind looks up both children in that order and stops at the first one
 * missing. containerView is not looked up by ID; it is the root itself, so it and getRoot refer to
 * the same view. Each public method can be diverted: if InstrumentAPI.support accepts the method's
 * key for the ISurgeon in $surgeonFlag, the dispatch result is returned and the normal body is
 * skipped.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class VhNativeMultiListCardBinding implements ViewBinding {
    /**
     * Static hook consulted at the top of getRoot, both inflate overloads and bind; while support
     * rejects a key, those methods run their own bodies.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerView;

    @NonNull
    public final TextView introTextView;

    @NonNull
    public final RecyclerView rv;

    private VhNativeMultiListCardBinding(@NonNull LinearLayout rootView,
                                         @NonNull LinearLayout containerView, @NonNull TextView introTextView,
                                         @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.introTextView = introTextView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1665376447")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1665376447", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeMultiListCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "112352479")) {
            return (VhNativeMultiListCardBinding) surgeon.surgeon$dispatch("112352479", new Object[]{inflater});
        }
        // Same as inflate(inflater, null, false): the view is created detached, with no parent to
        // derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeMultiListCardBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "669788024")) {
            return (VhNativeMultiListCardBinding) surgeon.surgeon$dispatch("669788024",
                    new Object[]{inflater, parent, attachToParent});
        }
        // With attachToRoot false, the returned View is the card's root, not parent, so bind
        // receives the LinearLayout it casts.
        View root = inflater.inflate(R.layout.vh_native_multi_list_card, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeMultiListCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1173689473")) {
            return (VhNativeMultiListCardBinding) surgeon.surgeon$dispatch("-1173689473", new Object[]{rootView});
        }
        int id;
        // Break target: control reaches the line after this block only when a lookup returned
        // null, and id then holds that lookup's ID.
        missingId:
        {
            // Throws ClassCastException before any child lookup if the root is not a LinearLayout.
            LinearLayout containerView = (LinearLayout) rootView;

            id = R.id.intro_text_view;
            TextView introTextView = ViewBindings.findChildViewById(rootView, id);
            if (introTextView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            // Lookup order decides which ID is reported: if both children are missing, the
            // exception names intro_text_view, because the block exits before rv is searched.
            if (rv == null) {
                break missingId;
            }

            return new VhNativeMultiListCardBinding((LinearLayout) rootView, containerView, introTextView, rv);
        }
        // getResourceName turns the int ID into a name such as package:id/rv, which gives a
        // readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
