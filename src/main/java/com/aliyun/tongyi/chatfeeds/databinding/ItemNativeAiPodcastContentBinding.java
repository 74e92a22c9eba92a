/*
 * Binds item_native_ai_podcast_content into a parent the caller supplies. inflate attaches the
 * layout's views to that parent, then bind finds fourteen child views by id and stores them in
 * final fields. The binding's root is the parent, not a view taken from the layout. Each public
 * method first checks InstrumentAPI for a hook on its key and, when one is present, returns the
 * dispatched result instead of running its body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemNativeAiPodcastContentBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Typed as a plain View because it is whatever parent the caller gave inflate, or the view
   * passed to bind directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CircularProgressIndicator circularProgressAction;

  @NonNull
  public final ConstraintLayout clContentSubtitle;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final FrameLayout layoutAction;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final RelativeLayout rlAction;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvHost;

  private ItemNativeAiPodcastContentBinding(@NonNull View rootView,
      @NonNull CircularProgressIndicator circularProgressAction,
      @NonNull ConstraintLayout clContentSubtitle, @NonNull ImageView ivAction,
      @NonNull ImageView ivFailed, @NonNull ImageView ivIcon, @NonNull ImageView ivLoading,
      @NonNull FrameLayout layoutAction, @NonNull FrameLayout layoutLoading,
      @NonNull RelativeLayout rlAction, @NonNull TextView tvContentTitle,
      @NonNull TextView tvDivider, @NonNull TextView tvDuration, @NonNull TextView tvEpisode,
      @NonNull TextView tvHost) {
    this.rootView = rootView;
    this.circularProgressAction = circularProgressAction;
    this.clContentSubtitle = clContentSubtitle;
    this.ivAction = ivAction;
    this.ivFailed = ivFailed;
    this.ivIcon = ivIcon;
    this.ivLoading = ivLoading;
    this.layoutAction = layoutAction;
    this.layoutLoading = layoutLoading;
    this.rlAction = rlAction;
    this.tvContentTitle = tvContentTitle;
    this.tvDivider = tvDivider;
    this.tvDuration = tvDuration;
    this.tvEpisode = tvEpisode;
    this.tvHost = tvHost;
  }

  @Override
  @NonNull
  public View getRoot() {
    // When a hook is registered for this key, the dispatched result replaces rootView.
    if (InstrumentAPI.support($surgeonFlag, "-1327295539")) {
      return (View) $surgeonFlag.surgeon$dispatch("-1327295539", new Object[]{this});
    }
    return rootView;
  }

  /**
   * There is no attachToParent option and no single-argument form: the layout is always added to
   * parent.
   */
  @NonNull
  public static ItemNativeAiPodcastContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (InstrumentAPI.support($surgeonFlag, "-250028900")) {
      return (ItemNativeAiPodcastContentBinding) $surgeonFlag.surgeon$dispatch("-250028900", new Object[]{inflater,parent});
    }
    // Checked explicitly because the parent is required both as the inflate target and as the root
    // that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // inflate with a non-null root attaches the result to it, so the new views become children of
    // parent and bind can find them there; the returned view is not used.
    inflater.inflate(R.layout.item_native_ai_podcast_content, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemNativeAiPodcastContentBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "413396255")) {
      return (ItemNativeAiPodcastContentBinding) $surgeonFlag.surgeon$dispatch("413396255", new Object[]{rootView});
    }
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id of the first
    // missing view, which is turned into a resource name for the exception below.
    missingId: {
      // Lookups run in alphabetical order of field name; with two views absent, only the earlier
      // one in this order is reported.
      id = R.id.circular_progress_action;
      CircularProgressIndicator circularProgressAction = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressAction == null) {
        break missingId;
      }

      id = R.id.cl_content_subtitle;
      ConstraintLayout clContentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (clContentSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_failed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_action;
      FrameLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.rl_action;
      RelativeLayout rlAction = ViewBindings.findChildViewById(rootView, id);
      if (rlAction == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_episode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tv_host;
      TextView tvHost = ViewBindings.findChildViewById(rootView, id);
      if (tvHost == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. Unlike the note card binding, rootView is
      // passed uncast, so any View type works as the root.
      return new ItemNativeAiPodcastContentBinding(rootView, circularProgressAction,
          clContentSubtitle, ivAction, ivFailed, ivIcon, ivLoading, layoutAction, layoutLoading,
          rlAction, tvContentTitle, tvDivider, tvDuration, tvEpisode, tvHost);
    }
    // Turns the id into its resource name, such as one ending in id/tv_host when only the host
    // text is absent, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
