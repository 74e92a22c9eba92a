/*
 * Binds the layer_share_panel layout to typed view fields. inflate builds the view tree from the
 * layout resource, adds it to a parent if asked, and hands the root to bind. bind looks up each
 * required child by id and builds the holder, or throws naming the first id it could not find. The
 * root FrameLayout is held twice: as the private rootView returned by getRoot, and as the public
 * flBackground. Each public method first asks InstrumentAPI whether the static $surgeonFlag
 * handler supports the call's string key; if it does, the handler's result is returned instead of
 * the normal body's.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class LayerSharePanelBinding implements ViewBinding {
    /**
     * Shared by all four methods. Each method copies it into a local first, so the support check
     * and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView btnLeft;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final FrameLayout flBackground;
    /**
     * This is the same object as rootView, because bind passes the root, cast to FrameLayout, for
     * both arguments.
     */
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvShareTitle;

    /**
     * The constructor is private, so instances come only from bind, which has already null-checked
     * every argument.
     */
    private LayerSharePanelBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLeft, @NonNull LinearLayout buttonContainer, @NonNull FrameLayout flBackground, @NonNull ImageView ivClose, @NonNull LinearLayout llContainer, @NonNull TextView tvShareTitle) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.buttonContainer = buttonContainer;
        this.flBackground = flBackground;
        this.ivClose = ivClose;
        this.llContainer = llContainer;
        this.tvShareTitle = tvShareTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-282857652") ? (FrameLayout) iSurgeon.surgeon$dispatch("-282857652", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayerSharePanelBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent and no attachment, so the inflated root has no parent to build
        // layout params from.
        return InstrumentAPI.support(iSurgeon, "334301088") ? (LayerSharePanelBinding) iSurgeon.surgeon$dispatch("334301088", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayerSharePanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-521347117")) {
            return (LayerSharePanelBinding) iSurgeon.surgeon$dispatch("-521347117", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false here, so the parent only supplies layout params and adding
        // is done explicitly. parent must be non-null when attachToParent is true, because addView
        // is called on it.
        View root = inflater.inflate(R.layout.layer_share_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayerSharePanelBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1216354778")) {
            return (LayerSharePanelBinding) iSurgeon.surgeon$dispatch("1216354778", new Object[]{rootView});
        }
        // i always holds the id currently being looked up. When a lookup returns null, the nested
        // checks fall through to the throw with that id, and the remaining views are never looked
        // up.
        int i = R.id.btn_left;
        TextView btnLeft = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (btnLeft != null) {
            i = R.id.button_container;
            LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
            if (buttonContainer != null) {
                FrameLayout flBackground = (FrameLayout) rootView;
                i = R.id.iv_close;
                ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (ivClose != null) {
                    i = R.id.ll_container;
                    LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                    if (llContainer != null) {
                        i = R.id.tv_share_title;
                        TextView tvShareTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (tvShareTitle != null) {
                            return new LayerSharePanelBinding(flBackground, btnLeft, buttonContainer, flBackground, ivClose, llContainer, tvShareTitle);
                        }
                    }
                }
            }
        }
        // If only tv_share_title is absent, i is R.id.tv_share_title, and the message ends with
        // that id's resource name in package:id/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
