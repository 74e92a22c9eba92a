/*
 * Binds an image-text list with three groups under a FrameLayout root: a double container with two
 * items, a more container with three and a single container with one. After
 * R.layout.recycler_default_quark_image_text_list is inflated, bind resolves each ConstraintLayout
 * container and each item view, wrapping every item with ItemQuarkImageTextViewBinding.bind so
 * callers get its image and tag views directly. All nine lookups and six nested binds must succeed
 * or bind throws. Each public method first offers its call to $surgeonFlag through
 * InstrumentAPI.support.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class RecyclerDefaultQuarkImageTextListBinding implements ViewBinding {
    /**
     * Shared static hook; an accepted key makes the method return the dispatched value instead of
     * running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final ConstraintLayout layoutDoubleImageContainer;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutDoubleImageFirst;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutDoubleImageSecond;

    /**
     * Holds the same FrameLayout object as rootView, so it is the view getRoot returns when no
     * dispatch happens, and any change to one is seen through the other.
     */
    @NonNull
    public final FrameLayout layoutImageListContainer;

    @NonNull
    public final ConstraintLayout layoutMoreImageContainer;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutMoreImageFirst;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutMoreImageSecond;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutMoreImageThird;

    @NonNull
    public final ConstraintLayout layoutSingleImageContainer;

    @NonNull
    public final ItemQuarkImageTextViewBinding layoutSingleImageFirst;

    @NonNull
    private final FrameLayout rootView;

    /**
     * Eleven arguments in bind's lookup order; the six ItemQuarkImageTextViewBinding parameters
     * share a type, so misordering them compiles but crosses items, e.g. passing the third more
     * item as the second double item.
     */
    private RecyclerDefaultQuarkImageTextListBinding(@NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding2, @NonNull FrameLayout frameLayout2, @NonNull ConstraintLayout constraintLayout2, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding3, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding4, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding5, @NonNull ConstraintLayout constraintLayout3, @NonNull ItemQuarkImageTextViewBinding itemQuarkImageTextViewBinding6) {
        this.rootView = frameLayout;
        this.layoutDoubleImageContainer = constraintLayout;
        this.layoutDoubleImageFirst = itemQuarkImageTextViewBinding;
        this.layoutDoubleImageSecond = itemQuarkImageTextViewBinding2;
        this.layoutImageListContainer = frameLayout2;
        this.layoutMoreImageContainer = constraintLayout2;
        this.layoutMoreImageFirst = itemQuarkImageTextViewBinding3;
        this.layoutMoreImageSecond = itemQuarkImageTextViewBinding4;
        this.layoutMoreImageThird = itemQuarkImageTextViewBinding5;
        this.layoutSingleImageContainer = constraintLayout3;
        this.layoutSingleImageFirst = itemQuarkImageTextViewBinding6;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1286725533")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1286725533", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static RecyclerDefaultQuarkImageTextListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "305291871")) {
            return (RecyclerDefaultQuarkImageTextListBinding) surgeon.surgeon$dispatch("305291871", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RecyclerDefaultQuarkImageTextListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1391213216")) {
            return (RecyclerDefaultQuarkImageTextListBinding) surgeon.surgeon$dispatch("-1391213216", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // false makes inflate return the FrameLayout root rather than viewGroup; bind relies on
        // that view being the root.
        View inflate = layoutInflater.inflate(R.layout.recycler_default_quark_image_text_list, viewGroup, false);
        // attachToParent true needs a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RecyclerDefaultQuarkImageTextListBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-500179481")) {
            return (RecyclerDefaultQuarkImageTextListBinding) surgeon.surgeon$dispatch("-500179481", new Object[]{view});
        }
        // id tracks the current lookup so the final exception names the first missing child; e.g.
        // if layout_more_image_second is absent, the double container, both double items, the more
        // container and the first more item were already resolved and bound.
        int id = R.id.layout_double_image_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.layout_double_image_first;
            View doubleFirstView = ViewBindings.findChildViewById(view, id);
            if (doubleFirstView != null) {
                // Each nested bind runs as soon as its view is found, so its exception propagates
                // before any later lookup; a missing riv_image inside this item is reported by
                // ItemQuarkImageTextViewBinding.bind with that child's name.
                ItemQuarkImageTextViewBinding bind = ItemQuarkImageTextViewBinding.bind(doubleFirstView);
                id = R.id.layout_double_image_second;
                View doubleSecondView = ViewBindings.findChildViewById(view, id);
                if (doubleSecondView != null) {
                    ItemQuarkImageTextViewBinding bind2 = ItemQuarkImageTextViewBinding.bind(doubleSecondView);
                    // The root itself serves as the image list container.
                    FrameLayout frameLayout = (FrameLayout) view;
                    // The root cast just above throws ClassCastException for a non-FrameLayout
                    // root before any lookup in the more group runs.
                    id = R.id.layout_more_image_container;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout2 != null) {
                        id = R.id.layout_more_image_first;
                        View moreFirstView = ViewBindings.findChildViewById(view, id);
                        if (moreFirstView != null) {
                            ItemQuarkImageTextViewBinding bind3 = ItemQuarkImageTextViewBinding.bind(moreFirstView);
                            id = R.id.layout_more_image_second;
                            View moreSecondView = ViewBindings.findChildViewById(view, id);
                            if (moreSecondView != null) {
                                ItemQuarkImageTextViewBinding bind4 = ItemQuarkImageTextViewBinding.bind(moreSecondView);
                                id = R.id.layout_more_image_third;
                                View moreThirdView = ViewBindings.findChildViewById(view, id);
                                if (moreThirdView != null) {
                                    ItemQuarkImageTextViewBinding bind5 = ItemQuarkImageTextViewBinding.bind(moreThirdView);
                                    // The single group has one container and one item, unlike the
                                    // two- and three-item groups above, and is resolved last.
                                    id = R.id.layout_single_image_container;
                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout3 != null) {
                                        id = R.id.layout_single_image_first;
                                        View singleFirstView = ViewBindings.findChildViewById(view, id);
                                        if (singleFirstView != null) {
                                            // The single item's bind runs inline in the argument
                                            // list, still before the constructor; frameLayout is
                                            // passed twice, once as the root and once as
                                            // layoutImageListContainer.
                                            return new RecyclerDefaultQuarkImageTextListBinding(frameLayout, constraintLayout, bind, bind2, frameLayout, constraintLayout2, bind3, bind4, bind5, constraintLayout3, ItemQuarkImageTextViewBinding.bind(singleFirstView));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a null lookup; the id held at that moment is the view that was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
