/*
 * Binds the layout_ty_input_knowledge_base layout, whose root is a LinearLayout, to two ImageViews
 * and a TextView. The inflate overloads build the tree and pass it to bind, which looks up
 * iv_arrow, iv_icon and tv_name in that order and throws for the first one missing. In every
 * method, a supported key for $surgeonFlag sends the call to surgeon$dispatch and returns that
 * result instead.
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

public final class LayoutTyInputKnowledgeBaseBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;

    private LayoutTyInputKnowledgeBaseBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivArrow, @NonNull ImageView ivIcon, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1322956294")) {
            return (LinearLayout)surgeon.surgeon$dispatch("1322956294",new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutTyInputKnowledgeBaseBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-226111916")) {
            return (LayoutTyInputKnowledgeBaseBinding)surgeon.surgeon$dispatch("-226111916",new Object[]{inflater});
        }
        // Inflates with no parent and never attaches the result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTyInputKnowledgeBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1014064379")) {
            return (LayoutTyInputKnowledgeBaseBinding)surgeon.surgeon$dispatch("-1014064379",new Object[]{inflater, parent, attachToParent});
        }
        // False stops the inflater from attaching; attachToParent true requires a non-null parent,
        // because addView is called on it directly.
        View root = inflater.inflate(R.layout.layout_ty_input_knowledge_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTyInputKnowledgeBaseBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1502443490")) {
            return (LayoutTyInputKnowledgeBaseBinding)surgeon.surgeon$dispatch("-1502443490",new Object[]{rootView});
        }
        int id;
        // id always holds the last id tried, so a break here lets the code after the block name
        // the missing view; with iv_arrow and iv_icon found but tv_name absent, the message names
        // tv_name.
        missingId: {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // here even when all three children exist.
            return new LayoutTyInputKnowledgeBaseBinding((LinearLayout) rootView, ivArrow, ivIcon,
                    tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
