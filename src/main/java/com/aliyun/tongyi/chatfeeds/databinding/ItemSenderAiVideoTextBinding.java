/*
 * Binds the item_sender_ai_video_text layout to a typed object whose root is a FrameLayout holding
 * one required UnderLineTextView. Both inflate overloads end in bind, which does the lookup and
 * the check, so callers inflate or bind first and then read textView or getRoot. Each method first
 * reads the static ISurgeon hook, and when InstrumentAPI.support accepts it for that method's key,
 * it returns the cast result of surgeon$dispatch instead of running its own body.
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

public final class ItemSenderAiVideoTextBinding implements ViewBinding {
    /**
     * Static, so one hook serves both the instance getter and the static factories.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final UnderLineTextView textView;

    private ItemSenderAiVideoTextBinding(@NonNull FrameLayout rootView, @NonNull UnderLineTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-607821443")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("-607821443", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemSenderAiVideoTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "409914143")) {
            return (ItemSenderAiVideoTextBinding) iSurgeon.surgeon$dispatch("409914143", new Object[]{inflater});
        }
        // With no parent, the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSenderAiVideoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "995710676")) {
            return (ItemSenderAiVideoTextBinding) iSurgeon.surgeon$dispatch("995710676", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false still lets a parent supply layout params. The root is
        // then added by hand only when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_sender_ai_video_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSenderAiVideoTextBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1331584923")) {
            return (ItemSenderAiVideoTextBinding) iSurgeon.surgeon$dispatch("1331584923", new Object[]{rootView});
        }
        int id = R.id.text_view;
        UnderLineTextView textView = (UnderLineTextView) ViewBindings.findChildViewById(rootView, id);
        // A missing text_view fails here, with its resource name in the message, so textView is
        // never null afterwards.
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast throws ClassCastException if the given root is not a FrameLayout.
        return new ItemSenderAiVideoTextBinding((FrameLayout) rootView, textView);
    }
}
