/*
 * Binds the vh_native_voice_bubble layout to typed fields: a FrameLayout root that holds a
 * CustomTextView and an AppCompatImageView. Both inflate overloads end in bind, which looks up the
 * two children and builds the binding through the private constructor, so every instance holds
 * non-null references. Each method first checks the static surgeon hook and, when the hook handles
 * that method's key, returns the hook's result instead of running its own logic.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeVoiceBubbleBinding implements ViewBinding {
    /**
     * Static hook read at the start of every method; nothing in this class assigns it, so its
     * value is set from outside the class.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView ctvContent;

    @NonNull
    public final AppCompatImageView ivIcon;

    /**
     * Private, so bind is the only path that creates an instance, and it does so only after every
     * required child has been found.
     */
    private VhNativeVoiceBubbleBinding(@NonNull FrameLayout rootView,
            @NonNull CustomTextView ctvContent, @NonNull AppCompatImageView ivIcon) {
        this.rootView = rootView;
        this.ctvContent = ctvContent;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Every method repeats this guard: if the hook supports this key, the arguments are packed
        // into an Object array and passed to surgeon$dispatch, and the result is cast to the
        // return type, skipping the code below.
        ISurgeon surgeon = VhNativeVoiceBubbleBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1022135046")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-1022135046", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeVoiceBubbleBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhNativeVoiceBubbleBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "448013183")) {
            return (VhNativeVoiceBubbleBinding) surgeon.surgeon$dispatch("448013183", new Object[]{inflater});
        }
        // Inflates with no parent and no attaching, so the root gets no layout params derived from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeVoiceBubbleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhNativeVoiceBubbleBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1199878002")) {
            return (VhNativeVoiceBubbleBinding) surgeon.surgeon$dispatch("-1199878002", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so that the returned view is the layout root rather than parent,
        // which bind needs; parent still supplies layout params. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.vh_native_voice_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeVoiceBubbleBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhNativeVoiceBubbleBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1296770261")) {
            return (VhNativeVoiceBubbleBinding) surgeon.surgeon$dispatch("1296770261", new Object[]{rootView});
        }
        // Look up each required child; on a miss, id holds the missing view's id.
        int id;
        // Lookups run in a fixed order and stop at the first miss; break leaves the block before
        // the constructor, so no partly filled binding is ever returned.
        missingId: {
            id = R.id.ctv_content;
            CustomTextView ctvContent = ViewBindings.findChildViewById(rootView, id);
            if (ctvContent == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type fails here
            // with ClassCastException.
            return new VhNativeVoiceBubbleBinding((FrameLayout) rootView, ctvContent, ivIcon);
        }
        // Example: if ctv_content is found but iv_icon is not, id still holds R.id.iv_icon, and
        // the message ends with that resource's name in the form package:id/iv_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
