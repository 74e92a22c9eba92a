/*
 * Wraps the inflated personal-info edit layout in an object that holds its root ConstraintLayout
 * and fourteen public view fields, so callers reach each view without doing their own lookups.
 * Both inflate overloads funnel into bind. bind looks up thirteen children by id and calls the
 * private constructor only when all of them are found. If one is missing, bind throws a
 * NullPointerException naming it. Every method first checks the static ISurgeon hook, and when
 * InstrumentAPI.support accepts the method's key, the hook's result is returned instead of running
 * the normal body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

/**
 * A view binding implementation for the layout R.layout.activity_personal_info_edit.
 */
public final class ActivityPersonalInfoEditBinding implements ViewBinding {
    /**
     * Read at the top of every method. When InstrumentAPI.support accepts that method's key
     * string, surgeon$dispatch receives the arguments (or this, for getRoot) in an Object array.
     * Its return value, cast to the method's return type, replaces the normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The root of the inflated layout, returned by getRoot. bind passes the same object for the
     * public layout field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvHeader;

    @NonNull
    public final CardView cvLoading;

    @NonNull
    public final EditText etNick;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivHeader;

    @NonNull
    public final ImageView ivLoading;

    /**
     * Unlike the other fields, this one is filled without an id lookup: bind casts the root view
     * itself, so layout and rootView hold one object.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final LinearLayout llNick;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvNickIndex;

    @NonNull
    public final TextView tvNickTitle;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final View vMask;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field is ever null. The
     * argument order must match the call in bind, which is easy to get wrong because several
     * parameters share a type.
     */
    private ActivityPersonalInfoEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cvHeader, @NonNull CardView cvLoading, @NonNull EditText etNick,
            @NonNull TYHeader header, @NonNull ImageView ivEdit, @NonNull ImageView ivHeader,
            @NonNull ImageView ivLoading, @NonNull ConstraintLayout layout,
            @NonNull LinearLayout llNick, @NonNull TextView tvCancel, @NonNull TextView tvNickIndex,
            @NonNull TextView tvNickTitle, @NonNull TextView tvSave, @NonNull View vMask) {
        this.rootView = rootView;
        this.cvHeader = cvHeader;
        this.cvLoading = cvLoading;
        this.etNick = etNick;
        this.header = header;
        this.ivEdit = ivEdit;
        this.ivHeader = ivHeader;
        this.ivLoading = ivLoading;
        this.layout = layout;
        this.llNick = llNick;
        this.tvCancel = tvCancel;
        this.tvNickIndex = tvNickIndex;
        this.tvNickTitle = tvNickTitle;
        this.tvSave = tvSave;
        this.vMask = vMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        final ISurgeon $surgeonFlag = ActivityPersonalInfoEditBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "379579005")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("379579005", new Object[]{this});
        }

        return rootView;
    }

    @NonNull
    public static ActivityPersonalInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
        final ISurgeon $surgeonFlag = ActivityPersonalInfoEditBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1329230458")) {
            return (ActivityPersonalInfoEditBinding) $surgeonFlag.surgeon$dispatch("1329230458", new Object[]{inflater});
        }

        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonalInfoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final ISurgeon $surgeonFlag = ActivityPersonalInfoEditBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-1462978715")) {
            return (ActivityPersonalInfoEditBinding) $surgeonFlag.surgeon$dispatch("-1462978715", new Object[]{inflater, parent, attachToParent});
        }

        // Inflates with false even when the caller asks to attach, so the parent only supplies
        // layout params; attaching is left to addView below.
        View root = inflater.inflate(R.layout.activity_personal_info_edit, parent, false);
        // If attachToParent is true with a null parent, this fails with a NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonalInfoEditBinding bind(@NonNull View rootView) {
        final ISurgeon $surgeonFlag = ActivityPersonalInfoEditBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "-679178114")) {
            return (ActivityPersonalInfoEditBinding) $surgeonFlag.surgeon$dispatch("-679178114", new Object[]{rootView});
        }

        // Each lookup records its id so the error below can name the first missing view.
        int id;
        // Any break skips the return and lands on the throw, with id still holding the failed
        // lookup. For example, if iv_edit and tv_save are both absent, the chain stops at iv_edit
        // and only that name is reported.
        missingId: {
            id = R.id.cv_header;
            // findChildViewById searches the children of rootView, and the result is cast to the
            // local's type. A view with the right id but the wrong class therefore fails with
            // ClassCastException, not the missing-view error.
            CardView cvHeader = ViewBindings.findChildViewById(rootView, id);
            if (cvHeader == null) {
                break missingId;
            }

            id = R.id.cv_loading;
            CardView cvLoading = ViewBindings.findChildViewById(rootView, id);
            if (cvLoading == null) {
                break missingId;
            }

            id = R.id.et_nick;
            EditText etNick = ViewBindings.findChildViewById(rootView, id);
            if (etNick == null) {
                break missingId;
            }

            id = R.id.header;
            TYHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_header;
            ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            // No lookup happens here and id is left unchanged. A root that is not a
            // ConstraintLayout raises ClassCastException at this cast.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.ll_nick;
            LinearLayout llNick = ViewBindings.findChildViewById(rootView, id);
            if (llNick == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_nick_index;
            TextView tvNickIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvNickIndex == null) {
                break missingId;
            }

            id = R.id.tv_nick_title;
            TextView tvNickTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNickTitle == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.v_mask;
            View vMask = ViewBindings.findChildViewById(rootView, id);
            if (vMask == null) {
                break missingId;
            }

            return new ActivityPersonalInfoEditBinding((ConstraintLayout) rootView, cvHeader,
                    cvLoading, etNick, header, ivEdit, ivHeader, ivLoading, layout, llNick,
                    tvCancel, tvNickIndex, tvNickTitle, tvSave, vMask);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
