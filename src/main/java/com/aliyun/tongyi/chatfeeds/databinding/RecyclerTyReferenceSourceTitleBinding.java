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

/**
 * The type Recycler ty reference source title binding.
 */
public final class RecyclerTyReferenceSourceTitleBinding implements ViewBinding {
    /**
     * When InstrumentAPI.support reports a handler for a method's key, that method returns the
     * result of $surgeonFlag.surgeon$dispatch and its own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Html title icon view id.
     */
    @NonNull
    public final ImageView htmlTitleIconViewId;

    /**
     * The Html title text view id.
     */
    @NonNull
    public final CustomTextView htmlTitleTextViewId;

    /**
     * Private, so instances come only from bind, which has already checked both child views for
     * null.
     */
    private RecyclerTyReferenceSourceTitleBinding(@NonNull LinearLayout rootView,
                                                  @NonNull ImageView htmlTitleIconViewId, @NonNull CustomTextView htmlTitleTextViewId) {
        this.rootView = rootView;
        this.htmlTitleIconViewId = htmlTitleIconViewId;
        this.htmlTitleTextViewId = htmlTitleTextViewId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-555608045")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-555608045", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Inflate recycler ty reference source title binding.
     *
     * @param inflater the inflater
     * @return the recycler ty reference source title binding
     */
    @NonNull
    public static RecyclerTyReferenceSourceTitleBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "1910967483")) {
            return (RecyclerTyReferenceSourceTitleBinding) $surgeonFlag.surgeon$dispatch("1910967483", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * Inflate recycler ty reference source title binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the recycler ty reference source title binding
     */
    @NonNull
    public static RecyclerTyReferenceSourceTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "1110142566")) {
            return (RecyclerTyReferenceSourceTitleBinding) $surgeonFlag.surgeon$dispatch("1110142566", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is passed as false so the inflated layout root comes back, not parent.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.recycler_ty_reference_source_title, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind recycler ty reference source title binding.
     *
     * @param rootView the root view
     * @return the recycler ty reference source title binding
     */
    @NonNull
    public static RecyclerTyReferenceSourceTitleBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-792494721")) {
            return (RecyclerTyReferenceSourceTitleBinding) $surgeonFlag.surgeon$dispatch("-792494721", new Object[]{rootView});
        }
        // Holds the id of the latest lookup, so after a break it names the first view that was not
        // found.
        int id;
        missingId: {
            id = R.id.html_title_icon_view_id;
            ImageView htmlTitleIconViewId = ViewBindings.findChildViewById(rootView, id);
            if (htmlTitleIconViewId == null) {
                break missingId;
            }

            id = R.id.html_title_text_view_id;
            CustomTextView htmlTitleTextViewId = ViewBindings.findChildViewById(rootView, id);
            if (htmlTitleTextViewId == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new RecyclerTyReferenceSourceTitleBinding((LinearLayout) rootView, htmlTitleIconViewId,
                    htmlTitleTextViewId);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
