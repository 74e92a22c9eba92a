/*
 * Binds R.layout.layout_to_dictionary_detail, whose root is a ConstraintLayout, and exposes its
 * single TextView child btnToDetail. inflate creates the tree and passes it to bind, which finds
 * the child by id or throws NullPointerException naming it. Every method first lets a static
 * ISurgeon hook take the call. It returns the hook's dispatch result when InstrumentAPI.support
 * accepts that method's string key, and the method's arguments go to the hook packed into an
 * Object array.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutToDictionaryDetailBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView btnToDetail;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private; the only caller is bind, after btnToDetail was found, so the public field holds a
     * looked-up view.
     */
    private LayoutToDictionaryDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnToDetail) {
        this.rootView = rootView;
        this.btnToDetail = btnToDetail;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use
     * constraint-specific APIs without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1014025812")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1014025812", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutToDictionaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1569839965")) {
            return (LayoutToDictionaryDetailBinding) surgeon.surgeon$dispatch("1569839965", new Object[]{inflater});
        }
        // Same as passing a null parent and false; the returned root is not attached to any
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToDictionaryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-459300026")) {
            return (LayoutToDictionaryDetailBinding) surgeon.surgeon$dispatch("-459300026", new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false returns the root itself; attaching happens separately
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_to_dictionary_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToDictionaryDetailBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1027239713")) {
            return (LayoutToDictionaryDetailBinding) surgeon.surgeon$dispatch("-1027239713", new Object[]{rootView});
        }
        int id = R.id.btn_to_detail;
        TextView btnToDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnToDetail != null) {
            // The cast requires the bound view to be a ConstraintLayout; any other root type
            // raises ClassCastException.
            return new LayoutToDictionaryDetailBinding((ConstraintLayout) rootView, btnToDetail);
        }
        // Reached only when no view with btn_to_detail is found under rootView; the message gives
        // that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
