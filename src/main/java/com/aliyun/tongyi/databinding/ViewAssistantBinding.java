/*
 * Holds typed references to the assistant header layout, whose root ConstraintLayout contains a
 * barrier, a weather icon and three text views. inflate builds the layout and passes its root to
 * bind. bind checks each child ID in turn and builds the binding only when all are found. Each
 * method can instead return a result dispatched through the static surgeon hook when
 * InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewAssistantBinding implements ViewBinding {
    /**
     * Static hook read by every method of this class; it starts as null.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ConstraintLayout clWeather;
    @NonNull
    public final ImageView ivWeather;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvWeather;
    @NonNull
    public final TextView tvWelcome;

    /**
     * Receives the root twice, as rootView and as clWeather, because bind passes the same object
     * for both.
     */
    private ViewAssistantBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Barrier barrier2, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.barrier = barrier2;
        this.clWeather = constraintLayout2;
        this.ivWeather = imageView;
        this.tvDate = textView;
        this.tvWeather = textView2;
        this.tvWelcome = textView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1931797003")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1931797003", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ViewAssistantBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2089495232")) {
            return (ViewAssistantBinding) surgeon.surgeon$dispatch("2089495232", new Object[]{layoutInflater});
        }
        // Convenience form that leaves the root detached, with no parent.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ViewAssistantBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-930340775")) {
            return (ViewAssistantBinding) surgeon.surgeon$dispatch("-930340775", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Inflated without attaching, so the returned view is the layout root and not the parent;
        // attaching, if asked, is done by hand just below.
        View inflate = layoutInflater.inflate(R.layout.view_assistant, viewGroup, false);
        // A true z with a null viewGroup throws NullPointerException from addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewAssistantBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1596011104")) {
            return (ViewAssistantBinding) surgeon.surgeon$dispatch("1596011104", new Object[]{view});
        }
        // The barrier is checked first, so a missing barrier is reported before the root's type is
        // ever cast.
        int i = R.id.barrier;
        Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier);
        if (barrier2 != null) {
            // The root is not looked up but reused as clWeather, so clWeather and getRoot() return
            // the same view. A root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.iv_weather;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_weather);
            if (imageView != null) {
                i = R.id.tv_date;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_date);
                if (textView != null) {
                    i = R.id.tv_weather;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_weather);
                    if (textView2 != null) {
                        i = R.id.tv_welcome;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_welcome);
                        if (textView3 != null) {
                            // constraintLayout appears twice on purpose, filling both rootView and
                            // clWeather.
                            return new ViewAssistantBinding(constraintLayout, barrier2, constraintLayout, imageView, textView, textView2, textView3);
                        }
                    }
                }
            }
        }
        // i names the first ID whose lookup failed; for example, if tv_date is missing, tv_weather
        // and tv_welcome are never checked and the message names tv_date.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
