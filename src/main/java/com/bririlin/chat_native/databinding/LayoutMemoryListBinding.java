/*
 * Wraps an inflated memory-list layout so callers reach its back button, empty-state block,
 * divider, switch row, loading animation, list, title row, switch and title text through typed
 * fields instead of repeated lookups. Either inflate method builds the view tree from
 * R.layout.layout_memory_list and hands it to bind, which finds each required child by ID and
 * creates the binding in one constructor call. Every public method first checks the static
 * $surgeonFlag hook under its own string key. When InstrumentAPI.support accepts that key, the
 * method returns the hook's dispatched result instead of running its own code.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public final class LayoutMemoryListBinding implements ViewBinding {
    /**
     * Static hook read at the start of getRoot, both inflate methods and bind, each under its own
     * key from "1" to "4". The method's arguments are packed into an Object array for
     * surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView back;
    @NonNull
    public final LayoutScheduleEmptyStateBinding emptyState;
    @NonNull
    public final ImageView divider;
    @NonNull
    public final LinearLayout switchLayout;
    @NonNull
    public final LottieAnimationViewEx loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final Switch enableSwitch;
    @NonNull
    public final TextView titleText;
    /**
     * The layout's top-level view, cast to LinearLayout in bind. It is private and reached only
     * through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    static {
        // Runs once when the class is initialized and passes a fixed numeric key to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1791894778);
    }

    /**
     * Only stores views that bind has already found. It is private, so instances built on the
     * local path all pass bind's null checks first.
     */
    private LayoutMemoryListBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
                                    @NonNull LayoutScheduleEmptyStateBinding layoutScheduleEmptyStateBinding,
                                    @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout2,
                                    @NonNull LottieAnimationViewEx lottieAnimationViewEx, @NonNull RecyclerView recyclerView,
                                    @NonNull LinearLayout linearLayout3, @NonNull Switch switchEnable, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.back = imageView;
        this.emptyState = layoutScheduleEmptyStateBinding;
        this.divider = imageView2;
        this.switchLayout = linearLayout2;
        this.loadingView = lottieAnimationViewEx;
        this.recyclerView = recyclerView;
        this.titleLayout = linearLayout3;
        this.enableSwitch = switchEnable;
        this.titleText = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored root unless the hook takes key "1", in which case the dispatched
        // result is cast to LinearLayout.
        return InstrumentAPI.support(surgeon, "1") ? (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutMemoryListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflates with no parent and no attachment by delegating to the three-argument form.
        return InstrumentAPI.support(surgeon, "2") ? (LayoutMemoryListBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMemoryListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                                  boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutMemoryListBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, z});
        }
        // Inflates with attachToRoot false so the call returns the layout's own root. With true,
        // LayoutInflater would return the parent instead, and bind would search the wrong tree.
        View view = layoutInflater.inflate(R.layout.layout_memory_list, viewGroup, false);
        // Attaching is done by hand afterwards. When z is true, viewGroup must be non-null because
        // addView is called on it directly.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutMemoryListBinding bind(@NonNull View view) {
        // Receives the resource ID of the first required child that was not found, so the
        // exception names exactly that view.
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutMemoryListBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Children are looked up in alphabetical order of their ID names, each lookup nested
        // inside the previous success. The first null stops the chain and falls through to its
        // matching else branch.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
        if (imageView != null) {
            View emptyStateView = ViewBindings.findChildViewById(view, R.id.empty_state);
            if (emptyStateView != null) {
                // The empty-state child is bound as soon as it is found, before the divider
                // lookup. Any exception from the nested bind therefore surfaces ahead of the
                // remaining checks.
                LayoutScheduleEmptyStateBinding emptyStateBinding = LayoutScheduleEmptyStateBinding.bind(emptyStateView);
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_divider);
                if (imageView2 != null) {
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llSwitch);
                    if (linearLayout != null) {
                        LottieAnimationViewEx lottieAnimationViewEx = (LottieAnimationViewEx) ViewBindings.findChildViewById(view, R.id.loading_view);
                        if (lottieAnimationViewEx != null) {
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                            if (recyclerView != null) {
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.rlTitle);
                                if (linearLayout2 != null) {
                                    Switch switchEnable = (Switch) ViewBindings.findChildViewById(view, R.id.switch_enable);
                                    if (switchEnable != null) {
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                                        if (textView != null) {
                                            // Reached only when all eight children are non-null.
                                            // The root is cast here, so a root of another type
                                            // fails with ClassCastException, not with the
                                            // missing-view error.
                                            return new LayoutMemoryListBinding((LinearLayout) view, imageView, emptyStateBinding, imageView2, linearLayout, lottieAnimationViewEx, recyclerView, linearLayout2, switchEnable, textView);
                                        }
                                        i = R.id.tvTitle;
                                    } else {
                                        i = R.id.switch_enable;
                                    }
                                } else {
                                    i = R.id.rlTitle;
                                }
                            } else {
                                i = R.id.recycler_view;
                            }
                        } else {
                            i = R.id.loading_view;
                        }
                    } else {
                        i = R.id.llSwitch;
                    }
                } else {
                    i = R.id.iv_divider;
                }
            } else {
                i = R.id.empty_state;
            }
        } else {
            i = R.id.back;
        }
        // The message is the fixed prefix followed by the missing ID's full resource name as
        // returned by getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
