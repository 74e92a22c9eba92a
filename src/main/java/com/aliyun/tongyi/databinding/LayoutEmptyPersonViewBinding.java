/*
 * Binds the layout_empty_person_view layout to typed final fields. inflate inflates the layout and
 * hands its root to bind, and bind finds four required descendants by id, uses the root itself as
 * layoutRoot, and builds the binding through the private constructor. Each public method first
 * checks the static $surgeonFlag with InstrumentAPI.support, and when the hook accepts that
 * method's key, it returns the result of surgeon$dispatch instead.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutEmptyPersonViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btAction;
    @NonNull
    public final ImageView ivEmptyIcon;
    @NonNull
    public final LinearLayout layoutRoot;
    @NonNull
    public final TextView tvContentHint;
    @NonNull
    public final TextView tvEmptyList;

    /**
     * Stores references without checks. The three TextView parameters must keep the order used in
     * bind's call, because a swap would still compile.
     */
    private LayoutEmptyPersonViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btAction,
            @NonNull ImageView ivEmptyIcon, @NonNull LinearLayout layoutRoot, @NonNull TextView tvContentHint,
            @NonNull TextView tvEmptyList) {
        this.rootView = rootView;
        this.btAction = btAction;
        this.ivEmptyIcon = ivEmptyIcon;
        this.layoutRoot = layoutRoot;
        this.tvContentHint = tvContentHint;
        this.tvEmptyList = tvEmptyList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook accepts this key, its dispatch result replaces rootView as the return
        // value.
        if (InstrumentAPI.support(surgeon, "-1433971779")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1433971779", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutEmptyPersonViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1230329024")) {
            return (LayoutEmptyPersonViewBinding) surgeon.surgeon$dispatch("-1230329024", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyPersonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-999015071")) {
            return (LayoutEmptyPersonViewBinding) surgeon.surgeon$dispatch("-999015071", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates without attaching, so inflate returns the layout root and not parent. The
        // attach is then done by addView, which throws NullPointerException when parent is null
        // and attachToParent is true.
        View root = inflater.inflate(R.layout.layout_empty_person_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmptyPersonViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "821173096")) {
            return (LayoutEmptyPersonViewBinding) surgeon.surgeon$dispatch("821173096", new Object[]{rootView});
        }
        // id is set before each lookup, so the exception below names the first required view not
        // found. The lookup order is btAction, ivEmptyIcon, tvContentHint, tvEmptyList.
        int id = R.id.btAction;
        TextView btAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.btAction);
        if (btAction != null) {
            id = R.id.ivEmptyIcon;
            ImageView ivEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmptyIcon);
            if (ivEmptyIcon != null) {
                // layoutRoot is the root itself, so it is cast instead of searched for, since
                // findChildViewById only looks below the root. A root that is not a LinearLayout
                // throws ClassCastException here.
                LinearLayout layoutRoot = (LinearLayout) rootView;
                id = R.id.tvContentHint;
                TextView tvContentHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvContentHint);
                if (tvContentHint != null) {
                    id = R.id.tvEmptyList;
                    TextView tvEmptyList = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmptyList);
                    if (tvEmptyList != null) {
                        // layoutRoot fills both the root parameter and the layoutRoot parameter.
                        return new LayoutEmptyPersonViewBinding(layoutRoot, btAction, ivEmptyIcon, layoutRoot, tvContentHint, tvEmptyList);
                    }
                }
            }
        }
        // Example: if btAction and ivEmptyIcon are found but tvContentHint is not, id holds
        // R.id.tvContentHint, and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
