/*
 * Wraps the vh_native_immerse_topic_recommend layout, whose root is a LinearLayout, as a view
 * binding exposing a recommendation container, an image, the CardView around it and a text view.
 * The inflate overloads end in bind, which checks four child IDs in order and throws on the first
 * one absent. Each public method can be taken over by the static ISurgeon hook when InstrumentAPI
 * reports support for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeImmerseTopicRecommendBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout recommendContainer;
    @NonNull
    public final ImageView recommendImage;
    @NonNull
    public final CardView recommendImageCard;
    @NonNull
    public final CustomTextView textView;

    /**
     * Private, so every instance comes from bind with all four children already confirmed
     * non-null.
     */
    private VhNativeImmerseTopicRecommendBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout recommendContainer, @NonNull ImageView imageView, @NonNull CardView cardView, @NonNull CustomTextView customTextView) {
        this.rootView = linearLayout;
        this.recommendContainer = recommendContainer;
        this.recommendImage = imageView;
        this.recommendImageCard = cardView;
        this.textView = customTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-849590561")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-849590561", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static VhNativeImmerseTopicRecommendBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1667175839")) {
            return (VhNativeImmerseTopicRecommendBinding) surgeon.surgeon$dispatch("1667175839", new Object[]{layoutInflater});
        }
        // No parent and no attach, so the result is detached and has no layout params from a
        // container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhNativeImmerseTopicRecommendBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1270791292")) {
            return (VhNativeImmerseTopicRecommendBinding) surgeon.surgeon$dispatch("1270791292", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot stays false so the inflated view, not the parent, is returned for bind.
        View inflate = layoutInflater.inflate(R.layout.vh_native_immerse_topic_recommend, viewGroup, false);
        // z true requires a non-null viewGroup, since addView is called on it without a check.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhNativeImmerseTopicRecommendBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1970638147")) {
            return (VhNativeImmerseTopicRecommendBinding) surgeon.surgeon$dispatch("1970638147", new Object[]{view});
        }
        // id is reassigned before each lookup so the thrown message identifies the first missing
        // child; e.g. if recommendContainer and recommendImage exist but recommendImageCard does
        // not, the exception names R.id.recommendImageCard.
        int id = R.id.recommendContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.recommendImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.recommendImageCard;
                CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
                if (cardView != null) {
                    id = R.id.textView;
                    CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
                    if (customTextView != null) {
                        // The root is cast to LinearLayout only after every child is found, so a
                        // root of another type fails here with ClassCastException.
                        return new VhNativeImmerseTopicRecommendBinding((LinearLayout) view, linearLayout, imageView, cardView, customTextView);
                    }
                }
            }
        }
        // Only reached when a lookup returned null, and it always throws, so bind never returns
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
