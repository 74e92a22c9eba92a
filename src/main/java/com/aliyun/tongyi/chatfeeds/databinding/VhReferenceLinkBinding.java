/*
 * Binds the vh_reference_link layout to typed fields: a LinearLayout root holding an ImageView,
 * two CustomTextViews and a loading LinearLayout. Both inflate overloads inflate the layout and
 * then call bind. bind finds the four children in a fixed order, stops at the first one that is
 * missing, and otherwise builds the binding through the private constructor. Each method begins by
 * checking the static surgeon hook and returns its result whenever it supports that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhReferenceLinkBinding implements ViewBinding {
    /**
     * Hook read at the top of every method; this class contains no assignment to it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icArrowButton;

    @NonNull
    public final CustomTextView ivLoadingText;

    @NonNull
    public final CustomTextView ivSearchCount;

    @NonNull
    public final LinearLayout llLoading;

    /**
     * Called only by bind, after all four lookups have returned non-null views.
     */
    private VhReferenceLinkBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icArrowButton, @NonNull CustomTextView ivLoadingText,
            @NonNull CustomTextView ivSearchCount, @NonNull LinearLayout llLoading) {
        this.rootView = rootView;
        this.icArrowButton = icArrowButton;
        this.ivLoadingText = ivLoadingText;
        this.ivSearchCount = ivSearchCount;
        this.llLoading = llLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = VhReferenceLinkBinding.$surgeonFlag;
        // If the hook handles this key, the binding is wrapped in an Object array, dispatched, and
        // the result is cast to LinearLayout.
        if (InstrumentAPI.support(surgeon, "708400376")) {
            return (LinearLayout) surgeon.surgeon$dispatch("708400376", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhReferenceLinkBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = VhReferenceLinkBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1086197823")) {
            return (VhReferenceLinkBinding) surgeon.surgeon$dispatch("1086197823", new Object[]{inflater});
        }
        // Inflates with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhReferenceLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = VhReferenceLinkBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1155571658")) {
            // The boolean is boxed with Boolean.valueOf because dispatch arguments travel as an
            // Object array.
            return (VhReferenceLinkBinding) surgeon.surgeon$dispatch("1155571658", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot false makes the inflater return the layout root rather than parent, which
        // is what bind must receive; attaching then happens by hand, and it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.vh_reference_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhReferenceLinkBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = VhReferenceLinkBinding.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1303742959")) {
            return (VhReferenceLinkBinding) surgeon.surgeon$dispatch("-1303742959", new Object[]{rootView});
        }
        // Look up each required child; on a miss, id holds the missing view's id.
        int id;
        // The order is ic_arrow_button, iv_loading_text, iv_search_count, then ll_loading; the
        // first one not found ends the block, and later ones are not searched.
        missingId: {
            id = R.id.ic_arrow_button;
            ImageView icArrowButton = ViewBindings.findChildViewById(rootView, id);
            if (icArrowButton == null) {
                break missingId;
            }

            id = R.id.iv_loading_text;
            CustomTextView ivLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingText == null) {
                break missingId;
            }

            id = R.id.iv_search_count;
            CustomTextView ivSearchCount = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchCount == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout, so the layout's root must be of that type or a
            // ClassCastException follows.
            return new VhReferenceLinkBinding((LinearLayout) rootView, icArrowButton,
                    ivLoadingText, ivSearchCount, llLoading);
        }
        // Example: if ic_arrow_button, iv_loading_text and iv_search_count are found but
        // ll_loading is not, id is R.id.ll_loading, and the message ends with that resource's
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
