/*
 * Binds the views of the live_chat_remote_view_notification_call layout into one object of typed
 * fields: a LinearLayout root with close and mute images, call title, state and status texts, an
 * icon and a background layout. inflate creates the view tree and hands it to bind. bind looks up
 * each child by id and throws a NullPointerException naming the first one absent. Each public
 * method first checks the static ISurgeon hook for its key ("1" to "4") and returns the hook's
 * result when supported.
 */
package com.aliyun.aliyun.livechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LiveChatRemoteViewNotificationCallBinding implements ViewBinding {
    // When set, supported methods are dispatched to the patched implementation.
    private static transient ISurgeon $surgeonFlag;

    /**
     * The bound view itself, cast to LinearLayout only after all children are found, and returned
     * by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView actionClose;

    @NonNull
    public final ImageView actionMute;

    @NonNull
    public final TextView callState;

    @NonNull
    public final TextView callTitle;

    @NonNull
    public final TextView contractStatus;

    @NonNull
    public final ImageView notificationIcon;

    @NonNull
    public final RelativeLayout rlNotificationBg;

    static {
        ReportUtil.addClassCallTime(1584445316);
    }

    private LiveChatRemoteViewNotificationCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionClose, @NonNull ImageView actionMute, @NonNull TextView callState, @NonNull TextView callTitle, @NonNull TextView contractStatus, @NonNull ImageView notificationIcon, @NonNull RelativeLayout rlNotificationBg) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.actionMute = actionMute;
        this.callState = callState;
        this.callTitle = callTitle;
        this.contractStatus = contractStatus;
        this.notificationIcon = notificationIcon;
        this.rlNotificationBg = rlNotificationBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching; the caller places the returned root itself.
     */
    @NonNull
    public static LiveChatRemoteViewNotificationCallBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LiveChatRemoteViewNotificationCallBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return LiveChatRemoteViewNotificationCallBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatRemoteViewNotificationCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LiveChatRemoteViewNotificationCallBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false, so inflate returns the layout root. Attaching is done by addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.live_chat_remote_view_notification_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveChatRemoteViewNotificationCallBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LiveChatRemoteViewNotificationCallBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // id is updated before each lookup, so after a break it identifies the child that was not
        // found.
        int id;
        missingId: {
            id = R.id.action_close;
            // Lookups stop at the first null, in field order. For example, with call_title and
            // notification_icon both absent, the error names call_title.
            ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
            if (actionClose == null) {
                break missingId;
            }
            id = R.id.action_mute;
            ImageView actionMute = ViewBindings.findChildViewById(rootView, id);
            if (actionMute == null) {
                break missingId;
            }
            id = R.id.call_state;
            TextView callState = ViewBindings.findChildViewById(rootView, id);
            if (callState == null) {
                break missingId;
            }
            id = R.id.call_title;
            TextView callTitle = ViewBindings.findChildViewById(rootView, id);
            if (callTitle == null) {
                break missingId;
            }
            id = R.id.contract_status;
            TextView contractStatus = ViewBindings.findChildViewById(rootView, id);
            if (contractStatus == null) {
                break missingId;
            }
            id = R.id.notification_icon;
            ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }
            id = R.id.rl_notification_bg;
            RelativeLayout rlNotificationBg = ViewBindings.findChildViewById(rootView, id);
            if (rlNotificationBg == null) {
                break missingId;
            }

            // The root is cast only here, after all seven children were found. A root that holds
            // them all but is not a LinearLayout fails with ClassCastException at this point.
            return new LiveChatRemoteViewNotificationCallBinding((LinearLayout) rootView, actionClose, actionMute,
                    callState, callTitle, contractStatus, notificationIcon, rlNotificationBg);
        }
        // The message ends with the resource name of the missing id, in its package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
