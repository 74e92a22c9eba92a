/*
 * Binds the audio/video chat choice dialog layout to typed view fields. Both inflate overloads
 * inflate R.layout.layout_main_av_chat_select_dialog and pass the root to bind. bind looks up the
 * cancel, video, voice and video-sub-container children and wraps them, with the root, in one
 * holder whose fields never change. The root LinearLayout is stored twice, as rootView and as
 * flBackground. Every method first asks InstrumentAPI whether $surgeonFlag accepts its string key;
 * if it does, the method returns whatever surgeon$dispatch yields and skips its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainAvChatSelectDialogBinding implements ViewBinding {
    /**
     * Static hook checked at the top of every method in this class. When InstrumentAPI.support
     * accepts it with a method's key, the dispatcher's result replaces that method's own work.
     */
    private static transient ISurgeon $surgeonFlag;
    private final LinearLayout rootView;
    public final FrameLayout btnCancel;
    public final ConstraintLayout btnVideo;
    public final LinearLayout btnVoice;
    /**
     * Same object as rootView, because bind passes the cast root for both arguments.
     */
    public final LinearLayout flBackground;
    public final LinearLayout videoSubContainer;

    public static LayoutMainAvChatSelectDialogBinding inflate(LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1692673004")) {
            return (LayoutMainAvChatSelectDialogBinding) $surgeonFlag.surgeon$dispatch("-1692673004", new Object[]{inflater});
        }
        // With a null parent, LayoutInflater does not turn the root's layout attributes into
        // LayoutParams, and nothing is attached. The caller must add getRoot() to a container.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutMainAvChatSelectDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "1673109573")) {
            return (LayoutMainAvChatSelectDialogBinding) $surgeonFlag.surgeon$dispatch("1673109573", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates against parent without attaching, so LayoutParams match the parent's type and
        // inflate returns the layout root rather than parent. Attaching is done by hand below, so
        // parent must be non-null whenever attachToParent is true.
        View rootView = inflater.inflate(R.layout.layout_main_av_chat_select_dialog, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LayoutMainAvChatSelectDialogBinding bind(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-2091576546")) {
            return (LayoutMainAvChatSelectDialogBinding) $surgeonFlag.surgeon$dispatch("-2091576546", new Object[]{rootView});
        }
        // i always holds the ID being looked up, so a null lookup makes the exception name exactly
        // that view. For example, a layout without btn_voice fails with btn_voice's resource name,
        // after cancel and video were found.
        int i = R.id.btn_cancel;
        FrameLayout btnCancel = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
        if (btnCancel != null) {
            i = R.id.btn_video;
            ConstraintLayout btnVideo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.btn_video);
            if (btnVideo != null) {
                i = R.id.btn_voice;
                LinearLayout btnVoice = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btn_voice);
                if (btnVoice != null) {
                    // The root itself must be a LinearLayout. Otherwise this cast throws
                    // ClassCastException instead of the NullPointerException below.
                    LinearLayout flBackground = (LinearLayout) rootView;
                    i = R.id.video_sub_container;
                    LinearLayout videoSubContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.video_sub_container);
                    if (videoSubContainer != null) {
                        return new LayoutMainAvChatSelectDialogBinding(flBackground, btnCancel, btnVideo, btnVoice, flBackground, videoSubContainer);
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Private, so bind is the only way to create an instance, and every field it sets is non-null.
     */
    private LayoutMainAvChatSelectDialogBinding(LinearLayout rootView, FrameLayout btnCancel, ConstraintLayout btnVideo, LinearLayout btnVoice, LinearLayout flBackground, LinearLayout videoSubContainer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnVideo = btnVideo;
        this.btnVoice = btnVoice;
        this.flBackground = flBackground;
        this.videoSubContainer = videoSubContainer;
    }

    @Override
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-115193882")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-115193882", new Object[]{this});
        }
        return this.rootView;
    }
}
