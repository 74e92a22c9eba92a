/*
 * Binds the layout_circle_avatar layout, a CardView root holding one ImageView, ivRecAvatar.
 * inflate builds the tree, and bind checks for the image, returning a holder or throwing with the
 * ID's resource name. Each public method first offers the call to surgeon$dispatch when
 * InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class LayoutCircleAvatarBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivRecAvatar;

    /**
     * Called only from bind after ivRecAvatar was found, so both fields are non-null.
     */
    private LayoutCircleAvatarBinding(@NonNull CardView rootView, @NonNull ImageView ivRecAvatar) {
        this.rootView = rootView;
        this.ivRecAvatar = ivRecAvatar;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1256859945")) {
            return (CardView) surgeon.surgeon$dispatch("-1256859945", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutCircleAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1577361551")) {
            return (LayoutCircleAvatarBinding) surgeon.surgeon$dispatch("1577361551", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCircleAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1665015066")) {
            return (LayoutCircleAvatarBinding) surgeon.surgeon$dispatch("-1665015066", new Object[]{inflater, parent, attachToParent});
        }
        View root = inflater.inflate(R.layout.layout_circle_avatar, parent, false);
        // A null parent with attachToParent true throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCircleAvatarBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-170642881")) {
            return (LayoutCircleAvatarBinding) surgeon.surgeon$dispatch("-170642881", new Object[]{rootView});
        }
        // With a single lookup, id can only be R.id.ivRecAvatar when the exception below is
        // thrown.
        int id = R.id.ivRecAvatar;
        ImageView ivRecAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivRecAvatar != null) {
            // Throws ClassCastException when rootView isn't a CardView.
            return new LayoutCircleAvatarBinding((CardView) rootView, ivRecAvatar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
