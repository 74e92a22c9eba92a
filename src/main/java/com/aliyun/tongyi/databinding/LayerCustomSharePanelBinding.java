/*
 * Binds the layer_custom_share_panel layout, rooted at a FrameLayout, to its title, close icon,
 * left button and two containers. Both inflate overloads funnel into bind. bind checks the
 * children in declaration order and throws a NullPointerException naming the first ID it cannot
 * find. The flBackground field is the root itself, so it and getRoot return the same FrameLayout.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class LayerCustomSharePanelBinding implements ViewBinding {
  /**
   * Shared across instances. When InstrumentAPI.support accepts a method's key, that method
   * returns the cast result of surgeon$dispatch instead of running its own code.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Same FrameLayout as rootView; it is not looked up by ID.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvShareTitle;

  private LayerCustomSharePanelBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLeft,
      @NonNull LinearLayout buttonContainer, @NonNull FrameLayout flBackground,
      @NonNull ImageView ivClose, @NonNull LinearLayout llContainer,
      @NonNull TextView tvShareTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.buttonContainer = buttonContainer;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "950713117")) {
      return (FrameLayout) $surgeonFlag.surgeon$dispatch("950713117", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayerCustomSharePanelBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "2096071424")) {
      return (LayerCustomSharePanelBinding) $surgeonFlag.surgeon$dispatch("2096071424", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerCustomSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1261530059")) {
      return (LayerCustomSharePanelBinding) $surgeonFlag.surgeon$dispatch("-1261530059", new Object[]{inflater, parent, attachToParent});
    }
    // Passing the parent with attachToRoot false gives the root the parent's layout params, while
    // keeping the return value the inflated view.
    View root = inflater.inflate(R.layout.layer_custom_share_panel, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCustomSharePanelBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "937152956")) {
      return (LayerCustomSharePanelBinding) $surgeonFlag.surgeon$dispatch("937152956", new Object[]{rootView});
    }
    // Set before each lookup so that the error path can name the child that was missing.
    int id;
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Taken from the root itself with no ID, so id still holds button_container at this point.
      // The cast fails with a ClassCastException for a root that is not a FrameLayout.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      return new LayerCustomSharePanelBinding((FrameLayout) rootView, btnLeft, buttonContainer,
          flBackground, ivClose, llContainer, tvShareTitle);
    }
    // Reached only through a break, when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
