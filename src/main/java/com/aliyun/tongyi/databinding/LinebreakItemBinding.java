/*
 * Wraps linebreak_item, a layout whose root is itself a TextView and which has no named children.
 * inflate builds the view and passes it to bind, which wraps it without any id lookups. The only
 * failures are a null view and a root that is not a TextView. Each method may forward to
 * surgeon$dispatch when $surgeonFlag supports its key.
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

public final class LinebreakItemBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final TextView rootView;

    private LinebreakItemBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "1472304185")) {
            return this.rootView;
        }
        return (TextView) incrementalChange.surgeon$dispatch("1472304185", new Object[]{this});
    }

    @NonNull
    public static LinebreakItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1465243744")) {
            return inflate(layoutInflater, null, false);
        }
        return (LinebreakItemBinding) incrementalChange.surgeon$dispatch("-1465243744", new Object[]{layoutInflater});
    }

    @NonNull
    public static LinebreakItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1381144349")) {
            // The parent only supplies layout params. If z is true and viewGroup is null, the
            // addView below throws NullPointerException.
            View inflate = layoutInflater.inflate(R.layout.linebreak_item, viewGroup, false);
            if (z) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (LinebreakItemBinding) incrementalChange.surgeon$dispatch("-1381144349", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
    }

    @NonNull
    public static LinebreakItemBinding bind(@NonNull View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "1116305066")) {
            // A null view throws NullPointerException with message "rootView" at bind time rather
            // than at first use. A non-null view of another class fails the TextView cast instead.
            if (view != null) {
                return new LinebreakItemBinding((TextView) view);
            }
            throw new NullPointerException("rootView");
        }
        return (LinebreakItemBinding) incrementalChange.surgeon$dispatch("1116305066", new Object[]{view});
    }
}
