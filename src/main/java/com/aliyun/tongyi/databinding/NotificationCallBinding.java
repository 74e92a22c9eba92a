/*
 * Gives typed access to the views of the notification_call layout: two action icons, a title, a
 * duration text and a notification icon under a RelativeLayout root. The inflate overloads build
 * the layout and call bind, which looks up the five children by ID in a fixed order, throws a
 * NullPointerException on the first absent one, and only then casts the root. The root
 * RelativeLayout is also exposed as rlNotificationBg, so the instance holds six distinct views
 * behind seven fields.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class NotificationCallBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView actionClose;

    @NonNull
    public final ImageView actionMute;

    @NonNull
    public final TextView callDuration;

    @NonNull
    public final TextView callTitle;

    @NonNull
    public final ImageView notificationIcon;

    /**
     * The same object as rootView, so a background set here colours the whole layout.
     */
    @NonNull
    public final RelativeLayout rlNotificationBg;

    private NotificationCallBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView actionClose,
            @NonNull ImageView actionMute,
            @NonNull TextView callDuration,
            @NonNull TextView callTitle,
            @NonNull ImageView notificationIcon,
            @NonNull RelativeLayout rlNotificationBg) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.actionMute = actionMute;
        this.callDuration = callDuration;
        this.callTitle = callTitle;
        this.notificationIcon = notificationIcon;
        this.rlNotificationBg = rlNotificationBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationCallBinding bind(@NonNull View rootView) {
        // Lookups run in the order close, mute, duration, title, icon, and a missing view stops
        // bind at that point with its full resource name in the message.
        int id = R.id.action_close;
        ImageView actionClose = rootView.findViewById(id);
        if (actionClose == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.action_mute;
        ImageView actionMute = rootView.findViewById(id);
        if (actionMute == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.call_duration;
        TextView callDuration = rootView.findViewById(id);
        if (callDuration == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.call_title;
        TextView callTitle = rootView.findViewById(id);
        if (callTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.notification_icon;
        ImageView notificationIcon = rootView.findViewById(id);
        if (notificationIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast only after all five lookups succeed, so a root that is not a
        // RelativeLayout fails with ClassCastException even when every child exists.
        RelativeLayout rlNotificationBg = (RelativeLayout) rootView;

        // The root appears here twice, once as rootView and once as rlNotificationBg, which keeps
        // both fields pointing to one view.
        return new NotificationCallBinding((RelativeLayout) rootView, actionClose, actionMute,
                callDuration, callTitle, notificationIcon, rlNotificationBg);
    }

    @NonNull
    public static NotificationCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params while inflating; with attachToParent true it
        // must not be null, because addView is called on it directly.
        View root = inflater.inflate(R.layout.notification_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
