/*
 * Binds the activity_assistant_select layout, rooted at a ConstraintLayout, to five typed views: a
 * CreateAssistantBanner, a TYHeader, a RecyclerView, and a top banner with its text. inflate
 * inflates the layout and hands the root to bind. bind looks up each id in order and either builds
 * the binding or throws, naming the first id not found. Every public method first offers its call
 * to the static $surgeonFlag handler via InstrumentAPI and returns the dispatch result when the
 * handler supports it.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.setting.assistant.widget.CreateAssistantBanner;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityAssistantSelectBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CreateAssistantBanner bannerCreate;

  /**
   * Here the id header is a TYHeader view cast directly, not an included layout wrapped in a
   * nested binding as in ActivityAssistantNewCreateBinding.
   */
  @NonNull
  public final TYHeader header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topBanner;

  @NonNull
  public final TextView topBannerText;

  /**
   * Private, so the only way to obtain an instance is bind, which supplies five non-null views.
   */
  private ActivityAssistantSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreateAssistantBanner bannerCreate, @NonNull TYHeader header,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout topBanner,
      @NonNull TextView topBannerText) {
    this.rootView = rootView;
    this.bannerCreate = bannerCreate;
    this.header = header;
    this.recyclerView = recyclerView;
    this.topBanner = topBanner;
    this.topBannerText = topBannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Copying the handler first keeps the check and the dispatch consistent within one call.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1246913161")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1246913161", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAssistantSelectBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1934318943")) {
      return (ActivityAssistantSelectBinding) surgeon.surgeon$dispatch("1934318943",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1505003872")) {
      return (ActivityAssistantSelectBinding) surgeon.surgeon$dispatch("1505003872",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from it, while leaving attachment to the next step.
    View root = inflater.inflate(R.layout.activity_assistant_select, parent, false);
    // addView is called on parent directly, so attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantSelectBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1798818137")) {
      return (ActivityAssistantSelectBinding) surgeon.surgeon$dispatch("-1798818137",
          new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go in this order, and the first null leaves the block with id still naming that
    // view.
    missingId: {
      id = R.id.bannerCreate;
      CreateAssistantBanner bannerCreate = (CreateAssistantBanner) ViewBindings.findChildViewById(rootView, id);
      if (bannerCreate == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = (TYHeader) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // All five ids were found by this point; rootView must be a ConstraintLayout for the cast.
      return new ActivityAssistantSelectBinding((ConstraintLayout) rootView, bannerCreate, header,
          recyclerView, topBanner, topBannerText);
    }
    // Example: if recyclerView is absent, id holds R.id.recyclerView, so the exception names it
    // and topBanner and topBannerText are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
