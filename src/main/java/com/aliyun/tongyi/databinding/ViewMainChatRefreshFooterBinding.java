/*
 * Binds the view_main_chat_refresh_footer layout, a LinearLayout root with an icon and an action
 * text. bind resolves iv_icon and tv_action beneath the root and treats the root itself as
 * layoutContent, so getRoot and layoutContent return the same object. The inflate overloads feed
 * their inflated root into bind, and each public method first defers to the static surgeon hook
 * when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewMainChatRefreshFooterBinding implements ViewBinding {
  /**
   * One hook for the whole class, copied into a local at the start of each method.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvAction;

  /**
   * bind passes the same reference for rootView and layoutContent.
   */
  private ViewMainChatRefreshFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout layoutContent, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutContent = layoutContent;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "710416410")) {
      return (LinearLayout) surgeon.surgeon$dispatch("710416410", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewMainChatRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-64399520")) {
      return (ViewMainChatRefreshFooterBinding) surgeon.surgeon$dispatch("-64399520",
          new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the caller must add the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainChatRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1457449703")) {
      return (ViewMainChatRefreshFooterBinding) surgeon.surgeon$dispatch("1457449703",
          new Object[]{inflater, parent, attachToParent});
    }
    // The root is always inflated unattached and added by hand when requested, so bind sees the
    // footer root and not the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_main_chat_refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainChatRefreshFooterBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1564338094")) {
      return (ViewMainChatRefreshFooterBinding) surgeon.surgeon$dispatch("1564338094",
          new Object[]{rootView});
    }
    // Only iv_icon and tv_action are looked up, so a break leaves one of those two IDs here for
    // the message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root view itself serves as the content layout.
      LinearLayout layoutContent = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException before tv_action is ever checked.
      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      return new ViewMainChatRefreshFooterBinding((LinearLayout) rootView, ivIcon, layoutContent,
          tvAction);
    }
    // Turns the ID left by the break into its resource name and throws NullPointerException with
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
