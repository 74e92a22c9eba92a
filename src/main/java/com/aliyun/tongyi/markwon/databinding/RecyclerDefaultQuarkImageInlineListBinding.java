/*
 * Binds an inline image list made of a title text view and two image groups. After
 * R.layout.recycler_default_quark_image_inline_list is inflated, bind locates each group's view
 * and wraps it with ItemQuarkImageInlineGroupViewBinding.bind, so the two groups are exposed as
 * nested bindings rather than raw views. The groups are found and bound first, the title last, and
 * the private constructor receives them in that order. Each public method first offers its call to
 * $surgeonFlag via InstrumentAPI.support.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDefaultQuarkImageInlineListBinding implements ViewBinding {
    /**
     * Shared static hook; when InstrumentAPI.support accepts it for a method's key, the dispatched
     * value is returned in place of that method's result.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Nested binding built from the view under layout_image_group_first; the group's own child
     * views are reached through it, not through this class.
     */
    @NonNull
    public final ItemQuarkImageInlineGroupViewBinding layoutImageGroupFirst;

    /**
     * Second nested binding of the same type, built from the view under layout_image_group_second.
     */
    @NonNull
    public final ItemQuarkImageInlineGroupViewBinding layoutImageGroupSecond;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView tvImageInlineTitle;

    /**
     * The two nested bindings share a type, so passing them in the wrong order compiles but swaps
     * the first and second groups.
     */
    private RecyclerDefaultQuarkImageInlineListBinding(@NonNull LinearLayout linearLayout, @NonNull ItemQuarkImageInlineGroupViewBinding itemQuarkImageInlineGroupViewBinding, @NonNull ItemQuarkImageInlineGroupViewBinding itemQuarkImageInlineGroupViewBinding2, @NonNull CustomTextView customTextView) {
        this.rootView = linearLayout;
        this.layoutImageGroupFirst = itemQuarkImageInlineGroupViewBinding;
        this.layoutImageGroupSecond = itemQuarkImageInlineGroupViewBinding2;
        this.tvImageInlineTitle = customTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1314751137")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1314751137", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static RecyclerDefaultQuarkImageInlineListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1121382623")) {
            return (RecyclerDefaultQuarkImageInlineListBinding) surgeon.surgeon$dispatch("1121382623", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerDefaultQuarkImageInlineListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1143681272")) {
            return (RecyclerDefaultQuarkImageInlineListBinding) surgeon.surgeon$dispatch("1143681272", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // false keeps the returned view the list's own root, which bind casts to LinearLayout.
        View inflate = layoutInflater.inflate(R.layout.recycler_default_quark_image_inline_list, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null because addView is called on it.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RecyclerDefaultQuarkImageInlineListBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1375578945")) {
            return (RecyclerDefaultQuarkImageInlineListBinding) surgeon.surgeon$dispatch("-1375578945", new Object[]{view});
        }
        // id follows each lookup so the message names the first absent view; e.g. with
        // layout_image_group_second missing, the first group is already bound when the
        // NullPointerException naming layout_image_group_second is thrown.
        int id = R.id.layout_image_group_first;
        View firstGroupView = ViewBindings.findChildViewById(view, id);
        if (firstGroupView != null) {
            // The nested bind runs before the remaining lookups, so any exception it throws
            // propagates out of this method before the second group or the title is looked up.
            ItemQuarkImageInlineGroupViewBinding bind = ItemQuarkImageInlineGroupViewBinding.bind(firstGroupView);
            id = R.id.layout_image_group_second;
            View secondGroupView = ViewBindings.findChildViewById(view, id);
            if (secondGroupView != null) {
                ItemQuarkImageInlineGroupViewBinding bind2 = ItemQuarkImageInlineGroupViewBinding.bind(secondGroupView);
                id = R.id.tv_image_inline_title;
                CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
                if (customTextView != null) {
                    // The root must be a LinearLayout or this cast throws ClassCastException after
                    // every child has been bound.
                    return new RecyclerDefaultQuarkImageInlineListBinding((LinearLayout) view, bind, bind2, customTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
