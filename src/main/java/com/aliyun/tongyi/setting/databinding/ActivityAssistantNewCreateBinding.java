/*
 * Binds the activity_assistant_new_create layout, whose root is a LinearLayout, to typed fields,
 * including two included sub-layouts held as their own binding objects. inflate builds the tree
 * and hands the root to bind. bind checks ten ids in order and wraps the header and in_bottom
 * views with LayoutCommonHeaderBinding.bind and LayoutCommonBottomBinding.bind. It then either
 * constructs the binding or throws, naming the first missing id. getRoot, both inflate overloads
 * and bind each first offer the call to the static $surgeonFlag handler through InstrumentAPI,
 * returning its dispatch result when it reports support for that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ActivityAssistantNewCreateBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAvatar;

  /**
   * Holds the binding object of the included header layout rather than its root view; the included
   * views are reached through it.
   */
  @NonNull
  public final LayoutCommonHeaderBinding header;

  @NonNull
  public final LayoutCommonBottomBinding inBottom;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarDefault;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final SimpleLoadingView slLoading;

  @NonNull
  public final TextView tvUpload;

  /**
   * Private, so only bind creates instances, and only once every lookup has returned a view.
   */
  private ActivityAssistantNewCreateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAvatar, @NonNull LayoutCommonHeaderBinding header,
      @NonNull LayoutCommonBottomBinding inBottom, @NonNull ImageView ivAdd,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarDefault,
      @NonNull RelativeLayout llContent, @NonNull LinearLayout llCreate,
      @NonNull SimpleLoadingView slLoading, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.flAvatar = flAvatar;
    this.header = header;
    this.inBottom = inBottom;
    this.ivAdd = ivAdd;
    this.ivAvatar = ivAvatar;
    this.ivAvatarDefault = ivAvatarDefault;
    this.llContent = llContent;
    this.llCreate = llCreate;
    this.slLoading = slLoading;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The handler is copied once so that the support check and the dispatch call see the same
    // object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1457999793")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1457999793", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAssistantNewCreateBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-664138429")) {
      return (ActivityAssistantNewCreateBinding) surgeon.surgeon$dispatch("-664138429",
          new Object[]{inflater});
    }
    // Same as calling the three-argument form with a null parent and attachToParent false, so the
    // result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantNewCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-841045722")) {
      return (ActivityAssistantNewCreateBinding) surgeon.surgeon$dispatch("-841045722",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed to inflate only so the root gets layout params from it; attaching is
    // done separately on the next lines.
    View root = inflater.inflate(R.layout.activity_assistant_new_create, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantNewCreateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-709833729")) {
      return (ActivityAssistantNewCreateBinding) surgeon.surgeon$dispatch("-709833729",
          new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are checked top to bottom, and the first null jumps past the return to the error path
    // below, so later ids stay unchecked.
    missingId: {
      id = R.id.flAvatar;
      FrameLayout flAvatar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View and then given to LayoutCommonHeaderBinding.bind, whose result is
      // what the field stores.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so whatever it does with the header
      // view happens before iv_add and later ids are checked.
      LayoutCommonHeaderBinding binding_header = LayoutCommonHeaderBinding.bind(header);

      id = R.id.in_bottom;
      View inBottom = ViewBindings.findChildViewById(rootView, id);
      if (inBottom == null) {
        break missingId;
      }
      LayoutCommonBottomBinding binding_inBottom = LayoutCommonBottomBinding.bind(inBottom);

      id = R.id.iv_add;
      ImageView ivAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The layout must declare ivAvatar_default as well as ivAvatar above; both are required and
      // are bound to separate ImageView fields.
      id = R.id.ivAvatar_default;
      ImageView ivAvatarDefault = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarDefault == null) {
        break missingId;
      }

      id = R.id.llContent;
      RelativeLayout llContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.sl_loading;
      SimpleLoadingView slLoading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (slLoading == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      TextView tvUpload = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // Reached only when all ten ids were found; rootView must be a LinearLayout for this cast to
      // succeed.
      return new ActivityAssistantNewCreateBinding((LinearLayout) rootView, flAvatar,
          binding_header, binding_inBottom, ivAdd, ivAvatar, ivAvatarDefault, llContent, llCreate,
          slLoading, tvUpload);
    }
    // Example: if sl_loading is absent, the break leaves id at R.id.sl_loading, so the message is
    // the fixed prefix followed by its package:id/sl_loading name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
