/*
 * Holds typed references to every view of the activity_discovery_detail layout, so callers can
 * reach them without repeated lookups. Each factory path ends in bind, which searches the root for
 * each required child id and builds the binding only when all of them are found; otherwise it
 * throws and names the first id it could not find. The one-argument inflate delegates to the
 * three-argument form, which inflates the layout detached, optionally adds it to the parent, then
 * binds. Every method first checks the static $surgeonFlag, and when InstrumentAPI.support accepts
 * it for that method's key, it returns what surgeon$dispatch yields instead of running its own
 * body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

/**
 * Every field is final and set once in the private constructor, so instances can only come from
 * bind, which has already null-checked each view.
 */
public final class ActivityDiscoveryDetailBinding implements ViewBinding {
  /**
   * Shared by all instances and read at the start of every method; while InstrumentAPI.support
   * rejects it, each method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Returned by getRoot; bind passes the same object as flRoot, so the two always refer to one
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btDoSame;

  @NonNull
  public final TextView btEmptyAction;

  /**
   * Not found by id: bind fills this with the root view itself, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout flRoot;

  @NonNull
  public final RoundedImageView ivAgentAvatar;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLikeAnim;

  @NonNull
  public final ImageView ivLikeIcon;

  @NonNull
  public final ImageView ivPoplarLine;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final FrameLayout layoutAction;

  @NonNull
  public final LinearLayout layoutAgent;

  @NonNull
  public final ConstraintLayout layoutCover;

  @NonNull
  public final FrameLayout layoutCreative;

  @NonNull
  public final ConstraintLayout layoutCreativeTitle;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutImgError;

  @NonNull
  public final LinearLayout layoutLike;

  @NonNull
  public final NestedScrollView layoutScroll;

  @NonNull
  public final FrameLayout layoutVideo;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView rvAgentDialog;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvPopularTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the arguments as given and checks nothing itself, so the non-null promise rests on
   * bind's lookups running before this call.
   */
  private ActivityDiscoveryDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView btDoSame,
      @NonNull TextView btEmptyAction, @NonNull RelativeLayout flRoot,
      @NonNull RoundedImageView ivAgentAvatar, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivCover, @NonNull ImageView ivDelete, @NonNull ImageView ivLeft,
      @NonNull ImageView ivLikeAnim, @NonNull ImageView ivLikeIcon, @NonNull ImageView ivPoplarLine,
      @NonNull ImageView ivShare, @NonNull ImageView ivVolume, @NonNull FrameLayout layoutAction,
      @NonNull LinearLayout layoutAgent, @NonNull ConstraintLayout layoutCover,
      @NonNull FrameLayout layoutCreative, @NonNull ConstraintLayout layoutCreativeTitle,
      @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutHeader,
      @NonNull LinearLayout layoutImgError, @NonNull LinearLayout layoutLike,
      @NonNull NestedScrollView layoutScroll, @NonNull FrameLayout layoutVideo,
      @NonNull PlayerView playerView, @NonNull RecyclerView rvAgentDialog, @NonNull View titleLine,
      @NonNull TextView tvAgentName, @NonNull TextView tvContent, @NonNull TextView tvDate,
      @NonNull TextView tvDescription, @NonNull TextView tvEmptyHint, @NonNull TextView tvEmptyTitle,
      @NonNull TextView tvError, @NonNull TextView tvLikeNum, @NonNull TextView tvPopularTitle,
      @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btDoSame = btDoSame;
    this.btEmptyAction = btEmptyAction;
    this.flRoot = flRoot;
    this.ivAgentAvatar = ivAgentAvatar;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.ivLeft = ivLeft;
    this.ivLikeAnim = ivLikeAnim;
    this.ivLikeIcon = ivLikeIcon;
    this.ivPoplarLine = ivPoplarLine;
    this.ivShare = ivShare;
    this.ivVolume = ivVolume;
    this.layoutAction = layoutAction;
    this.layoutAgent = layoutAgent;
    this.layoutCover = layoutCover;
    this.layoutCreative = layoutCreative;
    this.layoutCreativeTitle = layoutCreativeTitle;
    this.layoutEmpty = layoutEmpty;
    this.layoutHeader = layoutHeader;
    this.layoutImgError = layoutImgError;
    this.layoutLike = layoutLike;
    this.layoutScroll = layoutScroll;
    this.layoutVideo = layoutVideo;
    this.playerView = playerView;
    this.rvAgentDialog = rvAgentDialog;
    this.titleLine = titleLine;
    this.tvAgentName = tvAgentName;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvError = tvError;
    this.tvLikeNum = tvLikeNum;
    this.tvPopularTitle = tvPopularTitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root captured at bind time unless the call is dispatched.
    ISurgeon surgeon = $surgeonFlag;
    // The string is the key this method is checked under, and a dispatched result is cast to
    // RelativeLayout, so whatever handles it must return one.
    if (InstrumentAPI.support(surgeon, "1209137089")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("1209137089", new Object[]{this});
    }
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is created without parent layout params and
   * stays detached, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityDiscoveryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1617117472")) {
      return (ActivityDiscoveryDetailBinding) surgeon.surgeon$dispatch("1617117472",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityDiscoveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1944614197")) {
      return (ActivityDiscoveryDetailBinding) surgeon.surgeon$dispatch("-1944614197",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false and adding the view by hand keeps root as the layout's own
    // RelativeLayout; with attachToRoot true the inflater would return parent instead, and bind
    // would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_discovery_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown after root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up each required id among rootView's descendants in a fixed order and stops at the first
   * miss, so one absent view aborts the whole binding.
   */
  @NonNull
  public static ActivityDiscoveryDetailBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "642370258")) {
      return (ActivityDiscoveryDetailBinding) surgeon.surgeon$dispatch("642370258",
          new Object[]{rootView});
    }
    // Always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // The block is left either by the return at its end or by a break; each break skips the
    // constructor and falls through to the throw below.
    missingId: {
      id = R.id.btDoSame;
      TextView btDoSame = ViewBindings.findChildViewById(rootView, id);
      if (btDoSame == null) {
        break missingId;
      }

      id = R.id.btEmptyAction;
      TextView btEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btEmptyAction == null) {
        break missingId;
      }

      // Taken from the root by cast, with no id lookup or null check; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout flRoot = (RelativeLayout) rootView;

      id = R.id.ivAgentAvatar;
      RoundedImageView ivAgentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivLikeAnim;
      ImageView ivLikeAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeAnim == null) {
        break missingId;
      }

      id = R.id.ivLikeIcon;
      ImageView ivLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeIcon == null) {
        break missingId;
      }

      id = R.id.ivPoplarLine;
      ImageView ivPoplarLine = ViewBindings.findChildViewById(rootView, id);
      if (ivPoplarLine == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      FrameLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layoutAgent;
      LinearLayout layoutAgent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgent == null) {
        break missingId;
      }

      id = R.id.layoutCover;
      ConstraintLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layoutCreative;
      FrameLayout layoutCreative = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreative == null) {
        break missingId;
      }

      id = R.id.layoutCreativeTitle;
      ConstraintLayout layoutCreativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreativeTitle == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      // The resource id is layout_header while the field is layoutHeader, so the layout must keep
      // the underscored id for this lookup to succeed.
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutImgError;
      LinearLayout layoutImgError = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgError == null) {
        break missingId;
      }

      id = R.id.layoutLike;
      LinearLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.layoutScroll;
      NestedScrollView layoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutScroll == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      FrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rvAgentDialog;
      RecyclerView rvAgentDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvAgentDialog == null) {
        break missingId;
      }

      id = R.id.titleLine;
      // Typed as plain View, so a view of any class that carries this id satisfies the lookup.
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tvAgentName;
      TextView tvAgentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyHint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLikeNum;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tvPopularTitle;
      TextView tvPopularTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularTitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as flRoot.
      return new ActivityDiscoveryDetailBinding((RelativeLayout) rootView, btDoSame, btEmptyAction,
          flRoot, ivAgentAvatar, ivAvatar, ivCover, ivDelete, ivLeft, ivLikeAnim, ivLikeIcon,
          ivPoplarLine, ivShare, ivVolume, layoutAction, layoutAgent, layoutCover, layoutCreative,
          layoutCreativeTitle, layoutEmpty, layoutHeader, layoutImgError, layoutLike, layoutScroll,
          layoutVideo, playerView, rvAgentDialog, titleLine, tvAgentName, tvContent, tvDate,
          tvDescription, tvEmptyHint, tvEmptyTitle, tvError, tvLikeNum, tvPopularTitle, tvTag,
          tvTitle);
    }
    // Converts the int id left in id into its full resource name; for example, if only the tvDate
    // lookup failed, id still holds R.id.tvDate, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
