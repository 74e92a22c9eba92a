/*
 * Binds a code-block card: a copy-action ImageView and two CustomTextViews, one under
 * code_text_view_id and one under code_title_text_id, under a CardView root. Inflating
 * R.layout.recycler_default_code_block hands the new view to bind, which resolves the three
 * children in order and passes them to the private constructor. Each public method first offers
 * its call to $surgeonFlag.surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDefaultCodeBlockBinding implements ViewBinding {
    /**
     * Shared static hook; when InstrumentAPI.support accepts it for a method's key, that method
     * returns the dispatched value instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final ImageView codeActionCopyId;

    @NonNull
    public final CustomTextView codeTextViewId;

    @NonNull
    public final CustomTextView codeTitleTextId;

    @NonNull
    private final CardView rootView;

    /**
     * Arguments arrive in bind's lookup order: copy icon, code text, then title text; the two
     * CustomTextView parameters share a type, so swapping them compiles but exchanges code and
     * title.
     */
    private RecyclerDefaultCodeBlockBinding(@NonNull CardView cardView, @NonNull ImageView imageView, @NonNull CustomTextView customTextView, @NonNull CustomTextView customTextView2) {
        this.rootView = cardView;
        this.codeActionCopyId = imageView;
        this.codeTextViewId = customTextView;
        this.codeTitleTextId = customTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "925346853")) {
            return (CardView) surgeon.surgeon$dispatch("925346853", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static RecyclerDefaultCodeBlockBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "232328947")) {
            return (RecyclerDefaultCodeBlockBinding) surgeon.surgeon$dispatch("232328947", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerDefaultCodeBlockBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "220065638")) {
            return (RecyclerDefaultCodeBlockBinding) surgeon.surgeon$dispatch("220065638", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // false keeps the returned view the card itself rather than the parent, which is what bind
        // expects as its root.
        View inflate = layoutInflater.inflate(R.layout.recycler_default_code_block, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null because addView is called on it.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RecyclerDefaultCodeBlockBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1902656897")) {
            return (RecyclerDefaultCodeBlockBinding) surgeon.surgeon$dispatch("-1902656897", new Object[]{view});
        }
        // If code_action_copy_id is found but code_text_view_id is absent, id still holds
        // code_text_view_id when the chain falls through, so that name appears in the exception
        // message.
        int id = R.id.code_action_copy_id;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.code_text_view_id;
            CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
            if (customTextView != null) {
                id = R.id.code_title_text_id;
                CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                if (customTextView2 != null) {
                    // Casting the root to CardView throws ClassCastException for any other root
                    // type, after all three children were found.
                    return new RecyclerDefaultCodeBlockBinding((CardView) view, imageView, customTextView, customTextView2);
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the last id tried into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
