/*
 * Inflates the network-error layout and binds its two buttons, icon and text under a
 * ConstraintLayout root. The one-argument inflate calls the three-argument form with a null
 * parent. That form inflates the resource, adds it to the parent only on request, and returns
 * bind's result. bind looks up the four children in a fixed order and builds the instance or
 * throws with the missing ID's name. Every public method first checks InstrumentAPI.support
 * against the shared $surgeonFlag and returns surgeon$dispatch's result when its key is handled.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class LayoutNetworkErrorBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final Button btnCheckNetwork;
    @NonNull
    public final Button btnRefresh;
    @NonNull
    public final KAliyunImageView ivIcon;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvNetwork;

    /**
     * Private and reached only from bind, so an instance always holds all four non-null views.
     */
    private LayoutNetworkErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckNetwork, @NonNull Button btnRefresh, @NonNull KAliyunImageView ivIcon, @NonNull TextView tvNetwork) {
        this.rootView = rootView;
        this.btnCheckNetwork = btnCheckNetwork;
        this.btnRefresh = btnRefresh;
        this.ivIcon = ivIcon;
        this.tvNetwork = tvNetwork;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1350314176") ? (ConstraintLayout) iSurgeon.surgeon$dispatch("-1350314176", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-2137172748") ? (LayoutNetworkErrorBinding) iSurgeon.surgeon$dispatch("-2137172748", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1670705147")) {
            return (LayoutNetworkErrorBinding) iSurgeon.surgeon$dispatch("-1670705147", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The resource is inflated without attaching so that the layout root, not the parent,
        // reaches bind; when attachToParent is true the parent must be non-null for the addView
        // below.
        View inflate = layoutInflater.inflate(R.layout.layout_network_error, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutNetworkErrorBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1684182498")) {
            return (LayoutNetworkErrorBinding) iSurgeon.surgeon$dispatch("-1684182498", new Object[]{view});
        }
        String str = "Missing required view with ID: ";
        // The four lookups go btn_check_network, btn_refresh, iv_icon, tv_network, and i is set
        // before each. If both buttons exist but iv_icon does not, i is R.id.iv_icon when control
        // reaches the throw.
        int i = R.id.btn_check_network;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_check_network);
        if (button != null) {
            i = R.id.btn_refresh;
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.btn_refresh);
            if (button2 != null) {
                i = R.id.iv_icon;
                // The cast to KAliyunImageView assumes the view with ID iv_icon is of that type;
                // any other type fails with ClassCastException, not the missing-view message.
                KAliyunImageView kAliyunImageView = (KAliyunImageView) ViewBindings.findChildViewById(view, R.id.iv_icon);
                if (kAliyunImageView != null) {
                    i = R.id.tv_network;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_network);
                    if (textView != null) {
                        // The root is cast to ConstraintLayout only after all children were found.
                        return new LayoutNetworkErrorBinding((ConstraintLayout) view, button, button2, kAliyunImageView, textView);
                    }
                }
            }
        }
        // The exception message joins the fixed prefix with the resource name of the ID held in i.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }
}
