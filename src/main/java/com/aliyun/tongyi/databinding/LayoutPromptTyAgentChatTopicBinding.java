/*
 * Gives typed access to one suggested prompt chip: a FrameLayout root holding a single TextView.
 * The inflate overloads build a detached view and add it to parent if asked. bind checks for
 * tv_text before it builds the binding.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binding of layout_prompt_ty_agent_chat_topic, one suggested prompt of the agent chat's topic header.
 */
public final class LayoutPromptTyAgentChatTopicBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvText;

    private LayoutPromptTyAgentChatTopicBinding(@NonNull FrameLayout rootView, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPromptTyAgentChatTopicBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the chip is returned detached and without layout params made by
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPromptTyAgentChatTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the chip's root, so bind receives the FrameLayout and not
        // parent.
        View root = inflater.inflate(R.layout.layout_prompt_ty_agent_chat_topic, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPromptTyAgentChatTopicBinding bind(@NonNull View rootView) {
        int id;
        // The only way out of this block other than the return is the break, which falls through
        // to the throw with id set to R.id.tv_text.
        missingId: {
            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }
            // A root that is not a FrameLayout throws ClassCastException at this cast.
            return new LayoutPromptTyAgentChatTopicBinding((FrameLayout) rootView, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
