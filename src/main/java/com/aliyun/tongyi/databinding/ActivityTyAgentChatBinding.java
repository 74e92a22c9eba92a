/*
 * Binds the agent chat host layout: a FrameLayout root and the child frame with id content, which
 * bind requires before it builds the object.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binding of activity_ty_agent_chat, the agent chat page's host: the frame (R.id.content) that
 * holds the chat fragment.
 */
public final class ActivityTyAgentChatBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout content;

    private ActivityTyAgentChatBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTyAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTyAgentChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand keeps root as the inflated layout, since
        // inflate with true would return the parent instead. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_ty_agent_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTyAgentChatBinding bind(@NonNull View rootView) {
        // This is the app's own R.id.content from com.aliyun.tongyi.R, not android.R.id.content.
        // Because only the children of rootView are searched, the root frame would not match it
        // even if it carried this id.
        int id = R.id.content;
        FrameLayout content = ViewBindings.findChildViewById(rootView, id);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return new ActivityTyAgentChatBinding((FrameLayout) rootView, content);
    }
}
