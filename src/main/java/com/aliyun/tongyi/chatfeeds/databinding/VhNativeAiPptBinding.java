/*
 * Binds the vh_native_ai_ppt layout: a LinearLayout root holding twenty required children, among
 * them title and outline rows, a template button list, a main cover and three sub-covers. The
 * inflate overloads build the view tree and pass its root to bind. bind finds the children one at
 * a time in a fixed order, stops at the first that is missing, and otherwise passes all twenty to
 * the private constructor. Every static method and getRoot first asks InstrumentAPI whether the
 * static surgeon handles its string key; if so, the call is routed to surgeon$dispatch and its
 * result is returned.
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
import com.aliyun.tongyi.hybridfeed.widget.view.ppt.NativePPTCover;
import com.aliyun.tongyi.hybridfeed.widget.view.ppt.NativePPTTemplateButtonListView;
import com.aliyun.tongyi.markwon.view.recycler.VerticalScrolledMarkwonRecyclerView;
import com.aliyun.tongyi.uikit.widget.CustomSizeDrawableTextView;
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView;

public final class VhNativeAiPptBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Layout root, reachable only through getRoot; the twenty public fields below are its
     * descendants.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * btnGenerate is bound as a FrameLayout, so the layout must declare that ID on a FrameLayout
     * or a subclass of it.
     */
    @NonNull
    public final FrameLayout btnGenerate;

    @NonNull
    public final LinearLayout cardPPT;

    @NonNull
    public final ImageView ivPptExpand;

    @NonNull
    public final ImageView ivPptOutlineEdit;

    @NonNull
    public final ImageView ivPptOutlinePreview;

    @NonNull
    public final ImageView ivPptTitle;

    @NonNull
    public final ImageView ivPptTitleLoading;

    @NonNull
    public final LinearLayout llPptOutline;

    @NonNull
    public final LinearLayout llPptSubResult;

    @NonNull
    public final LinearLayout llPptTemplate;

    @NonNull
    public final LinearLayout llPptTitle;

    /**
     * mainCover and the three numbered sub-covers are separate fields, one per ID in the layout;
     * their count is fixed by the IDs bind looks up.
     */
    @NonNull
    public final NativePPTCover mainCover;

    @NonNull
    public final NativePPTCover subCover0;

    @NonNull
    public final NativePPTCover subCover1;

    @NonNull
    public final NativePPTCover subCover2;

    @NonNull
    public final InnerNestedScrollView svPptOutline;

    @NonNull
    public final NativePPTTemplateButtonListView templateButtonList;

    @NonNull
    public final CustomSizeDrawableTextView tvBtn;

    /**
     * Despite the tv prefix, this is a VerticalScrolledMarkwonRecyclerView, not a TextView; code
     * that uses it must treat it as that type.
     */
    @NonNull
    public final VerticalScrolledMarkwonRecyclerView tvPptOutline;

    @NonNull
    public final TextView tvPptTitle;

    /**
     * Private, with one parameter per field in the same order; bind is the only caller and passes
     * every argument non-null.
     */
    private VhNativeAiPptBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnGenerate,
            @NonNull LinearLayout cardPPT, @NonNull ImageView ivPptExpand,
            @NonNull ImageView ivPptOutlineEdit, @NonNull ImageView ivPptOutlinePreview,
            @NonNull ImageView ivPptTitle, @NonNull ImageView ivPptTitleLoading,
            @NonNull LinearLayout llPptOutline, @NonNull LinearLayout llPptSubResult,
            @NonNull LinearLayout llPptTemplate, @NonNull LinearLayout llPptTitle,
            @NonNull NativePPTCover mainCover, @NonNull NativePPTCover subCover0,
            @NonNull NativePPTCover subCover1, @NonNull NativePPTCover subCover2,
            @NonNull InnerNestedScrollView svPptOutline,
            @NonNull NativePPTTemplateButtonListView templateButtonList,
            @NonNull CustomSizeDrawableTextView tvBtn,
            @NonNull VerticalScrolledMarkwonRecyclerView tvPptOutline,
            @NonNull TextView tvPptTitle) {
        this.rootView = rootView;
        this.btnGenerate = btnGenerate;
        this.cardPPT = cardPPT;
        this.ivPptExpand = ivPptExpand;
        this.ivPptOutlineEdit = ivPptOutlineEdit;
        this.ivPptOutlinePreview = ivPptOutlinePreview;
        this.ivPptTitle = ivPptTitle;
        this.ivPptTitleLoading = ivPptTitleLoading;
        this.llPptOutline = llPptOutline;
        this.llPptSubResult = llPptSubResult;
        this.llPptTemplate = llPptTemplate;
        this.llPptTitle = llPptTitle;
        this.mainCover = mainCover;
        this.subCover0 = subCover0;
        this.subCover1 = subCover1;
        this.subCover2 = subCover2;
        this.svPptOutline = svPptOutline;
        this.templateButtonList = templateButtonList;
        this.tvBtn = tvBtn;
        this.tvPptOutline = tvPptOutline;
        this.tvPptTitle = tvPptTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // A supported key lets the dispatcher supply the root, and the result must be a
        // LinearLayout for the cast to succeed.
        if (InstrumentAPI.support(surgeon, "-29251000")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-29251000", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeAiPptBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-793198593")) {
            return (VhNativeAiPptBinding) surgeon.surgeon$dispatch("-793198593",
                    new Object[]{inflater});
        }
        // Equivalent to inflating with no parent and no attaching, so the root's layout_
        // attributes are ignored and the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeAiPptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-553910870")) {
            return (VhNativeAiPptBinding) surgeon.surgeon$dispatch("-553910870",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so inflate returns the layout root, not the parent; the parent,
        // when given, only shapes the root's layout params.
        View root = inflater.inflate(R.layout.vh_native_ai_ppt, parent, false);
        // Requires a non-null parent when true, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeAiPptBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "734117297")) {
            return (VhNativeAiPptBinding) surgeon.surgeon$dispatch("734117297",
                    new Object[]{rootView});
        }
        // id tracks the ID of the lookup in progress and is read after the labeled block only when
        // a break left it early.
        int id;
        // Children are looked up in declaration order and the first null ends the search. For
        // example, if sub_cover1 is missing, id is left at R.id.sub_cover1, sub_cover2 and the
        // later IDs are never looked up, and the exception names sub_cover1.
        missingId: {
            // IDs here mix camelCase (btnGenerate, cardPPT, tvBtn) and snake_case, and each must
            // match the layout's ID exactly for its lookup to succeed.
            id = R.id.btnGenerate;
            // findChildViewById searches rootView's descendants but not rootView itself, and its
            // result is assigned to the declared view type.
            FrameLayout btnGenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerate == null) {
                break missingId;
            }

            id = R.id.cardPPT;
            LinearLayout cardPPT = ViewBindings.findChildViewById(rootView, id);
            if (cardPPT == null) {
                break missingId;
            }

            id = R.id.iv_ppt_expand;
            ImageView ivPptExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivPptExpand == null) {
                break missingId;
            }

            id = R.id.iv_ppt_outline_edit;
            ImageView ivPptOutlineEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivPptOutlineEdit == null) {
                break missingId;
            }

            id = R.id.iv_ppt_outline_preview;
            ImageView ivPptOutlinePreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPptOutlinePreview == null) {
                break missingId;
            }

            id = R.id.iv_ppt_title;
            ImageView ivPptTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivPptTitle == null) {
                break missingId;
            }

            id = R.id.iv_ppt_title_loading;
            ImageView ivPptTitleLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivPptTitleLoading == null) {
                break missingId;
            }

            id = R.id.ll_ppt_outline;
            LinearLayout llPptOutline = ViewBindings.findChildViewById(rootView, id);
            if (llPptOutline == null) {
                break missingId;
            }

            id = R.id.ll_ppt_sub_result;
            LinearLayout llPptSubResult = ViewBindings.findChildViewById(rootView, id);
            if (llPptSubResult == null) {
                break missingId;
            }

            id = R.id.ll_ppt_template;
            LinearLayout llPptTemplate = ViewBindings.findChildViewById(rootView, id);
            if (llPptTemplate == null) {
                break missingId;
            }

            id = R.id.ll_ppt_title;
            LinearLayout llPptTitle = ViewBindings.findChildViewById(rootView, id);
            if (llPptTitle == null) {
                break missingId;
            }

            id = R.id.main_cover;
            NativePPTCover mainCover = ViewBindings.findChildViewById(rootView, id);
            if (mainCover == null) {
                break missingId;
            }

            id = R.id.sub_cover0;
            NativePPTCover subCover0 = ViewBindings.findChildViewById(rootView, id);
            if (subCover0 == null) {
                break missingId;
            }

            id = R.id.sub_cover1;
            NativePPTCover subCover1 = ViewBindings.findChildViewById(rootView, id);
            if (subCover1 == null) {
                break missingId;
            }

            id = R.id.sub_cover2;
            NativePPTCover subCover2 = ViewBindings.findChildViewById(rootView, id);
            if (subCover2 == null) {
                break missingId;
            }

            id = R.id.sv_ppt_outline;
            InnerNestedScrollView svPptOutline = ViewBindings.findChildViewById(rootView, id);
            if (svPptOutline == null) {
                break missingId;
            }

            id = R.id.template_button_list;
            // Assigned to a NativePPTTemplateButtonListView, so the view with this ID must be of
            // that type, or the assignment throws ClassCastException.
            NativePPTTemplateButtonListView templateButtonList = ViewBindings.findChildViewById(rootView, id);
            if (templateButtonList == null) {
                break missingId;
            }

            id = R.id.tvBtn;
            CustomSizeDrawableTextView tvBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn == null) {
                break missingId;
            }

            id = R.id.tv_ppt_outline;
            VerticalScrolledMarkwonRecyclerView tvPptOutline = ViewBindings.findChildViewById(rootView, id);
            if (tvPptOutline == null) {
                break missingId;
            }

            id = R.id.tv_ppt_title;
            TextView tvPptTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPptTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout whose root is another type throws
            // ClassCastException here even after every child was found.
            return new VhNativeAiPptBinding((LinearLayout) rootView, btnGenerate, cardPPT,
                    ivPptExpand, ivPptOutlineEdit, ivPptOutlinePreview, ivPptTitle,
                    ivPptTitleLoading, llPptOutline, llPptSubResult, llPptTemplate, llPptTitle,
                    mainCover, subCover0, subCover1, subCover2, svPptOutline, templateButtonList,
                    tvBtn, tvPptOutline, tvPptTitle);
        }
        // Reached only through a break; getResourceName converts the last id into its full
        // resource name, and that name is the text of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
