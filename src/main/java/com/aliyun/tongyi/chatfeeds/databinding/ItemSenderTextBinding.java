/*
 * Binds the item_sender_text layout, a FrameLayout root holding one UnderLineTextView, to a typed
 * binding. inflate builds the tree detached, optionally adds it to a parent, and passes the root
 * to bind. bind finds the text view or throws an exception naming its id. Each public method first
 * consults the static surgeon hook and returns its dispatch result when InstrumentAPI reports
 * support for that method's key.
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

public final class ItemSenderTextBinding implements ViewBinding {
    /**
     * Read once into a local by every method so the support check and the dispatch see the same
     * hook.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UnderLineTextView textView;

    /**
     * Private; bind is the only caller and passes the text view only after finding it.
     */
    private ItemSenderTextBinding(@NonNull FrameLayout rootView,
            @NonNull UnderLineTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "507040476")) {
            return (FrameLayout) surgeon.surgeon$dispatch("507040476", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemSenderTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1885026425")) {
            return (ItemSenderTextBinding) surgeon.surgeon$dispatch("1885026425",
                    new Object[]{inflater});
        }
        // Delegates with no parent and no attach, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSenderTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "995312774")) {
            return (ItemSenderTextBinding) surgeon.surgeon$dispatch("995312774",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false so the returned view is the layout root, not the parent;
        // attaching is left to the next step, which needs a non-null parent when asked.
        View root = inflater.inflate(R.layout.item_sender_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSenderTextBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2092217951")) {
            return (ItemSenderTextBinding) surgeon.surgeon$dispatch("2092217951",
                    new Object[]{rootView});
        }
        // With one required child no labeled block is needed, and the id is turned into a name
        // only on failure.
        UnderLineTextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
        if (textView == null) {
            int id = R.id.text_view;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the given root to be a FrameLayout, or a ClassCastException follows.
        return new ItemSenderTextBinding((FrameLayout) rootView, textView);
    }
}
