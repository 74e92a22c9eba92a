/*
 * Wraps the vh_native_tab_container_card layout, a LinearLayout root with one
 * MDTabPageContainerView child, tab_container. Callers use inflate for a new view tree or bind to
 * wrap one already inflated; inflate ends in bind either way. bind fetches tab_container by ID and
 * constructs the holder, or throws naming the ID when the child is absent. Each method can be
 * redirected: when InstrumentAPI.support accepts the method's key for the ISurgeon stored in
 * $surgeonFlag, surgeon$dispatch supplies the return value.
 */
package com.aliyun.tongyi.markwon.databinding;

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
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDTabPageContainerView;

public final class VhNativeTabContainerCardBinding implements ViewBinding {
    /**
     * Read into a local at the top of each method; the normal body runs whenever support does not
     * accept that method's key.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as MDTabPageContainerView, so the view with ID tab_container must be of that type or a
     * subclass for the lookup to succeed.
     */
    @NonNull
    public final MDTabPageContainerView tabContainer;

    private VhNativeTabContainerCardBinding(@NonNull LinearLayout rootView,
                                            @NonNull MDTabPageContainerView tabContainer) {
        this.rootView = rootView;
        this.tabContainer = tabContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1078562448")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1078562448", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeTabContainerCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1532366975")) {
            return (VhNativeTabContainerCardBinding) surgeon.surgeon$dispatch("-1532366975", new Object[]{inflater});
        }
        // Shortcut for inflate(inflater, null, false), which yields an unattached view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeTabContainerCardBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1274621318")) {
            return (VhNativeTabContainerCardBinding) surgeon.surgeon$dispatch("1274621318",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot false means this returns the card root itself, which is what bind must
        // receive.
        View root = inflater.inflate(R.layout.vh_native_tab_container_card, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; parent must be non-null then or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeTabContainerCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1462936415")) {
            return (VhNativeTabContainerCardBinding) surgeon.surgeon$dispatch("1462936415", new Object[]{rootView});
        }
        int id;
        // A null lookup breaks out of this labeled block with id still at R.id.tab_container.
        missingId:
        {
            id = R.id.tab_container;
            MDTabPageContainerView tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, otherwise this throws ClassCastException.
            return new VhNativeTabContainerCardBinding((LinearLayout) rootView, tabContainer);
        }
        // Resolves the int ID to a name such as package:id/tab_container, which makes the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
