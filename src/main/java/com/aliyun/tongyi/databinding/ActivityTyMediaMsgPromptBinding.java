/*
 * Binds the R.layout.activity_ty_media_msg_prompt layout to typed final fields. Its
 * ConstraintLayout root holds several ImageViews, a RecyclerView, a RelativeLayout with a
 * TextView, a media3 PlayerView and a TYInputViewV2. inflate creates the tree and passes its root
 * to bind, which looks up eight child views in a fixed order and throws, naming the first one that
 * is absent. rootStateReadyCl is not looked up; it is the root view itself, so it and getRoot
 * refer to the same object. Each public method first hands the call to the static $surgeonFlag
 * dispatcher when InstrumentAPI.support accepts that method's key.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;

public final class ActivityTyMediaMsgPromptBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TYInputViewV2 inputView;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final ImageView previewIv;

  @NonNull
  public final RecyclerView promptRv;

  /**
   * Same object as rootView, because bind fills it by casting the root, so changing the layout's
   * top element changes both.
   */
  @NonNull
  public final ConstraintLayout rootStateReadyCl;

  @NonNull
  public final RelativeLayout titleBarRl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final PlayerView videoPlayer;

  /**
   * Private and reached through bind, which passes the root twice: once as rootView and once as
   * rootStateReadyCl.
   */
  private ActivityTyMediaMsgPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIv, @NonNull TYInputViewV2 inputView, @NonNull ImageView playIv,
      @NonNull ImageView previewIv, @NonNull RecyclerView promptRv,
      @NonNull ConstraintLayout rootStateReadyCl, @NonNull RelativeLayout titleBarRl,
      @NonNull TextView titleTv, @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.inputView = inputView;
    this.playIv = playIv;
    this.previewIv = previewIv;
    this.promptRv = promptRv;
    this.rootStateReadyCl = rootStateReadyCl;
    this.titleBarRl = titleBarRl;
    this.titleTv = titleTv;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1978274511")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1978274511", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityTyMediaMsgPromptBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1406983382")) {
      return (ActivityTyMediaMsgPromptBinding) surgeon.surgeon$dispatch("1406983382", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTyMediaMsgPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1495592539")) {
      return (ActivityTyMediaMsgPromptBinding) surgeon.surgeon$dispatch("-1495592539", new Object[]{inflater, parent, attachToParent});
    }
    // Parent supplies layout params only; attachment happens below through addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ty_media_msg_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTyMediaMsgPromptBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1963882558")) {
      return (ActivityTyMediaMsgPromptBinding) surgeon.surgeon$dispatch("1963882558", new Object[]{rootView});
    }
    // Each lookup records its id so a missing view can be named in the exception below.
    int id;
    // Any null lookup breaks here with id holding that view's id; if back_iv and input_view
    // resolve but play_iv does not, the exception names play_iv and the later views are never
    // searched.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.input_view;
      TYInputViewV2 inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.preview_iv;
      ImageView previewIv = ViewBindings.findChildViewById(rootView, id);
      if (previewIv == null) {
        break missingId;
      }

      id = R.id.prompt_rv;
      RecyclerView promptRv = ViewBindings.findChildViewById(rootView, id);
      if (promptRv == null) {
        break missingId;
      }

      // No lookup and no id update here, because ViewBindings.findChildViewById searches only
      // beneath the view it is given; the root itself is taken by a cast, which throws
      // ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout rootStateReadyCl = (ConstraintLayout) rootView;

      id = R.id.title_bar_rl;
      RelativeLayout titleBarRl = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.video_player;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Reached only after all eight child lookups succeed.
      return new ActivityTyMediaMsgPromptBinding((ConstraintLayout) rootView, backIv, inputView,
          playIv, previewIv, promptRv, rootStateReadyCl, titleBarRl, titleTv, videoPlayer);
    }
    // Converts the recorded id into its resource name, so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
