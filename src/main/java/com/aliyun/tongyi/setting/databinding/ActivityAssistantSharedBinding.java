/*
 * Wraps the inflated activity_assistant_shared layout in an object that exposes ten required child
 * views as final typed fields; the layout's root is a LinearLayout. Both inflate overloads end in
 * bind. bind looks the children up under the root, then either builds an instance or throws. Every
 * public method first reads the static surgeon hook. When InstrumentAPI.support accepts the hook
 * for that method's key, the method returns the dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityAssistantSharedBinding implements ViewBinding {
  /**
   * Read into a local at the start of each public method; when support rejects it for the method's
   * key, the normal body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarContainerNew;

  @NonNull
  public final FrameLayout btnPlay;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView etDesignation;

  @NonNull
  public final TextView etPersona;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final CustomAnimatedImageView ivAvatarNew;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final TextView tvTagDesignation;

  @NonNull
  public final TextView tvTagPersona;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field ever
   * holds null.
   */
  private ActivityAssistantSharedBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarContainerNew, @NonNull FrameLayout btnPlay,
      @NonNull TextView btnSubmit, @NonNull TextView etDesignation, @NonNull TextView etPersona,
      @NonNull TYHeader header, @NonNull CustomAnimatedImageView ivAvatarNew,
      @NonNull ImageView ivVolume, @NonNull TextView tvTagDesignation,
      @NonNull TextView tvTagPersona) {
    this.rootView = rootView;
    this.avatarContainerNew = avatarContainerNew;
    this.btnPlay = btnPlay;
    this.btnSubmit = btnSubmit;
    this.etDesignation = etDesignation;
    this.etPersona = etPersona;
    this.header = header;
    this.ivAvatarNew = ivAvatarNew;
    this.ivVolume = ivVolume;
    this.tvTagDesignation = tvTagDesignation;
    this.tvTagPersona = tvTagPersona;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // A dispatched result is cast to LinearLayout, so the hook must return one or a
    // ClassCastException follows.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1680329892")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1680329892", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAssistantSharedBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1046742017")) {
      return (ActivityAssistantSharedBinding) surgeon.surgeon$dispatch("-1046742017",
          new Object[]{inflater});
    }
    // With a null parent, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1968651406")) {
      return (ActivityAssistantSharedBinding) surgeon.surgeon$dispatch("-1968651406",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach forced to false still lets the parent supply layout params, and the
    // add is left to the next step. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_assistant_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantSharedBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1311016825")) {
      return (ActivityAssistantSharedBinding) surgeon.surgeon$dispatch("1311016825",
          new Object[]{rootView});
    }
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the view it was seeking, so
    // the constructor call is skipped. For example, if btnPlay is absent, id stays R.id.btnPlay
    // and the message names that resource. The lookup order therefore decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.avatarContainerNew;
      FrameLayout avatarContainerNew = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainerNew == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      FrameLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etDesignation;
      TextView etDesignation = ViewBindings.findChildViewById(rootView, id);
      if (etDesignation == null) {
        break missingId;
      }

      id = R.id.etPersona;
      TextView etPersona = ViewBindings.findChildViewById(rootView, id);
      if (etPersona == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAvatarNew;
      CustomAnimatedImageView ivAvatarNew = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarNew == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.tvTagDesignation;
      TextView tvTagDesignation = ViewBindings.findChildViewById(rootView, id);
      if (tvTagDesignation == null) {
        break missingId;
      }

      id = R.id.tvTagPersona;
      TextView tvTagPersona = ViewBindings.findChildViewById(rootView, id);
      if (tvTagPersona == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityAssistantSharedBinding((LinearLayout) rootView, avatarContainerNew,
          btnPlay, btnSubmit, etDesignation, etPersona, header, ivAvatarNew, ivVolume,
          tvTagDesignation, tvTagPersona);
    }
    // getResourceName yields the full package:type/entry form of the id. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
