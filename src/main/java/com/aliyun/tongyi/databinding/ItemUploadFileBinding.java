/*
 * Binds the upload-file item layout: a ConstraintLayout root with a loading view, three
 * ImageViews, a plain View and two TextViews, each exposed as a typed public field. Either inflate
 * overload inflates the layout resource without attaching it, attaches it by hand if asked, and
 * passes the view to bind. bind finds each child in a fixed order and throws on the first one
 * missing, naming its resource ID. The root is stored twice, once privately for getRoot and once
 * as the public rootView field. Each method first defers to the static ISurgeon hook when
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ItemUploadFileBinding implements ViewBinding {
    /**
     * Static hook read by every method. When support accepts the method's key, surgeon$dispatch
     * supplies the result and the normal body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getRoot; it is the same object as the public rootView field, because bind passes
     * root for both.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final SimpleLoadingView fileLoadingView;

    @NonNull
    public final ImageView ivDel;

    @NonNull
    public final ImageView ivFile;

    @NonNull
    public final ImageView ivStatus;

    /**
     * Public alias of the layout root, so callers can reach the root through a field as well as
     * through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View temp;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvState;

    /**
     * Private; only bind calls it, after every lookup has succeeded.
     */
    private ItemUploadFileBinding(@NonNull ConstraintLayout rootView_,
            @NonNull SimpleLoadingView fileLoadingView, @NonNull ImageView ivDel,
            @NonNull ImageView ivFile, @NonNull ImageView ivStatus, @NonNull ConstraintLayout rootView,
            @NonNull View temp, @NonNull TextView tvFileName, @NonNull TextView tvState) {
        this.rootView_ = rootView_;
        this.fileLoadingView = fileLoadingView;
        this.ivDel = ivDel;
        this.ivFile = ivFile;
        this.ivStatus = ivStatus;
        this.rootView = rootView;
        this.temp = temp;
        this.tvFileName = tvFileName;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-86542092")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-86542092", new Object[]{this});
        }
        return rootView_;
    }

    @NonNull
    public static ItemUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1392725108")) {
            return (ItemUploadFileBinding) surgeon.surgeon$dispatch("-1392725108", new Object[]{inflater});
        }
        // Delegates with a null parent, so no layout params come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUploadFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1617587461")) {
            return (ItemUploadFileBinding) surgeon.surgeon$dispatch("1617587461",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false returns the layout root itself, which bind needs; the
        // optional parent only supplies layout params.
        View root = inflater.inflate(R.layout.item_upload_file, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUploadFileBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1504779618")) {
            return (ItemUploadFileBinding) surgeon.surgeon$dispatch("-1504779618", new Object[]{rootView});
        }
        // Tracks the ID being looked up, so the code after the labeled block can report which
        // child was missing.
        int id;
        missingId: {
            id = R.id.file_loading_view;
            // findChildViewById is generic, so the cast to SimpleLoadingView happens on
            // assignment; a child of another type with this ID throws ClassCastException rather
            // than breaking out.
            SimpleLoadingView fileLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (fileLoadingView == null) {
                break missingId;
            }

            id = R.id.iv_del;
            ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
            if (ivDel == null) {
                break missingId;
            }

            id = R.id.iv_file;
            ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
            if (ivFile == null) {
                break missingId;
            }

            id = R.id.iv_status;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            // This cast runs only after the first four children are found; a root that is not a
            // ConstraintLayout throws ClassCastException before the remaining lookups.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.temp;
            View temp = ViewBindings.findChildViewById(rootView, id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            // root fills both the private rootView_ slot and the public rootView slot.
            return new ItemUploadFileBinding(root, fileLoadingView, ivDel, ivFile, ivStatus, root,
                    temp, tvFileName, tvState);
        }
        // Example: if file_loading_view through tv_file_name are all found and tv_state is
        // missing, id still equals R.id.tv_state, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
