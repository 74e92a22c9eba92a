/*
 * Binds footer_chat_session_layout, whose LinearLayout root contains a RelativeLayout content
 * area, a Lottie animation view and a no-more text. Callers inflate it, optionally into a parent,
 * or pass an existing view to bind. Both paths end in bind, which resolves the three children by
 * ID and throws if any is missing. When InstrumentAPI.support reports a handler for a method's
 * key, that method returns the ISurgeon dispatcher's result instead of running its body.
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

public final class FooterChatSessionLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * bind throws before construction if this child is absent, so on an instance bind builds it is
     * never null.
     */
    @NonNull
    public final RelativeLayout footerContent;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final TextView refreshNoMore;
    @NonNull
    private final LinearLayout rootView;

    private FooterChatSessionLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.footerContent = relativeLayout;
        this.lottieView = lottieAnimationView;
        this.refreshNoMore = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "465491309")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("465491309", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FooterChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1022958080")) {
            return (FooterChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("1022958080", new Object[]{layoutInflater});
        }
        // Uses no parent and no attach, so the result is a detached root.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FooterChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-43052415")) {
            return (FooterChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("-43052415", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflating with attach false and then adding by hand keeps the parent's layout params on
        // the root; attach true with a null viewGroup throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(R.layout.footer_chat_session_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FooterChatSessionLayoutBinding bind(@NonNull View view) {
        // Records the first required ID that the lookups failed to find.
        int missingId;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1692354248")) {
            return (FooterChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("1692354248", new Object[]{view});
        }
        // The order is footer_content, lottie_view, refresh_no_more, and the first absent one ends
        // the search; with lottie_view and refresh_no_more both missing, the error names
        // lottie_view.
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
                    // The root cast runs only after all three children are found; a root that is
                    // not a LinearLayout then throws ClassCastException.
                    return new FooterChatSessionLayoutBinding((LinearLayout) view, relativeLayout, lottieAnimationView, textView);
                }
                missingId = R.id.refresh_no_more;
            }
        }
        // The exception message names the missing view by its resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
