/*
 * Binds the layout_native_translate_image_list layout, whose LinearLayout root holds one required
 * RecyclerView, rvButtonList. inflate creates the tree from the resource and passes it to bind,
 * and bind can also be called on a tree the caller inflated. bind throws if the RecyclerView is
 * missing. getRoot and both factories check the static $surgeonFlag hook first and return its
 * dispatch result when InstrumentAPI.support accepts their key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutNativeTranslateImageListBinding implements ViewBinding {
    /**
     * Static hook read by getRoot, both inflate overloads and bind before their own code runs.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvButtonList;

    /**
     * Private; in this class only bind constructs instances, after the RecyclerView lookup has
     * succeeded.
     */
    private LayoutNativeTranslateImageListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // If this key is accepted, the hook gets this instance and must return a LinearLayout,
        // since its result is cast.
        if (InstrumentAPI.support(surgeon, "-237578083")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-237578083", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutNativeTranslateImageListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with no parent and no attaching, so the root gets no parent-derived layout
        // params.
        return InstrumentAPI.support(surgeon, "1038742951") ? (LayoutNativeTranslateImageListBinding) surgeon.surgeon$dispatch("1038742951", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeTranslateImageListBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "643353510")) {
            return (LayoutNativeTranslateImageListBinding) surgeon.surgeon$dispatch("643353510", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false here so the inflater returns the layout root that bind needs. The
        // parent still shapes the layout params when given.
        View root = inflater.inflate(R.layout.layout_native_translate_image_list, parent, false);
        // parent is dereferenced when this is true, so callers asking to attach must pass a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeTranslateImageListBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1112559041")) {
            return (LayoutNativeTranslateImageListBinding) surgeon.surgeon$dispatch("-1112559041", new Object[]{rootView});
        }
        // id stays R.id.rv_button_list because only one view is required; a failed lookup always
        // names it.
        int id = R.id.rv_button_list;
        RecyclerView rvButtonList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvButtonList != null) {
            // Casting the root to LinearLayout means a root of another type throws
            // ClassCastException here.
            return new LayoutNativeTranslateImageListBinding((LinearLayout) rootView, rvButtonList);
        }
        // The full resource name of the missing ID goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
