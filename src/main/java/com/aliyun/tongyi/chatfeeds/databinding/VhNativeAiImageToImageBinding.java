/*
 * Binds the views of the vh_native_ai_image_to_image layout. The two inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by ID, wraps the loading
 * sub-layout in its own binding, and stores everything in final fields. Every static method and
 * getRoot first asks InstrumentAPI whether the static surgeon handles that method's string key; if
 * it does, the call goes to surgeon$dispatch and the normal body is skipped. A missing child makes
 * bind throw a NullPointerException that names the absent ID.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeAiImageToImageBinding implements ViewBinding {
    /**
     * Each method copies this into a local, so the support check and the dispatch call see the
     * same value even if the field changes between them.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Outermost view of the layout, kept private and reached only through getRoot, while the child
     * views below are public for callers to use directly.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnEdit;

    @NonNull
    public final TextView btnRetouch;

    /**
     * A nested binding built from the cl_loading child rather than a raw view, so the loading
     * layout's own views are reached through it.
     */
    @NonNull
    public final LayoutNativeImageGenLoadingBinding clLoading;

    @NonNull
    public final Group groupButton;

    @NonNull
    public final NativeImageView nivContent;

    @NonNull
    public final CustomTextView tvException;

    /**
     * Private, so instances come only from bind, which supplies each argument after checking that
     * the view was found.
     */
    private VhNativeAiImageToImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnEdit, @NonNull TextView btnRetouch,
            @NonNull LayoutNativeImageGenLoadingBinding clLoading, @NonNull Group groupButton,
            @NonNull NativeImageView nivContent, @NonNull CustomTextView tvException) {
        this.rootView = rootView;
        this.btnEdit = btnEdit;
        this.btnRetouch = btnRetouch;
        this.clLoading = clLoading;
        this.groupButton = groupButton;
        this.nivContent = nivContent;
        this.tvException = tvException;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // When support accepts this key, the dispatcher's result replaces rootView; the dispatcher
        // gets this instance as its only argument.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "689614077")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("689614077", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeAiImageToImageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-410018693")) {
            return (VhNativeAiImageToImageBinding) surgeon.surgeon$dispatch("-410018693",
                    new Object[]{inflater});
        }
        // Passes no parent and no attaching, so LayoutInflater ignores the root's layout_
        // attributes and the caller must add the returned root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeAiImageToImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-546776218")) {
            return (VhNativeAiImageToImageBinding) surgeon.surgeon$dispatch("-546776218",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false on purpose: given true, inflate would return the parent, but bind
        // needs the layout's own root. The parent, if any, only supplies layout params here.
        View root = inflater.inflate(R.layout.vh_native_ai_image_to_image, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeAiImageToImageBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-31691905")) {
            return (VhNativeAiImageToImageBinding) surgeon.surgeon$dispatch("-31691905",
                    new Object[]{rootView});
        }
        // id always holds the ID of the latest lookup, so when a break leaves the block it names
        // the view that was not found, and the message after the block is built from it.
        int id;
        missingId: {
            id = R.id.btn_edit;
            // findChildViewById searches the descendants of rootView but not rootView itself; a
            // null result means the layout lacks this ID or the view sits outside rootView.
            ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btn_retouch;
            TextView btnRetouch = ViewBindings.findChildViewById(rootView, id);
            if (btnRetouch == null) {
                break missingId;
            }

            id = R.id.cl_loading;
            View clLoading = ViewBindings.findChildViewById(rootView, id);
            if (clLoading == null) {
                break missingId;
            }
            // The nested bind runs as soon as cl_loading is found, so it has already run even if a
            // later lookup below fails and this method throws.
            LayoutNativeImageGenLoadingBinding binding_clLoading = LayoutNativeImageGenLoadingBinding.bind(clLoading);

            id = R.id.group_button;
            Group groupButton = ViewBindings.findChildViewById(rootView, id);
            if (groupButton == null) {
                break missingId;
            }

            id = R.id.niv_content;
            NativeImageView nivContent = ViewBindings.findChildViewById(rootView, id);
            if (nivContent == null) {
                break missingId;
            }

            id = R.id.tv_exception;
            CustomTextView tvException = ViewBindings.findChildViewById(rootView, id);
            if (tvException == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new VhNativeAiImageToImageBinding((ConstraintLayout) rootView, btnEdit,
                    btnRetouch, binding_clLoading, groupButton, nivContent, tvException);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
