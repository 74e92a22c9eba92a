/*
 * Binds a code-markdown block of a deep research card: a LinearLayout root wrapping one
 * MarkwonRecyclerView, exposed as markdownTextView. inflate creates the layout, attaches it to the
 * parent if asked, and passes the root to bind. bind finds the single child and builds the
 * instance through the private constructor, or throws if the child is absent. Each method first
 * checks the static $surgeonFlag with InstrumentAPI and returns the surgeon$dispatch result when
 * its key is supported.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ItemNativeDeepResearchCardInnerCodeMarkdownBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MarkwonRecyclerView markdownTextView;

    /**
     * Called only from bind with a child that was already found.
     */
    private ItemNativeDeepResearchCardInnerCodeMarkdownBinding(@NonNull LinearLayout rootView, @NonNull MarkwonRecyclerView markdownTextView) {
        this.rootView = rootView;
        this.markdownTextView = markdownTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1184226330")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1184226330", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerCodeMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1377072385")) {
            return (ItemNativeDeepResearchCardInnerCodeMarkdownBinding) iSurgeon.surgeon$dispatch("-1377072385", new Object[]{inflater});
        }
        // No parent means no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerCodeMarkdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2145195526")) {
            return (ItemNativeDeepResearchCardInnerCodeMarkdownBinding) iSurgeon.surgeon$dispatch("2145195526", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated unattached, so the LinearLayout itself becomes the binding root.
        View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_code_markdown, parent, false);
        // With true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInnerCodeMarkdownBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1703824819")) {
            return (ItemNativeDeepResearchCardInnerCodeMarkdownBinding) iSurgeon.surgeon$dispatch("-1703824819", new Object[]{rootView});
        }
        // There is one lookup, so a failure always reports markdown_text_view.
        int id = R.id.markdown_text_view;
        MarkwonRecyclerView markdownTextView = (MarkwonRecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (markdownTextView != null) {
            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemNativeDeepResearchCardInnerCodeMarkdownBinding((LinearLayout) rootView, markdownTextView);
        }
        // Reached only when the recycler view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
