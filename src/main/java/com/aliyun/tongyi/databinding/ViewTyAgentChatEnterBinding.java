/*
 * Inflates a layout into a caller's ViewGroup and gives typed access to a FrameLayout, an
 * ImageView and a StatusContainer. Inflation adds the views to the parent, so the parent becomes
 * the root and bind is run on it. bind looks up the three children in order and stores them only
 * when all are found.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;

/**
 * Binding of view_ty_agent_chat_enter (a merge layout, inflated into the agent chat's entering overlay): the title bar with its back button and the loading / network error status.
 */
public final class ViewTyAgentChatEnterBinding implements ViewBinding {
    /**
     * This field is kept as a plain View because it is the parent given to inflate, or the view
     * given to bind, and not a type fixed by the layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout flTitleBar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final StatusContainer scStatus;

    private ViewTyAgentChatEnterBinding(@NonNull View rootView, @NonNull FrameLayout flTitleBar, @NonNull ImageView ivBack, @NonNull StatusContainer scStatus) {
        this.rootView = rootView;
        this.flTitleBar = flTitleBar;
        this.ivBack = ivBack;
        this.scStatus = scStatus;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTyAgentChatEnterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The check runs before inflating, so a null parent throws with the message parent and
        // nothing is added.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // A non-null parent makes this overload attach the inflated views, so no addView follows.
        inflater.inflate(R.layout.view_ty_agent_chat_enter, parent);
        // The lookups search the whole parent, so a view with the same id that the parent already
        // held may be found instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static ViewTyAgentChatEnterBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with its id kept; with fl_title_bar present and iv_back
        // missing, the message names iv_back.
        missingId: {
            id = R.id.fl_title_bar;
            FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (flTitleBar == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.sc_status;
            StatusContainer scStatus = ViewBindings.findChildViewById(rootView, id);
            if (scStatus == null) {
                break missingId;
            }
            // No cast is made, so any View that contains the three children can be bound.
            return new ViewTyAgentChatEnterBinding(rootView, flTitleBar, ivBack, scStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
