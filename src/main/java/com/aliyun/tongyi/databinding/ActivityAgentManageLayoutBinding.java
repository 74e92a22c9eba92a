/*
 * Wraps the activity_agent_manage_layout screen in an object with typed fields for its views. The
 * inflate overloads create the view tree and pass it to bind, which finds 24 descendants by ID,
 * reuses the FrameLayout root for rootLayout, and hands everything to the private constructor.
 * getRoot returns the root. Before its own body, every public method checks the static ISurgeon
 * hook for its key and returns the hook's result if the key is supported. bind never returns a
 * partly filled binding: the first missing view stops it with an exception that names that view's
 * ID.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;

public final class ActivityAgentManageLayoutBinding implements ViewBinding {
  // Patch hook: when it supports a method's key, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * Holds the same object as rootLayout, because bind passes the root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agentDesc;

  @NonNull
  public final CardView agentHeader;

  @NonNull
  public final ConstraintLayout agentLikeBut;

  @NonNull
  public final LinearLayout agentMsgLayout;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final ConstraintLayout agentShareBut;

  @NonNull
  public final ConstraintLayout agentTopBut;

  @NonNull
  public final ImageView agentTypeIcon;

  @NonNull
  public final TextView agentTypeText;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final RelativeLayout hotLayout;

  @NonNull
  public final TextView hotNumText;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView likeButTxt;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView likeImg;

  @NonNull
  public final TextView likeNumText;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so it is the same FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final StatusContainer scStatus;

  @NonNull
  public final TextView shareButTxt;

  @NonNull
  public final AppCompatImageView shareImg;

  @NonNull
  public final TextView topButTxt;

  @NonNull
  public final AppCompatImageView topImg;

  /**
   * Within this class only bind calls this, and only after every lookup succeeded, so each field
   * is non-null as annotated.
   */
  private ActivityAgentManageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView agentDesc, @NonNull CardView agentHeader,
      @NonNull ConstraintLayout agentLikeBut, @NonNull LinearLayout agentMsgLayout,
      @NonNull TextView agentName, @NonNull ConstraintLayout agentShareBut,
      @NonNull ConstraintLayout agentTopBut, @NonNull ImageView agentTypeIcon,
      @NonNull TextView agentTypeText, @NonNull TYHeader header, @NonNull ImageView headerImg,
      @NonNull ImageView hotIcon, @NonNull RelativeLayout hotLayout,
      @NonNull TextView hotNumText, @NonNull ImageView ivEdit, @NonNull TextView likeButTxt,
      @NonNull ImageView likeIcon, @NonNull ImageView likeImg, @NonNull TextView likeNumText,
      @NonNull FrameLayout rootLayout, @NonNull StatusContainer scStatus,
      @NonNull TextView shareButTxt, @NonNull AppCompatImageView shareImg,
      @NonNull TextView topButTxt, @NonNull AppCompatImageView topImg) {
    this.rootView = rootView;
    this.agentDesc = agentDesc;
    this.agentHeader = agentHeader;
    this.agentLikeBut = agentLikeBut;
    this.agentMsgLayout = agentMsgLayout;
    this.agentName = agentName;
    this.agentShareBut = agentShareBut;
    this.agentTopBut = agentTopBut;
    this.agentTypeIcon = agentTypeIcon;
    this.agentTypeText = agentTypeText;
    this.header = header;
    this.headerImg = headerImg;
    this.hotIcon = hotIcon;
    this.hotLayout = hotLayout;
    this.hotNumText = hotNumText;
    this.ivEdit = ivEdit;
    this.likeButTxt = likeButTxt;
    this.likeIcon = likeIcon;
    this.likeImg = likeImg;
    this.likeNumText = likeNumText;
    this.rootLayout = rootLayout;
    this.scStatus = scStatus;
    this.shareButTxt = shareButTxt;
    this.shareImg = shareImg;
    this.topButTxt = topButTxt;
    this.topImg = topImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The static field is read once into a local, so the support check and the dispatch use the
    // same hook instance even if the field is reassigned between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1656757061")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-1656757061", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAgentManageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2001148864")) {
      return (ActivityAgentManageLayoutBinding) surgeon.surgeon$dispatch("2001148864",
          new Object[]{inflater});
    }
    // Same as inflating with a null parent and attachToParent false: the root stays detached and
    // gets no parent-derived LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentManageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "946790513")) {
      return (ActivityAgentManageLayoutBinding) surgeon.surgeon$dispatch("946790513",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating against parent without attaching it gives the root LayoutParams that match
    // parent's type. The explicit addView below then attaches it only when asked to.
    View root = inflater.inflate(R.layout.activity_agent_manage_layout, parent, false);
    if (attachToParent) {
      // This path requires a non-null parent. A null parent with attachToParent true fails here
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentManageLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-96212744")) {
      return (ActivityAgentManageLayoutBinding) surgeon.surgeon$dispatch("-96212744",
          new Object[]{rootView});
    }
    int id;
    // Each lookup sets id before searching and breaks out on null, so after the block id names the
    // first view in this order that was not found. Later views are not searched after a miss.
    missingId: {
      id = R.id.agent_desc;
      // findChildViewById searches below rootView, and the returned view is cast to the declared
      // type by assignment. A view with the right ID but a different class throws
      // ClassCastException instead of breaking out.
      TextView agentDesc = ViewBindings.findChildViewById(rootView, id);
      if (agentDesc == null) {
        break missingId;
      }

      id = R.id.agent_header;
      CardView agentHeader = ViewBindings.findChildViewById(rootView, id);
      if (agentHeader == null) {
        break missingId;
      }

      id = R.id.agent_like_but;
      ConstraintLayout agentLikeBut = ViewBindings.findChildViewById(rootView, id);
      if (agentLikeBut == null) {
        break missingId;
      }

      id = R.id.agent_msg_layout;
      LinearLayout agentMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (agentMsgLayout == null) {
        break missingId;
      }

      id = R.id.agent_name;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agent_share_but;
      ConstraintLayout agentShareBut = ViewBindings.findChildViewById(rootView, id);
      if (agentShareBut == null) {
        break missingId;
      }

      id = R.id.agent_top_but;
      ConstraintLayout agentTopBut = ViewBindings.findChildViewById(rootView, id);
      if (agentTopBut == null) {
        break missingId;
      }

      id = R.id.agent_type_icon;
      ImageView agentTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentTypeIcon == null) {
        break missingId;
      }

      id = R.id.agent_type_text;
      TextView agentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (agentTypeText == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_img;
      ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.hot_icon;
      ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.hot_layout;
      RelativeLayout hotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLayout == null) {
        break missingId;
      }

      id = R.id.hot_num_text;
      TextView hotNumText = ViewBindings.findChildViewById(rootView, id);
      if (hotNumText == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.like_but_txt;
      TextView likeButTxt = ViewBindings.findChildViewById(rootView, id);
      if (likeButTxt == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_img;
      ImageView likeImg = ViewBindings.findChildViewById(rootView, id);
      if (likeImg == null) {
        break missingId;
      }

      id = R.id.like_num_text;
      TextView likeNumText = ViewBindings.findChildViewById(rootView, id);
      if (likeNumText == null) {
        break missingId;
      }

      // This cast runs before the sc_status lookup, so a root that is not a FrameLayout throws
      // ClassCastException here. A missing view later in the list is then never reported. id is
      // not updated for this step, because no lookup can fail.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.sc_status;
      StatusContainer scStatus = ViewBindings.findChildViewById(rootView, id);
      if (scStatus == null) {
        break missingId;
      }

      id = R.id.share_but_txt;
      TextView shareButTxt = ViewBindings.findChildViewById(rootView, id);
      if (shareButTxt == null) {
        break missingId;
      }

      id = R.id.share_img;
      AppCompatImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.top_but_txt;
      TextView topButTxt = ViewBindings.findChildViewById(rootView, id);
      if (topButTxt == null) {
        break missingId;
      }

      id = R.id.top_img;
      AppCompatImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbouring
      // parameters share a type, so swapping two TextViews or ImageViews would still compile.
      return new ActivityAgentManageLayoutBinding((FrameLayout) rootView, agentDesc, agentHeader,
          agentLikeBut, agentMsgLayout, agentName, agentShareBut, agentTopBut, agentTypeIcon,
          agentTypeText, header, headerImg, hotIcon, hotLayout, hotNumText, ivEdit, likeButTxt,
          likeIcon, likeImg, likeNumText, rootLayout, scStatus, shareButTxt, shareImg, topButTxt,
          topImg);
    }
    // Reached only by a break, and id still holds the ID whose lookup returned null.
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
