/*
 * Gives typed access to the ten child views of the chat_ai_common_redpack_card layout. inflate
 * puts the layout's views into a required parent and binds that parent as the root. bind resolves
 * each ID in a fixed order and either returns a fully populated binding or throws, naming the
 * first ID it could not find. Each public method first lets the static ISurgeon hook take the call
 * when InstrumentAPI.support accepts its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiCommonRedpackCardBinding implements ViewBinding {
  /**
   * getRoot, inflate and bind check this hook under keys "1", "2" and "3". A supported key returns
   * the dispatch result and skips the method body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout hongbaoCardRoot;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvIpName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  static {
    // Reports the class's use once at class initialization, under a fixed numeric key.
    ReportUtil.addClassCallTime(763516806);
  }

  /**
   * Only bind calls this, and only after all ten lookups have returned non-null views.
   */
  private ChatAiCommonRedpackCardBinding(@NonNull View rootView,
      @NonNull FrameLayout hongbaoCardRoot, @NonNull ImageView ivArrow,
      @NonNull ImageView ivBackground, @NonNull ImageView ivIcon, @NonNull ImageView ivLogo,
      @NonNull TextView tvIpName, @NonNull TextView tvStatus, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.hongbaoCardRoot = hongbaoCardRoot;
    this.ivArrow = ivArrow;
    this.ivBackground = ivBackground;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.tvIpName = tvIpName;
    this.tvStatus = tvStatus;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAiCommonRedpackCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAiCommonRedpackCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater, parent});
    }
    // A null parent is rejected up front, because the layout's views are attached directly to the
    // parent and the parent then becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");}
    inflater.inflate(R.layout.chat_ai_common_redpack_card, parent);
    // Because the parent is bound instead of an inflated root, getRoot returns the caller's own
    // ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static ChatAiCommonRedpackCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAiCommonRedpackCardBinding) surgeon.surgeon$dispatch("3", new Object[]{rootView});
    }
    // Holds the ID of the current lookup, so the code after the labelled block knows which one
    // failed.
    int id;
    // Any null lookup breaks out to the throw below. Example: with iv_logo absent, the first four
    // lookups succeed, the fifth breaks with id set to R.id.iv_logo, and no binding is created.
    missingId: {
      id = R.id.hongbao_card_root;
      FrameLayout hongbaoCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (hongbaoCardRoot == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_ip_name;
      TextView tvIpName = ViewBindings.findChildViewById(rootView, id);
      if (tvIpName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Several arguments share the ImageView or TextView type, so a reordering here would compile
      // yet bind views to the wrong fields.
      return new ChatAiCommonRedpackCardBinding(rootView, hongbaoCardRoot, ivArrow, ivBackground,
          ivIcon, ivLogo, tvIpName, tvStatus, tvSubTitle, tvTitle, vDivider);
    }
    // Only the first missing ID is reported, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
