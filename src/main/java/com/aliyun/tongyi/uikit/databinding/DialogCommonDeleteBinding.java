/*
 * Binds the delete-confirmation dialog layout to typed references for its container, root and four
 * text views. It has the same field set and lookup order as DialogCommonBinding but inflates
 * R.layout.dialog_common_delete. The inflate methods pass the new root to bind, which creates an
 * instance only when all five child ids resolve, and stores the root RelativeLayout both as the
 * private root and as rootLayout. Each method first checks whether the static hook supports its
 * key through InstrumentAPI, and if so returns the hook's dispatch result.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class DialogCommonDeleteBinding implements ViewBinding {
    /**
     * Static hook checked before every method body; when InstrumentAPI reports support for a key,
     * the call is routed to this hook.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout rlContainer;
    /**
     * Refers to the same view as rootView, because bind passes the root for both.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvTitle;

    private DialogCommonDeleteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rootLayout, @NonNull TextView tvAction, @NonNull TextView tvCancel, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rlContainer = rlContainer;
        this.rootLayout = rootLayout;
        this.tvAction = tvAction;
        this.tvCancel = tvCancel;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1713954921")) {
            // The Object array holds only this, and the hook's result is cast to RelativeLayout.
            return (RelativeLayout) iSurgeon.surgeon$dispatch("1713954921", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogCommonDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1482476801")) {
            return (DialogCommonDeleteBinding) iSurgeon.surgeon$dispatch("1482476801", new Object[]{inflater});
        }
        // Null parent and no attaching, so the root receives no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1790797050")) {
            return (DialogCommonDeleteBinding) iSurgeon.surgeon$dispatch("-1790797050", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflated unattached so the parent can supply layout params; attaching happens
        // below. Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_common_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonDeleteBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-143648289")) {
            return (DialogCommonDeleteBinding) iSurgeon.surgeon$dispatch("-143648289", new Object[]{rootView});
        }
        // rl_container is checked before the root cast, so a root missing this child throws
        // NullPointerException, not ClassCastException.
        int missingId = R.id.rl_container;
        RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, missingId);
        if (rlContainer != null) {
            // A root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout relativeLayout = (RelativeLayout) rootView;
            // Each later lookup runs only after the earlier ones succeeded, and missingId keeps
            // the id of the first view not found.
            int tvActionId = R.id.tv_action;
            TextView tvAction = (TextView) ViewBindings.findChildViewById(rootView, tvActionId);
            if (tvAction != null) {
                int tvCancelId = R.id.tv_cancel;
                TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, tvCancelId);
                if (tvCancel != null) {
                    int tvTipsId = R.id.tv_tips;
                    TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, tvTipsId);
                    if (tvTips != null) {
                        int tvTitleId = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, tvTitleId);
                        if (tvTitle != null) {
                            // Example: if tv_action is missing, the three later lookups never run,
                            // missingId is tv_action's id, and that name goes into the exception.
                            return new DialogCommonDeleteBinding(relativeLayout, rlContainer, relativeLayout, tvAction, tvCancel, tvTips, tvTitle);
                        }
                        missingId = tvTitleId;
                    } else {
                        missingId = tvTipsId;
                    }
                } else {
                    missingId = tvCancelId;
                }
            } else {
                missingId = tvActionId;
            }
        }
        // Only a failed lookup reaches this line; the message names the missing view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
