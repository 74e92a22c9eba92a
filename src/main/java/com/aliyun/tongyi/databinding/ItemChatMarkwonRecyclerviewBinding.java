/*
 * Wraps a chat list item whose whole layout is one MarkwonTextView, giving typed access to it.
 * Callers either inflate the layout through an inflate overload, which funnels into bind, or bind
 * an existing view; getRoot then returns that view. Each method first passes the shared static
 * $surgeonFlag and a fixed key to InstrumentAPI.support, and when that returns true it returns the
 * result of surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.infra.view.MarkwonTextView;

public final class ItemChatMarkwonRecyclerviewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final MarkwonTextView rootView;

    private ItemChatMarkwonRecyclerviewBinding(@NonNull MarkwonTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MarkwonTextView getRoot() {
        return InstrumentAPI.support($surgeonFlag, "-1150474858") ? (MarkwonTextView) $surgeonFlag.surgeon$dispatch("-1150474858", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatMarkwonRecyclerviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflated view is never attached and gets no parent layout params.
        return InstrumentAPI.support($surgeonFlag, "-1275482336") ? (ItemChatMarkwonRecyclerviewBinding) $surgeonFlag.surgeon$dispatch("-1275482336", new Object[]{layoutInflater}) : inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemChatMarkwonRecyclerviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "879635051")) {
            return (ItemChatMarkwonRecyclerviewBinding) $surgeonFlag.surgeon$dispatch("879635051", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflation never attaches by itself; when attachToParent is true, viewGroup must be
        // non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.item_chat_markwon_recyclerview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatMarkwonRecyclerviewBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "772766450")) {
            return (ItemChatMarkwonRecyclerviewBinding) $surgeonFlag.surgeon$dispatch("772766450", new Object[]{view});
        }
        // The cast needs the layout root itself to be a MarkwonTextView; any other view throws
        // ClassCastException.
        if (view != null) {
            return new ItemChatMarkwonRecyclerviewBinding((MarkwonTextView) view);
        }
        // A null view fails with the message "rootView".
        throw new NullPointerException("rootView");
    }
}
