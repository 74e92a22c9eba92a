/*
 * Builds a typed holder for the views of the light share-board dialog layout, with the same view
 * set, types and lookup order as the dark variant; only the layout inflated and the
 * instrumentation keys differ. The one-argument inflate calls the three-argument inflate with a
 * null parent. That method inflates dialog_share_board_light, optionally adds it to the parent,
 * and passes the root to bind. bind resolves ten children in sequence and returns a binding only
 * if every one is found, throwing otherwise. Before running its body, each public method asks
 * InstrumentAPI whether $surgeonFlag supports its key and, when it does, returns the result of
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogShareBoardLightBinding implements ViewBinding {
    /**
     * Copied into a local in every method so the support check and dispatch act on one consistent
     * instance.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as plain View, leaving the layout free to use any view class here, as with
     * separateLine.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout functionLayout;

    @NonNull
    public final HorizontalScrollView horizontalFunctionLayout;

    @NonNull
    public final HorizontalScrollView horizontalShareLayout;

    @NonNull
    public final ImageView ivShareClose;

    @NonNull
    public final RelativeLayout rlContainer;

    /**
     * Same object as rootView: bind casts the root once and passes it into both constructor slots.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final View separateLine;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView tvShareTitle;

    /**
     * Assigns the references as given; the non-null guarantee comes from bind, which calls this
     * only after every lookup has succeeded.
     */
    private DialogShareBoardLightBinding(@NonNull RelativeLayout rootView, @NonNull View divider, @NonNull LinearLayout functionLayout, @NonNull HorizontalScrollView horizontalFunctionLayout, @NonNull HorizontalScrollView horizontalShareLayout, @NonNull ImageView ivShareClose, @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rootLayout, @NonNull View separateLine, @NonNull LinearLayout shareLayout, @NonNull RelativeLayout titleLayout, @NonNull TextView tvShareTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.functionLayout = functionLayout;
        this.horizontalFunctionLayout = horizontalFunctionLayout;
        this.horizontalShareLayout = horizontalShareLayout;
        this.ivShareClose = ivShareClose;
        this.rlContainer = rlContainer;
        this.rootLayout = rootLayout;
        this.separateLine = separateLine;
        this.shareLayout = shareLayout;
        this.titleLayout = titleLayout;
        this.tvShareTitle = tvShareTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1374596812")) {
            return (RelativeLayout) surgeon.surgeon$dispatch("1374596812", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogShareBoardLightBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1479044352")) {
            return (DialogShareBoardLightBinding) surgeon.surgeon$dispatch("-1479044352", new Object[]{inflater});
        }
        // A null parent means no layout params are generated for the root, so whoever adds it
        // later must provide them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareBoardLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1176404171")) {
            return (DialogShareBoardLightBinding) surgeon.surgeon$dispatch("-1176404171", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Attach is false here so the call returns the dialog root rather than the parent; when
        // attachToParent is true, addView is called directly and parent must not be null.
        View root = inflater.inflate(R.layout.dialog_share_board_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareBoardLightBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-153953092")) {
            return (DialogShareBoardLightBinding) surgeon.surgeon$dispatch("-153953092", new Object[]{rootView});
        }
        // id holds the view being looked up, so the error names the missing one
        int id = R.id.divider;
        // The chain stops at the first missing view, leaving its id in id; for example, if only
        // tv_share_title is absent, all nine earlier lookups succeed and the error names
        // tv_share_title.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.function_layout;
            LinearLayout functionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (functionLayout != null) {
                id = R.id.horizontal_function_layout;
                HorizontalScrollView horizontalFunctionLayout = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                if (horizontalFunctionLayout != null) {
                    id = R.id.horizontal_share_layout;
                    HorizontalScrollView horizontalShareLayout = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (horizontalShareLayout != null) {
                        id = R.id.iv_share_close;
                        ImageView ivShareClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivShareClose != null) {
                            id = R.id.rl_container;
                            RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (rlContainer != null) {
                                // Casting here, after the first six children are found, means a
                                // missing earlier child is reported first; a non-RelativeLayout
                                // root only fails with a ClassCastException once those lookups
                                // pass.
                                RelativeLayout rootLayout = (RelativeLayout) rootView;
                                id = R.id.separate_line;
                                View separateLine = ViewBindings.findChildViewById(rootView, id);
                                if (separateLine != null) {
                                    id = R.id.share_layout;
                                    LinearLayout shareLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (shareLayout != null) {
                                        id = R.id.title_layout;
                                        RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (titleLayout != null) {
                                            id = R.id.tv_share_title;
                                            TextView tvShareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvShareTitle != null) {
                                                // rootLayout is passed twice, so getRoot() and the
                                                // public rootLayout field always refer to the same
                                                // view.
                                                return new DialogShareBoardLightBinding(rootLayout, divider, functionLayout, horizontalFunctionLayout, horizontalShareLayout, ivShareClose, rlContainer, rootLayout, separateLine, shareLayout, titleLayout, tvShareTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName resolves the int id into its package:id/name form, so the exception text
        // identifies the missing view by name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
