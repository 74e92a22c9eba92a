/*
 * Wraps an inflated dictionary sound row and exposes its title and content text views, voice
 * player icon, Lottie animation and containers as public final fields. Callers either inflate the
 * layout resource through one of the two inflate methods, both of which end in bind, or call bind
 * directly on a view they already hold. bind looks up every required child by id and throws if any
 * is absent, so a returned binding always has all its fields set. Each method first asks the
 * static $surgeonFlag hook whether it handles that method's key; if it does, the method returns
 * the hook's result instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryTextSoundBinding implements ViewBinding {
    /**
     * Static hook consulted at the top of every method. It is never assigned in this class, and
     * being transient keeps it out of serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivVoicePlayer;
    @NonNull
    public final LottieAnimationView ivVoicePlayerAnimation;
    @NonNull
    public final LinearLayout rootView;
    /**
     * Value returned by getRoot. bind passes the same view here as for the public rootView, so
     * both fields refer to the outer LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView_;
    @NonNull
    public final ConstraintLayout sound;
    @NonNull
    public final LinearLayout soundRootView;
    @NonNull
    public final TextView tvContentSound;
    @NonNull
    public final TextView tvTitleSound;

    /**
     * Private, so instances come only from bind after every child lookup has succeeded.
     */
    private LayoutDictionaryTextSoundBinding(@NonNull LinearLayout rootView_, @NonNull ImageView ivVoicePlayer, @NonNull LottieAnimationView ivVoicePlayerAnimation, @NonNull LinearLayout rootView, @NonNull ConstraintLayout sound, @NonNull LinearLayout soundRootView, @NonNull TextView tvContentSound, @NonNull TextView tvTitleSound) {
        this.rootView_ = rootView_;
        this.ivVoicePlayer = ivVoicePlayer;
        this.ivVoicePlayerAnimation = ivVoicePlayerAnimation;
        this.rootView = rootView;
        this.sound = sound;
        this.soundRootView = soundRootView;
        this.tvContentSound = tvContentSound;
        this.tvTitleSound = tvTitleSound;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the hook's result when the hook claims this key, otherwise the view that bind
        // was given.
        return InstrumentAPI.support(iSurgeon, "-337212471") ? (LinearLayout) iSurgeon.surgeon$dispatch("-337212471", new Object[]{this}) : this.rootView_;
    }

    @NonNull
    public static LayoutDictionaryTextSoundBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container.
        return InstrumentAPI.support(iSurgeon, "314413919") ? (LayoutDictionaryTextSoundBinding) iSurgeon.surgeon$dispatch("314413919", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDictionaryTextSoundBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "326363944")) {
            return (LayoutDictionaryTextSoundBinding) iSurgeon.surgeon$dispatch("326363944", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Passing the parent with attach false lets the inflater build layout params from it
        // without adding the view; adding happens below, and only on request.
        View inflate = layoutInflater.inflate(R.layout.layout_dictionary_text_sound, viewGroup, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and viewGroup is null.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutDictionaryTextSoundBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1883281425")) {
            return (LayoutDictionaryTextSoundBinding) iSurgeon.surgeon$dispatch("-1883281425", new Object[]{view});
        }
        // Children are looked up in a fixed order, and the id of the first one not found is
        // carried through to the exception message.
        int id = R.id.iv_voice_player;
        ImageView ivVoicePlayer = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivVoicePlayer != null) {
            int animationId = R.id.iv_voice_player_animation;
            LottieAnimationView ivVoicePlayerAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, animationId);
            if (ivVoicePlayerAnimation != null) {
                // This cast throws ClassCastException if the view passed in is not a LinearLayout,
                // but it is only reached once the first two children have been found.
                LinearLayout rootView = (LinearLayout) view;
                int childId = R.id.sound;
                ConstraintLayout sound = (ConstraintLayout) ViewBindings.findChildViewById(view, childId);
                if (sound != null) {
                    childId = R.id.sound_root_view;
                    LinearLayout soundRootView = (LinearLayout) ViewBindings.findChildViewById(view, childId);
                    if (soundRootView != null) {
                        childId = R.id.tv_content_sound;
                        TextView tvContentSound = (TextView) ViewBindings.findChildViewById(view, childId);
                        if (tvContentSound != null) {
                            childId = R.id.tv_title_sound;
                            TextView tvTitleSound = (TextView) ViewBindings.findChildViewById(view, childId);
                            if (tvTitleSound != null) {
                                // rootView is passed twice, filling both the private rootView_ and
                                // the public rootView.
                                return new LayoutDictionaryTextSoundBinding(rootView, ivVoicePlayer, ivVoicePlayerAnimation, rootView, sound, soundRootView, tvContentSound, tvTitleSound);
                            }
                        }
                    }
                }
                // Reached when sound or a later child is null, and childId then holds that child's
                // id. For example, a missing tv_content_sound leaves childId at
                // R.id.tv_content_sound, so the message names it.
                animationId = childId;
            }
            // Covers a missing animation view, and any later child through the reassignment above;
            // getResourceName turns the integer id into its resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(animationId)));
        }
        // Reached only when iv_voice_player itself is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
