/*
 * Binds the translation popup item layout, whose root is a single TextView. The one-argument
 * inflate delegates to the three-argument inflate, which creates the view and hands it to bind.
 * bind does no child lookup; it wraps the root as both fields. Each public method first yields to
 * the static $surgeonFlag hook when the hook supports its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTranslatePopupItemBinding implements ViewBinding {
    /**
     * Keys per method: "1" getRoot, "2" one-argument inflate, "3" three-argument inflate, "4"
     * bind.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final TextView rootTextView;

    @NonNull
    public final TextView textView;

    static {
        ReportUtil.addClassCallTime(1470259062);
    }

    /**
     * bind passes the same TextView for both parameters, so getRoot() and textView return the same
     * object.
     */
    private ChatTranslatePopupItemBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootTextView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TextView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootTextView;
    }

    @NonNull
    public static ChatTranslatePopupItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTranslatePopupItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Creates the item detached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTranslatePopupItemBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTranslatePopupItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The parent only supplies layout parameters; a null parent with attachToParent true fails
        // at addView.
        View root = inflater.inflate(R.layout.chat_translate_popup_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTranslatePopupItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTranslatePopupItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The explicit check throws a NullPointerException with the message rootView before the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView tv = (TextView) rootView;

        return new ChatTranslatePopupItemBinding(tv, tv);
    }
}
