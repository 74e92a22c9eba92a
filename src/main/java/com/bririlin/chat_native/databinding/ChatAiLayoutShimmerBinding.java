/*
 * Binds the chat_ai_layout_shimmer layout, whose root is a ShimmerLayout and which exposes no
 * child views. inflate creates the root and passes it to bind, which only checks it for null and
 * wraps it. Each public method first offers the call to the static $surgeonFlag handler under its
 * own key.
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
import com.alrivik.chat_native.contentview.markdown.card.qwen.util.ShimmerLayout;

public final class ChatAiLayoutShimmerBinding implements ViewBinding {
    /**
     * Static handler consulted with key "1" in getRoot, "2" and "3" in inflate and "4" in bind.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ShimmerLayout rootView;

    static {
        // Reports the class through ReportUtil when the class is initialized.
        ReportUtil.addClassCallTime(1826103901);
    }

    private ChatAiLayoutShimmerBinding(@NonNull ShimmerLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ShimmerLayout getRoot() {
        Object[] objArr = {this};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When the handler accepts key "1", its result is cast to ShimmerLayout; otherwise the
            // stored root is returned.
            return (ShimmerLayout) surgeon.surgeon$dispatch("1", objArr);
        }
        return this.rootView;
    }

    @NonNull
    public static ChatAiLayoutShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] objArr = {inflater};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiLayoutShimmerBinding) surgeon.surgeon$dispatch("2", objArr);
        }
        // Same as the three-argument inflate with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiLayoutShimmerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] objArr = {inflater, parent, Boolean.valueOf(attachToParent)};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiLayoutShimmerBinding) surgeon.surgeon$dispatch("3", objArr);
        }
        // Inflated unattached and added by hand below; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.chat_ai_layout_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiLayoutShimmerBinding bind(@NonNull View rootView) {
        Object[] objArr = {rootView};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiLayoutShimmerBinding) surgeon.surgeon$dispatch("4", objArr);
        }
        // No children are looked up, so the only check is that rootView is non-null; a root that
        // is not a ShimmerLayout fails the cast with ClassCastException.
        if (rootView != null) {
            return new ChatAiLayoutShimmerBinding((ShimmerLayout) rootView);
        }
        // A null rootView throws NullPointerException with the message "rootView".
        throw new NullPointerException("rootView");
    }
}
