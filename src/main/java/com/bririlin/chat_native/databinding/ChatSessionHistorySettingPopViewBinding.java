/*
 * Holds typed references to the chat_session_history_setting_pop_view layout: a CardView root with
 * a voice-setting row made of a LinearLayout, an ImageView and a TextView. The inflate overloads
 * create the view and pass it to bind, which finds the three children and throws with the missing
 * ID if one is absent. bind also passes the root CardView as tooltip, so the root is reachable
 * both through getRoot and through that public field.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatSessionHistorySettingPopViewBinding implements ViewBinding {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final CardView rootView;
    /**
     * Not looked up as a child. bind passes the root CardView for both this field and rootView, so
     * the two hold the same object.
     */
    @NonNull
    public final CardView tooltip;
    @NonNull
    public final TextView tvVoiceSetting;
    @NonNull
    public final ImageView ivVoiceSetting;
    @NonNull
    public final LinearLayout llVoiceSetting;

    static {
        ReportUtil.addClassCallTime(637077953);
    }

    /**
     * The parameter order (image, row, tooltip, text) differs from the field order, so a call must
     * follow this signature rather than the field list.
     */
    private ChatSessionHistorySettingPopViewBinding(@NonNull CardView rootView,
            @NonNull ImageView ivVoiceSetting, @NonNull LinearLayout llVoiceSetting, @NonNull CardView tooltip, @NonNull TextView tvVoiceSetting) {
        this.rootView = rootView;
        this.ivVoiceSetting = ivVoiceSetting;
        this.llVoiceSetting = llVoiceSetting;
        this.tooltip = tooltip;
        this.tvVoiceSetting = tvVoiceSetting;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CardView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatSessionHistorySettingPopViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSessionHistorySettingPopViewBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Lookups run image, then row, then text. id keeps the ID last tried, so if
        // ll_voice_setting is missing, the message names that ID.
        int id = R.id.iv_voice_setting;
        ImageView ivVoiceSetting = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivVoiceSetting != null) {
            id = R.id.ll_voice_setting;
            LinearLayout llVoiceSetting = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llVoiceSetting != null) {
                // The root is cast between the second and third lookups. A root that is not a
                // CardView throws ClassCastException here, before tv_voice_setting is checked.
                CardView cardView = (CardView) view;
                id = R.id.tv_voice_setting;
                TextView tvVoiceSetting = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvVoiceSetting != null) {
                    return new ChatSessionHistorySettingPopViewBinding(cardView, ivVoiceSetting, llVoiceSetting, cardView, tvVoiceSetting);
                }
            }
        }
        // Reached only after a failed null check. id still holds the ID of the lookup that
        // returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ChatSessionHistorySettingPopViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSessionHistorySettingPopViewBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSessionHistorySettingPopViewBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSessionHistorySettingPopViewBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Passing false makes inflate return the layout root that bind casts. Attaching happens by
        // hand below and needs a non-null viewGroup when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.chat_session_history_setting_pop_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
