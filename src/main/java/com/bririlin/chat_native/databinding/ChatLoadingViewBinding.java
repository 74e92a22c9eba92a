/*
 * Wraps the chat_loading_view layout, whose FrameLayout root is the only view it keeps, so the
 * binding is just a typed handle on that root. inflate and inflateWithParent create the root and
 * pass it to bind, the only caller of the private constructor. Each method first lets the static
 * $surgeonFlag, checked through InstrumentAPI.support under that method's key, take over the call
 * via surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatLoadingViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout root;

    static {
        ReportUtil.addClassCallTime(792149158);
    }

    /**
     * Private; bind is the single place an instance is made.
     */
    private ChatLoadingViewBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatLoadingViewBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatLoadingViewBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatLoadingViewBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false, so the returned view is the layout root; attaching to parent
        // happens below, and only when requested.
        View root2 = inflater.inflate(R.layout.chat_loading_view, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatLoadingViewBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatLoadingViewBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // There are no children to look up, so the only check is for null. A non-null view that is
        // not a FrameLayout fails the cast with ClassCastException.
        if (rootView != null) {
            return new ChatLoadingViewBinding((FrameLayout) rootView);
        }
        // The @NonNull annotation is not enforced at run time, so a null argument reaches this
        // explicit throw, whose message is "rootView".
        throw new NullPointerException("rootView");
    }
}
