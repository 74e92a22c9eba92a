/*
 * Binds the permission screen layout, whose root is a ConstraintLayout, to typed fields for its
 * button, images, toolbar and text views. Both inflate overloads funnel into bind. Bind looks up
 * each child by id and builds the binding only after all of them are found; otherwise it throws
 * with the missing view's resource name. Each public method first consults the static hook and
 * returns its dispatched result when the instrumentation API supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * Checked at the start of every public method; a supported key makes that method return the cast
   * result of surgeon$dispatch in place of its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPermissionManage;

  @NonNull
  public final ImageView ivBackBtn;

  @NonNull
  public final ImageView ivPermissionIcon;

  @NonNull
  public final LinearLayout returnLeft;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvPermissionDescription;

  @NonNull
  public final TextView tvPermissionTitle;

  /**
   * Called only from bind, which has already confirmed each view is non-null.
   */
  private ActivityPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPermissionManage, @NonNull ImageView ivBackBtn,
      @NonNull ImageView ivPermissionIcon, @NonNull LinearLayout returnLeft,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull TextView tvPermissionDescription, @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionManage = btnPermissionManage;
    this.ivBackBtn = ivBackBtn;
    this.ivPermissionIcon = ivPermissionIcon;
    this.returnLeft = returnLeft;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvPermissionDescription = tvPermissionDescription;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When the hook takes over, it is given this binding and its cast result replaces the stored
    // root.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "507234822")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("507234822", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "708008936")) {
      return (ActivityPermissionBinding) surgeon.surgeon$dispatch("708008936",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so the layout root's layout attributes get no
    // container to build LayoutParams against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "248759621")) {
      return (ActivityPermissionBinding) surgeon.surgeon$dispatch("248759621",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false so that inflate returns the layout root itself while the parent, if
    // given, still supplies LayoutParams; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1003357150")) {
      return (ActivityPermissionBinding) surgeon.surgeon$dispatch("1003357150",
          new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Example: if btn_permission_manage exists but iv_back_btn does not, the break leaves id at
    // R.id.iv_back_btn, and that name ends up in the exception message.
    missingId: {
      id = R.id.btn_permission_manage;
      Button btnPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionManage == null) {
        break missingId;
      }

      id = R.id.iv_back_btn;
      ImageView ivBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBackBtn == null) {
        break missingId;
      }

      id = R.id.iv_permission_icon;
      ImageView ivPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionIcon == null) {
        break missingId;
      }

      id = R.id.return_left;
      LinearLayout returnLeft = ViewBindings.findChildViewById(rootView, id);
      if (returnLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_permission_description;
      TextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescription == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException only when every child was found.
      return new ActivityPermissionBinding((ConstraintLayout) rootView, btnPermissionManage,
          ivBackBtn, ivPermissionIcon, returnLeft, toolbar, toolbarTitle, tvPermissionDescription,
          tvPermissionTitle);
    }
    // Converts the id left by the break into its resource name, so the thrown NullPointerException
    // message names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
