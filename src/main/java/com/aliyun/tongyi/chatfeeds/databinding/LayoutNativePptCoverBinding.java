/*
 * Holds typed references to the views of the layout_native_ppt_cover layout, whose root is a
 * LinearLayout containing loading, placeholder, default, cover, delete and failure views. A caller
 * gets an instance from inflate, which builds the view tree from the layout resource and passes it
 * to bind, or from bind directly on a tree inflated elsewhere. bind looks up all twelve child
 * views and creates the object only when every one is found; otherwise it throws. getRoot and each
 * static factory first check the static $surgeonFlag hook, and when InstrumentAPI.support accepts
 * the method's key they return the hook's dispatch result instead of running their own body.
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

public final class LayoutNativePptCoverBinding implements ViewBinding {
    /**
     * Static hook read at the start of getRoot, both inflate overloads and bind; when
     * InstrumentAPI.support rejects a method's key, that method runs its own code.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Root of the inflated tree, kept private and reached through getRoot, which the hook can
     * intercept.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * This field and the view fields after it are set once by the constructor, which bind calls
     * only after each lookup has returned a view. They are final and public, so callers read them
     * directly but cannot replace them.
     */
    @NonNull
    public final FrameLayout groupLoading;
    @NonNull
    public final ImageView ifvPlaceHolder;
    @NonNull
    public final ImageView ivDefault;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final ImageView ivPptCover;
    @NonNull
    public final LinearLayout llDefault;
    @NonNull
    public final LinearLayout llDelete;
    @NonNull
    public final LinearLayout llFailure;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvFail;
    @NonNull
    public final TextView tvLoading;

    /**
     * Private; within this class only bind calls it, passing views already confirmed present under
     * rootView.
     */
    private LayoutNativePptCoverBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout groupLoading, @NonNull ImageView ifvPlaceHolder,
            @NonNull ImageView ivDefault, @NonNull ImageView ivLoading,
            @NonNull ImageView ivPptCover, @NonNull LinearLayout llDefault,
            @NonNull LinearLayout llDelete, @NonNull LinearLayout llFailure,
            @NonNull LinearLayout llLoading, @NonNull TextView tvDelete, @NonNull TextView tvFail,
            @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.groupLoading = groupLoading;
        this.ifvPlaceHolder = ifvPlaceHolder;
        this.ivDefault = ivDefault;
        this.ivLoading = ivLoading;
        this.ivPptCover = ivPptCover;
        this.llDefault = llDefault;
        this.llDelete = llDelete;
        this.llFailure = llFailure;
        this.llLoading = llLoading;
        this.tvDelete = tvDelete;
        this.tvFail = tvFail;
        this.tvLoading = tvLoading;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook accepts this key, it receives this instance as its only argument and its
        // result is cast to LinearLayout, so a hook result of another type throws
        // ClassCastException here.
        if (InstrumentAPI.support(surgeon, "1748571237")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1748571237", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutNativePptCoverBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // The one-argument form delegates with a null parent and no attaching, so the root gets no
        // parent-derived layout params.
        return InstrumentAPI.support(surgeon, "505596183") ? (LayoutNativePptCoverBinding) surgeon.surgeon$dispatch("505596183", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativePptCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1643426202")) {
            return (LayoutNativePptCoverBinding) surgeon.surgeon$dispatch("-1643426202", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates with attachToRoot false even when attaching is wanted. A non-null parent still
        // lets the inflater build matching layout params, and the returned View is the layout root
        // rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.layout_native_ppt_cover, parent, false);
        // When attachToParent is true, parent must be non-null because it is used here without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativePptCoverBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1789199935")) {
            return (LayoutNativePptCoverBinding) surgeon.surgeon$dispatch("1789199935", new Object[]{rootView});
        }
        // id always holds the ID of the latest lookup, so when one fails and control falls out of
        // the nested ifs, the message names that view. For example, if group_loading is found but
        // ifv_place_holder is not, id is R.id.ifv_place_holder at the throw.
        int id = R.id.group_loading;
        // Each result is cast to the type the layout is expected to declare, so a view with the
        // right ID but another class throws ClassCastException before reaching the null check.
        FrameLayout groupLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (groupLoading != null) {
            id = R.id.ifv_place_holder;
            ImageView ifvPlaceHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ifvPlaceHolder != null) {
                id = R.id.iv_default;
                ImageView ivDefault = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivDefault != null) {
                    id = R.id.iv_loading;
                    ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivLoading != null) {
                        id = R.id.iv_ppt_cover;
                        ImageView ivPptCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivPptCover != null) {
                            id = R.id.ll_default;
                            LinearLayout llDefault = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llDefault != null) {
                                id = R.id.ll_delete;
                                LinearLayout llDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llDelete != null) {
                                    id = R.id.ll_failure;
                                    LinearLayout llFailure = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llFailure != null) {
                                        id = R.id.ll_loading;
                                        LinearLayout llLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llLoading != null) {
                                            id = R.id.tv_delete;
                                            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvDelete != null) {
                                                id = R.id.tv_fail;
                                                TextView tvFail = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvFail != null) {
                                                    id = R.id.tv_loading;
                                                    TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvLoading != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // casting the root to LinearLayout makes a tree with
                                                        // another root type fail here.
                                                        return new LayoutNativePptCoverBinding((LinearLayout) rootView,
                                                                groupLoading, ifvPlaceHolder, ivDefault,
                                                                ivLoading, ivPptCover, llDefault,
                                                                llDelete, llFailure, llLoading,
                                                                tvDelete, tvFail, tvLoading);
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
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned: a missing view ends in this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
