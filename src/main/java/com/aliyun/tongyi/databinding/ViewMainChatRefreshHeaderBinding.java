/*
 * Binds the view_main_chat_refresh_header layout, whose FrameLayout root holds a LinearLayout
 * content row with an icon and an action text. Unlike the footer binding with the same field
 * names, layoutContent here is a child found by ID, not the root, and getRoot returns a
 * FrameLayout. Inflation passes the new root to bind, which resolves the three children in order
 * before the private constructor runs. A static surgeon hook can answer each method first when
 * InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ViewMainChatRefreshHeaderBinding implements ViewBinding {
  /**
   * Static and shared by every instance; each method reads it once into a local.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvAction;

  /**
   * All three child references are non-null here, because bind returns only after every lookup
   * succeeds.
   */
  private ViewMainChatRefreshHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout layoutContent, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutContent = layoutContent;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-578039000")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-578039000", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewMainChatRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-773825760")) {
      return (ViewMainChatRefreshHeaderBinding) surgeon.surgeon$dispatch("-773825760",
          new Object[]{inflater});
    }
    // Same as inflate(inflater, null, false): the header root comes back with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainChatRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-957087541")) {
      return (ViewMainChatRefreshHeaderBinding) surgeon.surgeon$dispatch("-957087541",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated unattached so that the returned view is the header root that bind expects; addView
    // then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_main_chat_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainChatRefreshHeaderBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1087169298")) {
      return (ViewMainChatRefreshHeaderBinding) surgeon.surgeon$dispatch("1087169298",
          new Object[]{rootView});
    }
    // Lookup order is iv_icon, layout_content, tv_action; id keeps the one being tried so a break
    // reports the first ID not found.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; a LinearLayout root, as in the footer
      // layout, would throw ClassCastException.
      return new ViewMainChatRefreshHeaderBinding((FrameLayout) rootView, ivIcon, layoutContent,
          tvAction);
    }
    // The message ends with the full resource name of the missing ID, for example that of
    // layout_content when only the content row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
