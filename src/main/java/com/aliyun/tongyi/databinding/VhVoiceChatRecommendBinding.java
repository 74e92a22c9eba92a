/*
 * Wraps the vh_voice_chat_recommend layout, whose root is a ConstraintLayout holding one required
 * text view. inflate creates the layout, attaches it by hand when asked, and passes the root to
 * bind, which finds the text view or throws. Before the normal path, each method checks
 * InstrumentAPI with $surgeonFlag and a key and, if supported, returns the cast result of
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class VhVoiceChatRecommendBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvRecommend;

    private VhVoiceChatRecommendBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.tvRecommend = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1455285632") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("1455285632", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhVoiceChatRecommendBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // No parent and no attaching, so the root keeps no layout params from a parent.
        return InstrumentAPI.support(iSurgeon, "426886644") ? (VhVoiceChatRecommendBinding) iSurgeon.surgeon$dispatch("426886644", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhVoiceChatRecommendBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2057976507")) {
            return (VhVoiceChatRecommendBinding) iSurgeon.surgeon$dispatch("-2057976507", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // With attachToRoot false the returned view is the inflated root, which is what bind
        // needs.
        View inflate = layoutInflater.inflate(R.layout.vh_voice_chat_recommend, viewGroup, false);
        // addView runs only for true, and then viewGroup must be non-null.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhVoiceChatRecommendBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "805743902")) {
            return (VhVoiceChatRecommendBinding) iSurgeon.surgeon$dispatch("805743902", new Object[]{view});
        }
        // With a single child there is no running ID; a miss always reports tv_recommend.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_recommend);
        if (textView != null) {
            return new VhVoiceChatRecommendBinding((ConstraintLayout) view, textView);
        }
        // getResourceName turns the numeric ID into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_recommend)));
    }
}
