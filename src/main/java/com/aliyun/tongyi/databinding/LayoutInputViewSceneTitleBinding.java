/*
 * Inflates or binds the layout_input_view_scene_title layout and exposes its LinearLayout root and
 * two TextView children as fields. Either inflate overload ends in bind. bind looks up both
 * children by id and builds the instance through the private constructor, or throws if a child is
 * absent. Each public method first passes its call to the static ISurgeon handler. When
 * InstrumentAPI.support accepts that method's key, the handler's result is returned instead of the
 * method body.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class LayoutInputViewSceneTitleBinding implements ViewBinding {
/**
 * Shared by all four methods as the handler checked by InstrumentAPI.support; this class only
 * reads it and never assigns it.
 */
private static transient ISurgeon $surgeonFlag;


    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    private LayoutInputViewSceneTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the key is accepted, the stored root is not returned; the dispatch result for an
    // argument array holding only this instance is cast to LinearLayout and returned instead.
    if(InstrumentAPI.support(surgeon,"-2062296855")){return (LinearLayout) surgeon.surgeon$dispatch("-2062296855",new Object[]{this});}


        return rootView;
    }

    @NonNull
    public static LayoutInputViewSceneTitleBinding inflate(@NonNull LayoutInflater inflater
    ) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"581344832")){return (LayoutInputViewSceneTitleBinding) surgeon.surgeon$dispatch("581344832",new Object[]{inflater});}


        // A null parent with false means the root gets no layout params from a parent and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewSceneTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"-661924087")){return (LayoutInputViewSceneTitleBinding) surgeon.surgeon$dispatch("-661924087",new Object[]{inflater,parent,attachToParent});}


        // Inflating with attachToParent false lets the parent supply layout params, while the
        // attach itself happens through addView below; if attachToParent is true and parent is
        // null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_input_view_scene_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewSceneTitleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"-1199671152")){return (LayoutInputViewSceneTitleBinding) surgeon.surgeon$dispatch("-1199671152",new Object[]{rootView});}


        // Look up each required child; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when both
            // children were found.
            return new LayoutInputViewSceneTitleBinding((LinearLayout) rootView, tvSubtitle, tvTitle);
        }
        // id still holds the lookup that failed. If tv_subtitle exists but tv_title does not, the
        // message names tv_title in the package:id/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
