/*
 * Binds footer_person_chat_session_layout, looking up the same three child IDs and types as the
 * chat session footer binding: a RelativeLayout content area, a Lottie animation view and a
 * no-more text under a LinearLayout root. Both inflate overloads end in bind, which finds the
 * children and throws NullPointerException naming the first missing one. Every public method first
 * asks InstrumentAPI.support about its key and, if a handler is reported, returns the ISurgeon
 * dispatcher's result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FooterPersonChatSessionLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final RelativeLayout footerContent;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final TextView refreshNoMore;
    /**
     * Exposed only through getRoot; bind stores the view it was given here.
     */
    @NonNull
    private final LinearLayout rootView;

    private FooterPersonChatSessionLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.footerContent = relativeLayout;
        this.lottieView = lottieAnimationView;
        this.refreshNoMore = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15980706")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("15980706", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FooterPersonChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1245581152")) {
            return (FooterPersonChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("1245581152", new Object[]{layoutInflater});
        }
        // Delegates with a null parent and attach false, so the root comes back detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FooterPersonChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-110610601")) {
            return (FooterPersonChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("-110610601", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The parent is passed only so the inflater can apply its layout params; attaching is left
        // to the addView below, which throws NullPointerException when attach is true and
        // viewGroup is null.
        View inflate = layoutInflater.inflate(R.layout.footer_person_chat_session_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FooterPersonChatSessionLayoutBinding bind(@NonNull View view) {
        // The first required ID that could not be found, reported by the exception at the end.
        int missingId;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-724692322")) {
            return (FooterPersonChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("-724692322", new Object[]{view});
        }
        // Children are checked as footer_content, lottie_view, refresh_no_more, stopping at the
        // first miss; if all three are absent, the error names footer_content.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.footer_content);
        if (relativeLayout == null) {
            missingId = R.id.footer_content;
        } else {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.lottie_view);
            if (lottieAnimationView == null) {
                missingId = R.id.lottie_view;
            } else {
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.refresh_no_more);
                if (textView != null) {
                    // The root is cast to LinearLayout only here, after every lookup succeeded, so
                    // a different root type throws ClassCastException at this point.
                    return new FooterPersonChatSessionLayoutBinding((LinearLayout) view, relativeLayout, lottieAnimationView, textView);
                }
                missingId = R.id.refresh_no_more;
            }
        }
        // The resource name is used in place of the raw ID so the message is readable.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
