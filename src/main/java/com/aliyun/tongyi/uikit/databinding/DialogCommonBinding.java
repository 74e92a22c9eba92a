/*
 * Binds the common dialog layout to typed references for its container, root and four text views.
 * The inflate methods build the tree from R.layout.dialog_common and pass the root to bind, which
 * requires five child ids to resolve before it creates an instance. The root RelativeLayout is
 * stored both as the private root and as rootLayout. Each method first checks whether the static
 * hook supports its key through InstrumentAPI, and if so returns the hook's dispatch result
 * instead.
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

public final class DialogCommonBinding implements ViewBinding {
    /**
     * Static hook read at the start of every method; a supported key sends the call to this hook.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout rlContainer;
    /**
     * The same object as rootView, since bind passes the root for both parameters.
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

    /**
     * Private; only bind calls it, after every lookup has produced a non-null view.
     */
    private DialogCommonBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rootLayout, @NonNull TextView tvAction, @NonNull TextView tvCancel, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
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
        if (InstrumentAPI.support(iSurgeon, "-1030490220")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("-1030490220", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1940120917")) {
            return (DialogCommonBinding) iSurgeon.surgeon$dispatch("-1940120917", new Object[]{inflater});
        }
        // Null parent and no attaching, so the tree is built without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "836871462")) {
            return (DialogCommonBinding) iSurgeon.surgeon$dispatch("836871462", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates unattached even when attaching was requested, so the parent still supplies
        // layout params; the next step attaches it. A true flag with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.dialog_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-931208449")) {
            return (DialogCommonBinding) iSurgeon.surgeon$dispatch("-931208449", new Object[]{rootView});
        }
        // rl_container is looked up before the root is cast, so a root that lacks this child
        // throws NullPointerException rather than ClassCastException.
        int missingId = R.id.rl_container;
        RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, missingId);
        if (rlContainer != null) {
            // The root must be a RelativeLayout; otherwise ClassCastException is thrown at this
            // point.
            RelativeLayout relativeLayout = (RelativeLayout) rootView;
            // The remaining ids are checked in order, and each check runs only if the earlier ones
            // succeeded; missingId keeps the first id that fails.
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
                            // Example: if tv_action, tv_cancel and tv_tips are found but tv_title
                            // is not, missingId becomes tv_title's id and the exception below
                            // names it.
                            return new DialogCommonBinding(relativeLayout, rlContainer, relativeLayout, tvAction, tvCancel, tvTips, tvTitle);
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
        // Only a failed lookup reaches this line; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
