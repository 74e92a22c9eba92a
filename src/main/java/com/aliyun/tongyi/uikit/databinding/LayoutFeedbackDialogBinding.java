/*
 * Binds the feedback dialog layout: a LinearLayout root holding a text input with its container
 * and a character-count text, a keyboard mask view, and a bottom menu whose cancel and confirm
 * containers each come with a separate label. inflate builds the view tree and passes the root to
 * bind. bind looks up all nine children in a fixed order and throws NullPointerException naming
 * the first one it cannot find, so a returned binding always has every field set. Each public
 * method first lets the static ISurgeon hook take the call when InstrumentAPI reports support for
 * that method's key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutFeedbackDialogBinding implements ViewBinding {
    /**
     * Static hook checked by every public method, shared by all instances.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomMenu;

    /**
     * The cancel and confirm controls are LinearLayout containers, while their text is held in
     * tvCancel and tvConfirm, so changing the button text means going through the label fields.
     */
    @NonNull
    public final LinearLayout btnCancel;

    @NonNull
    public final LinearLayout btnConfirm;

    @NonNull
    public final EditText editText;

    @NonNull
    public final LinearLayout editTextContainer;

    /**
     * Typed as a plain View, so callers get only View methods on it.
     */
    @NonNull
    public final View keyboardMask;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private LayoutFeedbackDialogBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomMenu,
            @NonNull LinearLayout btnCancel,
            @NonNull LinearLayout btnConfirm,
            @NonNull EditText editText,
            @NonNull LinearLayout editTextContainer,
            @NonNull View keyboardMask,
            @NonNull TextView textCount,
            @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm
    ) {
        this.rootView = rootView;
        this.bottomMenu = bottomMenu;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.editText = editText;
        this.editTextContainer = editTextContainer;
        this.keyboardMask = keyboardMask;
        this.textCount = textCount;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1337874103")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1337874103", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2059899917")) {
            return (LayoutFeedbackDialogBinding) iSurgeon.surgeon$dispatch("-2059899917", new Object[]{inflater});
        }
        // Delegates with a null parent and attach false, so the root is returned detached and
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFeedbackDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1591208102")) {
            return (LayoutFeedbackDialogBinding) iSurgeon.surgeon$dispatch("1591208102", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Attach is always false here, so inflate returns the layout root that bind needs, not the
        // parent.
        View root = inflater.inflate(R.layout.layout_feedback_dialog, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFeedbackDialogBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "530580095")) {
            return (LayoutFeedbackDialogBinding) iSurgeon.surgeon$dispatch("530580095", new Object[]{rootView});
        }
        // Each lookup first stores its ID in id, so after any failed check id names the view that
        // was missing.
        int id = R.id.bottom_menu;
        LinearLayout bottomMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomMenu != null) {
            id = R.id.btn_cancel;
            LinearLayout btnCancel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel != null) {
                id = R.id.btn_confirm;
                LinearLayout btnConfirm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnConfirm != null) {
                    id = R.id.edit_text;
                    EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (editText != null) {
                        id = R.id.edit_text_container;
                        LinearLayout editTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (editTextContainer != null) {
                            id = R.id.keyboard_mask;
                            // The only lookup without a cast, matching the plain View type of
                            // keyboardMask.
                            View keyboardMask = ViewBindings.findChildViewById(rootView, id);
                            if (keyboardMask != null) {
                                id = R.id.text_count;
                                TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textCount != null) {
                                    id = R.id.tv_cancel;
                                    TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvCancel != null) {
                                        id = R.id.tv_confirm;
                                        TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvConfirm != null) {
                                            // A root that is not a LinearLayout throws
                                            // ClassCastException here, after all nine lookups have
                                            // succeeded.
                                            return new LayoutFeedbackDialogBinding((LinearLayout) rootView, bottomMenu, btnCancel, btnConfirm, editText, editTextContainer, keyboardMask, textCount, tvCancel, tvConfirm);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if bottom_menu, btn_cancel and btn_confirm were found but edit_text was
        // not, id still holds edit_text's ID, and that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
