/*
 * Binds the dictionary flex-item layout to a holder exposing its root and its tv_title text view.
 * inflate builds the view tree from the layout resource, attaches it to the parent only when
 * asked, and gives the root to bind. bind looks up the title, throws when it is absent, and
 * otherwise constructs the holder. Any public method may be answered by
 * $surgeonFlag.surgeon$dispatch instead when InstrumentAPI.support returns true for that method's
 * id string.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryFlexItemBinding implements ViewBinding {
    /**
     * One static flag for the whole class; each method takes its own code path only while
     * InstrumentAPI.support returns false for it.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, always with the same ConstraintLayout for root and rootView.
     */
    private LayoutDictionaryFlexItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout rootView, @NonNull TextView tvTitle) {
        this.root = root;
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (!InstrumentAPI.support($surgeonFlag, "-786945881")) {
            return root;
        }
        // When dispatched, the result comes from the handler and is cast to ConstraintLayout
        // rather than read from the field.
        return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-786945881", new Object[]{this});
    }

    @NonNull
    public static LayoutDictionaryFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
        if (!InstrumentAPI.support($surgeonFlag, "1411228967")) {
            // Delegates with no parent and no attach, so getRoot() of the result has no parent
            // until the caller adds it.
            return inflate(inflater, null, false);
        }
        return (LayoutDictionaryFlexItemBinding) $surgeonFlag.surgeon$dispatch("1411228967", new Object[]{inflater});
    }

    @NonNull
    public static LayoutDictionaryFlexItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (!InstrumentAPI.support($surgeonFlag, "-1709004314")) {
            // attachToRoot false keeps the inflated root as the return value; the parent, if any,
            // is used only for layout params.
            View root = inflater.inflate(R.layout.layout_dictionary_flex_item, parent, false);
            if (attachToParent) {
                // A null parent with attachToParent true makes this throw NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutDictionaryFlexItemBinding) $surgeonFlag.surgeon$dispatch("-1709004314", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static LayoutDictionaryFlexItemBinding bind(@NonNull View rootView) {
        if (!InstrumentAPI.support($surgeonFlag, "-1585772737")) {
            // Casting first means a root that is not a ConstraintLayout fails with
            // ClassCastException before tv_title is searched for.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            int id = R.id.tv_title;
            // Gives null when tv_title is absent under rootView, which leads to the exception
            // below rather than a half-built binding.
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle != null) {
                return new LayoutDictionaryFlexItemBinding(rootLayout, rootLayout, tvTitle);
            }
            String resourceName = rootView.getResources().getResourceName(id);
            // Reports the resource name of the missing id, not its number.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (LayoutDictionaryFlexItemBinding) $surgeonFlag.surgeon$dispatch("-1585772737", new Object[]{rootView});
    }
}
