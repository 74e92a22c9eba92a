/*
 * Binds the layout_agent_chat_guide_qianwen layout: a ConstraintLayout root, an
 * AppCompatImageView, and two plain View children held as public fields. inflate creates the tree,
 * adds it to a parent only when asked, and passes the root to bind. bind resolves the three ids in
 * order and throws naming the first one that is missing. Every public method defers to the static
 * $surgeonFlag handler whenever InstrumentAPI.support accepts the method's string key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutAgentChatGuideQianwenBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final AppCompatImageView ivBgGuide;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as plain View, so bind stores the lookup result without any cast.
     */
    @NonNull
    public final View viewClose;
    @NonNull
    public final View viewConfirm;

    private LayoutAgentChatGuideQianwenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBgGuide, @NonNull View viewClose, @NonNull View viewConfirm) {
        this.rootView = rootView;
        this.ivBgGuide = ivBgGuide;
        this.viewClose = viewClose;
        this.viewConfirm = viewConfirm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the handler's dispatch result when the key is supported, otherwise the stored
        // root.
        return InstrumentAPI.support(iSurgeon, "-931804814") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-931804814", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutAgentChatGuideQianwenBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates to the three-argument inflate with a null parent and attachToParent false.
        return InstrumentAPI.support(iSurgeon, "400967968") ? (LayoutAgentChatGuideQianwenBinding) iSurgeon.surgeon$dispatch("400967968", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAgentChatGuideQianwenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2023837941")) {
            return (LayoutAgentChatGuideQianwenBinding) iSurgeon.surgeon$dispatch("-2023837941", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false keeps the parent out of the tree until addView is
        // called below. A non-null parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.layout_agent_chat_guide_qianwen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAgentChatGuideQianwenBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1463925650")) {
            return (LayoutAgentChatGuideQianwenBinding) iSurgeon.surgeon$dispatch("1463925650", new Object[]{rootView});
        }
        // i is reassigned before each lookup, so if view_close is missing, the throw reports
        // R.id.view_close.
        int i = R.id.iv_bg_guide;
        AppCompatImageView ivBgGuide = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivBgGuide != null) {
            i = R.id.view_close;
            View viewClose = ViewBindings.findChildViewById(rootView, i);
            if (viewClose != null) {
                i = R.id.view_confirm;
                View viewConfirm = ViewBindings.findChildViewById(rootView, i);
                if (viewConfirm != null) {
                    // The root is cast to ConstraintLayout only after all three children are
                    // found. A root of another type throws ClassCastException rather than the
                    // missing-view exception.
                    return new LayoutAgentChatGuideQianwenBinding((ConstraintLayout) rootView, ivBgGuide, viewClose, viewConfirm);
                }
            }
        }
        // Reached only when some lookup returned null. The message is built from the resource name
        // of the id held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
