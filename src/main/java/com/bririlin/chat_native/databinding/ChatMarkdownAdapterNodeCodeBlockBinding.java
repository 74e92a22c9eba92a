/*
 * Binds the chat_markdown_adapter_node_code_block layout. Its root is a MarkdownTextView, which
 * the binding exposes both through getRoot() and as the textView field. inflate forwards to
 * inflateWithParent, which inflates the layout and gives its root to bind. bind checks for null,
 * casts once, and calls the private constructor. All four methods open by testing the static
 * $surgeonFlag with InstrumentAPI.support under a fixed key, and if it applies, they return the
 * surgeon$dispatch result instead of their own.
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

public final class ChatMarkdownAdapterNodeCodeBlockBinding implements ViewBinding {
    /**
     * Consulted by every method before its normal body; the key string tells the dispatcher which
     * of the four methods is being called.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final MarkdownTextView root;

    /**
     * Shares its object with root, so changes made through either reference affect the same view.
     */
    @NonNull
    public final MarkdownTextView textView;

    static {
        ReportUtil.addClassCallTime(354251102);
    }

    /**
     * Instances are created only by bind, which passes the same root view for both arguments.
     */
    private ChatMarkdownAdapterNodeCodeBlockBinding(@NonNull MarkdownTextView root,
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
    public static ChatMarkdownAdapterNodeCodeBlockBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatMarkdownAdapterNodeCodeBlockBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to inflateWithParent with no parent and attachToParent false.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeCodeBlockBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatMarkdownAdapterNodeCodeBlockBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false returns this layout's root even when a parent is
        // supplied. bind then receives the MarkdownTextView rather than the container.
        View root2 = inflater.inflate(R.layout.chat_markdown_adapter_node_code_block, parent, false);
        // Attaching after inflation needs a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatMarkdownAdapterNodeCodeBlockBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatMarkdownAdapterNodeCodeBlockBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // The only validation is a null check. A non-null root that is not a MarkdownTextView
        // fails the cast with ClassCastException instead of a missing-view message.
        if (rootView != null) {
            MarkdownTextView textView = (MarkdownTextView) rootView;
            return new ChatMarkdownAdapterNodeCodeBlockBinding((MarkdownTextView) rootView, textView);
        }
        // Thrown with the message "rootView" when null is passed, since the @NonNull annotation
        // does not stop that at run time.
        throw new NullPointerException("rootView");
    }
}
