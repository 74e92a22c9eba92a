/*
 * Inflates a layout directly into a caller's ViewGroup and gives typed access to a ScrollView, a
 * LinearLayout, a nested binding, an ImageView and a FrameLayout. Inflation adds the layout's
 * views to the parent, so the parent itself becomes the binding's root, and bind is run on that
 * same parent. Required children are looked up in a fixed order, and the nested block is wrapped
 * in its own binding before the last two lookups run.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binds share_agent_image_template_layout: the agent's share picture (its card and the download QR code) and the loading cover over it.
 */
public final class ShareAgentImageTemplateLayoutBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view was given to bind, and it can also hold
   * children that are not part of this layout.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * This field holds a second binding rather than a view; it is built over the view found under
   * agent_info_layout and is reached through its own fields.
   */
  @NonNull
  public final LayoutShareAgentInfoBinding agentInfoLayout;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final FrameLayout progressLayout;

  private ShareAgentImageTemplateLayoutBinding(@NonNull ViewGroup rootView, @NonNull ScrollView scrollView, @NonNull LinearLayout contentView, @NonNull LayoutShareAgentInfoBinding agentInfoLayout, @NonNull ImageView qrCode, @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.contentView = contentView;
    this.agentInfoLayout = agentInfoLayout;
    this.qrCode = qrCode;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareAgentImageTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The check runs before inflating, so a null parent throws with the message parent and nothing
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated views to it, which is
    // why no addView follows.
    inflater.inflate(R.layout.share_agent_image_template_layout, parent);
    // bind searches under the whole parent, so if the parent already holds a view with one of
    // these ids, a lookup may return that view.
    return bind(parent);
  }

  @NonNull
  public static ShareAgentImageTemplateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.agent_info_layout;
      View agentInfoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (agentInfoLayoutView == null) {
        break missingId;
      }
      // This runs before qr_code and progress_layout are looked up, so any exception from this
      // bind surfaces ahead of a missing-id error for those two.
      LayoutShareAgentInfoBinding agentInfoLayout = LayoutShareAgentInfoBinding.bind(agentInfoLayoutView);

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The cast only needs a ViewGroup, which any parent passed to inflate already is.
      return new ShareAgentImageTemplateLayoutBinding((ViewGroup) rootView, scrollView, contentView, agentInfoLayout, qrCode, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
