/*
 * Binds the layout_av_chat_interrupt_mode_setting_dialog layout: a FrameLayout root holding two
 * ImageViews and a Switch. inflate builds the tree from the resource, adds it to a parent only
 * when attachToParent is true, and passes the root to bind. bind looks up the three ids in a fixed
 * order and builds the holder, or throws naming the first absent id. Every public method routes
 * the call to the static $surgeonFlag handler when InstrumentAPI.support accepts its string key,
 * and otherwise runs its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutAvChatInterruptModeSettingDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView interruptIcon;
    @NonNull
    private final FrameLayout rootView;
    /**
     * Held as android.widget.Switch, so the view under switch_icon must be a Switch, or bind's
     * cast throws ClassCastException.
     */
    @NonNull
    public final Switch switchIcon;

    private LayoutAvChatInterruptModeSettingDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeIcon, @NonNull ImageView interruptIcon, @NonNull Switch switchIcon) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.interruptIcon = interruptIcon;
        this.switchIcon = switchIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without a supporting handler, this returns the FrameLayout that bind was given.
        return InstrumentAPI.support(iSurgeon, "-397689825") ? (FrameLayout) iSurgeon.surgeon$dispatch("-397689825", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutAvChatInterruptModeSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Equivalent to inflating with a null parent and no attachment.
        return InstrumentAPI.support(iSurgeon, "-1330585090") ? (LayoutAvChatInterruptModeSettingDialogBinding) iSurgeon.surgeon$dispatch("-1330585090", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAvChatInterruptModeSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-212104027")) {
            return (LayoutAvChatInterruptModeSettingDialogBinding) iSurgeon.surgeon$dispatch("-212104027", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Because attachToRoot is false, inflate returns the layout's own root rather than the
        // parent, which is the view bind expects.
        View root = inflater.inflate(R.layout.layout_av_chat_interrupt_mode_setting_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAvChatInterruptModeSettingDialogBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1486720126")) {
            return (LayoutAvChatInterruptModeSettingDialogBinding) iSurgeon.surgeon$dispatch("1486720126", new Object[]{rootView});
        }
        // Order of checks: close_icon, interrupt_icon, switch_icon. i tracks whichever is being
        // looked up, so the error names the first one missing.
        int i = R.id.close_icon;
        ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (closeIcon != null) {
            i = R.id.interrupt_icon;
            ImageView interruptIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (interruptIcon != null) {
                i = R.id.switch_icon;
                Switch switchIcon = (Switch) ViewBindings.findChildViewById(rootView, i);
                if (switchIcon != null) {
                    // All three children are non-null here. The root is cast to FrameLayout as the
                    // last step before construction.
                    return new LayoutAvChatInterruptModeSettingDialogBinding((FrameLayout) rootView, closeIcon, interruptIcon, switchIcon);
                }
            }
        }
        // For example, if close_icon is found but interrupt_icon is not, i holds
        // R.id.interrupt_icon, and switch_icon is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
