/*
 * Inflates a single-child layout into a caller's ViewGroup and keeps that parent together with the
 * ImageView found under it. bind can also be called on any view that already contains the child.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binding of view_floating_loading, a merge layout: it is inflated straight into its parent, and
 * getRoot() returns that parent.
 */
public final class ViewFloatingLoadingBinding implements ViewBinding {
    @NonNull
    public final ImageView ivAction;
    /**
     * This is whatever view bind received, which after inflate is the caller's parent, not a view
     * created by this layout.
     */
    @NonNull
    private final View rootView;

    private ViewFloatingLoadingBinding(@NonNull View rootView, @NonNull ImageView ivAction) {
        this.rootView = rootView;
        this.ivAction = ivAction;
    }

    @NonNull
    public static ViewFloatingLoadingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The check runs before inflating, so a null parent throws without touching the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a parent given, this inflate overload attaches the inflated views to it, so no
        // addView is needed.
        inflater.inflate(R.layout.view_floating_loading, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewFloatingLoadingBinding bind(@NonNull View rootView) {
        int id = R.id.iv_action;
        ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
        if (ivAction == null) {
            // With only one lookup, bind throws right here instead of breaking out of a labeled
            // block; the message ends with the resource name of iv_action.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new ViewFloatingLoadingBinding(rootView, ivAction);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
