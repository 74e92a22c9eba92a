/*
 * Binds the item_voice_head_timbre layout to a typed holder: inflate builds the view tree from
 * that layout and hands its root to bind, which finds the one required TextView with ID actionTv
 * and stores it next to the LinearLayout root. Every public method first copies the static
 * ISurgeon flag and asks InstrumentAPI.support whether it handles that method's key. When it does,
 * the method returns whatever surgeon$dispatch gives back, cast to the expected type, instead of
 * running its own body.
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

public final class ItemVoiceHeadTimbreBinding implements ViewBinding {
    /**
     * Static hook read by every method; each method copies it into a local first, so the support
     * check and the dispatch call use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView actionTv;
    @NonNull
    private final LinearLayout rootView;

    private ItemVoiceHeadTimbreBinding(@NonNull LinearLayout rootView, @NonNull TextView actionTv) {
        this.rootView = rootView;
        this.actionTv = actionTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // getRoot returns the view passed to bind, which is the outermost view of the layout, not
        // the actionTv child.
        return InstrumentAPI.support(iSurgeon, "158003806") ? (LinearLayout) iSurgeon.surgeon$dispatch("158003806", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemVoiceHeadTimbreBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The one-argument form never attaches, so the inflated tree has no parent until the
        // caller adds it.
        return InstrumentAPI.support(iSurgeon, "-1615019424") ? (ItemVoiceHeadTimbreBinding) iSurgeon.surgeon$dispatch("-1615019424", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoiceHeadTimbreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-40599265")) {
            return (ItemVoiceHeadTimbreBinding) iSurgeon.surgeon$dispatch("-40599265", new Object[]{inflater, parent, attachToParent});
        }
        // Passing the parent with attachToRoot false lets LayoutInflater build layout params from
        // the parent but still return the layout's own root, which bind needs; attaching then
        // happens through addView, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_voice_head_timbre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceHeadTimbreBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "296709158")) {
            return (ItemVoiceHeadTimbreBinding) iSurgeon.surgeon$dispatch("296709158", new Object[]{view});
        }
        // The lookup searches the descendants of view, so the root itself is not matched even if
        // it carries the same ID.
        TextView actionTv = (TextView) ViewBindings.findChildViewById(view, R.id.actionTv);
        if (actionTv != null) {
            return new ItemVoiceHeadTimbreBinding((LinearLayout) view, actionTv);
        }
        // Reached only when actionTv is absent; getResourceName puts the ID's full name, in
        // package:type/entry form, into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.actionTv)));
    }
}
