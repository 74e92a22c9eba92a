/*
 * Holds typed references to the views of the multi-results card layout: a RelativeLayout root, a
 * LinearLayout container, a MarkwonTextView and an InnerNestedViewPageScrollView. Both inflate
 * overloads end in bind, and a caller that already has the inflated view can call bind directly.
 * Each method, getRoot included, first asks InstrumentAPI whether the static $surgeonFlag handler
 * supports that method's key. If it does, the whole call goes to surgeon$dispatch with the
 * arguments packed in an Object array, and the result is cast back; otherwise the method's own
 * body runs.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;
import com.aliyun.tongyi.uikit.widget.InnerNestedViewPageScrollView;

public final class ItemNativeAiWriteMultiResultsCardBinding implements ViewBinding {
    /**
     * Static and shared by every instance and method. Each call copies it into a local once, so
     * the support check and any dispatch use the same handler reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout layoutCardContainer;

    /**
     * Same object as rootView: bind stores the root itself here rather than finding a child.
     */
    @NonNull
    public final RelativeLayout layoutCardRoot;

    @NonNull
    public final MarkwonTextView markdownTextView;

    @NonNull
    public final InnerNestedViewPageScrollView nestedScrollViewCardContainer;

    private ItemNativeAiWriteMultiResultsCardBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout layoutCardContainer, @NonNull RelativeLayout layoutCardRoot,
            @NonNull MarkwonTextView markdownTextView,
            @NonNull InnerNestedViewPageScrollView nestedScrollViewCardContainer) {
        this.rootView = rootView;
        this.layoutCardContainer = layoutCardContainer;
        this.layoutCardRoot = layoutCardRoot;
        this.markdownTextView = markdownTextView;
        this.nestedScrollViewCardContainer = nestedScrollViewCardContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-178283030")) {
            return this.rootView;
        }
        return (RelativeLayout)surgeon.surgeon$dispatch("-178283030", new Object[] {this});
    }

    @NonNull
    public static ItemNativeAiWriteMultiResultsCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "369718879")) {
            // Passes a null parent with no attach, so the inflated root gets no layout params from
            // a parent.
            return inflate(inflater, null, false);
        }
        return (ItemNativeAiWriteMultiResultsCardBinding)surgeon.surgeon$dispatch("369718879", new Object[] {inflater});
    }

    @NonNull
    public static ItemNativeAiWriteMultiResultsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "432682072")) {
            // Inflating with attachToRoot false and adding the view afterwards lets the parent
            // supply layout params while the layout's own root is still returned. With
            // attachToParent true the parent must be non-null, or addView throws.
            View root = inflater.inflate(R.layout.item_native_ai_write_multi_results_card, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (ItemNativeAiWriteMultiResultsCardBinding)surgeon.surgeon$dispatch("432682072", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static ItemNativeAiWriteMultiResultsCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-654193633")) {
            // Each lookup assigns id before its null check. When a view is missing, id still holds
            // the failing ID, so the exception names it; for example, if markdown_text_view is
            // absent, the message ends with that view's full resource name.
            int id;
            LinearLayout layoutCardContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id = R.id.layout_card_container);
            if (layoutCardContainer != null) {
                // The root must be a RelativeLayout, or this cast throws ClassCastException before
                // the remaining lookups run.
                RelativeLayout layoutCardRoot = (RelativeLayout)rootView;
                MarkwonTextView markdownTextView = (MarkwonTextView)ViewBindings.findChildViewById(rootView, id = R.id.markdown_text_view);
                if (markdownTextView != null) {
                    InnerNestedViewPageScrollView nestedScrollViewCardContainer = (InnerNestedViewPageScrollView)ViewBindings.findChildViewById(rootView, id = R.id.nested_scroll_view_card_container);
                    if (nestedScrollViewCardContainer != null)
                        return new ItemNativeAiWriteMultiResultsCardBinding((RelativeLayout)rootView, layoutCardContainer, layoutCardRoot, markdownTextView, nestedScrollViewCardContainer);
                }
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (ItemNativeAiWriteMultiResultsCardBinding)surgeon.surgeon$dispatch("-654193633", new Object[] {rootView});
    }
}
