/*
 * Binds the activity_assistant_new_select layout, rooted at a RelativeLayout, to typed fields.
 * These are two included layouts wrapped in LayoutCommonBottomBinding and
 * LayoutCommonHeaderBinding, title and banner views, a content container and a ViewPager2. inflate
 * inflates the layout and passes the root to bind, which resolves eight ids in order and throws
 * with the resource name of the first one missing. Each public method first lets the static
 * $surgeonFlag handler take the call when InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class ActivityAssistantNewSelectBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the in_bottom include, resolved first in bind before any other id.
   */
  @NonNull
  public final LayoutCommonBottomBinding inBottom;

  @NonNull
  public final LayoutCommonHeaderBinding inHeader;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final LinearLayout topBanner;

  @NonNull
  public final TextView topBannerText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after all eight views were found, so each field is non-null once stored.
   */
  private ActivityAssistantNewSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutCommonBottomBinding inBottom, @NonNull LayoutCommonHeaderBinding inHeader,
      @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlContent,
      @NonNull LinearLayout topBanner, @NonNull TextView topBannerText, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.inBottom = inBottom;
    this.inHeader = inHeader;
    this.llTitle = llTitle;
    this.rlContent = rlContent;
    this.topBanner = topBanner;
    this.topBannerText = topBannerText;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // A single read of the static handler serves both the support check and the dispatch.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-451057144")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-451057144", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAssistantNewSelectBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1268959933")) {
      return (ActivityAssistantNewSelectBinding) surgeon.surgeon$dispatch("-1268959933",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantNewSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1982146854")) {
      return (ActivityAssistantNewSelectBinding) surgeon.surgeon$dispatch("1982146854",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating against parent without attaching gives the root parent-based layout params;
    // attachment, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_assistant_new_select, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantNewSelectBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1631040513")) {
      return (ActivityAssistantNewSelectBinding) surgeon.surgeon$dispatch("-1631040513",
          new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here and skips the return, so the error path below names the
    // first id that failed.
    missingId: {
      id = R.id.in_bottom;
      View inBottom = ViewBindings.findChildViewById(rootView, id);
      if (inBottom == null) {
        break missingId;
      }
      // The raw in_bottom view is wrapped by the nested bind before in_header is looked up, so
      // that wrapping runs even if a later id turns out to be missing.
      LayoutCommonBottomBinding binding_inBottom = LayoutCommonBottomBinding.bind(inBottom);

      id = R.id.in_header;
      View inHeader = ViewBindings.findChildViewById(rootView, id);
      if (inHeader == null) {
        break missingId;
      }
      // The header include is stored as its nested binding, matching the inHeader field type.
      LayoutCommonHeaderBinding binding_inHeader = LayoutCommonHeaderBinding.bind(inHeader);

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.topBanner;
      LinearLayout topBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = R.id.topBannerText;
      TextView topBannerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topBannerText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight ids resolved; the cast requires rootView to be a
      // RelativeLayout.
      return new ActivityAssistantNewSelectBinding((RelativeLayout) rootView, binding_inBottom,
          binding_inHeader, llTitle, rlContent, topBanner, topBannerText, tvTitle, viewPager);
    }
    // Example: if view_pager is missing, the earlier seven succeed, id is left at R.id.view_pager,
    // and its package:id/view_pager name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
