/*
 * Binds the dictionary divider layout to typed fields. inflate turns the layout resource into a
 * view tree and passes its root to bind, which finds the divider child and wraps both in a holder
 * with final fields. Each public method first asks InstrumentAPI.support about its own id string.
 * When that returns true, the call is handed whole to $surgeonFlag.surgeon$dispatch and its result
 * is cast back and returned instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryDividerBinding implements ViewBinding {
    /**
     * Static, so one value serves every instance; the normal code path runs only while
     * InstrumentAPI.support returns false for this flag and the method's id.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which passes the same ConstraintLayout as both
     * root and rootView.
     */
    private LayoutDictionaryDividerBinding(@NonNull ConstraintLayout root, @NonNull View divider, @NonNull ConstraintLayout rootView) {
        this.root = root;
        this.divider = divider;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (!InstrumentAPI.support($surgeonFlag, "789817468")) {
            return root;
        }
        // The receiver is packed as the only argument so the dispatched handler can answer for
        // this particular binding.
        return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("789817468", new Object[]{this});
    }

    @NonNull
    public static LayoutDictionaryDividerBinding inflate(@NonNull LayoutInflater inflater) {
        if (!InstrumentAPI.support($surgeonFlag, "-777708417")) {
            // No parent is given, so the root's layout_* attributes get no parent to build layout
            // params from, and the caller must add getRoot() to a container itself.
            return inflate(inflater, null, false);
        }
        return (LayoutDictionaryDividerBinding) $surgeonFlag.surgeon$dispatch("-777708417", new Object[]{inflater});
    }

    @NonNull
    public static LayoutDictionaryDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (!InstrumentAPI.support($surgeonFlag, "-1496357802")) {
            // Inflated with attachToRoot false even when a parent is given: the parent still
            // supplies layout params, and attaching happens below so the value handed to bind is
            // always the layout's own root, not the parent.
            View root = inflater.inflate(R.layout.layout_dictionary_divider, parent, false);
            if (attachToParent) {
                // attachToParent true requires a non-null parent, otherwise this throws
                // NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutDictionaryDividerBinding) $surgeonFlag.surgeon$dispatch("-1496357802", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static LayoutDictionaryDividerBinding bind(@NonNull View rootView) {
        if (!InstrumentAPI.support($surgeonFlag, "689817629")) {
            int id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                // rootView must itself be a ConstraintLayout; any other view type fails here with
                // ClassCastException.
                return new LayoutDictionaryDividerBinding((ConstraintLayout) rootView, divider, (ConstraintLayout) rootView);
            }
            // Turns the numeric id into its resource name so the exception message names the
            // missing child.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (LayoutDictionaryDividerBinding) $surgeonFlag.surgeon$dispatch("689817629", new Object[]{rootView});
    }
}
