/*
 * Binds the item_tts_voice layout to a holder for its LinearLayout root and six child views, which
 * include a nested LinearLayout and a plain divider view. The one-argument inflate calls the
 * three-argument inflate with a null parent and false; that method inflates the layout, optionally
 * attaches it, and hands it to bind. bind finds the children in declaration order and builds the
 * instance only if all six are found; otherwise it stops at the first missing one and throws.
 * Every method first asks InstrumentAPI.support about $surgeonFlag and its own key, and returns
 * the surgeon$dispatch result if the key is supported.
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

public final class ItemTtsVoiceBinding implements ViewBinding {
    /**
     * Static and never assigned in this class; each method checks it against its own key before
     * running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView actionContent;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final TextView actionTv;
    /**
     * A LinearLayout found among the children, separate from the root; bind finds it by ID just
     * like the other children.
     */
    @NonNull
    public final LinearLayout actionTvLayout;
    @NonNull
    public final ImageView itemWave;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View split1;

    /**
     * Parameters follow the root and then the children in bind's lookup order; since both
     * TextViews and both ImageViews share a type, swapping them would compile but bind the wrong
     * views.
     */
    private ItemTtsVoiceBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView2, @NonNull View view) {
        this.rootView = linearLayout;
        this.actionContent = textView;
        this.actionImage = imageView;
        this.actionTv = textView2;
        this.actionTvLayout = linearLayout2;
        this.itemWave = imageView2;
        this.split1 = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1694716296")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1694716296", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemTtsVoiceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-359909424")) {
            return (ItemTtsVoiceBinding) iSurgeon.surgeon$dispatch("-359909424", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemTtsVoiceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "947129733")) {
            return (ItemTtsVoiceBinding) iSurgeon.surgeon$dispatch("947129733", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflating with the parent but without attaching returns the row's own root, which bind
        // needs, and still lets the parent supply layout params.
        View inflate = layoutInflater.inflate(R.layout.item_tts_voice, viewGroup, false);
        // Attaching calls addView on viewGroup, so z true requires a non-null parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemTtsVoiceBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1140229154")) {
            return (ItemTtsVoiceBinding) iSurgeon.surgeon$dispatch("-1140229154", new Object[]{view});
        }
        // i always holds the ID being searched for; if actionContent and actionImage are found but
        // actionTv is not, the message below names actionTv and the remaining three lookups are
        // skipped.
        int i = R.id.actionContent;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.actionImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.actionTv;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.actionTvLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.item_wave;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            i = R.id.split1;
                            // split1 is kept as a plain View with no cast, so any view type with
                            // that ID is accepted.
                            View findChildViewById = ViewBindings.findChildViewById(view, i);
                            if (findChildViewById != null) {
                                // The root must be a LinearLayout; any other type throws
                                // ClassCastException here even after all six children were found.
                                return new ItemTtsVoiceBinding((LinearLayout) view, textView, imageView, textView2, linearLayout, imageView2, findChildViewById);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID left in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
