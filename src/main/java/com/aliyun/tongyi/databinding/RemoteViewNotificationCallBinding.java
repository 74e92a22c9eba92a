/*
 * Holds typed references to the views of the remote_view_notification_call layout: a
 * RelativeLayout root, three images, two text views and a background layout. Callers either use
 * inflate, which creates the layout and then binds it, or call bind on a view that already exists.
 * Both paths end in bind, which looks up each required child by id and stops at the first one that
 * is absent, throwing with its resource name. getRoot, both inflate methods and bind first offer
 * the call to the static ISurgeon delegate, and run their own body only when InstrumentAPI.support
 * does not accept it.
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

public final class RemoteViewNotificationCallBinding implements ViewBinding {
  /**
   * Static delegate checked at the top of each method with that method's own key. When
   * InstrumentAPI.support accepts it, surgeon$dispatch gets the arguments in an Object array, and
   * its result is cast and returned in place of the normal body.
   */
  private static transient ISurgeon $surgeonFlag;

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
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * rather than finding a child.
   */
  @NonNull
  public final RelativeLayout rlNotificationBg;

  private RemoteViewNotificationCallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionClose, @NonNull ImageView actionMute, @NonNull TextView callDuration,
      @NonNull TextView callTitle, @NonNull ImageView notificationIcon,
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
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "340871263")) {return (RelativeLayout)$surgeonDelegate.surgeon$dispatch("340871263", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static RemoteViewNotificationCallBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-1838437996")) {return (RemoteViewNotificationCallBinding)$surgeonDelegate.surgeon$dispatch("-1838437996", new Object[]{inflater});}
    // Passes no parent and no attaching, so the root comes back detached and without layout params
    // generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewNotificationCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "173559557")) {return (RemoteViewNotificationCallBinding)$surgeonDelegate.surgeon$dispatch("173559557", new Object[]{inflater,parent,attachToParent});}
    // Inflates with attachToParent false even when attaching is requested. The parent still
    // supplies layout params, and inflate returns the new root instead of the parent; the add is
    // then done by hand.
    View root = inflater.inflate(R.layout.remote_view_notification_call, parent, false);
    // Passing attachToParent true needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewNotificationCallBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-938605538")) {return (RemoteViewNotificationCallBinding)$surgeonDelegate.surgeon$dispatch("-938605538", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Children are checked in this order, so if both action_close and action_mute are missing,
      // the message names action_close.
      id = R.id.action_close;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_mute;
      ImageView actionMute = ViewBindings.findChildViewById(rootView, id);
      if (actionMute == null) {
        break missingId;
      }

      id = R.id.call_duration;
      TextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.call_title;
      TextView callTitle = ViewBindings.findChildViewById(rootView, id);
      if (callTitle == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here and again in the constructor call, so binding any
      // other root type throws ClassCastException.
      RelativeLayout rlNotificationBg = (RelativeLayout) rootView;

      return new RemoteViewNotificationCallBinding((RelativeLayout) rootView, actionClose,
          actionMute, callDuration, callTitle, notificationIcon, rlNotificationBg);
    }
    // getResourceName turns the id kept at the break into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
