/*
 * Binds the children of the chat_item_note_list_card layout, whose root is a ConstraintLayout, to
 * final fields. inflate creates the view tree and passes its root to bind, which looks up the
 * required children in a fixed order and throws NullPointerException naming the first one missing.
 * Every public method first gives the static ISurgeon hook a chance to handle the call and return
 * its own result.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class ChatItemNoteListCardBinding implements ViewBinding {
  /**
   * Read by every method. When InstrumentAPI.support accepts it for a method's key, the call and
   * its arguments go to surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final ImageView bigIv;

  @NonNull
  public final CardView bigIvContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final ConstraintLayout noteListCardCl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout videoInfoLl;

  /**
   * bind passes the same root view twice, once as rootView and once as noteListCardCl.
   */
  private ChatItemNoteListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorTv, @NonNull ImageView avatarIv, @NonNull ImageView bigIv,
      @NonNull CardView bigIvContainer, @NonNull LinearLayout bottomContainer,
      @NonNull TextView durationTv, @NonNull ConstraintLayout noteListCardCl,
      @NonNull TextView titleTv, @NonNull LinearLayout videoInfoLl) {
    this.rootView = rootView;
    this.authorTv = authorTv;
    this.avatarIv = avatarIv;
    this.bigIv = bigIv;
    this.bigIvContainer = bigIvContainer;
    this.bottomContainer = bottomContainer;
    this.durationTv = durationTv;
    this.noteListCardCl = noteListCardCl;
    this.titleTv = titleTv;
    this.videoInfoLl = videoInfoLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // If the hook handles this key, its result is cast to ConstraintLayout and returned in place
    // of rootView.
    if (InstrumentAPI.support(surgeon, "-1277157164")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1277157164",new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ChatItemNoteListCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1076278963")) {
      return (ChatItemNoteListCardBinding) surgeon.surgeon$dispatch("-1076278963",new Object[]{inflater});
    }

    // Delegates with no parent and no attach, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemNoteListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1170073914")) {
      return (ChatItemNoteListCardBinding) surgeon.surgeon$dispatch("-1170073914",new Object[]{inflater,parent,attachToParent});
    }

    // Inflates without attaching so that bind receives the layout root. Attaching is then done by
    // hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_note_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemNoteListCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1930769567")) {
      return (ChatItemNoteListCardBinding) surgeon.surgeon$dispatch("1930769567",new Object[]{rootView});
    }

    // Each lookup assigns id first, so a break leaves id naming the view that was absent. With
    // author_tv checked first, it is the one reported when every child is missing.
    int id;
    missingId: {
      id = R.id.author_tv;
      TextView authorTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.big_iv;
      ImageView bigIv = ViewBindings.findChildViewById(rootView, id);
      if (bigIv == null) {
        break missingId;
      }

      id = R.id.big_iv_container;
      CardView bigIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigIvContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      // The root itself serves as noteListCardCl, so it is cast rather than looked up and can
      // never take the missing-id path. A root that is not a ConstraintLayout throws
      // ClassCastException here, before title_tv is checked.
      ConstraintLayout noteListCardCl = (ConstraintLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.video_info_ll;
      LinearLayout videoInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLl == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ChatItemNoteListCardBinding((ConstraintLayout) rootView, authorTv, avatarIv,
          bigIv, bigIvContainer, bottomContainer, durationTv, noteListCardCl, titleTv, videoInfoLl);
    }
    // Converts the failing id to its full resource name, such as one ending in id/duration_tv, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
