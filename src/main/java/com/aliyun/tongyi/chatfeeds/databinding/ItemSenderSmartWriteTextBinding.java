/*
 * Wraps the item_sender_smart_write_text layout, a FrameLayout root with one required
 * UnderLineTextView, in a typed binding. The one-argument inflate delegates to the three-argument
 * form, which inflates and then calls bind, so validation lives only in bind. Before its own body,
 * every method checks the shared static ISurgeon hook: if InstrumentAPI.support accepts the
 * method's key, surgeon$dispatch gets the arguments in an Object array and its result is cast and
 * returned.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.UnderLineTextView;

public final class ItemSenderSmartWriteTextBinding implements ViewBinding {
    /**
     * One static hook read by all four methods, including the static factories.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final UnderLineTextView textView;

    private ItemSenderSmartWriteTextBinding(@NonNull FrameLayout rootView, @NonNull UnderLineTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1467206190")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("-1467206190", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemSenderSmartWriteTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "741410597")) {
            return (ItemSenderSmartWriteTextBinding) iSurgeon.surgeon$dispatch("741410597", new Object[]{inflater});
        }
        // A null parent with false yields a detached root without layout params from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSenderSmartWriteTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2055956678")) {
            return (ItemSenderSmartWriteTextBinding) iSurgeon.surgeon$dispatch("2055956678", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent is passed only so the root gets matching layout params. Attaching is done
        // separately below, so attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_sender_smart_write_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSenderSmartWriteTextBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-754710817")) {
            return (ItemSenderSmartWriteTextBinding) iSurgeon.surgeon$dispatch("-754710817", new Object[]{rootView});
        }
        int id = R.id.text_view;
        UnderLineTextView textView = (UnderLineTextView) ViewBindings.findChildViewById(rootView, id);
        // Fails fast when the layout lacks text_view, naming the resource so the mismatch is easy
        // to find.
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root must really be a FrameLayout, or this cast throws ClassCastException.
        return new ItemSenderSmartWriteTextBinding((FrameLayout) rootView, textView);
    }
}
