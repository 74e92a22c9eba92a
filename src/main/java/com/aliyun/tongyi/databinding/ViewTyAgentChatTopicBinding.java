/*
 * Gives typed access to a layout with a ConstraintLayout root, an ImageFilterView, two TextViews
 * and a LinearLayout container. An instance comes from inflate, which ends in bind, or from bind
 * on an existing view. bind looks up the four children in field order, and the private constructor
 * runs only when every one of them is found.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binding of view_ty_agent_chat_topic, the agent chat's topic header: the agent's logo with its official label, its description and the list of its suggested prompts.
 */
public final class ViewTyAgentChatTopicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The ImageFilterView from ConstraintLayout's utils package is bound like any other view.
     */
    @NonNull
    public final ImageFilterView ifvLogo;
    /**
     * This field is declared as a TextView, so a view of another class under iv_official fails the
     * typed assignment in bind with ClassCastException.
     */
    @NonNull
    public final TextView ivOfficial;
    /**
     * Only the container is bound; children added to it later are not referenced by this binding.
     */
    @NonNull
    public final LinearLayout llPrompt;
    @NonNull
    public final TextView tvTitle;

    private ViewTyAgentChatTopicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ifvLogo, @NonNull TextView ivOfficial, @NonNull LinearLayout llPrompt, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ifvLogo = ifvLogo;
        this.ivOfficial = ivOfficial;
        this.llPrompt = llPrompt;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTyAgentChatTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTyAgentChatTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the parent only supplies layout parameters; addView
        // runs only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_ty_agent_chat_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTyAgentChatTopicBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that fails breaks out with id still set, so with both ll_prompt and tv_title
        // missing, the message names ll_prompt.
        missingId: {
            id = R.id.ifv_logo;
            ImageFilterView ifvLogo = ViewBindings.findChildViewById(rootView, id);
            if (ifvLogo == null) {
                break missingId;
            }
            id = R.id.iv_official;
            TextView ivOfficial = ViewBindings.findChildViewById(rootView, id);
            if (ivOfficial == null) {
                break missingId;
            }
            id = R.id.ll_prompt;
            LinearLayout llPrompt = ViewBindings.findChildViewById(rootView, id);
            if (llPrompt == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The unchecked cast requires the bound view itself to be a ConstraintLayout.
            return new ViewTyAgentChatTopicBinding((ConstraintLayout) rootView, ifvLogo, ivOfficial, llPrompt, tvTitle);
        }
        // The message is the fixed prefix plus the package:type/entry name that getResourceName
        // returns for the first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
