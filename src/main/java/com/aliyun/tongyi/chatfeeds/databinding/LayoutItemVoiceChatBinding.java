/*
 * Holds the views of a voice chat item row: an icon, an info text view, detail and recall text,
 * and a feedback row with thumb-up and thumb-down icons. The inflate overloads build the row from
 * its layout resource and hand it to bind. bind looks up each child by id in a fixed order and
 * throws, naming the first one it cannot find, so a constructed binding never has a null field.
 * The outer LinearLayout is exposed both through getRoot and as llVoiceChat. Each method defers to
 * the static $surgeonFlag hook when the hook reports support for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class LayoutItemVoiceChatBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView detail;
    @NonNull
    public final LinearLayout feedback;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CustomTextView info;
    /**
     * Same object as rootView; bind fills both from the view it is given.
     */
    @NonNull
    public final LinearLayout llVoiceChat;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView recall;
    @NonNull
    public final ImageView thumbDown;
    @NonNull
    public final ImageView thumbUp;

    /**
     * Called only from bind, once all seven children have been found.
     */
    private LayoutItemVoiceChatBinding(@NonNull LinearLayout rootView, @NonNull TextView detail, @NonNull LinearLayout feedback, @NonNull ImageView icon, @NonNull CustomTextView info, @NonNull LinearLayout llVoiceChat, @NonNull TextView recall, @NonNull ImageView thumbDown, @NonNull ImageView thumbUp) {
        this.rootView = rootView;
        this.detail = detail;
        this.feedback = feedback;
        this.icon = icon;
        this.info = info;
        this.llVoiceChat = llVoiceChat;
        this.recall = recall;
        this.thumbDown = thumbDown;
        this.thumbUp = thumbUp;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1239914818") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1239914818", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutItemVoiceChatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shortcut with no parent and no attach, so the new row has no parent layout params until
        // it is added somewhere.
        return InstrumentAPI.support(iSurgeon, "-222489473") ? (LayoutItemVoiceChatBinding) iSurgeon.surgeon$dispatch("-222489473", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutItemVoiceChatBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1623075906")) {
            return (LayoutItemVoiceChatBinding) iSurgeon.surgeon$dispatch("-1623075906", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // The parent only supplies layout params here. Attaching is a separate addView step, so
        // attachToParent true with a null viewGroup throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.layout_item_voice_chat, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutItemVoiceChatBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "233347589")) {
            return (LayoutItemVoiceChatBinding) iSurgeon.surgeon$dispatch("233347589", new Object[]{view});
        }
        // id starts at the first child. Later lookups use childId, which is copied into id only
        // when one of those later children turns out to be null.
        int id = R.id.detail;
        TextView detail = (TextView) ViewBindings.findChildViewById(view, id);
        if (detail != null) {
            int childId = R.id.feedback;
            LinearLayout feedback = (LinearLayout) ViewBindings.findChildViewById(view, childId);
            if (feedback != null) {
                childId = R.id.icon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(view, childId);
                if (icon != null) {
                    childId = R.id.info;
                    CustomTextView info = (CustomTextView) ViewBindings.findChildViewById(view, childId);
                    if (info != null) {
                        // This cast throws ClassCastException when the root is not a LinearLayout,
                        // but only after the first four children have been found.
                        LinearLayout rootView = (LinearLayout) view;
                        childId = R.id.recall;
                        TextView recall = (TextView) ViewBindings.findChildViewById(view, childId);
                        if (recall != null) {
                            childId = R.id.thumbDown;
                            ImageView thumbDown = (ImageView) ViewBindings.findChildViewById(view, childId);
                            if (thumbDown != null) {
                                childId = R.id.thumbUp;
                                ImageView thumbUp = (ImageView) ViewBindings.findChildViewById(view, childId);
                                if (thumbUp != null) {
                                    // rootView fills both the private root field and llVoiceChat.
                                    return new LayoutItemVoiceChatBinding(rootView, detail, feedback, icon, info, rootView, recall, thumbDown, thumbUp);
                                }
                            }
                        }
                    }
                }
            }
            // For example, if detail, feedback and icon are found but info is null, childId is
            // left at R.id.info and the message names info.
            id = childId;
        }
        // getResourceName turns the integer id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
