/*
 * Wraps the wheel_view layout so callers reach its OK text view and two WheelView children through
 * typed fields instead of repeated lookups. Both inflate overloads inflate the layout and pass the
 * root to bind, which finds the three children by id and builds the binding through the private
 * constructor; bind also works on a root inflated elsewhere. Each public method first asks
 * InstrumentAPI whether $surgeonFlag handles its key and, if so, returns the result of
 * surgeon$dispatch without running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView;

public final class WheelViewBinding implements ViewBinding {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Children are looked up in a fixed order (btn_ok, wheel_first, wheel_second), and the search
     * stops at the first one missing. If wheel_first is absent, for example, the exception names
     * wheel_first and wheel_second is never searched. The root is cast to RelativeLayout, so a
     * root of another type fails with ClassCastException.
     */
    @NonNull
    public static WheelViewBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "501183982")) {
            return (WheelViewBinding) $surgeonFlag.surgeon$dispatch("501183982", new Object[]{view});
        }
        // tracks the id of the view being looked up, for the error message
        int id = R.id.btn_ok;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_ok);
        if (textView != null) {
            id = R.id.wheel_first;
            WheelView firstWheel = (WheelView) ViewBindings.findChildViewById(view, R.id.wheel_first);
            if (firstWheel != null) {
                id = R.id.wheel_second;
                WheelView secondWheel = (WheelView) ViewBindings.findChildViewById(view, R.id.wheel_second);
                if (secondWheel != null) {
                    return new WheelViewBinding((RelativeLayout) view, textView, firstWheel, secondWheel);
                }
            }
        }
        // Reached only after a lookup returned null, so id still holds that lookup's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and without attaching, so the returned root has no parent until the
     * caller adds it.
     */
    @NonNull
    public static WheelViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (InstrumentAPI.support($surgeonFlag, "986810208")) {
            return (WheelViewBinding) $surgeonFlag.surgeon$dispatch("986810208", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view passed to bind, which getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView btnOk;
    @NonNull
    public final WheelView wheelFirst;
    @NonNull
    public final WheelView wheelSecond;

    private WheelViewBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView,
            @NonNull WheelView firstWheel, @NonNull WheelView secondWheel) {
        this.rootView = relativeLayout;
        this.btnOk = textView;
        this.wheelFirst = firstWheel;
        this.wheelSecond = secondWheel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-1231310861")) {
            return (RelativeLayout) $surgeonFlag.surgeon$dispatch("-1231310861", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * Always inflates with attachToRoot false and passes viewGroup only so the root gets layout
     * params from it. When z is true, the root is added to viewGroup afterwards, before bind runs.
     */
    @NonNull
    public static WheelViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "1207350055")) {
            return (WheelViewBinding) $surgeonFlag.surgeon$dispatch("1207350055", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        View inflate = layoutInflater.inflate(R.layout.wheel_view, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
