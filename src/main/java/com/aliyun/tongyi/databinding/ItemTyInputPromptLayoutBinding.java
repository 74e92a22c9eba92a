/*
 * Wraps an inflated prompt-item layout whose root is a LinearLayout holding two ImageViews and one
 * TextView, and gives typed access to those children. Either inflate overload inflates the layout
 * resource and hands the result to bind; bind can also be called directly on a view that is
 * already inflated. bind looks up every child and throws if any one is absent, so a returned
 * instance always has all of its fields set. Each public method first offers its call to the
 * static ISurgeon hook and runs its own body only when that hook declines.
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

public final class ItemTyInputPromptLayoutBinding implements ViewBinding {
    /**
     * Static hook shared by every instance. Each method passes it to InstrumentAPI.support with
     * its own string key; when that returns true, the method returns the result of
     * surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCommonIcon;

    @NonNull
    public final ImageView ivSpecialIcon;

    @NonNull
    public final TextView promptTv;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private ItemTyInputPromptLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCommonIcon, @NonNull ImageView ivSpecialIcon,
            @NonNull TextView promptTv) {
        this.rootView = rootView;
        this.ivCommonIcon = ivCommonIcon;
        this.ivSpecialIcon = ivSpecialIcon;
        this.promptTv = promptTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The static hook is read once into a local, so the support check and the dispatch use the
        // same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1772099302")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1772099302", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemTyInputPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-806363680")) {
            return (ItemTyInputPromptLayoutBinding) surgeon.surgeon$dispatch("-806363680", new Object[]{inflater});
        }
        // Shortcut for inflating with no parent and no attach, so the layout root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTyInputPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "221750567")) {
            return (ItemTyInputPromptLayoutBinding) surgeon.surgeon$dispatch("221750567",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent. A parent that is given still supplies layout params; attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.item_ty_input_prompt_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTyInputPromptLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1197447250")) {
            return (ItemTyInputPromptLayoutBinding) surgeon.surgeon$dispatch("-1197447250", new Object[]{rootView});
        }
        // id holds the ID of the lookup in progress, so after a break it names the first child
        // that was not found.
        int id;
        // Breaking out of this labeled block on the first missing child skips the constructor and
        // falls through to the throw.
        missingId: {
            id = R.id.iv_common_icon;
            ImageView ivCommonIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonIcon == null) {
                break missingId;
            }

            id = R.id.iv_special_icon;
            ImageView ivSpecialIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSpecialIcon == null) {
                break missingId;
            }

            id = R.id.prompt_tv;
            TextView promptTv = ViewBindings.findChildViewById(rootView, id);
            if (promptTv == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a LinearLayout; any other view type throws
            // ClassCastException here.
            return new ItemTyInputPromptLayoutBinding((LinearLayout) rootView, ivCommonIcon,
                    ivSpecialIcon, promptTv);
        }
        // Example: if iv_common_icon is found but iv_special_icon is not, id equals
        // R.id.iv_special_icon here and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
