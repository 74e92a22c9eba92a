/*
 * Binds the pop_delete_record_layout tree, whose root is a LinearLayout, to its two required
 * RelativeLayout children, rlDelete and rlEdit. inflate creates the tree and hands its root to
 * bind. bind looks up both children and either builds the binding through the private constructor
 * or throws naming the first missing id. Each public method first checks $surgeonFlag via
 * InstrumentAPI and returns the surgeon$dispatch result instead when that method's key is
 * supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class PopDeleteRecordLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout rlDelete;
    @NonNull
    public final RelativeLayout rlEdit;

    /**
     * Only bind calls this, after both children have passed their null checks.
     */
    private PopDeleteRecordLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlDelete,
            @NonNull RelativeLayout rlEdit) {
        this.rootView = rootView;
        this.rlDelete = rlDelete;
        this.rlEdit = rlEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-732601245")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-732601245", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static PopDeleteRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "1184134400")) {
            return (PopDeleteRecordLayoutBinding) $surgeonFlag.surgeon$dispatch("1184134400", new Object[]{inflater});
        }
        // Delegates with a null parent, so nothing is attached and no parent-based layout params
        // are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopDeleteRecordLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1896937835")) {
            return (PopDeleteRecordLayoutBinding) $surgeonFlag.surgeon$dispatch("-1896937835", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so the returned view is the LinearLayout root that bind casts.
        // Attaching, if asked, is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_delete_record_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopDeleteRecordLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-910907364")) {
            return (PopDeleteRecordLayoutBinding) $surgeonFlag.surgeon$dispatch("-910907364", new Object[]{rootView});
        }
        // i tracks the current id; if rl_delete is missing, the throw reports it without rl_edit
        // ever being looked up.
        int i = R.id.rl_delete;
        RelativeLayout rlDelete = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
        if (rlDelete != null) {
            i = R.id.rl_edit;
            RelativeLayout rlEdit = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (rlEdit != null) {
                // The passed view must be a LinearLayout, or the cast throws ClassCastException.
                return new PopDeleteRecordLayoutBinding((LinearLayout) rootView, rlDelete, rlEdit);
            }
        }
        // The message joins the fixed prefix with the resource name of i, the id whose lookup
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
