/*
 * Holds typed references to the twelve child views of the input_view_ty layout, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and pass its root to bind, and bind can
 * also be called directly on a view that already holds the layout. bind finds each id under the
 * root in alphabetical order, throws naming the first id it cannot find, and builds the instance
 * only when all were found. Each public method can return the result of the static $surgeonFlag
 * hook instead of running its body, when InstrumentAPI.support accepts that method's key.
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
import com.aliyun.tongyi.widget.inputview.TYEditText;
import com.aliyun.tongyi.widget.voicewave.VoiceWaveView;

public final class InputViewTyBinding implements ViewBinding {
    /**
     * Static hook read first by getRoot, both inflate overloads and bind; when support is
     * reported, the method returns surgeon$dispatch's result with its arguments packed in an
     * Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The layout root, typed LinearLayout because bind casts its argument to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * inputEdit is a TYEditText and voiceWaveView a VoiceWaveView, so bind's casts require views
     * of those exact classes or subclasses at those ids.
     */
    @NonNull
    public final TYEditText inputEdit;

    @NonNull
    public final ImageView inputIcon;

    @NonNull
    public final TextView inputInvoiceBtn;

    @NonNull
    public final LinearLayout inputLayout;

    /**
     * inputViewLayout is a child LinearLayout, distinct from rootView, because lookups never match
     * the root view itself.
     */
    @NonNull
    public final LinearLayout inputViewLayout;

    @NonNull
    public final LinearLayout inputVoiceLayout;

    /**
     * Typed as plain View, so bind accepts any view class at input_voice_layout_dot, unlike the
     * other fields.
     */
    @NonNull
    public final View inputVoiceLayoutDot;

    @NonNull
    public final TextView inputVoiceLayoutHint;

    @NonNull
    public final FrameLayout inputVoiceLayoutView;

    @NonNull
    public final ImageView stopIcon;

    @NonNull
    public final ImageView switchIcon;

    @NonNull
    public final VoiceWaveView voiceWaveView;

    /**
     * Private so that every instance passes through bind's checks; the constructor itself only
     * stores the references.
     */
    private InputViewTyBinding(@NonNull LinearLayout rootView, @NonNull TYEditText inputEdit,
                               @NonNull ImageView inputIcon, @NonNull TextView inputInvoiceBtn,
                               @NonNull LinearLayout inputLayout, @NonNull LinearLayout inputViewLayout,
                               @NonNull LinearLayout inputVoiceLayout, @NonNull View inputVoiceLayoutDot,
                               @NonNull TextView inputVoiceLayoutHint, @NonNull FrameLayout inputVoiceLayoutView,
                               @NonNull ImageView stopIcon, @NonNull ImageView switchIcon,
                               @NonNull VoiceWaveView voiceWaveView) {
        this.rootView = rootView;
        this.inputEdit = inputEdit;
        this.inputIcon = inputIcon;
        this.inputInvoiceBtn = inputInvoiceBtn;
        this.inputLayout = inputLayout;
        this.inputViewLayout = inputViewLayout;
        this.inputVoiceLayout = inputVoiceLayout;
        this.inputVoiceLayoutDot = inputVoiceLayoutDot;
        this.inputVoiceLayoutHint = inputVoiceLayoutHint;
        this.inputVoiceLayoutView = inputVoiceLayoutView;
        this.stopIcon = stopIcon;
        this.switchIcon = switchIcon;
        this.voiceWaveView = voiceWaveView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The hook is read once into a local so the support check and dispatch see the same value.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1902381734")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1902381734", new Object[]{this});
        }
        // Gives back the view bind received, the layout's own root.
        return this.rootView;
    }

    @NonNull
    public static InputViewTyBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with a null parent and no attaching, so the caller gets an unattached root
        // whose layout_ attributes are ignored.
        return !InstrumentAPI.support(surgeon, "1200922464") ? inflate(inflater, null, false) : (InputViewTyBinding) surgeon.surgeon$dispatch("1200922464", new Object[]{inflater});
    }

    @NonNull
    public static InputViewTyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-64765553")) {
            return (InputViewTyBinding) surgeon.surgeon$dispatch("-64765553", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false so LayoutInflater returns the layout root, which bind needs,
        // rather than the parent; a non-null parent still provides layout params.
        View root = inflater.inflate(R.layout.input_view_ty, parent, false);
        // attachToParent true requires a non-null parent, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputViewTyBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1975971222")) {
            return (InputViewTyBinding) surgeon.surgeon$dispatch("1975971222", new Object[]{rootView});
        }
        // Each lookup is nested inside the previous success and id is updated first, so a failure
        // leaves id on the first missing view; with only stop_icon absent, nine lookups succeed
        // and the message names stop_icon.
        int id = R.id.input_edit;
        TYEditText inputEdit = (TYEditText) ViewBindings.findChildViewById(rootView, id);
        if (inputEdit != null) {
            id = R.id.input_icon;
            ImageView inputIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inputIcon != null) {
                id = R.id.input_invoice_btn;
                TextView inputInvoiceBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (inputInvoiceBtn != null) {
                    id = R.id.input_layout;
                    LinearLayout inputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (inputLayout != null) {
                        id = R.id.input_view_layout;
                        LinearLayout inputViewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (inputViewLayout != null) {
                            id = R.id.input_voice_layout;
                            LinearLayout inputVoiceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (inputVoiceLayout != null) {
                                id = R.id.input_voice_layout_dot;
                                // No cast is needed here because the field is a plain View; any
                                // view found at this id is accepted.
                                View inputVoiceLayoutDot = ViewBindings.findChildViewById(rootView, id);
                                if (inputVoiceLayoutDot != null) {
                                    id = R.id.input_voice_layout_hint;
                                    TextView inputVoiceLayoutHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (inputVoiceLayoutHint != null) {
                                        id = R.id.input_voice_layout_view;
                                        FrameLayout inputVoiceLayoutView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (inputVoiceLayoutView != null) {
                                            id = R.id.stop_icon;
                                            ImageView stopIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (stopIcon != null) {
                                                id = R.id.switch_icon;
                                                ImageView switchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (switchIcon != null) {
                                                    id = R.id.voice_wave_view;
                                                    VoiceWaveView voiceWaveView = (VoiceWaveView) ViewBindings.findChildViewById(rootView, id);
                                                    if (voiceWaveView != null) {
                                                        // All twelve lookups succeeded; casting rootView to
                                                        // LinearLayout is the final requirement, and any
                                                        // other root type throws ClassCastException.
                                                        return new InputViewTyBinding((LinearLayout) rootView, inputEdit,
                                                                inputIcon, inputInvoiceBtn, inputLayout, inputViewLayout,
                                                                inputVoiceLayout, inputVoiceLayoutDot, inputVoiceLayoutHint,
                                                                inputVoiceLayoutView, stopIcon, switchIcon, voiceWaveView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName converts that id to its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with a named id makes a layout that lacks a required view visible at bind time
        // instead of later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
