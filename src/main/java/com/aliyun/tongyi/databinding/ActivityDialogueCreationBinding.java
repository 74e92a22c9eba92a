/*
 * Binds the activity_dialogue_creation layout, a RelativeLayout root with six required children: a
 * header, an input view, a content-list layout, a recommendation view, a recycler view and a
 * setting-style tip view. Both inflate overloads end in bind, which checks the children in order
 * and builds the binding only when all exist. The root is stored twice: once privately, where
 * getRoot returns it, and once as the public rootView field. As in the other bindings, each method
 * first checks the static ISurgeon hook and returns the cast result of surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.recommend.RecommendView2;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView;
import com.aliyun.tongyi.widget.recyclerview.TYRecyclerViewLayout;
import com.aliyun.tongyi.widget.waveview.TYSettingView;

public final class ActivityDialogueCreationBinding implements ViewBinding {
    /**
     * One static hook consulted by every method here, instance and static alike.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TYHeader header;
    @NonNull
    public final TYInputViewV2 inputView;
    @NonNull
    public final TYRecyclerViewLayout llContentList;
    @NonNull
    public final RecommendView2 recommend;
    /**
     * Backs getRoot and always refers to the same object as the public rootView field.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Despite the name, this is a public field and not the getRoot backing field. bind passes it
     * the same RelativeLayout that it passes to rootLayout.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TYLRecyclerView rv;
    @NonNull
    public final TYSettingView tipView;

    private ActivityDialogueCreationBinding(@NonNull RelativeLayout rootLayout, @NonNull TYHeader header, @NonNull TYInputViewV2 inputView, @NonNull TYRecyclerViewLayout llContentList, @NonNull RecommendView2 recommend, @NonNull RelativeLayout rootView, @NonNull TYLRecyclerView rv, @NonNull TYSettingView tipView) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.inputView = inputView;
        this.llContentList = llContentList;
        this.recommend = recommend;
        this.rootView = rootView;
        this.rv = rv;
        this.tipView = tipView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-942048083")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("-942048083", new Object[]{this});
        }
        return this.rootLayout;
    }

    @NonNull
    public static ActivityDialogueCreationBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1223606904")) {
            return (ActivityDialogueCreationBinding) iSurgeon.surgeon$dispatch("1223606904", new Object[]{inflater});
        }
        // Builds a root with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDialogueCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1157511045")) {
            return (ActivityDialogueCreationBinding) iSurgeon.surgeon$dispatch("1157511045", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false so that attaching depends only on attachToParent, while a given
        // parent still supplies layout params. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_dialogue_creation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDialogueCreationBinding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup, so the exception below reports the first view that
        // was missing.
        int id;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2066549086")) {
            return (ActivityDialogueCreationBinding) iSurgeon.surgeon$dispatch("2066549086", new Object[]{rootView});
        }
        // Each lookup runs only if the one before it succeeded. For example, if recommend is
        // missing, id is R.id.recommend, and rv and tip_view are never searched.
        id = R.id.header;
        TYHeader header = (TYHeader) ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = R.id.input_view;
            TYInputViewV2 inputView = (TYInputViewV2) ViewBindings.findChildViewById(rootView, id);
            if (inputView != null) {
                id = R.id.ll_content_list;
                TYRecyclerViewLayout llContentList = (TYRecyclerViewLayout) ViewBindings.findChildViewById(rootView, id);
                if (llContentList != null) {
                    id = R.id.recommend;
                    RecommendView2 recommend = (RecommendView2) ViewBindings.findChildViewById(rootView, id);
                    if (recommend != null) {
                        // The root cast is made only after the first four children are found. A
                        // root that is not a RelativeLayout then throws ClassCastException here
                        // rather than the missing-view error.
                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                        id = R.id.rv;
                        TYLRecyclerView rv = (TYLRecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (rv != null) {
                            id = R.id.tip_view;
                            TYSettingView tipView = (TYSettingView) ViewBindings.findChildViewById(rootView, id);
                            if (tipView != null) {
                                // rootLayout is passed for both the private root and the public
                                // rootView, so the two fields always hold the same object.
                                return new ActivityDialogueCreationBinding(rootLayout, header, inputView, llContentList, recommend, rootLayout, rv, tipView);
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for all missing-view cases. The message carries the resource name of the ID
        // left in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
