/*
 * Holds typed views for the dialog_podcast_create_file_parse_cancel layout: a ConstraintLayout
 * root with tv_title, tv_btn_cancel and tv_btn_confirm TextViews. Creation ends in bind, either
 * directly on an existing tree or through the inflate overloads, and bind refuses to build a
 * binding unless all three TextViews are present. Each method can be redirected: when
 * InstrumentAPI.support approves the static $surgeonFlag handler for that method's key, the
 * handler's dispatch result is returned as is.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class DialogPodcastCreateFileParseCancelBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvBtnCancel;

    @NonNull
    public final TextView tvBtnConfirm;

    @NonNull
    public final TextView tvTitle;

    private DialogPodcastCreateFileParseCancelBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnConfirm, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvBtnCancel = tvBtnCancel;
        this.tvBtnConfirm = tvBtnConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "566609163")) {
            // Redirected calls return whatever the handler produces, cast to ConstraintLayout.
            return (ConstraintLayout) surgeon.surgeon$dispatch("566609163", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static DialogPodcastCreateFileParseCancelBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "174653342")) {
            return (DialogPodcastCreateFileParseCancelBinding) surgeon.surgeon$dispatch("174653342",
                    new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPodcastCreateFileParseCancelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1517935013")) {
            // The boolean is boxed into the argument array along with inflater and parent.
            return (DialogPodcastCreateFileParseCancelBinding) surgeon.surgeon$dispatch("1517935013",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false here so the returned view is the layout's ConstraintLayout, not
        // parent. If a parent is given, it only shapes the view's layout params, and
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_podcast_create_file_parse_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPodcastCreateFileParseCancelBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-253861378")) {
            return (DialogPodcastCreateFileParseCancelBinding) surgeon.surgeon$dispatch("-253861378",
                    new Object[]{rootView});
        }
        int id;
        // Checks run cancel, then confirm, then title, and each sets id before its lookup. For
        // example, when tv_btn_confirm is absent, the break leaves id on R.id.tv_btn_confirm and
        // tv_title is never looked up.
        missingId: {
            id = R.id.tv_btn_cancel;
            TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnCancel == null) {
                break missingId;
            }

            id = R.id.tv_btn_confirm;
            TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires rootView to be a ConstraintLayout.
            return new DialogPodcastCreateFileParseCancelBinding((ConstraintLayout) rootView, tvBtnCancel, tvBtnConfirm,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, which keeps the NonNull
        // contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
