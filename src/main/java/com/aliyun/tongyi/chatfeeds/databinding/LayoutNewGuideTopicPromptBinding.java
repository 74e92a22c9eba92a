/*
 * Binds a LinearLayout-rooted layout whose only looked-up child is a title TextView; the root also
 * serves as the llContainer field. inflate creates the tree and calls bind. bind throws a
 * NullPointerException carrying the resource name if the title is absent. Each method may instead
 * return the result of $surgeonFlag.surgeon$dispatch when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutNewGuideTopicPromptBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Same object as rootView, because bind assigns the cast root to both fields.
     */
    @NonNull
    public final LinearLayout llContainer;
    
    @NonNull
    public final TextView tvTitle;
    
    private LayoutNewGuideTopicPromptBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llContainer,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.tvTitle = tvTitle;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-338390082")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-338390082", new Object[]{this});
        }
        return rootView;
    }

    
    @NonNull
    public static LayoutNewGuideTopicPromptBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-778239297")) {
            return (LayoutNewGuideTopicPromptBinding) $surgeonFlag.surgeon$dispatch("-778239297", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static LayoutNewGuideTopicPromptBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-1940661058")) {
            return (LayoutNewGuideTopicPromptBinding) $surgeonFlag.surgeon$dispatch("-1940661058", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates against parent only for layout params. Attaching is left to the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_new_guide_topic_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutNewGuideTopicPromptBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-755576379")) {
            return (LayoutNewGuideTopicPromptBinding) $surgeonFlag.surgeon$dispatch("-755576379", new Object[]{rootView});
        }
        

        LinearLayout llContainer;
        TextView tvTitle;

        // No lookup is needed because the root itself is the container. A root that is not a
        // LinearLayout throws ClassCastException here, before the title is checked.
        llContainer = (LinearLayout) rootView;


        // With only one required child, a plain if replaces the labelled block used elsewhere.
        // getResourceName turns the missing ID into a readable name for the exception.
        int id = R.id.tvTitle;
        tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LayoutNewGuideTopicPromptBinding((LinearLayout) rootView, llContainer, tvTitle);
    }

}
