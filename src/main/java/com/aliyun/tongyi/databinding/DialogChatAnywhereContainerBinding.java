/*
 * Binds the chat-anywhere container layout: a FrameLayout root holding a plain View, a
 * LinearLayout, a ConstraintLayout and a FrameLayout, each found by id. Both inflate overloads
 * create the tree and call bind. bind either finds all four views and builds the binding or throws
 * a NullPointerException naming the first absent id. getRoot returns the same FrameLayout that was
 * passed to bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binding of dialog_chat_anywhere_container, the ask-anywhere bottom sheet: its sized frame, the rounded panel with the drag indicator, and the frame that holds the chat fragment.
 */
public final class DialogChatAnywhereContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View chatAnywhereIndicator;
    @NonNull
    public final LinearLayout chatAnywhereLl;
    @NonNull
    public final ConstraintLayout clLayout;
    @NonNull
    public final FrameLayout phaContainer;

    /**
     * Private, so every instance comes from bind with all four views already checked non-null.
     */
    private DialogChatAnywhereContainerBinding(@NonNull FrameLayout rootView, @NonNull View chatAnywhereIndicator, @NonNull LinearLayout chatAnywhereLl, @NonNull ConstraintLayout clLayout, @NonNull FrameLayout phaContainer) {
        this.rootView = rootView;
        this.chatAnywhereIndicator = chatAnywhereIndicator;
        this.chatAnywhereLl = chatAnywhereLl;
        this.clLayout = clLayout;
        this.phaContainer = phaContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatAnywhereContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatAnywhereContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView rather than by inflate so the returned root is the
        // inflated frame, not the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_chat_anywhere_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatAnywhereContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Ids are checked in alphabetical order. With both cl_layout and pha_container absent,
            // the break happens at cl_layout and only that name is reported.
            id = R.id.chat_anywhere_indicator;
            // Typed as plain View, so any view class carrying this id is accepted and no cast can
            // fail here, unlike the three lookups after it.
            View chatAnywhereIndicator = ViewBindings.findChildViewById(rootView, id);
            if (chatAnywhereIndicator == null) {
                break missingId;
            }
            id = R.id.chat_anywhere_ll;
            LinearLayout chatAnywhereLl = ViewBindings.findChildViewById(rootView, id);
            if (chatAnywhereLl == null) {
                break missingId;
            }
            id = R.id.cl_layout;
            ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
            if (clLayout == null) {
                break missingId;
            }
            id = R.id.pha_container;
            FrameLayout phaContainer = ViewBindings.findChildViewById(rootView, id);
            if (phaContainer == null) {
                break missingId;
            }
            // rootView must itself be a FrameLayout, or this cast throws ClassCastException after
            // all lookups have passed.
            return new DialogChatAnywhereContainerBinding((FrameLayout) rootView, chatAnywhereIndicator, chatAnywhereLl, clLayout, phaContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
