/*
 * Binds the item_chat_session_dialog_layout views: a LinearLayout root holding session_group_icon
 * and session_group_text. Callers either inflate the layout, which forwards the new root to bind,
 * or call bind on a view they already hold. In every public method, a key supported on
 * $surgeonFlag reroutes the call to surgeon$dispatch, and its cast result is returned.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemChatSessionDialogLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView sessionGroupIcon;
    @NonNull
    public final TextView sessionGroupText;

    /**
     * Only bind calls this, so both children have been found before a binding exists.
     */
    private ItemChatSessionDialogLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.sessionGroupIcon = imageView;
        this.sessionGroupText = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "100787901") ? (LinearLayout) iSurgeon.surgeon$dispatch("100787901", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatSessionDialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shorthand for inflate(layoutInflater, null, false); the new root stays detached and gets
        // no layout params from a parent.
        return InstrumentAPI.support(iSurgeon, "-1270992512") ? (ItemChatSessionDialogLayoutBinding) iSurgeon.surgeon$dispatch("-1270992512", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChatSessionDialogLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "877633761")) {
            return (ItemChatSessionDialogLayoutBinding) iSurgeon.surgeon$dispatch("877633761", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The parent is used here only for layout params; attaching happens in the next step, so
        // the returned view is the item root.
        View inflate = layoutInflater.inflate(R.layout.item_chat_session_dialog_layout, viewGroup, false);
        // Requires a non-null viewGroup when z is true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatSessionDialogLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "312237480")) {
            return (ItemChatSessionDialogLayoutBinding) iSurgeon.surgeon$dispatch("312237480", new Object[]{view});
        }
        // The icon is looked up before the text, and i is updated before each lookup so a failure
        // reports the ID not found. For example, if only the icon exists, the message names
        // session_group_text.
        int i = R.id.session_group_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.session_group_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // view is cast to LinearLayout only here, after both lookups succeed.
                return new ItemChatSessionDialogLayoutBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
