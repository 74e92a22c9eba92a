/*
 * Binds the dialog_voice_speed layout, whose LinearLayout root must contain a RecyclerView with ID
 * recyclerSpeed. Both inflate overloads end in bind, which performs the single lookup and either
 * wraps root and list or throws a NullPointerException naming the absent ID. Each public method
 * can instead be answered by the $surgeonFlag handler when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogVoiceSpeedBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final RecyclerView recyclerSpeed;
    @NonNull
    private final LinearLayout rootView;

    private DialogVoiceSpeedBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerSpeed) {
        this.rootView = rootView;
        this.recyclerSpeed = recyclerSpeed;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1497362365")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1497362365", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogVoiceSpeedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "816285030")) {
            return (DialogVoiceSpeedBinding) surgeon.surgeon$dispatch("816285030", new Object[]{layoutInflater});
        }
        // No parent and no attachment, so the root carries no parent-derived layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogVoiceSpeedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1353049435")) {
            return (DialogVoiceSpeedBinding) surgeon.surgeon$dispatch("-1353049435", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflating against viewGroup without attaching keeps the parent-based layout parameters
        // and returns the layout root itself. The root is added afterwards only when asked, which
        // needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.dialog_voice_speed, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVoiceSpeedBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1121823682")) {
            return (DialogVoiceSpeedBinding) surgeon.surgeon$dispatch("-1121823682", new Object[]{view});
        }
        // Only one child is required, so no missingId bookkeeping is needed, and the error below
        // always names recyclerSpeed.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerSpeed);
        if (recyclerView != null) {
            // The passed view becomes rootView and must be a LinearLayout, otherwise the cast
            // throws ClassCastException.
            return new DialogVoiceSpeedBinding((LinearLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerSpeed)));
    }
}
