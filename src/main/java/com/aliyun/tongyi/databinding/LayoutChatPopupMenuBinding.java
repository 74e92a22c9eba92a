/*
 * Wraps layout_chat_popup_menu, whose only bound view is its root LinearLayout, so bind does no
 * child lookups. inflate creates the view and bind casts it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

/**
 * Binding of layout_chat_popup_menu: its root is the LinearLayout that holds the menu's rows.
 */
public final class LayoutChatPopupMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout linearLayout;

    private LayoutChatPopupMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
    }

    @NonNull
    public static LayoutChatPopupMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's root, so bind gets the LinearLayout itself; a
        // non-null parent only lends layout params.
        View root = inflater.inflate(R.layout.layout_chat_popup_menu, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatPopupMenuBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is also stored as linearLayout, so both fields point at one view; a root of any
        // other type throws ClassCastException here.
        LinearLayout linearLayout = (LinearLayout) rootView;
        return new LayoutChatPopupMenuBinding(linearLayout, linearLayout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
