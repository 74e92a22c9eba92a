/*
 * Binds the fragment_voice_list_custom layout to typed fields: a card holding a RecyclerView list,
 * an empty-state frame, text and image views, and a create-own-voice row. The inflate methods
 * produce the root view and hand it to bind. bind looks up the seven required children in a fixed
 * order and throws naming the first one absent. Each method can instead be answered by the static
 * $surgeonFlag dispatcher whenever InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentVoiceListCustomBinding implements ViewBinding {
    /**
     * Shared by every method: a call that InstrumentAPI.support accepts is passed to
     * surgeon$dispatch with its arguments in an Object array, and the dispatcher's result is cast
     * and returned.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout createOwnVoice;

    @NonNull
    public final CardView customList;

    @NonNull
    public final FrameLayout emptyCreateView;

    @NonNull
    public final TextView noVoice;

    @NonNull
    public final ImageView picture;

    @NonNull
    public final RecyclerView recyclerCustomize;

    @NonNull
    public final TextView tryClone;

    private FragmentVoiceListCustomBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull CardView cardView, @NonNull FrameLayout frameLayout2, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.createOwnVoice = linearLayout;
        this.customList = cardView;
        this.emptyCreateView = frameLayout2;
        this.noVoice = textView;
        this.picture = imageView;
        this.recyclerCustomize = recyclerView;
        this.tryClone = textView2;
    }

    @NonNull
    public static FragmentVoiceListCustomBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-808752688")) {
            return (FragmentVoiceListCustomBinding) iSurgeon.surgeon$dispatch("-808752688", new Object[]{rootView});
        }
        int i = R.id.create_own_voice;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.create_own_voice);
        if (linearLayout != null) {
            i = R.id.customList;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.customList);
            if (cardView != null) {
                i = R.id.emptyCreateView;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.emptyCreateView);
                if (frameLayout != null) {
                    i = R.id.no_voice;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.no_voice);
                    if (textView != null) {
                        i = R.id.picture;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.picture);
                        if (imageView != null) {
                            i = R.id.recyclerCustomize;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerCustomize);
                            if (recyclerView != null) {
                                i = R.id.try_clone;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.try_clone);
                                if (textView2 != null) {
                                    // The root is cast to FrameLayout only here, after all seven
                                    // children are found; a different root type throws
                                    // ClassCastException.
                                    return new FragmentVoiceListCustomBinding((FrameLayout) rootView, linearLayout, cardView, frameLayout, textView, imageView, recyclerView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing numeric id into its full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentVoiceListCustomBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shorthand with no parent: the root gets no container layout parameters and is not
        // attached.
        return InstrumentAPI.support(iSurgeon, "-1243849600") ? (FragmentVoiceListCustomBinding) iSurgeon.surgeon$dispatch("-1243849600", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1769164423") ? (FrameLayout) iSurgeon.surgeon$dispatch("1769164423", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static FragmentVoiceListCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1631686007")) {
            return (FragmentVoiceListCustomBinding) iSurgeon.surgeon$dispatch("-1631686007", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing parent while attachToRoot is false gives the root layout parameters from parent
        // without attaching it; the addView below does that, and needs a non-null parent when
        // attachToParent is true.
        View inflate = inflater.inflate(R.layout.fragment_voice_list_custom, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // bind runs after any attach, so a missing child throws while the view already sits in
        // parent.
        return bind(inflate);
    }
}
