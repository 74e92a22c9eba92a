/*
 * Binds the stop-answer layout, whose root is itself an InterceptLinearLayout with no children
 * bound by ID, so the binding's single public field is that root. Both inflate overloads build the
 * layout from its resource and hand it to bind, which casts the view and uses it both as the root
 * and as stopAnswer. Every public method first lets the static ISurgeon hook answer the call when
 * InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.InterceptLinearLayout;

public final class ViewStopAnswerBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final InterceptLinearLayout rootView;
    /**
     * Refers to the same view as rootView, because bind passes one cast instance for both
     * constructor arguments.
     */
    @NonNull
    public final InterceptLinearLayout stopAnswer;

    private ViewStopAnswerBinding(@NonNull InterceptLinearLayout rootView, @NonNull InterceptLinearLayout stopAnswer) {
        this.rootView = rootView;
        this.stopAnswer = stopAnswer;
    }

    @NonNull
    public InterceptLinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-5828509")) {
            return (InterceptLinearLayout)surgeon.surgeon$dispatch("-5828509", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static ViewStopAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "376682678") ? (ViewStopAnswerBinding)surgeon.surgeon$dispatch("376682678", new Object[]{inflater}) : inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ViewStopAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "193593381")) {
            return (ViewStopAnswerBinding)surgeon.surgeon$dispatch("193593381", new Object[]{inflater, parent, attachToParent});
        } else {
            // The inflater does not attach the view, so the returned view is the layout root that
            // bind casts. When attaching is asked for, it is done by addView and needs a non-null
            // parent.
            View view = inflater.inflate(R.layout.view_stop_answer, parent, false);
            if (attachToParent) {
                parent.addView(view);
            }

            return bind(view);
        }
    }

    @NonNull
    public static ViewStopAnswerBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1349724674")) {
            return (ViewStopAnswerBinding)surgeon.surgeon$dispatch("-1349724674", new Object[]{view});
        } else if (view == null) {
            throw new NullPointerException("rootView");
        } else {
            InterceptLinearLayout layout = (InterceptLinearLayout)view;
            return new ViewStopAnswerBinding(layout, layout);
        }
    }
}
