/*
 * Holds typed references to the views of the chat_md_location_resource_card layout: a
 * ConstraintLayout root and three TextViews. Both inflate overloads end in bind, and bind can also
 * be called on a view tree that is already inflated. bind looks up each required child by ID and
 * builds the binding only when all three are found, so every public field is non-null once an
 * instance exists. Each method first asks InstrumentAPI whether the shared ISurgeon supports that
 * method's string key. If it does, the method returns the cast result of surgeon$dispatch and
 * skips its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatMdLocationResourceCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView permissionButton;

    @NonNull
    public final TextView locationDesc;

    @NonNull
    public final TextView locationStatus;

    /**
     * Same object as rootView, since bind passes one cast reference for both constructor
     * parameters.
     */
    @NonNull
    public final ConstraintLayout root;

    static {
        // Runs once at class initialization, before any binding can be created.
        ReportUtil.addClassCallTime(1312408051);
    }

    private ChatMdLocationResourceCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView permissionButton, @NonNull TextView locationDesc,
            @NonNull TextView locationStatus, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.permissionButton = permissionButton;
        this.locationDesc = locationDesc;
        this.locationStatus = locationStatus;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
         ISurgeon surgeon = $surgeonFlag;
         // Each method uses its own key, "1" to "4", and passes an argument array shaped like its
         // own parameters, with this for the instance method.
         if (InstrumentAPI.support(surgeon, "1")) {
              return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
        return rootView;
    }

    @NonNull
    public static ChatMdLocationResourceCardBinding inflate(@NonNull LayoutInflater inflater) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
              return (ChatMdLocationResourceCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
         }
        // Passing a null parent means the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdLocationResourceCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
              return (ChatMdLocationResourceCardBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
         }
        // The parent is given only so the inflater can build layout params for the root. Attaching
        // happens separately below, so passing attachToParent as true with a null parent fails in
        // parent.addView.
        View root = inflater.inflate(R.layout.chat_md_location_resource_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdLocationResourceCardBinding bind(@NonNull View rootView) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
              return (ChatMdLocationResourceCardBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
         }

        int id;
        // Each step sets id before its lookup, so when a break leaves the block, id holds the
        // first missing view's ID. Lookups run in this order: permission button, description,
        // status.
        missingId: {
            id = R.id.btn_permission;
            TextView permissionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (permissionButton == null) {
                break missingId;
            }

            id = R.id.location_desc;
            TextView locationDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (locationDesc == null) {
                break missingId;
            }

            id = R.id.location_status;
            TextView locationStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (locationStatus == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view handed to bind is not a
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;
            return new ChatMdLocationResourceCardBinding(root, permissionButton, locationDesc,
                    locationStatus, root);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so a missing
        // status view is reported by a name ending in id/location_status.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Read at the start of every method; nothing in this class assigns it, so it stays null unless
     * set from outside.
     */
    private static transient ISurgeon $surgeonFlag;
}
