/*
 * Binds the vh_native_think_text layout to typed fields: a CardView root holding an overlay image,
 * a linear card container, and three child sections that have their own binding classes. inflate
 * inflates detached, adds the result to the parent if asked, then calls bind. bind walks the
 * required ids in a fixed order, wraps each section in its binding as soon as it is found, and
 * throws naming the first missing id. Any method may first be redirected to the static
 * $surgeonFlag hook.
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

public final class VhNativeThinkTextBinding implements ViewBinding {
    /**
     * Checked at the top of every method. When InstrumentAPI.support accepts that method's key,
     * the arguments go to surgeon$dispatch and its cast result is returned in place of the local
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivContentOverlay;
    /**
     * Wraps the view found at layout_action_container; views inside it are reached through this
     * binding's own fields.
     */
    @NonNull
    public final ItemNativeMinCardActionContainerBinding layoutActionContainer;
    @NonNull
    public final LinearLayout layoutCardContainer;
    @NonNull
    public final ItemNativeMinCardContentContainerBinding layoutContentContainer;
    @NonNull
    public final ItemNativeMinCardTitleContainerBinding layoutTitleContainer;
    /**
     * Same CardView as rootView, exposed publicly, while getRoot returns the private field.
     */
    @NonNull
    public final CardView rootContainer;
    @NonNull
    private final CardView rootView;

    /**
     * Private, so instances come only from bind, once all five lookups have succeeded.
     */
    private VhNativeThinkTextBinding(@NonNull CardView rootView, @NonNull ImageView ivContentOverlay, @NonNull ItemNativeMinCardActionContainerBinding layoutActionContainer, @NonNull LinearLayout layoutCardContainer, @NonNull ItemNativeMinCardContentContainerBinding layoutContentContainer, @NonNull ItemNativeMinCardTitleContainerBinding layoutTitleContainer, @NonNull CardView rootContainer) {
        this.rootView = rootView;
        this.ivContentOverlay = ivContentOverlay;
        this.layoutActionContainer = layoutActionContainer;
        this.layoutCardContainer = layoutCardContainer;
        this.layoutContentContainer = layoutContentContainer;
        this.layoutTitleContainer = layoutTitleContainer;
        this.rootContainer = rootContainer;
    }

    @Override
    public @NonNull CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1559096515")) {
            return (CardView) surgeon.surgeon$dispatch("1559096515", new Object[]{this});
        }
        return this.rootView;
    }

    public static @NonNull VhNativeThinkTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1416213025")) {
            return (VhNativeThinkTextBinding) surgeon.surgeon$dispatch("-1416213025", new Object[]{inflater});
        }
        // With no parent the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static @NonNull VhNativeThinkTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2141765616")) {
            return (VhNativeThinkTextBinding) surgeon.surgeon$dispatch("-2141765616", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflated detached; the manual addView below runs only for attachToParent and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.vh_native_think_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull VhNativeThinkTextBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-494736681")) {
            return (VhNativeThinkTextBinding) surgeon.surgeon$dispatch("-494736681", new Object[]{rootView});
        }
        // id tracks the lookup in progress, so after a failed check it names the missing child.
        int id = R.id.iv_content_overlay;
        ImageView ivContentOverlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivContentOverlay != null) {
            id = R.id.layout_action_container;
            View viewLayoutActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewLayoutActionContainer != null) {
                // Built right after the view is found, so an exception from a section's own bind
                // comes before the later lookups.
                ItemNativeMinCardActionContainerBinding layoutActionContainer = ItemNativeMinCardActionContainerBinding.bind(viewLayoutActionContainer);
                id = R.id.layout_card_container;
                LinearLayout layoutCardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutCardContainer != null) {
                    id = R.id.layout_content_container;
                    View viewLayoutContentContainer = ViewBindings.findChildViewById(rootView, id);
                    if (viewLayoutContentContainer != null) {
                        ItemNativeMinCardContentContainerBinding layoutContentContainer = ItemNativeMinCardContentContainerBinding.bind(viewLayoutContentContainer);
                        id = R.id.layout_title_container;
                        View viewLayoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
                        if (viewLayoutTitleContainer != null) {
                            ItemNativeMinCardTitleContainerBinding layoutTitleContainer = ItemNativeMinCardTitleContainerBinding.bind(viewLayoutTitleContainer);
                            // The root is cast only after every lookup succeeds, so a root that is
                            // not a CardView throws ClassCastException here rather than the
                            // missing-view error.
                            CardView rootContainer = (CardView) rootView;
                            return new VhNativeThinkTextBinding((CardView) rootView, ivContentOverlay, layoutActionContainer, layoutCardContainer, layoutContentContainer, layoutTitleContainer, rootContainer);
                        }
                    }
                }
            }
        }
        // Example: if layout_card_container is absent, id equals R.id.layout_card_container, and
        // getResourceName supplies its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
