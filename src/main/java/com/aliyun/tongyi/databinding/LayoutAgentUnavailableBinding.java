/*
 * Binds the layout_agent_unavailable layout: a ConstraintLayout root holding a KAliyunImageView
 * and a TextView. inflate creates the tree, optionally adds it to a parent, and hands the root to
 * bind. bind finds both children by id, or throws naming the missing one. Each public method first
 * lets the static $surgeonFlag handler take the call if InstrumentAPI.support accepts the method's
 * string key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class LayoutAgentUnavailableBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final KAliyunImageView ivIcon;
    /**
     * Returned by getRoot. It is the view that bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvNetwork;

    private LayoutAgentUnavailableBinding(@NonNull ConstraintLayout rootView, @NonNull KAliyunImageView ivIcon, @NonNull TextView tvNetwork) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvNetwork = tvNetwork;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The handler's result replaces the stored root only when support returns true for this
        // key.
        return InstrumentAPI.support(iSurgeon, "-5289137") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-5289137", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutAgentUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // This form passes a null parent and false, so the returned tree is not attached anywhere.
        return InstrumentAPI.support(iSurgeon, "-1630036330") ? (LayoutAgentUnavailableBinding) iSurgeon.surgeon$dispatch("-1630036330", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAgentUnavailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1336392741")) {
            return (LayoutAgentUnavailableBinding) iSurgeon.surgeon$dispatch("1336392741", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent, if given, only informs layout params at this point. When attachToParent is
        // true, a null parent makes the next addView throw.
        View root = inflater.inflate(R.layout.layout_agent_unavailable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAgentUnavailableBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-897821442")) {
            return (LayoutAgentUnavailableBinding) iSurgeon.surgeon$dispatch("-897821442", new Object[]{rootView});
        }
        // iv_icon is checked first. If it is absent, the throw names it without looking for
        // tv_network.
        int i = R.id.iv_icon;
        KAliyunImageView ivIcon = (KAliyunImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivIcon != null) {
            i = R.id.tv_network;
            TextView tvNetwork = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (tvNetwork != null) {
                // The root cast happens last, after both lookups have succeeded.
                return new LayoutAgentUnavailableBinding((ConstraintLayout) rootView, ivIcon, tvNetwork);
            }
        }
        // For example, with iv_icon present and tv_network absent, i holds R.id.tv_network, and
        // the message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
