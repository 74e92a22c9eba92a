/*
 * Binds the vh_normal_text layout, whose root is itself a SelectableTextView, so no child lookup
 * is made. bind checks rootView for null, casts it, and stores the same object as both the root
 * and textView. Both inflate overloads funnel into bind, and every method first defers to the
 * static surgeon hook when that hook handles the method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView;

public final class VhNormalTextBinding implements ViewBinding {
    /**
     * Hook read at the start of each method; this class never assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final SelectableTextView rootView;

    @NonNull
    public final SelectableTextView textView;

    /**
     * bind passes the same view for both parameters, so rootView and textView always refer to one
     * object.
     */
    private VhNormalTextBinding(@NonNull SelectableTextView rootView,
            @NonNull SelectableTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public SelectableTextView getRoot() {
        ISurgeon surgeon = VhNormalTextBinding.$surgeonFlag;
        // If the hook handles this key, its dispatch result, cast to SelectableTextView, replaces
        // the stored root.
        if (InstrumentAPI.support(surgeon, "-2126697707")) {
            return (SelectableTextView) surgeon.surgeon$dispatch("-2126697707", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNormalTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhNormalTextBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-104796453")) {
            return (VhNormalTextBinding) surgeon.surgeon$dispatch("-104796453", new Object[]{inflater});
        }
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNormalTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhNormalTextBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2056033446")) {
            return (VhNormalTextBinding) surgeon.surgeon$dispatch("2056033446", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The layout's root must be a SelectableTextView for bind's cast to succeed; with
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.vh_normal_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNormalTextBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhNormalTextBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1562733567")) {
            return (VhNormalTextBinding) surgeon.surgeon$dispatch("1562733567", new Object[]{rootView});
        }
        // Without child lookups nothing else would touch rootView before the cast, so this check
        // makes a null argument fail with the message "rootView" here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails with ClassCastException.
        SelectableTextView textView = (SelectableTextView) rootView;

        // Changes made through textView also affect getRoot, as both fields hold the same view.
        return new VhNormalTextBinding((SelectableTextView) rootView, textView);
    }
}
