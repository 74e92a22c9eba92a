/*
 * Binds the item_native_min_card_title_container layout, a LinearLayout root with an action image,
 * an icon image and a CustomTextView title, to typed fields. The inflate overloads build the tree
 * and give it to bind, which looks up the three child views in order and throws on the first one
 * that is absent. Each public method first checks the static surgeon hook and returns its
 * dispatched result when the hook supports that method.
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

public final class ItemNativeMinCardTitleContainerBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CustomTextView tvTitle;

  private ItemNativeMinCardTitleContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAction, @NonNull ImageView ivIcon, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivAction = ivAction;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "291496522")) {
      return (LinearLayout) surgeon.surgeon$dispatch("291496522", new Object[]{this});
    }
    // Returns the LinearLayout itself, narrower than the View type that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static ItemNativeMinCardTitleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "777584255")) {
      return (ItemNativeMinCardTitleContainerBinding) surgeon.surgeon$dispatch("777584255",
          new Object[]{inflater});
    }
    // A null parent with attach false yields a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeMinCardTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-202398298")) {
      return (ItemNativeMinCardTitleContainerBinding) surgeon.surgeon$dispatch("-202398298",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent only shapes layout params here; attaching is done below when the flag is set,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_native_min_card_title_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeMinCardTitleContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1345941395")) {
      return (ItemNativeMinCardTitleContainerBinding) surgeon.surgeon$dispatch("-1345941395",
          new Object[]{rootView});
    }
    // id is updated before each lookup, so a break leaves it naming exactly the view that was not
    // found.
    int id;
    missingId: {
      // The order is iv_action, iv_icon, then tv_title. With iv_action present but iv_icon
      // missing, the method breaks with id set to iv_icon, and tv_title is never looked up.
      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemNativeMinCardTitleContainerBinding((LinearLayout) rootView, ivAction, ivIcon,
          tvTitle);
    }
    // Only the break reaches here; the message carries a resource name such as
    // <package>:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
