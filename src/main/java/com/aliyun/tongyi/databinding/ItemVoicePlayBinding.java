/*
 * Binds the item_voice_play layout to a typed holder with five required children (content_layout,
 * item_sel_img, play_desc, play_title and split) and a LinearLayout root. inflate builds the tree
 * from the layout and always ends in bind, which looks up the children one at a time and
 * constructs the binding only when all five are found. The first missing child ends the lookup,
 * and its ID goes into the exception message. Each public method can be taken over by the static
 * ISurgeon flag: when InstrumentAPI.support accepts the method's key, surgeon$dispatch supplies
 * the result.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVoicePlayBinding implements ViewBinding {
    /**
     * Shared static hook; each method reads it once into a local so the check and the dispatch see
     * the same object.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final ImageView itemSelImg;
    @NonNull
    public final TextView playDesc;
    @NonNull
    public final TextView playTitle;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View split;

    private ItemVoicePlayBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout contentLayout, @NonNull ImageView itemSelImg, @NonNull TextView playDesc, @NonNull TextView playTitle, @NonNull View split) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.itemSelImg = itemSelImg;
        this.playDesc = playDesc;
        this.playTitle = playTitle;
        this.split = split;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1055981689") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1055981689", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemVoicePlayBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with a null parent and no attaching, so the returned root starts out detached.
        return InstrumentAPI.support(iSurgeon, "1396182656") ? (ItemVoicePlayBinding) iSurgeon.surgeon$dispatch("1396182656", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoicePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-526208179")) {
            return (ItemVoicePlayBinding) iSurgeon.surgeon$dispatch("-526208179", new Object[]{inflater, parent, attachToParent});
        }
        // The parent only supplies layout params here; attaching is done by the addView below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_voice_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoicePlayBinding bind(@NonNull View view) {
        // Holds the ID of the first required view that was not found; it is set on every failure
        // branch and read only to build the exception message.
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-576982828")) {
            return (ItemVoicePlayBinding) iSurgeon.surgeon$dispatch("-576982828", new Object[]{view});
        }
        // Lookups run in a fixed order and each one is nested inside the previous success, so
        // after the first miss the later views are not searched at all.
        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
        if (contentLayout != null) {
            ImageView itemSelImg = (ImageView) ViewBindings.findChildViewById(view, R.id.item_sel_img);
            if (itemSelImg != null) {
                TextView playDesc = (TextView) ViewBindings.findChildViewById(view, R.id.play_desc);
                if (playDesc != null) {
                    TextView playTitle = (TextView) ViewBindings.findChildViewById(view, R.id.play_title);
                    if (playTitle != null) {
                        View split = ViewBindings.findChildViewById(view, R.id.split);
                        if (split != null) {
                            // The cast to LinearLayout throws ClassCastException if bind is given
                            // some other kind of view, even when all five children are present.
                            return new ItemVoicePlayBinding((LinearLayout) view, contentLayout, itemSelImg, playDesc, playTitle, split);
                        }
                        i = R.id.split;
                    } else {
                        i = R.id.play_title;
                    }
                } else {
                    i = R.id.play_desc;
                }
            } else {
                i = R.id.item_sel_img;
            }
        } else {
            i = R.id.content_layout;
        }
        // For example, if content_layout and item_sel_img are found but play_desc is not, i is
        // R.id.play_desc and the message names play_desc; play_title and split are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
