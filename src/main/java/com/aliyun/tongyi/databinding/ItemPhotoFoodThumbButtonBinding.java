/*
 * Binds the item_photo_food_thumb_button layout, whose root is a CardView, to a holder for its
 * seven child views. The one-argument inflate calls the three-argument inflate with a null parent,
 * and that method inflates the layout, optionally attaches it, and passes it to bind. bind looks
 * up the children one at a time in a fixed order and builds the instance only if all seven are
 * present; the first missing one ends the lookup with an exception. Before its own body, each
 * method checks $surgeonFlag through InstrumentAPI.support and, if the key is supported, returns
 * what surgeon$dispatch gives back.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ItemPhotoFoodThumbButtonBinding implements ViewBinding {
    /**
     * Static, shared by all instances, and never assigned here; each method checks it against its
     * own key before running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final FrameLayout flButton;
    @NonNull
    public final SimpleLoadingView ivLoadingIcon;
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final ImageView ivWarningIcon;
    @NonNull
    public final LinearLayout llMask;
    @NonNull
    private final CardView rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vSelected;

    /**
     * Parameters arrive as the root followed by the children in the order bind finds them, which
     * is not the order the fields are declared in.
     */
    private ItemPhotoFoodThumbButtonBinding(@NonNull CardView cardView, @NonNull FrameLayout frameLayout, @NonNull SimpleLoadingView simpleLoadingView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull View view) {
        this.rootView = cardView;
        this.flButton = frameLayout;
        this.ivLoadingIcon = simpleLoadingView;
        this.ivThumb = imageView;
        this.ivWarningIcon = imageView2;
        this.llMask = linearLayout;
        this.tvTitle = textView;
        this.vSelected = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1162327171")) {
            return (CardView) iSurgeon.surgeon$dispatch("-1162327171", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemPhotoFoodThumbButtonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1439611330")) {
            return (ItemPhotoFoodThumbButtonBinding) iSurgeon.surgeon$dispatch("1439611330", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemPhotoFoodThumbButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-199343387")) {
            return (ItemPhotoFoodThumbButtonBinding) iSurgeon.surgeon$dispatch("-199343387", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot stays false so the inflater returns the button's own root rather than the
        // parent, while the parent can still supply layout params.
        View inflate = layoutInflater.inflate(R.layout.item_photo_food_thumb_button, viewGroup, false);
        // If z is true with a null viewGroup, the addView call throws, so callers asking to attach
        // must pass a parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemPhotoFoodThumbButtonBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "820281598")) {
            return (ItemPhotoFoodThumbButtonBinding) iSurgeon.surgeon$dispatch("820281598", new Object[]{view});
        }
        // i is reassigned before each lookup, so it names whichever child was being sought when a
        // lookup returned null; with iv_thumb missing, for example, the exception names iv_thumb
        // and the four later lookups are skipped.
        int i = R.id.fl_button;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.iv_loading_icon;
            SimpleLoadingView simpleLoadingView = (SimpleLoadingView) ViewBindings.findChildViewById(view, i);
            if (simpleLoadingView != null) {
                i = R.id.iv_thumb;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.iv_warning_icon;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.ll_mask;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = R.id.tv_title;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.v_selected;
                                // v_selected is kept as a plain View with no cast, so any view
                                // type carrying that ID satisfies it.
                                View findChildViewById = ViewBindings.findChildViewById(view, i);
                                if (findChildViewById != null) {
                                    // The root is cast to CardView; a layout whose root is some
                                    // other type throws ClassCastException here even though all
                                    // seven children were found.
                                    return new ItemPhotoFoodThumbButtonBinding((CardView) view, frameLayout, simpleLoadingView, imageView, imageView2, linearLayout, textView, findChildViewById);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID in i into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
