/*
 * Binds the chat media-upload popup layout, a LinearLayout root with album and camera rows, to
 * typed fields. The inflate overloads build the view tree from
 * R.layout.layout_main_chat_media_upload_popup and delegate to bind. bind finds both rows or
 * throws, then stores them with the root. Each method first checks the $surgeonFlag hook through
 * InstrumentAPI and returns the dispatched result when that hook accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainChatMediaUploadPopupBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    private final LinearLayout rootView;
    public final LinearLayout llMediaAlbum;
    public final LinearLayout llMediaCamera;

    public static LayoutMainChatMediaUploadPopupBinding inflate(LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1857639184")) {
            return (LayoutMainChatMediaUploadPopupBinding) $surgeonFlag.surgeon$dispatch("-1857639184", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching, so only the child views' own layout
        // attributes are resolved.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutMainChatMediaUploadPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1987043771")) {
            return (LayoutMainChatMediaUploadPopupBinding) $surgeonFlag.surgeon$dispatch("-1987043771", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated with attach false even when attaching is wanted, so the returned view is always
        // this layout's root and not parent.
        View rootView = inflater.inflate(R.layout.layout_main_chat_media_upload_popup, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LayoutMainChatMediaUploadPopupBinding bind(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1100012638")) {
            return (LayoutMainChatMediaUploadPopupBinding) $surgeonFlag.surgeon$dispatch("1100012638", new Object[]{rootView});
        }
        // Album is checked before camera; i tracks whichever ID is currently looked up so the
        // thrown message names it.
        int i = R.id.ll_media_album;
        LinearLayout llMediaAlbum = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_media_album);
        if (llMediaAlbum != null) {
            i = R.id.ll_media_camera;
            LinearLayout llMediaCamera = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_media_camera);
            if (llMediaCamera != null) {
                // Reached only when both rows exist; a root that is not a LinearLayout makes this
                // cast throw ClassCastException.
                return new LayoutMainChatMediaUploadPopupBinding((LinearLayout) rootView, llMediaAlbum, llMediaCamera);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Private; instances come only from bind with non-null views.
     */
    private LayoutMainChatMediaUploadPopupBinding(LinearLayout rootView, LinearLayout llMediaAlbum, LinearLayout llMediaCamera) {
        this.rootView = rootView;
        this.llMediaAlbum = llMediaAlbum;
        this.llMediaCamera = llMediaCamera;
    }

    @Override
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "710346232")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("710346232", new Object[]{this});
        }
        return this.rootView;
    }
}
