/*
 * Binds the layout_common_bottom layout, exposing its edit field, two images, two RelativeLayout
 * rows and two text views alongside the LinearLayout root. inflate creates the tree and hands it
 * to bind, which resolves children one at a time by ID and throws naming the first one missing.
 * llCreate is not a child lookup but the root itself, so it and getRoot() return the same view.
 * Each public method first lets surgeon$dispatch answer when InstrumentAPI reports support for its
 * key on $surgeonFlag.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class LayoutCommonBottomBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etDesignation;

    @NonNull
    public final ImageView ivEditToolLine;

    @NonNull
    public final ImageView ivRight;

    /**
     * This is the same object as rootView, not a separate child.
     */
    @NonNull
    public final LinearLayout llCreate;

    @NonNull
    public final RelativeLayout rlNick;

    @NonNull
    public final TextView tvDesignation;

    @NonNull
    public final TextView voiceName;

    @NonNull
    public final RelativeLayout voiceSet;

    /**
     * bind passes the root twice, once as rootView and once as llCreate.
     */
    private LayoutCommonBottomBinding(@NonNull LinearLayout rootView, @NonNull EditText etDesignation,
            @NonNull ImageView ivEditToolLine, @NonNull ImageView ivRight, @NonNull LinearLayout llCreate,
            @NonNull RelativeLayout rlNick, @NonNull TextView tvDesignation, @NonNull TextView voiceName,
            @NonNull RelativeLayout voiceSet) {
        this.rootView = rootView;
        this.etDesignation = etDesignation;
        this.ivEditToolLine = ivEditToolLine;
        this.ivRight = ivRight;
        this.llCreate = llCreate;
        this.rlNick = rlNick;
        this.tvDesignation = tvDesignation;
        this.voiceName = voiceName;
        this.voiceSet = voiceSet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1504983196")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1504983196", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutCommonBottomBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "196696297")) {
            return (LayoutCommonBottomBinding) surgeon.surgeon$dispatch("196696297", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "360237190")) {
            return (LayoutCommonBottomBinding) surgeon.surgeon$dispatch("360237190", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false here so root is the inflated view, not parent; attaching happens
        // below with addView.
        View root = inflater.inflate(R.layout.layout_common_bottom, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonBottomBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-616163809")) {
            return (LayoutCommonBottomBinding) surgeon.surgeon$dispatch("-616163809", new Object[]{rootView});
        }
        // Lookups run in a fixed order and id is updated before each one, so the exception reports
        // the first ID whose view is absent. For example, if etDesignation and iv_edit_tool_line
        // are found but iv_right isn't, the message names iv_right.
        int id = R.id.etDesignation;
        EditText etDesignation = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etDesignation != null) {
            id = R.id.iv_edit_tool_line;
            ImageView ivEditToolLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEditToolLine != null) {
                id = R.id.iv_right;
                ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivRight != null) {
                    // Taken from the root by a cast instead of by ID, so id is not changed here
                    // and no missing-view error can come from this step. A root that isn't a
                    // LinearLayout throws ClassCastException.
                    LinearLayout llCreate = (LinearLayout) rootView;
                    id = R.id.rl_nick;
                    RelativeLayout rlNick = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rlNick != null) {
                        id = R.id.tv_designation;
                        TextView tvDesignation = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvDesignation != null) {
                            id = R.id.voiceName;
                            TextView voiceName = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (voiceName != null) {
                                id = R.id.voice_set;
                                RelativeLayout voiceSet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (voiceSet != null) {
                                    return new LayoutCommonBottomBinding(llCreate, etDesignation, ivEditToolLine, ivRight, llCreate, rlNick, tvDesignation, voiceName, voiceSet);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the ID of the failed lookup, and getResourceName turns it into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
