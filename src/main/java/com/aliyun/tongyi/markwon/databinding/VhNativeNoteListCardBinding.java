/*
 * Holds the views of the vh_native_note_list_card layout: a LinearLayout root, a TextView
 * intro_text_view and a RecyclerView rv. The inflate overloads inflate the layout detached, add it
 * to the parent only on request, and finish in bind. bind resolves intro_text_view, then rv, and
 * builds the instance only if both are found; otherwise it throws naming the first absent ID.
 * containerView is the root cast to LinearLayout, not a separate child. Any of the four methods
 * returns the ISurgeon dispatch result instead when InstrumentAPI.support accepts its key for the
 * object stored in $surgeonFlag.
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

public final class VhNativeNoteListCardBinding implements ViewBinding {
    /**
     * Shared across all instances; every method hands its own key and arguments to this object
     * when support accepts the key.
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

    private VhNativeNoteListCardBinding(@NonNull LinearLayout rootView,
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
        if (InstrumentAPI.support(surgeon, "-489825108")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-489825108", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeNoteListCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "794246025")) {
            return (VhNativeNoteListCardBinding) surgeon.surgeon$dispatch("794246025", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching, so the result is a standalone view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeNoteListCardBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1102512646")) {
            return (VhNativeNoteListCardBinding) surgeon.surgeon$dispatch("1102512646",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflating without attaching returns the layout root itself; passing true would return
        // parent instead and break the cast in bind.
        View root = inflater.inflate(R.layout.vh_native_note_list_card, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null, despite its
            // @Nullable annotation.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeNoteListCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1309792607")) {
            return (VhNativeNoteListCardBinding) surgeon.surgeon$dispatch("1309792607", new Object[]{rootView});
        }
        int id;
        // Each null lookup breaks out of this block with id left at the ID being searched, so the
        // following lines know which view is absent.
        missingId:
        {
            // The root must be a LinearLayout, otherwise bind fails here with ClassCastException.
            LinearLayout containerView = (LinearLayout) rootView;

            id = R.id.intro_text_view;
            TextView introTextView = ViewBindings.findChildViewById(rootView, id);
            if (introTextView == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                // Example: if intro_text_view is found but rv is not, id is R.id.rv at this break,
                // and the exception message names rv.
                break missingId;
            }

            return new VhNativeNoteListCardBinding((LinearLayout) rootView, containerView, introTextView, rv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child is reported as NullPointerException, not a checked exception, so callers
        // need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
