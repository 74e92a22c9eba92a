/*
 * Binds the item_native_min_card_action_container layout, a LinearLayout root containing a
 * CustomTextView title, to typed fields. The inflate overloads build the view tree and hand it to
 * bind, which requires the title view and throws, naming the missing id, when it cannot find it.
 * Each public method first checks the static surgeon hook and, if the hook supports that method,
 * returns its dispatched result.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeMinCardActionContainerBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvActionTitle;

  private ItemNativeMinCardActionContainerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView tvActionTitle) {
    this.rootView = rootView;
    this.tvActionTitle = tvActionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1779658486")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1779658486", new Object[]{this});
    }
    // Returns the LinearLayout itself, narrower than the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static ItemNativeMinCardActionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1935840053")) {
      return (ItemNativeMinCardActionContainerBinding) surgeon.surgeon$dispatch("1935840053",
          new Object[]{inflater});
    }
    // Delegates with a null parent and no attach, so the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeMinCardActionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1672422854")) {
      return (ItemNativeMinCardActionContainerBinding) surgeon.surgeon$dispatch("1672422854",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with the parent but attach false gives the root layout params from the parent
    // while leaving attachment to the flag; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_native_min_card_action_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeMinCardActionContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1261958367")) {
      return (ItemNativeMinCardActionContainerBinding) surgeon.surgeon$dispatch("1261958367",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      // Lookup covers only views under the root; the root's own id is not matched.
      id = R.id.tv_action_title;
      CustomTextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
      return new ItemNativeMinCardActionContainerBinding((LinearLayout) rootView, tvActionTitle);
    }
    // Reached only through the break, with id still tv_action_title, so the message reads like
    // "Missing required view with ID: <package>:id/tv_action_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
