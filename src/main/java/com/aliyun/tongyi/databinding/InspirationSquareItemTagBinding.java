/*
 * Binds a list item layout whose root is a single TextView, so the root view and tvTag are the
 * same object. inflate creates the view and optionally attaches it to a parent, then passes it to
 * bind. bind performs no child lookups, only a null check and a cast. The static $surgeonFlag hook
 * can replace the result of getRoot and of each static method.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * Wraps a layout whose only view is its root TextView. There is nothing to look up, so bind does
 * no ID search.
 */
public final class InspirationSquareItemTagBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvTag;

    /**
     * Both parameters receive the same TextView from bind.
     */
    private InspirationSquareItemTagBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.tvTag = tvTag;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-525650249") ? (TextView) iSurgeon.surgeon$dispatch("-525650249", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static InspirationSquareItemTagBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1554159788") ? (InspirationSquareItemTagBinding) iSurgeon.surgeon$dispatch("1554159788", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static InspirationSquareItemTagBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1204300731")) {
            return (InspirationSquareItemTagBinding) iSurgeon.surgeon$dispatch("-1204300731", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflates without attaching so that the TextView root itself reaches bind. If z is true,
        // viewGroup must be non-null, because addView is called on it.
        View view = layoutInflater.inflate(R.layout.inspiration_square_item_tag, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InspirationSquareItemTagBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1672290974")) {
            return (InspirationSquareItemTagBinding) iSurgeon.surgeon$dispatch("1672290974", new Object[]{view});
        }
        // This is the only check bind makes. A null view throws NullPointerException with the
        // message "rootView". A non-null view that is not a TextView fails at the cast with
        // ClassCastException.
        if (view != null) {
            TextView textView = (TextView) view;
            // The same TextView is passed as both the root and tvTag, so getRoot() and tvTag refer
            // to one view.
            return new InspirationSquareItemTagBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
