/*
 * Binds a layout that is inflated straight into a parent supplied by the caller. The binding's
 * root is that parent, and the layout contributes a press-to-speak button and a voice bar found by
 * ID beneath it. inflate requires a non-null parent, adds the layout's views to it, then calls
 * bind on the parent; bind can also be called on any view that already holds both children. Every
 * public method defers to the static ISurgeon hook when InstrumentAPI.support accepts the method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYCommonVoiceBar;
import com.aliyun.tongyi.widget.inputview.TYInputPressSpeakButton;

public final class ViewVoiceSimpleBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as a plain View because it is whatever bind received. On the inflate path it is the
     * parent itself, not a view from the layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TYInputPressSpeakButton btnPressToSpeak;
    @NonNull
    public final TYCommonVoiceBar voiceBar;

    private ViewVoiceSimpleBinding(@NonNull View rootView, @NonNull TYInputPressSpeakButton btnPressToSpeak, @NonNull TYCommonVoiceBar voiceBar) {
        this.rootView = rootView;
        this.btnPressToSpeak = btnPressToSpeak;
        this.voiceBar = voiceBar;
    }

    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1953947142")) {
            return (View)surgeon.surgeon$dispatch("1953947142", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    /**
     * Unlike the other bindings in this package, there is no overload without a parent and no
     * attach flag, because the layout's views must go into parent. A null parent throws
     * NullPointerException with the message parent.
     */
    @NonNull
    public static ViewVoiceSimpleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1493003361")) {
            return (ViewVoiceSimpleBinding)surgeon.surgeon$dispatch("1493003361", new Object[]{inflater, parent});
        } else if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The two-argument inflate attaches the views to parent, so its return value is not
            // needed. bind then searches parent for the new children.
            inflater.inflate(R.layout.view_voice_simple, parent);
            return bind(parent);
        }
    }

    /**
     * Looks up btnPressToSpeak, then voiceBar, with missingId naming the ID being searched so that
     * the error names the first one absent. The given view is kept as the root without any cast,
     * so any View type is accepted.
     */
    @NonNull
    public static ViewVoiceSimpleBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2099469804")) {
            return (ViewVoiceSimpleBinding)surgeon.surgeon$dispatch("2099469804", new Object[]{view});
        } else {
            int missingId = R.id.btnPressToSpeak;
            TYInputPressSpeakButton foundButton = (TYInputPressSpeakButton)ViewBindings.findChildViewById(view, R.id.btnPressToSpeak);
            if (foundButton != null) {
                TYInputPressSpeakButton btnPressToSpeak = foundButton;
                missingId = R.id.voiceBar;
                TYCommonVoiceBar foundBar = (TYCommonVoiceBar)ViewBindings.findChildViewById(view, R.id.voiceBar);
                if (foundBar != null) {
                    TYCommonVoiceBar voiceBar = foundBar;
                    return new ViewVoiceSimpleBinding(view, btnPressToSpeak, voiceBar);
                }
            }

            // Reached only when one of the two lookups returned null.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
