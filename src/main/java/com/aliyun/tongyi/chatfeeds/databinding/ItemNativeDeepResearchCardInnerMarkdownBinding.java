/*
 * Binds a layout whose root is itself the VerticalScrolledMarkwonRecyclerView, so bind does no
 * child lookup and both rootView and markdownTextView hold the same object. inflate builds the
 * view and may attach it to a parent before passing it to bind, which only checks for null and
 * casts. As in every method here, the call is first offered to surgeon$dispatch when InstrumentAPI
 * reports support for its key on the static $surgeonFlag.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.VerticalScrolledMarkwonRecyclerView;

public final class ItemNativeDeepResearchCardInnerMarkdownBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final VerticalScrolledMarkwonRecyclerView rootView;

    @NonNull
    public final VerticalScrolledMarkwonRecyclerView markdownTextView;

    /**
     * bind passes the same view twice, so getRoot() and markdownTextView return one object.
     */
    private ItemNativeDeepResearchCardInnerMarkdownBinding(@NonNull VerticalScrolledMarkwonRecyclerView rootView, @NonNull VerticalScrolledMarkwonRecyclerView markdownTextView) {
        this.rootView = rootView;
        this.markdownTextView = markdownTextView;
    }

    @Override
    @NonNull
    public VerticalScrolledMarkwonRecyclerView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1594280672")) {
            return (VerticalScrolledMarkwonRecyclerView) iSurgeon.surgeon$dispatch("1594280672", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1947810529")) {
            return (ItemNativeDeepResearchCardInnerMarkdownBinding) iSurgeon.surgeon$dispatch("-1947810529", new Object[]{inflater});
        }
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerMarkdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "633385196")) {
            return (ItemNativeDeepResearchCardInnerMarkdownBinding) iSurgeon.surgeon$dispatch("633385196", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Kept unattached so the recycler view itself is returned as the root.
        View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_markdown, parent, false);
        // A true flag requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerMarkdownBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "529041139")) {
            return (ItemNativeDeepResearchCardInnerMarkdownBinding) iSurgeon.surgeon$dispatch("529041139", new Object[]{rootView});
        }
        // There is no child id to report, so a null root fails with the message rootView rather
        // than a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast is the only type check; any other root view throws ClassCastException.
        VerticalScrolledMarkwonRecyclerView verticalScrolledMarkwonRecyclerView = (VerticalScrolledMarkwonRecyclerView) rootView;
        return new ItemNativeDeepResearchCardInnerMarkdownBinding(verticalScrolledMarkwonRecyclerView, verticalScrolledMarkwonRecyclerView);
    }
}
