/*
 * Binds the chat upload dialog layout to typed fields: camera, cancel, phone-tutor demo and photo
 * buttons, a title TextView, and the root LinearLayout. inflate inflates
 * R.layout.layout_main_chat_upload_dialog and passes the root to bind. bind requires all five
 * child IDs, in a fixed order, and stores the root twice, as rootView and flBackground. Each
 * method yields to surgeon$dispatch whenever InstrumentAPI.support accepts $surgeonFlag with that
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainChatUploadDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    private final LinearLayout rootView;
    public final LinearLayout btnCamera;
    /**
     * A FrameLayout, unlike the other buttons, so the layout must use that type for btn_cancel or
     * bind's cast fails.
     */
    public final FrameLayout btnCancel;
    public final LinearLayout btnPhoneTutorDemo;
    public final LinearLayout btnPhoto;
    /**
     * The root view itself, not a child; the same reference as getRoot().
     */
    public final LinearLayout flBackground;
    public final TextView title;

    public static LayoutMainChatUploadDialogBinding inflate(LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1899099660")) {
            return (LayoutMainChatUploadDialogBinding) $surgeonFlag.surgeon$dispatch("-1899099660", new Object[]{inflater});
        }
        // Null parent and no attaching; the caller adds getRoot() where needed.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutMainChatUploadDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-899132155")) {
            return (LayoutMainChatUploadDialogBinding) $surgeonFlag.surgeon$dispatch("-899132155", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates without attaching so the layout root is returned; when attachToParent is true
        // the addView below attaches it and requires a non-null parent.
        View rootView = inflater.inflate(R.layout.layout_main_chat_upload_dialog, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LayoutMainChatUploadDialogBinding bind(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-820517346")) {
            return (LayoutMainChatUploadDialogBinding) $surgeonFlag.surgeon$dispatch("-820517346", new Object[]{rootView});
        }
        // Order of checks: btn_camera, btn_cancel, btn_phone_tutor_demo, btn_photo, title. i
        // follows along, so if only title is missing the message names title after four successful
        // lookups.
        int i = R.id.btn_camera;
        LinearLayout btnCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_camera);
        if (btnCamera != null) {
            i = R.id.btn_cancel;
            FrameLayout btnCancel = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
            if (btnCancel != null) {
                i = R.id.btn_phone_tutor_demo;
                LinearLayout btnPhoneTutorDemo = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_phone_tutor_demo);
                if (btnPhoneTutorDemo != null) {
                    i = R.id.btn_photo;
                    LinearLayout btnPhoto = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_photo);
                    if (btnPhoto != null) {
                        // The root is cast here, after four children are found; a root of another
                        // type throws ClassCastException rather than the exception below.
                        LinearLayout flBackground = (LinearLayout) rootView;
                        i = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                        if (title != null) {
                            // flBackground fills both the rootView and flBackground arguments.
                            return new LayoutMainChatUploadDialogBinding(flBackground, btnCamera, btnCancel, btnPhoneTutorDemo, btnPhoto, flBackground, title);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i holds the ID of that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    private LayoutMainChatUploadDialogBinding(LinearLayout rootView, LinearLayout btnCamera, FrameLayout btnCancel, LinearLayout btnPhoneTutorDemo, LinearLayout btnPhoto, LinearLayout flBackground, TextView title) {
        this.rootView = rootView;
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
        this.btnPhoneTutorDemo = btnPhoneTutorDemo;
        this.btnPhoto = btnPhoto;
        this.flBackground = flBackground;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        // When the hook accepts this key, the root comes from the dispatcher instead of the stored
        // field.
        if (InstrumentAPI.support($surgeonFlag, "-225155530")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-225155530", new Object[]{this});
        }
        return this.rootView;
    }
}
