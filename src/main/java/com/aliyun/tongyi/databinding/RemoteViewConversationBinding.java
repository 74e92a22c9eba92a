/*
 * Binds remote_view_conversation, a RelativeLayout root with two ImageViews and two TextViews
 * exposed as ivNotificationIcon, ivStop, tvNotificationSubTitle and tvNotificationTitle. Callers
 * either inflate the layout, optionally attaching it to a parent, or hand an existing root to
 * bind. bind finds each child by id, throws NullPointerException naming the first absent one, and
 * otherwise wraps all four with the cast root. Before its own logic, each method checks
 * InstrumentAPI.support for the static $surgeonFlag and its own key, and returns the
 * surgeon$dispatch result when that check passes.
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
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class RemoteViewConversationBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final TextView tvNotificationSubTitle;

  @NonNull
  public final TextView tvNotificationTitle;

  /**
   * Private so that a binding can only be built through bind, where every view has already been
   * found.
   */
  private RemoteViewConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNotificationIcon, @NonNull ImageView ivStop,
      @NonNull TextView tvNotificationSubTitle, @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.ivNotificationIcon = ivNotificationIcon;
    this.ivStop = ivStop;
    this.tvNotificationSubTitle = tvNotificationSubTitle;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1857478533")) {
      // The dispatched value is cast to RelativeLayout, so it must be that type or this line
      // throws ClassCastException.
      return (RelativeLayout) surgeon.surgeon$dispatch("1857478533", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RemoteViewConversationBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "631233992")) {
      return (RemoteViewConversationBinding) surgeon.surgeon$dispatch("631233992", new Object[]{inflater});
    }
    // Equivalent to inflating with a null parent and attachToParent false; the caller attaches the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-421068091")) {
      return (RemoteViewConversationBinding) surgeon.surgeon$dispatch("-421068091", new Object[]{inflater,parent,attachToParent});
    }
    // attachToRoot is false here, so attachment happens only through the addView call, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.remote_view_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewConversationBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "741333214")) {
      return (RemoteViewConversationBinding) surgeon.surgeon$dispatch("741333214", new Object[]{rootView});
    }
    int id;
    // Lookups run in the order iv_notification_icon, iv_stop, tv_notification_sub_title,
    // tv_notification_title. If iv_stop and tv_notification_title are both missing, only iv_stop
    // is reported.
    missingId: {
      id = R.id.iv_notification_icon;
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.tv_notification_sub_title;
      TextView tvNotificationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new RemoteViewConversationBinding((RelativeLayout) rootView, ivNotificationIcon,
          ivStop, tvNotificationSubTitle, tvNotificationTitle);
    }
    // Reached only when a lookup returned null; id is the one that failed, and getResourceName
    // gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
