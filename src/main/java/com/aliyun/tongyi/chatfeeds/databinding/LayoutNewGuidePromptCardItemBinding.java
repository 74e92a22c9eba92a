/*
 * Wraps a FrameLayout-rooted card holding three numbered sets of ImageView, TextView and
 * LinearLayout line, plus a LinearLayout container and two title TextViews, twelve child views in
 * all. The inflate overloads build the view tree and pass it to bind. bind fetches every child by
 * ID in a fixed order and, at the first one it cannot find, throws a NullPointerException naming
 * that resource. Only when all twelve resolve is the holder created; getRoot then returns the
 * stored root. Each method first defers to $surgeonFlag.surgeon$dispatch whenever InstrumentAPI
 * supports that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutNewGuidePromptCardItemBinding implements ViewBinding {
    /**
     * Static and shared by all instances. It is checked at the top of getRoot, both inflate
     * overloads and bind.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final ImageView ivItem1;
    
    @NonNull
    public final ImageView ivItem2;
    
    @NonNull
    public final ImageView ivItem3;
    
    @NonNull
    public final LinearLayout line1;
    
    @NonNull
    public final LinearLayout line2;
    
    @NonNull
    public final LinearLayout line3;
    
    @NonNull
    public final LinearLayout llContainer;
    
    @NonNull
    public final TextView tvItem1;
    
    @NonNull
    public final TextView tvItem2;
    
    @NonNull
    public final TextView tvItem3;
    
    @NonNull
    public final TextView tvTitle1;
    
    @NonNull
    public final TextView tvTitle2;
    
    /**
     * Private, so the only way in is bind. bind supplies these arguments only after all twelve
     * lookups have returned non-null views.
     */
    private LayoutNewGuidePromptCardItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView ivItem1,
            @NonNull ImageView ivItem2,
            @NonNull ImageView ivItem3,
            @NonNull LinearLayout line1,
            @NonNull LinearLayout line2,
            @NonNull LinearLayout line3,
            @NonNull LinearLayout llContainer,
            @NonNull TextView tvItem1,
            @NonNull TextView tvItem2,
            @NonNull TextView tvItem3,
            @NonNull TextView tvTitle1,
            @NonNull TextView tvTitle2) {
        this.rootView = rootView;
        this.ivItem1 = ivItem1;
        this.ivItem2 = ivItem2;
        this.ivItem3 = ivItem3;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.llContainer = llContainer;
        this.tvItem1 = tvItem1;
        this.tvItem2 = tvItem2;
        this.tvItem3 = tvItem3;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // If the key is supported, the dispatched result replaces rootView and is cast to
        // FrameLayout, so it must be one.
        if (InstrumentAPI.support($surgeonFlag, "-1186306412")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("-1186306412", new Object[]{this});
        }
        return rootView;
    }

    
    @NonNull
    public static LayoutNewGuidePromptCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "430683433")) {
            return (LayoutNewGuidePromptCardItemBinding) $surgeonFlag.surgeon$dispatch("430683433", new Object[]{inflater});
        }
        // Delegates with a null parent and false. No parent means the inflated root receives no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "1673142790")) {
            return (LayoutNewGuidePromptCardItemBinding) $surgeonFlag.surgeon$dispatch("1673142790", new Object[]{inflater, parent, attachToParent});
        }
        // The root is inflated with parent as a layout-params source but never attached by inflate
        // itself. Attachment happens only through the addView below, which fails on a null parent.
        View root = inflater.inflate(R.layout.layout_new_guide_prompt_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardItemBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1611373087")) {
            return (LayoutNewGuidePromptCardItemBinding) $surgeonFlag.surgeon$dispatch("1611373087", new Object[]{rootView});
        }
        

        // These locals are left unassigned until their lookup. Java's definite-assignment rules
        // accept the final constructor call only because reaching it requires every lookup to have
        // succeeded.
        ImageView ivItem1;
        ImageView ivItem2;
        ImageView ivItem3;
        LinearLayout line1;
        LinearLayout line2;
        LinearLayout line3;
        LinearLayout llContainer;
        TextView tvItem1;
        TextView tvItem2;
        TextView tvItem3;
        TextView tvTitle1;
        TextView tvTitle2;
        int id;
        // Failure handling shares one exit: any null lookup breaks out of this block with id set
        // to the view it wanted. For example, if line2 is missing, ivItem1 through line1 are
        // found, the break fires with id equal to R.id.line2, and tvItem1 onward are never
        // searched.
        missingId: {
            id = R.id.ivItem1;
            ivItem1 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem1 == null) {
                break missingId;
            }

            id = R.id.ivItem2;
            ivItem2 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem2 == null) {
                break missingId;
            }

            id = R.id.ivItem3;
            ivItem3 = ViewBindings.findChildViewById(rootView, id);
            if (ivItem3 == null) {
                break missingId;
            }

            id = R.id.line1;
            line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.llContainer;
            llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.tvItem1;
            tvItem1 = ViewBindings.findChildViewById(rootView, id);
            if (tvItem1 == null) {
                break missingId;
            }

            id = R.id.tvItem2;
            tvItem2 = ViewBindings.findChildViewById(rootView, id);
            if (tvItem2 == null) {
                break missingId;
            }

            id = R.id.tvItem3;
            tvItem3 = ViewBindings.findChildViewById(rootView, id);
            if (tvItem3 == null) {
                break missingId;
            }

            id = R.id.tvTitle1;
            tvTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tvTitle2;
            tvTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after all children are found. A root of
            // another type throws ClassCastException at this point rather than a missing-view
            // exception.
            return new LayoutNewGuidePromptCardItemBinding((FrameLayout) rootView, ivItem1, ivItem2, ivItem3,
                    line1, line2, line3, llContainer, tvItem1, tvItem2, tvItem3, tvTitle1, tvTitle2);
        }
        // Reached only through a break. id still holds the failed ID, and getResourceName converts
        // it to the resource's full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
