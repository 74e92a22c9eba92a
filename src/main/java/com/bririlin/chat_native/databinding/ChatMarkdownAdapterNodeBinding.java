/*
 * Binds the chat_markdown_adapter_node layout, whose root view is itself a MarkdownTextView, so
 * the binding exposes that one view both as getRoot() and as textView. inflate calls
 * inflateWithParent, which inflates the layout and passes its root to bind. bind only null-checks
 * and casts before calling the private constructor. Each method first checks the static
 * $surgeonFlag through InstrumentAPI.support under its own key and, when accepted, returns the
 * surgeon$dispatch result instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.MarkdownTextView;

public final class ChatMarkdownAdapterNodeBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final MarkdownTextView root;

    /**
     * The same object as root: bind passes the root view for both constructor arguments.
     */
    @NonNull
    public final MarkdownTextView textView;

    static {
        ReportUtil.addClassCallTime(1759120603);
    }

    private ChatMarkdownAdapterNodeBinding(@NonNull MarkdownTextView root,
            @NonNull MarkdownTextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    @NonNull
    public MarkdownTextView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MarkdownTextView) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatMarkdownAdapterNodeBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatMarkdownAdapterNodeBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, leaving placement to the caller.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatMarkdownAdapterNodeBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Not attaching during inflation keeps the returned view as the MarkdownTextView root
        // rather than parent, which the cast in bind depends on.
        View root2 = inflater.inflate(R.layout.chat_markdown_adapter_node, parent, false);
        // If attachToParent is true, parent must be non-null for this addView.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatMarkdownAdapterNodeBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // No child lookups are needed because the root is the text view. A null rootView reaches
        // the throw below, and a root of any other class fails the cast with ClassCastException.
        if (rootView != null) {
            MarkdownTextView textView = (MarkdownTextView) rootView;
            return new ChatMarkdownAdapterNodeBinding((MarkdownTextView) rootView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
