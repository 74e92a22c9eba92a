/*
 * Binds the item_chat_search_layout views: a LinearLayout root and three TextViews, tv_sender,
 * tv_session and tv_time. inflate inflates the layout, attaches it to the parent only when asked,
 * and passes the result to bind. bind looks up each TextView by ID and throws if any is absent.
 * Every public method defers to surgeon$dispatch when InstrumentAPI.support accepts its key for
 * $surgeonFlag.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemChatSearchLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSender;
    @NonNull
    public final TextView tvSession;
    @NonNull
    public final TextView tvTime;

    /**
     * Only bind calls this, after all three TextViews were found, so none of the fields can be
     * null.
     */
    private ItemChatSearchLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.tvSender = textView;
        this.tvSession = textView2;
        this.tvTime = textView3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1175877187") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1175877187", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatSearchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Convenience form that uses no parent and does not attach, so the root comes back
        // detached.
        return InstrumentAPI.support(iSurgeon, "737056742") ? (ItemChatSearchLayoutBinding) iSurgeon.surgeon$dispatch("737056742", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChatSearchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-222238299")) {
            return (ItemChatSearchLayoutBinding) iSurgeon.surgeon$dispatch("-222238299", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the inflater returns the item root; the parent, if given, only
        // supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.item_chat_search_layout, viewGroup, false);
        // When z is true the caller must pass a non-null viewGroup, which then receives the root
        // through addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatSearchLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1075064510")) {
            return (ItemChatSearchLayoutBinding) iSurgeon.surgeon$dispatch("1075064510", new Object[]{view});
        }
        // Lookups run in the order sender, session, time and stop at the first missing view; i
        // still holds that view's ID when the exception is built.
        int i = R.id.tv_sender;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.tv_session;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.tv_time;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    // The root is cast only after all three children are found; a root that is not
                    // a LinearLayout throws ClassCastException.
                    return new ItemChatSearchLayoutBinding((LinearLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
