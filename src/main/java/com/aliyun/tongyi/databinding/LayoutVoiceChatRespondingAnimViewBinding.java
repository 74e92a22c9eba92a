/*
 * Binds the layout_voice_chat_responding_anim_view layout, whose left and right views are looked
 * up under a root. Unlike the other bindings here, inflate takes a required parent, inflates the
 * layout directly into it and then binds the parent itself. As a result, getRoot returns the
 * caller's ViewGroup rather than a newly created view. bind throws NullPointerException naming the
 * first of the two ids that is missing, and each method may be redirected through $surgeonFlag to
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutVoiceChatRespondingAnimViewBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final View leftRespondingView;
    /**
     * For bindings made by inflate, this is the parent passed in, not a view created by the
     * layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final View rightRespondingView;

    private LayoutVoiceChatRespondingAnimViewBinding(@NonNull View view, @NonNull View view2, @NonNull View view3) {
        this.rootView = view;
        this.leftRespondingView = view2;
        this.rightRespondingView = view3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1564145726")) {
            return this.rootView;
        }
        return (View) incrementalChange.surgeon$dispatch("-1564145726", new Object[]{this});
    }

    @NonNull
    public static LayoutVoiceChatRespondingAnimViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-603137823")) {
            // The null check runs before inflating, so a null parent throws NullPointerException
            // with message "parent" and nothing is inflated.
            if (viewGroup != null) {
                // The two-argument LayoutInflater.inflate attaches the inflated content to a
                // non-null root. That is why bind is then called on viewGroup rather than on the
                // returned view.
                layoutInflater.inflate(R.layout.layout_voice_chat_responding_anim_view, viewGroup);
                return bind(viewGroup);
            }
            throw new NullPointerException("parent");
        }
        return (LayoutVoiceChatRespondingAnimViewBinding) incrementalChange.surgeon$dispatch("-603137823", new Object[]{layoutInflater, viewGroup});
    }

    @NonNull
    public static LayoutVoiceChatRespondingAnimViewBinding bind(@NonNull View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-303453516")) {
            // i tracks the id being looked up. If the left view is missing, the throw names
            // left_responding_view; if only the right one is missing, it names
            // right_responding_view.
            int i = R.id.left_responding_view;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.left_responding_view);
            if (findChildViewById != null) {
                i = R.id.right_responding_view;
                View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.right_responding_view);
                if (findChildViewById2 != null) {
                    return new LayoutVoiceChatRespondingAnimViewBinding(view, findChildViewById, findChildViewById2);
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        return (LayoutVoiceChatRespondingAnimViewBinding) incrementalChange.surgeon$dispatch("-303453516", new Object[]{view});
    }
}
