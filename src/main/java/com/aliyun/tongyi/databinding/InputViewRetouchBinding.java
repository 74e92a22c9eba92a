/*
 * Binds the views of the input_view_retouch layout, which is always inflated into a parent
 * supplied by the caller; that parent then serves as the binding's root. inflate adds the layout's
 * content to the parent and passes the parent to bind. bind requires all nine child views and
 * otherwise throws an exception naming the first missing id. Every method first checks the static
 * surgeon hook and returns its dispatched result when InstrumentAPI.support accepts the method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;
import com.aliyun.tongyi.widget.inputview.TYInputPressSpeakButton;
import com.aliyun.tongyi.widget.inputview.TYInputViewVoiceBar;

public final class InputViewRetouchBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as a plain View because bind stores whatever view it is given without a cast; after
     * inflate this is the caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TYInputPressSpeakButton btnPressToSpeak;

    @NonNull
    public final ImageView btnSend;

    @NonNull
    public final ImageView btnToggleVoice;

    @NonNull
    public final View containerDivider;

    @NonNull
    public final TYEditText editText;

    @NonNull
    public final LinearLayout mainContainer;

    /**
     * Unlike in InputViewNewTyBinding, mainToolBar here is a LinearLayout, so code shared by both
     * bindings cannot treat this field as a single type.
     */
    @NonNull
    public final LinearLayout mainToolBar;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TYInputViewVoiceBar voiceBar;

    private InputViewRetouchBinding(@NonNull View rootView,
            @NonNull TYInputPressSpeakButton btnPressToSpeak, @NonNull ImageView btnSend,
            @NonNull ImageView btnToggleVoice, @NonNull View containerDivider,
            @NonNull TYEditText editText, @NonNull LinearLayout mainContainer,
            @NonNull LinearLayout mainToolBar, @NonNull TextView tvHint,
            @NonNull TYInputViewVoiceBar voiceBar) {
        this.rootView = rootView;
        this.btnPressToSpeak = btnPressToSpeak;
        this.btnSend = btnSend;
        this.btnToggleVoice = btnToggleVoice;
        this.containerDivider = containerDivider;
        this.editText = editText;
        this.mainContainer = mainContainer;
        this.mainToolBar = mainToolBar;
        this.tvHint = tvHint;
        this.voiceBar = voiceBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2036188008")) {
            return (View) surgeon.surgeon$dispatch("2036188008", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Has no detached form: parent is required because the layout is always attached to it.
     */
    @NonNull
    public static InputViewRetouchBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "138817765")) {
            return (InputViewRetouchBinding) surgeon.surgeon$dispatch("138817765", new Object[]{inflater, parent});
        }
        // This explicit check throws NullPointerException with the message "parent" before any
        // inflation, because the @NonNull annotation alone does not stop a null at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent. Its return value is
        // ignored because bind receives parent itself, so getRoot later returns parent.
        inflater.inflate(R.layout.input_view_retouch, parent);
        return bind(parent);
    }

    /**
     * Accepts any view as root without a cast, so it fails only when a required child is missing.
     */
    @NonNull
    public static InputViewRetouchBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1072966718")) {
            return (InputViewRetouchBinding) surgeon.surgeon$dispatch("1072966718", new Object[]{rootView});
        }
        // Holds the id being looked up, so after a break the message can name the missing view;
        // for example, a missing voiceBar leaves id equal to R.id.voiceBar.
        int id;
        missingId: {
            id = R.id.btnPressToSpeak;
            TYInputPressSpeakButton btnPressToSpeak = ViewBindings.findChildViewById(rootView, id);
            if (btnPressToSpeak == null) {break missingId;}

            id = R.id.btnSend;
            ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {break missingId;}

            id = R.id.btnToggleVoice;
            ImageView btnToggleVoice = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleVoice == null) {break missingId;}

            id = R.id.containerDivider;
            View containerDivider = ViewBindings.findChildViewById(rootView, id);
            if (containerDivider == null) {break missingId;}

            id = R.id.edit_text;
            TYEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {break missingId;}

            id = R.id.mainContainer;
            LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {break missingId;}

            id = R.id.mainToolBar;
            LinearLayout mainToolBar = ViewBindings.findChildViewById(rootView, id);
            if (mainToolBar == null) {break missingId;}

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {break missingId;}

            id = R.id.voiceBar;
            TYInputViewVoiceBar voiceBar = ViewBindings.findChildViewById(rootView, id);
            if (voiceBar == null) {break missingId;}

            // Argument order must match the constructor exactly, since neighbouring ImageView
            // parameters would still compile if swapped.
            return new InputViewRetouchBinding(rootView, btnPressToSpeak, btnSend, btnToggleVoice,
                    containerDivider, editText, mainContainer, mainToolBar, tvHint, voiceBar);
        }
        // Turns the failing id into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
