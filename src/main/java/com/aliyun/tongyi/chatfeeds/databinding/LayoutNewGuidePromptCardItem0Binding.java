/*
 * Holds typed references to the eight required views of a FrameLayout-rooted card: two
 * FrameLayouts' worth of structure (btn plus the root), a LinearLayout, a DrawableTextView, three
 * TextViews and two ImageViews. The inflate overloads create the view tree and hand it to bind.
 * bind resolves each child by ID in a fixed order and throws a NullPointerException naming the
 * first one it cannot find, so an instance exists only when all eight are present. Each method
 * begins with an InstrumentAPI check on the static $surgeonFlag. When that check matches the
 * method's key, the method returns the dispatched result in place of its normal body.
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
import com.aliyun.tongyi.uikit.widget.DrawableTextView;

public final class LayoutNewGuidePromptCardItem0Binding implements ViewBinding {
    /**
     * Static, so a single value governs the dispatch check for getRoot and for all three static
     * factories.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final FrameLayout btn;
    
    @NonNull
    public final LinearLayout llContainer;
    
    @NonNull
    public final DrawableTextView tvBtn;
    
    @NonNull
    public final TextView tvDesc;
    
    @NonNull
    public final TextView tvTitle1;
    
    @NonNull
    public final TextView tvTitle2;
    
    @NonNull
    public final ImageView underline1;
    
    @NonNull
    public final ImageView underline2;
    
    /**
     * Private, so instances come only from bind. bind passes only non-null views found under the
     * root.
     */
    private LayoutNewGuidePromptCardItem0Binding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout btn,
            @NonNull LinearLayout llContainer,
            @NonNull DrawableTextView tvBtn,
            @NonNull TextView tvDesc,
            @NonNull TextView tvTitle1,
            @NonNull TextView tvTitle2,
            @NonNull ImageView underline1,
            @NonNull ImageView underline2) {
        this.rootView = rootView;
        this.btn = btn;
        this.llContainer = llContainer;
        this.tvBtn = tvBtn;
        this.tvDesc = tvDesc;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.underline1 = underline1;
        this.underline2 = underline2;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // When the key is supported, the dispatched object is cast to FrameLayout, so it must be
        // of that type.
        if (InstrumentAPI.support($surgeonFlag, "-179311512")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("-179311512", new Object[]{this});
        }
        return rootView;
    }

    
    @NonNull
    public static LayoutNewGuidePromptCardItem0Binding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "1724790271")) {
            return (LayoutNewGuidePromptCardItem0Binding) $surgeonFlag.surgeon$dispatch("1724790271", new Object[]{inflater});
        }
        // Shorthand for inflating with no parent and no attachment. The root then gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardItem0Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1430475030")) {
            return (LayoutNewGuidePromptCardItem0Binding) $surgeonFlag.surgeon$dispatch("-1430475030", new Object[]{inflater, parent, attachToParent});
        }
        // Passing parent to inflate with attachToParent false lets parent supply the root's layout
        // params. The explicit addView below then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_new_guide_prompt_card_item0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutNewGuidePromptCardItem0Binding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-1847756559")) {
            return (LayoutNewGuidePromptCardItem0Binding) $surgeonFlag.surgeon$dispatch("-1847756559", new Object[]{rootView});
        }
        

        // These locals start unassigned. The constructor call at the end compiles only because
        // every path that reaches it has assigned all of them.
        FrameLayout btn;
        LinearLayout llContainer;
        DrawableTextView tvBtn;
        TextView tvDesc;
        TextView tvTitle1;
        TextView tvTitle2;
        ImageView underline1;
        ImageView underline2;
        int id;
        // Lookups run in the order below and stop at the first null. For example, if tvBtn and
        // tvDesc are both absent, the break fires with id at R.id.tvBtn, tvDesc is never searched,
        // and only tvBtn's name is reported.
        missingId: {
            id = R.id.btn;
            btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.llContainer;
            llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.tvBtn;
            tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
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

            id = R.id.underline1;
            underline1 = ViewBindings.findChildViewById(rootView, id);
            if (underline1 == null) {
                break missingId;
            }

            id = R.id.underline2;
            underline2 = ViewBindings.findChildViewById(rootView, id);
            if (underline2 == null) {
                break missingId;
            }

            // rootView is cast to FrameLayout only after every child is found. A root of the wrong
            // type therefore surfaces as a ClassCastException, not as a missing-view error.
            return new LayoutNewGuidePromptCardItem0Binding((FrameLayout) rootView, btn, llContainer, tvBtn,
                    tvDesc, tvTitle1, tvTitle2, underline1, underline2);
        }
        // getResourceName turns the numeric ID left by the failed lookup into its full resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
