/*
 * Wraps the view_agent_avatar layout, a MotionLayout root with avatar, name, brief, favor, hot and
 * like views, so callers get each as a typed field. inflate creates the layout, attaches it by
 * hand if asked, and passes the root to bind. bind checks fourteen required children in a fixed
 * order and throws at the first missing one, naming its ID. The root is stored twice, as rootView
 * and as motionLayout. Every method and getRoot first asks InstrumentAPI whether $surgeonFlag
 * supports its key, and if so returns the cast result of surgeon$dispatch instead.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewAgentAvatarBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView brief;

    @NonNull
    public final LinearLayout chatCountLl;

    @NonNull
    public final LinearLayout favorLl;

    @NonNull
    public final ImageView favorLogo;

    @NonNull
    public final TextView favorTextB;

    @NonNull
    public final LinearLayout hotLl;

    @NonNull
    public final LinearLayout hotLlS;

    @NonNull
    public final ImageView hotLogo;

    @NonNull
    public final TextView hotTextB;

    @NonNull
    public final TextView hotTextS;

    /**
     * Typed as ImageFilterView, so the like child must be that class or a subclass, or the cast in
     * bind fails.
     */
    @NonNull
    public final ImageFilterView like;

    /**
     * Same instance as rootView, because bind passes the one cast root for both constructor
     * parameters.
     */
    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout textLl;

    /**
     * Sixteen parameters: the root comes first and again as the fourteenth, and the rest follow
     * bind's lookup order.
     */
    private ViewAgentAvatarBinding(@NonNull MotionLayout motionLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView2, @NonNull TextView textView2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull ImageView imageView3, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageFilterView imageFilterView, @NonNull MotionLayout motionLayout2, @NonNull TextView textView5, @NonNull LinearLayout linearLayout5) {
        this.rootView = motionLayout;
        this.avatar = imageView;
        this.brief = textView;
        this.chatCountLl = linearLayout;
        this.favorLl = linearLayout2;
        this.favorLogo = imageView2;
        this.favorTextB = textView2;
        this.hotLl = linearLayout3;
        this.hotLlS = linearLayout4;
        this.hotLogo = imageView3;
        this.hotTextB = textView3;
        this.hotTextS = textView4;
        this.like = imageFilterView;
        this.motionLayout = motionLayout2;
        this.name = textView5;
        this.textLl = linearLayout5;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public MotionLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "432223783") ? (MotionLayout) iSurgeon.surgeon$dispatch("432223783", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ViewAgentAvatarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shortcut with no parent and no attaching, so the root gets no layout params from a
        // parent.
        return InstrumentAPI.support(iSurgeon, "1560152704") ? (ViewAgentAvatarBinding) iSurgeon.surgeon$dispatch("1560152704", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ViewAgentAvatarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1834995687")) {
            return (ViewAgentAvatarBinding) iSurgeon.surgeon$dispatch("-1834995687", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false so the returned view is the MotionLayout root rather than the
        // parent, which is what bind must receive.
        View inflate = layoutInflater.inflate(R.layout.view_agent_avatar, viewGroup, false);
        // Attaching by hand calls addView on viewGroup, so a true flag needs a non-null parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewAgentAvatarBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1981991840")) {
            return (ViewAgentAvatarBinding) iSurgeon.surgeon$dispatch("-1981991840", new Object[]{view});
        }
        // i is updated before each lookup so the throw names the first missing child; e.g. if the
        // first six are found but hot_ll is missing, i is R.id.hot_ll and the message names it.
        int i = R.id.avatar;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar);
        if (imageView != null) {
            i = R.id.brief;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.brief);
            if (textView != null) {
                i = R.id.chat_count_ll;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.chat_count_ll);
                if (linearLayout != null) {
                    i = R.id.favor_ll;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.favor_ll);
                    if (linearLayout2 != null) {
                        i = R.id.favor_logo;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.favor_logo);
                        if (imageView2 != null) {
                            i = R.id.favor_text_b;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.favor_text_b);
                            if (textView2 != null) {
                                i = R.id.hot_ll;
                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.hot_ll);
                                if (linearLayout3 != null) {
                                    i = R.id.hot_ll_s;
                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.hot_ll_s);
                                    if (linearLayout4 != null) {
                                        i = R.id.hot_logo;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.hot_logo);
                                        if (imageView3 != null) {
                                            i = R.id.hot_text_b;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.hot_text_b);
                                            if (textView3 != null) {
                                                i = R.id.hot_text_s;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.hot_text_s);
                                                if (textView4 != null) {
                                                    i = R.id.like;
                                                    ImageFilterView imageFilterView = (ImageFilterView) ViewBindings.findChildViewById(view, R.id.like);
                                                    if (imageFilterView != null) {
                                                        // The root is cast only after the first twelve
                                                        // children (avatar through like) are found; a root
                                                        // that is not a MotionLayout throws
                                                        // ClassCastException here, before name and text_ll
                                                        // are checked.
                                                        MotionLayout motionLayout = (MotionLayout) view;
                                                        i = R.id.name;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                                                        if (textView5 != null) {
                                                            i = R.id.text_ll;
                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.text_ll);
                                                            if (linearLayout5 != null) {
                                                                // motionLayout is passed twice, filling both
                                                                // rootView and the public motionLayout field.
                                                                return new ViewAgentAvatarBinding(motionLayout, imageView, textView, linearLayout, linearLayout2, imageView2, textView2, linearLayout3, linearLayout4, imageView3, textView3, textView4, imageFilterView, motionLayout, textView5, linearLayout5);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the ID left in i is turned into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
