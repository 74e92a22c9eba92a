/*
 * Inflates one sub-scene list item and binds its check mark, divider, icon and title under a
 * ConstraintLayout root. The one-argument inflate passes a null parent and false to the
 * three-argument inflate, which inflates the resource and hands the view to bind. bind resolves
 * the four children in a fixed order and either builds the instance or throws naming the missing
 * ID. Before any of this, each public method lets $surgeonFlag take over when
 * InstrumentAPI.support reports its key, returning the result of surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainVoiceChatSubSceneItemBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView check;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * Reachable only from bind, so each stored view is non-null and belongs to rootView's
     * hierarchy.
     */
    private LayoutMainVoiceChatSubSceneItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView check, @NonNull View divider, @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.check = check;
        this.divider = divider;
        this.icon = icon;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "982420478") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("982420478", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutMainVoiceChatSubSceneItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1787085216") ? (LayoutMainVoiceChatSubSceneItemBinding) iSurgeon.surgeon$dispatch("1787085216", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMainVoiceChatSubSceneItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1302264435")) {
            return (LayoutMainVoiceChatSubSceneItemBinding) iSurgeon.surgeon$dispatch("1302264435", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The parent, if any, is only used for layout parameters here; attachment happens below
        // through addView, so attachToParent true with a null viewGroup fails there.
        View inflate = layoutInflater.inflate(R.layout.layout_main_voice_chat_sub_scene_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutMainVoiceChatSubSceneItemBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-79461766")) {
            return (LayoutMainVoiceChatSubSceneItemBinding) iSurgeon.surgeon$dispatch("-79461766", new Object[]{view});
        }
        String str = "Missing required view with ID: ";
        // Children are looked up as check, divider, icon, title, and i is set just before each
        // lookup. If check and divider exist but icon does not, the exception message carries the
        // resource name of R.id.icon.
        int i = R.id.check;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.check);
        if (imageView != null) {
            i = R.id.divider;
            // The divider is kept as a plain View with no cast, so any view type with that ID
            // satisfies it.
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.divider);
            if (findChildViewById != null) {
                i = R.id.icon;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
                if (imageView2 != null) {
                    i = R.id.title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                    if (textView != null) {
                        // The root is cast to ConstraintLayout only here, after every child was
                        // found.
                        return new LayoutMainVoiceChatSubSceneItemBinding((ConstraintLayout) view, imageView, findChildViewById, imageView2, textView);
                    }
                }
            }
        }
        // Only reached through a failed lookup; the thrown message is the fixed prefix plus the
        // resource name of i.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }
}
