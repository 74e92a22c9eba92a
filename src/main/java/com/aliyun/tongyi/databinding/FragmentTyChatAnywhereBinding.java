/*
 * Binds the fragment_ty_chat_anywhere layout's input view, container, upload-file list and an
 * inner LinearLayout to typed fields, and exposes the inflated root through two fields. inflate
 * builds the tree and passes it to bind. bind finds four required children by id, throws a
 * NullPointerException naming the first missing one, and otherwise hands them with the root to the
 * private constructor. Each public method first lets a static hook take over the call when
 * InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

public final class FragmentTyChatAnywhereBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TYInputViewV2 inputView;

    @NonNull
    public final TYPhaFrameContainer phaAppContainer;

    /**
     * Assigned from the same reference as rootLayout in bind, so both fields always point to one
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Despite its name, this is not the binding root but a LinearLayout child found by
     * R.id.root_view.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;

    /**
     * The first and fourth parameters receive the same object from bind; the order must match
     * bind's argument list.
     */
    private FragmentTyChatAnywhereBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull TYInputViewV2 tYInputViewV2, @NonNull TYPhaFrameContainer tYPhaFrameContainer,
            @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout linearLayout,
            @NonNull TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView) {
        this.rootLayout = constraintLayout;
        this.inputView = tYInputViewV2;
        this.phaAppContainer = tYPhaFrameContainer;
        this.root = constraintLayout2;
        this.rootView = linearLayout;
        this.rvUploadFile = tYInterceptHorizonRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1436414716")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1436414716", new Object[]{this});
        }
        return this.rootLayout;
    }

    @NonNull
    public static FragmentTyChatAnywhereBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "320115580")) {
            return (FragmentTyChatAnywhereBinding) surgeon.surgeon$dispatch("320115580", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTyChatAnywhereBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1177538299")) {
            return (FragmentTyChatAnywhereBinding) surgeon.surgeon$dispatch("-1177538299", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot stays false so inflate returns the new root itself; if z is true it is
        // attached below, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_ty_chat_anywhere, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentTyChatAnywhereBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "590234526")) {
            return (FragmentTyChatAnywhereBinding) surgeon.surgeon$dispatch("590234526", new Object[]{view});
        }
        // i tracks the id being looked up, so the exception below names the first one that is
        // missing.
        int i = R.id.input_view;
        TYInputViewV2 tYInputViewV2 = (TYInputViewV2) ViewBindings.findChildViewById(view, R.id.input_view);
        if (tYInputViewV2 != null) {
            i = R.id.pha_app_container;
            TYPhaFrameContainer tYPhaFrameContainer = (TYPhaFrameContainer) ViewBindings.findChildViewById(view, R.id.pha_app_container);
            if (tYPhaFrameContainer != null) {
                // The root is cast only after input_view and pha_app_container are found. A root
                // of another type therefore throws ClassCastException here, before root_view and
                // rv_upload_file are looked up.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.root_view;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.root_view);
                if (linearLayout != null) {
                    i = R.id.rv_upload_file;
                    TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(view, R.id.rv_upload_file);
                    if (tYInterceptHorizonRecyclerView != null) {
                        // constraintLayout is passed twice, filling both rootLayout and root.
                        return new FragmentTyChatAnywhereBinding(constraintLayout, tYInputViewV2, tYPhaFrameContainer, constraintLayout, linearLayout, tYInterceptHorizonRecyclerView);
                    }
                }
            }
        }
        // Thrown for the first failed lookup, with i converted to its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
