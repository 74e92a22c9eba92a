/*
 * Gives typed access to the views of the dialog_knowledge_upload_layout layout, whose root is a
 * LinearLayout. Either inflate overload produces the view tree and hands it to bind, which finds
 * six required children by ID and builds the holder. getRoot returns the stored root. Each static
 * factory and getRoot first checks InstrumentAPI.support with $surgeonFlag and its own key, and
 * returns the cast surgeon$dispatch result when that check passes.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogKnowledgeUploadLayoutBinding implements ViewBinding {
    /**
     * Shared by all instances and skipped by Java serialization; every factory and getRoot reads
     * it before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout btnBackgroundUpload;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llHeader;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvUploadList;
    @NonNull
    public final TextView tvStopUpload;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameter order differs from field order: the root view comes first, then the children in
     * the order bind finds them.
     */
    private DialogKnowledgeUploadLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout3, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.btnBackgroundUpload = linearLayout2;
        this.ivClose = imageView;
        this.llHeader = linearLayout3;
        this.rvUploadList = recyclerView;
        this.tvStopUpload = textView;
        this.tvTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // A supported key swaps in the dispatched value, which must be a LinearLayout for the cast
        // to succeed.
        return InstrumentAPI.support(iSurgeon, "-1426710599") ? (LinearLayout) iSurgeon.surgeon$dispatch("-1426710599", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static DialogKnowledgeUploadLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with no parent and attach set to false, so the caller must add the returned
        // root to a container itself.
        return InstrumentAPI.support(iSurgeon, "528020992") ? (DialogKnowledgeUploadLayoutBinding) iSurgeon.surgeon$dispatch("528020992", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogKnowledgeUploadLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2112636137")) {
            return (DialogKnowledgeUploadLayoutBinding) iSurgeon.surgeon$dispatch("2112636137", new Object[]{layoutInflater, viewGroup, z});
        }
        // Inflating with attach set to false lets viewGroup supply layout params without adding
        // the view. The optional add happens on the next step, which calls addView directly and so
        // needs a non-null viewGroup when z is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_knowledge_upload_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogKnowledgeUploadLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2102754128")) {
            return (DialogKnowledgeUploadLayoutBinding) iSurgeon.surgeon$dispatch("-2102754128", new Object[]{view});
        }
        // i tracks the ID currently being looked up: btn_background_upload, then iv_close,
        // ll_header, rv_upload_list, tv_stop_upload and tv_title. Any null result drops to the
        // throw with i naming the missing view.
        int i = R.id.btn_background_upload;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.iv_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.ll_header;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout2 != null) {
                    i = R.id.rv_upload_list;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        i = R.id.tv_stop_upload;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.tv_title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                // The root is cast to LinearLayout only after all children are
                                // found, so a root of the wrong type fails here with
                                // ClassCastException rather than with the missing-view exception.
                                return new DialogKnowledgeUploadLayoutBinding((LinearLayout) view, linearLayout, imageView, linearLayout2, recyclerView, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; for example, a missing rv_upload_list leaves i at
        // R.id.rv_upload_list, and getResourceName turns that into the full resource name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
