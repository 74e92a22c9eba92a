/*
 * Gives typed access to the layout_agent_chat_guide_tool layout: a ConstraintLayout root and one
 * ImageView, ivClose. inflate builds the view and passes its root to bind, which finds iv_close or
 * throws a NullPointerException naming it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binding of layout_agent_chat_guide_tool, the tool agent's first-use guide over the chat, closed by its close button.
 */
public final class LayoutAgentChatGuideToolBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivClose;

    private LayoutAgentChatGuideToolBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAgentChatGuideToolBinding inflate(@NonNull LayoutInflater inflater) {
        // The parentless overload yields a root without generated layout params; its layout_
        // attributes take effect only after a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAgentChatGuideToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root that bind casts; a true
        // flag then adds it manually and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_agent_chat_guide_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAgentChatGuideToolBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always leaves id on iv_close, so that is the only name the
        // exception can carry.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout; any other type throws ClassCastException here
            // even though iv_close was found.
            return new LayoutAgentChatGuideToolBinding((ConstraintLayout) rootView, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
