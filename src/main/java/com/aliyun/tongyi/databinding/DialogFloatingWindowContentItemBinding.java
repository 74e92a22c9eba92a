/*
 * Binds R.layout.dialog_floating_window_content_item, whose root is itself the AppCompatTextView,
 * so the binding holds one view under two names. inflate creates the view and passes it to bind,
 * which wraps the root directly without any child id lookup. Each public method first lets the
 * surgeon hook take the call.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogFloatingWindowContentItemBinding implements ViewBinding {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    @NonNull
    public final AppCompatTextView floatingContentTv;
    @NonNull
    private final AppCompatTextView rootView;

    private DialogFloatingWindowContentItemBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView floatingContentTv) {
        this.rootView = rootView;
        this.floatingContentTv = floatingContentTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public AppCompatTextView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1225601514")) {
            return (AppCompatTextView) iSurgeon.surgeon$dispatch("1225601514", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogFloatingWindowContentItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1665903264")) {
            return (DialogFloatingWindowContentItemBinding) iSurgeon.surgeon$dispatch("1665903264", new Object[]{inflater});
        }
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFloatingWindowContentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-729483453")) {
            return (DialogFloatingWindowContentItemBinding) iSurgeon.surgeon$dispatch("-729483453", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated unattached so that the returned root is the text view itself. Attaching is then
        // done by hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_floating_window_content_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFloatingWindowContentItemBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-682308278")) {
            return (DialogFloatingWindowContentItemBinding) iSurgeon.surgeon$dispatch("-682308278", new Object[]{rootView});
        } else if (rootView != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) rootView;
            return new DialogFloatingWindowContentItemBinding(appCompatTextView, appCompatTextView);
        } else {
            // A null root is reported by parameter name, because there is no id whose resource
            // name could be given.
            throw new NullPointerException("rootView");
        }
    }
}
