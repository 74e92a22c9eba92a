/*
 * Wraps one inflated layout, whose root is a MarkwonTextView, as a ViewBinding. The inflate
 * overloads load the layout resource, attach it to a parent if asked, and pass the root to bind.
 * bind casts the root and stores it for getRoot. Every method first asks InstrumentAPI whether its
 * key is supported. If it is, the method returns whatever $surgeonFlag.surgeon$dispatch returns
 * instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.infra.view.MarkwonTextView;

public final class ItemNativeSimpleMarkdownTextviewBinding implements ViewBinding {
    /**
     * Dispatcher shared by all methods; each method runs its normal body only while
     * InstrumentAPI.support reports false for its key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final MarkwonTextView rootView;

    private ItemNativeSimpleMarkdownTextviewBinding(@NonNull MarkwonTextView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public MarkwonTextView getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1660599665")) {
            return (MarkwonTextView) $surgeonFlag.surgeon$dispatch("1660599665", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeSimpleMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-504256026")) {
            return (ItemNativeSimpleMarkdownTextviewBinding) $surgeonFlag.surgeon$dispatch("-504256026", new Object[]{inflater});
        }
        // Passes no parent and no attachment, so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeSimpleMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "2113138341")) {
            return (ItemNativeSimpleMarkdownTextviewBinding) $surgeonFlag.surgeon$dispatch("2113138341", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attach false and adds the view afterward, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_native_simple_markdown_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeSimpleMarkdownTextviewBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "1188947518")) {
            return (ItemNativeSimpleMarkdownTextviewBinding) $surgeonFlag.surgeon$dispatch("1188947518", new Object[]{view});
        } else if (view != null) {
            // The cast throws ClassCastException if the view is not a MarkwonTextView.
            return new ItemNativeSimpleMarkdownTextviewBinding((MarkwonTextView) view);
        } else {
            throw new NullPointerException("rootView");
        }
    }
}
