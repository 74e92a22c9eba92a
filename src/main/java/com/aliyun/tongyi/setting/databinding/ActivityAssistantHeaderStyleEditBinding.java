/*
 * Binds the views of the activity_assistant_header_style_edit layout to typed fields. inflate
 * builds the view tree and passes its root to bind. bind looks up each required child by id and
 * stops at the first one it cannot find, throwing with that id's resource name; otherwise it calls
 * the private constructor with all of them. Each of the four public methods first asks
 * InstrumentAPI whether the static $surgeonFlag handler supports that method's string key. If it
 * does, the handler's dispatch result is returned and the rest of the method is skipped.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.aliyun.tongyi.setting.assistant.widget.CreateAssistantAvatarStyleLoading;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ActivityAssistantHeaderStyleEditBinding implements ViewBinding {
  /**
   * Nothing in this class assigns it, and it is shared by every instance and by the static factory
   * methods alike.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and is set only by the constructor. Only bind calls the
   * constructor, and only after each lookup returned non-null, so no field of a built binding is
   * null.
   */
  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final CreateAssistantAvatarStyleLoading ivLoading;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final RecyclerView rvImageStyle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTipsNext;

  /**
   * Private, so instances come only from bind; it stores the given views without further checks.
   */
  private ActivityAssistantHeaderStyleEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAvatar, @NonNull RoundedImageView ivAvatar,
      @NonNull CreateAssistantAvatarStyleLoading ivLoading, @NonNull LinearLayout llBack,
      @NonNull LinearLayout llConfirm, @NonNull LinearLayout llRetry,
      @NonNull RecyclerView rvImageStyle, @NonNull TextView tvTips, @NonNull TextView tvTipsNext) {
    this.rootView = rootView;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivLoading = ivLoading;
    this.llBack = llBack;
    this.llConfirm = llConfirm;
    this.llRetry = llRetry;
    this.rvImageStyle = rvImageStyle;
    this.tvTips = tvTips;
    this.tvTipsNext = tvTipsNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Reading the static field once into a local keeps the support check and the dispatch on the
    // same handler, even if the field changes between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1412230393")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1412230393", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAssistantHeaderStyleEditBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "746917095")) {
      return (ActivityAssistantHeaderStyleEditBinding) surgeon.surgeon$dispatch("746917095",
          new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the root's layout_ attributes have no parent
    // to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantHeaderStyleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-56469722")) {
      return (ActivityAssistantHeaderStyleEditBinding) surgeon.surgeon$dispatch("-56469722",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while the adding is left to the next step. bind then runs on the same root whether
    // or not it was attached.
    View root = inflater.inflate(R.layout.activity_assistant_header_style_edit, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantHeaderStyleEditBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1348315713")) {
      return (ActivityAssistantHeaderStyleEditBinding) surgeon.surgeon$dispatch("-1348315713",
          new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, and any null breaks out of the block and skips the return
    // below. So only the first absent view is reported, and the ones after it are never checked.
    missingId: {
      id = R.id.flAvatar;
      FrameLayout flAvatar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      RoundedImageView ivAvatar = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      CreateAssistantAvatarStyleLoading ivLoading = (CreateAssistantAvatarStyleLoading) ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.llBack;
      LinearLayout llBack = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      // The field is llConfirm but the layout must declare the id ll_confirm; the lookup goes by
      // the id, not the field name.
      id = R.id.ll_confirm;
      LinearLayout llConfirm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.llRetry;
      LinearLayout llRetry = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRetry == null) {
        break missingId;
      }

      id = R.id.rvImageStyle;
      RecyclerView rvImageStyle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvImageStyle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTipsNext;
      TextView tvTipsNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipsNext == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires rootView to be a
      // ConstraintLayout, or it throws ClassCastException here.
      return new ActivityAssistantHeaderStyleEditBinding((ConstraintLayout) rootView, flAvatar,
          ivAvatar, ivLoading, llBack, llConfirm, llRetry, rvImageStyle, tvTips, tvTipsNext);
    }
    // Example: if llRetry is absent, id still holds R.id.llRetry, so getResourceName returns its
    // full name of the form package:id/llRetry and the message ends with it. The local String
    // shares its name with the block label, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
