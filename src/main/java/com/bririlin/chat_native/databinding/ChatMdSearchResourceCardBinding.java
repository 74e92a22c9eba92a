/*
 * Binds the chat_md_search_resource_card layout, a ConstraintLayout holding two ImageViews and two
 * TextViews. Callers get an instance either from an inflate overload, which funnels into bind, or
 * from bind on an existing view. bind resolves the four children in declaration order, and the
 * first absent ID turns into a NullPointerException carrying that ID's resource name. Before
 * running its body, each method asks InstrumentAPI whether the shared ISurgeon handles its key,
 * and if so returns the dispatched value.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMdSearchResourceCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final ImageView ivSearch;

    /**
     * Looked up by the ID tv; tvSub below is a separate view under its own ID.
     */
    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvSub;

    /**
     * Refers to the same ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    static {
        ReportUtil.addClassCallTime(1225583761);
    }

    /**
     * Private constructor; only bind creates instances, after every view has been found.
     */
    private ChatMdSearchResourceCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRight, @NonNull ImageView ivSearch, @NonNull TextView tv,
            @NonNull TextView tvSub, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.ivRight = ivRight;
        this.ivSearch = ivSearch;
        this.tv = tv;
        this.tvSub = tvSub;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
              // The dispatched value is cast to ConstraintLayout, so a handler returning another
              // type causes ClassCastException here.
              return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
        return rootView;
    }

    @NonNull
    public static ChatMdSearchResourceCardBinding inflate(@NonNull LayoutInflater inflater) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
              return (ChatMdSearchResourceCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
         }
        // The short overload inflates detached and without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdSearchResourceCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
              return (ChatMdSearchResourceCardBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
         }
        // false is passed as attachToRoot so the returned view is the card root itself. That keeps
        // the cast in bind valid even when a parent is supplied.
        View root = inflater.inflate(R.layout.chat_md_search_resource_card, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdSearchResourceCardBinding bind(@NonNull View rootView) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
              return (ChatMdSearchResourceCardBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
         }

        int id;
        // Control reaches the lines after this block only through a break, so the throw below runs
        // only when a lookup returns null.
        missingId: {
            id = R.id.ivRight;
            ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            // A lookup here runs only after both ImageViews are found; a missing ivSearch is
            // reported before tv is checked.
            id = R.id.tv;
            TextView tv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tvSub;
            TextView tvSub = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) {
                break missingId;
            }

            // A single cast gives both rootView and root, so the two fields always hold the same
            // view.
            ConstraintLayout root = (ConstraintLayout) rootView;
            return new ChatMdSearchResourceCardBinding(root, ivRight, ivSearch, tv, tvSub, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // concat appends the resource name, for example a name ending in id/tvSub when the
        // subtitle view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private static transient ISurgeon $surgeonFlag;
}
