/*
 * Gives typed access to the item_chat_session_group_layout views: a LinearLayout root with a check
 * ImageView, an icon ImageView and a text label. inflate builds the view tree from the layout
 * resource and passes it to bind. bind finds the three children by ID in a fixed order and throws
 * NullPointerException naming the first one it cannot find. Before doing its own work, every
 * public method asks InstrumentAPI.support whether $surgeonFlag handles its key, and if so returns
 * whatever surgeon$dispatch produces.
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

public final class ItemChatSessionGroupLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView sessionGroupCheck;
    @NonNull
    public final ImageView sessionGroupIcon;
    @NonNull
    public final TextView sessionGroupText;

    /**
     * Argument order matters here: the first ImageView becomes sessionGroupCheck and the second
     * becomes sessionGroupIcon, matching the order in which bind finds them.
     */
    private ItemChatSessionGroupLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.sessionGroupCheck = imageView;
        this.sessionGroupIcon = imageView2;
        this.sessionGroupText = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1015949124") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1015949124", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatSessionGroupLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with a null parent and no attachment.
        return InstrumentAPI.support(iSurgeon, "-583583640") ? (ItemChatSessionGroupLayoutBinding) iSurgeon.surgeon$dispatch("-583583640", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChatSessionGroupLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        // z is boxed with Boolean.valueOf because the dispatch receives its arguments in an Object
        // array.
        if (InstrumentAPI.support(iSurgeon, "810941509")) {
            return (ItemChatSessionGroupLayoutBinding) iSurgeon.surgeon$dispatch("810941509", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflated detached so the item root is returned; a non-null viewGroup only contributes
        // layout params.
        View inflate = layoutInflater.inflate(R.layout.item_chat_session_group_layout, viewGroup, false);
        // Attaching when z is true requires a non-null viewGroup.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatSessionGroupLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-949984802")) {
            return (ItemChatSessionGroupLayoutBinding) iSurgeon.surgeon$dispatch("-949984802", new Object[]{view});
        }
        // Lookup order is check, icon, text. If the icon is missing, for example, i equals
        // R.id.session_group_icon when the exception is built.
        int i = R.id.session_group_check;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.session_group_icon;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.session_group_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    return new ItemChatSessionGroupLayoutBinding((LinearLayout) view, imageView, imageView2, textView);
                }
            }
        }
        // getResourceName converts the stored ID into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
