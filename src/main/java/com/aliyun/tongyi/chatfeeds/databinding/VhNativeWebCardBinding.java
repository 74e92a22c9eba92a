/*
 * Binds the vh_native_web_card layout to typed fields: a LinearLayout root holding a
 * ConstraintLayout, a StatusContainer and a nested LinearLayout. Both inflate overloads inflate
 * the layout and then call bind, which finds the three children in order and passes them to the
 * private constructor. Each method starts by checking the static surgeon hook, and when that hook
 * handles the method's key, its result is returned and the local logic is skipped.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;

public final class VhNativeWebCardBinding implements ViewBinding {
    /**
     * Hook checked at the top of every method; this class never writes it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout heightContainer;

    @NonNull
    public final StatusContainer statusContainer;

    @NonNull
    public final LinearLayout webContainer;

    /**
     * Reached only from bind, after all three lookups have succeeded, so none of the public fields
     * can be null.
     */
    private VhNativeWebCardBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout heightContainer, @NonNull StatusContainer statusContainer,
            @NonNull LinearLayout webContainer) {
        this.rootView = rootView;
        this.heightContainer = heightContainer;
        this.statusContainer = statusContainer;
        this.webContainer = webContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = VhNativeWebCardBinding.$surgeonFlag;
        // When the hook supports this key, the binding itself is passed in an Object array and the
        // dispatch result is cast to LinearLayout.
        if (InstrumentAPI.support(surgeon, "-732849808")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-732849808", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeWebCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhNativeWebCardBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-131463361")) {
            return (VhNativeWebCardBinding) surgeon.surgeon$dispatch("-131463361", new Object[]{inflater});
        }
        // Shortcut for a detached inflate: no parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeWebCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhNativeWebCardBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "412550362")) {
            // attachToParent is boxed with Boolean.valueOf because surgeon$dispatch takes its
            // arguments as an Object array.
            return (VhNativeWebCardBinding) surgeon.surgeon$dispatch("412550362", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing false keeps the layout root as the returned view, since with true the inflater
        // would return parent instead; the child is added by hand below. A true attachToParent
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.vh_native_web_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeWebCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhNativeWebCardBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-948993759")) {
            return (VhNativeWebCardBinding) surgeon.surgeon$dispatch("-948993759", new Object[]{rootView});
        }
        // Look up each required child; on a miss, id holds the missing view's id.
        int id;
        // Children are looked up as height_container, then status_container, then web_container;
        // the first one not found ends the block with id still set to it.
        missingId: {
            id = R.id.height_container;
            ConstraintLayout heightContainer = ViewBindings.findChildViewById(rootView, id);
            if (heightContainer == null) {
                break missingId;
            }

            id = R.id.status_container;
            StatusContainer statusContainer = ViewBindings.findChildViewById(rootView, id);
            if (statusContainer == null) {
                break missingId;
            }

            id = R.id.web_container;
            LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout, so bind expects the layout's own root type.
            return new VhNativeWebCardBinding((LinearLayout) rootView, heightContainer,
                    statusContainer, webContainer);
        }
        // Example: with height_container and status_container present but web_container absent, id
        // is R.id.web_container, and the NullPointerException message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
