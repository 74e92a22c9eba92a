/*
 * Binds the layout_common_header layout, a RelativeLayout root with a MarqueeTextView title, a
 * left button image, its RelativeLayout and a delete image. inflate creates the tree and passes it
 * to bind, which finds three children by ID, uses the root itself as header, and throws naming the
 * first absent ID. Every public method first defers to surgeon$dispatch when InstrumentAPI
 * supports its key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.widget.header.MarqueeTextView;

public final class LayoutCommonHeaderBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MarqueeTextView commonHeaderTitle;

    @NonNull
    public final ImageView commonLeftButton;

    /**
     * This is the same view as the root, since bind sets both from one cast.
     */
    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final RelativeLayout rlLeftButton;

    private LayoutCommonHeaderBinding(@NonNull RelativeLayout rootView, @NonNull MarqueeTextView commonHeaderTitle,
            @NonNull ImageView commonLeftButton, @NonNull RelativeLayout header, @NonNull ImageView ivDelete,
            @NonNull RelativeLayout rlLeftButton) {
        this.rootView = rootView;
        this.commonHeaderTitle = commonHeaderTitle;
        this.commonLeftButton = commonLeftButton;
        this.header = header;
        this.ivDelete = ivDelete;
        this.rlLeftButton = rlLeftButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is supported, the dispatched value is returned instead of rootView, cast to
        // RelativeLayout.
        if (InstrumentAPI.support(surgeon, "155875059")) {
            return (RelativeLayout) surgeon.surgeon$dispatch("155875059", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "148589485")) {
            return (LayoutCommonHeaderBinding) surgeon.surgeon$dispatch("148589485", new Object[]{inflater});
        }
        // With no parent and no attach, the caller receives a detached header tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1643492550")) {
            return (LayoutCommonHeaderBinding) surgeon.surgeon$dispatch("1643492550", new Object[]{inflater, parent, attachToParent});
        }
        View root = inflater.inflate(R.layout.layout_common_header, parent, false);
        // parent must be non-null when this is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonHeaderBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1615673567")) {
            return (LayoutCommonHeaderBinding) surgeon.surgeon$dispatch("1615673567", new Object[]{rootView});
        }
        int id = R.id.common_header_title;
        MarqueeTextView commonHeaderTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
        if (commonHeaderTitle != null) {
            id = R.id.common_left_button;
            ImageView commonLeftButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (commonLeftButton != null) {
                // The header is the root itself, so no lookup is done and id keeps
                // R.id.common_left_button. The cast throws ClassCastException if the root isn't a
                // RelativeLayout.
                RelativeLayout header = (RelativeLayout) rootView;
                id = R.id.iv_delete;
                ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivDelete != null) {
                    id = R.id.rl_left_button;
                    RelativeLayout rlLeftButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rlLeftButton != null) {
                        // header is passed for both rootView and header, so getRoot() and the
                        // header field refer to one view.
                        return new LayoutCommonHeaderBinding(header, commonHeaderTitle, commonLeftButton, header, ivDelete, rlLeftButton);
                    }
                }
            }
        }
        // For example, if only iv_delete is missing, id is R.id.iv_delete at this point and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
