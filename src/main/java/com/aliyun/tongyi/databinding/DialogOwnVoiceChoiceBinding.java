/*
 * Wraps the dialog_own_voice_choice layout: it inflates the layout or takes an existing view tree,
 * then holds typed references to the root LinearLayout and the two TextViews tv_delete and
 * tv_rename. Both inflate overloads end in bind, which looks up each child by id and throws if one
 * is missing. Each method first checks InstrumentAPI.support with its own key against the static
 * $surgeonFlag handler. When that check passes, the method returns the handler's dispatch result
 * in place of its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogOwnVoiceChoiceBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvRename;

    private DialogOwnVoiceChoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDelete,
            @NonNull TextView tvRename) {
        this.rootView = rootView;
        this.tvDelete = tvDelete;
        this.tvRename = tvRename;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1073133797")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1073133797", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static DialogOwnVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "131415446")) {
            return (DialogOwnVoiceChoiceBinding) surgeon.surgeon$dispatch("131415446", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOwnVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1484726949")) {
            return (DialogOwnVoiceChoiceBinding) surgeon.surgeon$dispatch("1484726949",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Passing false keeps the inflater's return value equal to the layout's own root instead
        // of parent, while a non-null parent still supplies layout params. The view is attached by
        // hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_own_voice_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOwnVoiceChoiceBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "715294142")) {
            return (DialogOwnVoiceChoiceBinding) surgeon.surgeon$dispatch("715294142", new Object[]{rootView});
        }
        int id;
        // id holds the id being looked up, so breaking out of this block leaves it on the first
        // required view that findChildViewById could not find below rootView. tv_delete is checked
        // before tv_rename, so if both are absent only tv_delete is named.
        missingId: {
            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_rename;
            TextView tvRename = ViewBindings.findChildViewById(rootView, id);
            if (tvRename == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new DialogOwnVoiceChoiceBinding((LinearLayout) rootView, tvDelete, tvRename);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
