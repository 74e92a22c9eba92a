/*
 * Binds the env_switch_layout, a LinearLayout root with a confirm text, a CheckBox and two text
 * views named online and prepare. Inflating goes through bind, which finds each required child by
 * ID and throws when one is absent, so every instance bind builds has all four fields set. Each
 * public method may instead return the ISurgeon dispatcher's result when InstrumentAPI.support
 * returns true for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class EnvSwitchLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final TextView btnSure;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final TextView online;
    @NonNull
    public final TextView prepare;
    /**
     * Held privately and exposed only through getRoot; bind sets it to the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    private EnvSwitchLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull CheckBox checkBox, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.btnSure = textView;
        this.checkbox = checkBox;
        this.online = textView2;
        this.prepare = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1597830865")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1597830865", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static EnvSwitchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-659660864")) {
            return (EnvSwitchLayoutBinding) iSurgeon.surgeon$dispatch("-659660864", new Object[]{layoutInflater});
        }
        // Shortcut for a detached inflate with no parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EnvSwitchLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "655588093")) {
            return (EnvSwitchLayoutBinding) iSurgeon.surgeon$dispatch("655588093", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // The parent, if any, only supplies layout params here; attaching happens in the addView
        // below, which throws NullPointerException if attach is true but viewGroup is null.
        View inflate = layoutInflater.inflate(R.layout.env_switch_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static EnvSwitchLayoutBinding bind(@NonNull View view) {
        // Set to the first required ID that was not found, then reported in the exception.
        int missingId;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1991029956")) {
            return (EnvSwitchLayoutBinding) iSurgeon.surgeon$dispatch("1991029956", new Object[]{view});
        }
        // Lookups run btn_sure, checkbox, online, prepare, and stop at the first miss; with online
        // and prepare both absent, the exception names online.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_sure);
        if (textView == null) {
            missingId = R.id.btn_sure;
        } else {
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.checkbox);
            if (checkBox == null) {
                missingId = R.id.checkbox;
            } else {
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.online);
                if (textView2 == null) {
                    missingId = R.id.online;
                } else {
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.prepare);
                    if (textView3 != null) {
                        // The root is cast only once all four children are found, so a
                        // non-LinearLayout root with every child present fails here with
                        // ClassCastException.
                        return new EnvSwitchLayoutBinding((LinearLayout) view, textView, checkBox, textView2, textView3);
                    }
                    missingId = R.id.prepare;
                }
            }
        }
        // The message carries the resource name of the missing ID, not its number.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
