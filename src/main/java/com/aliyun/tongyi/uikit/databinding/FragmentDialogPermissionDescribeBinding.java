/*
 * Gives typed access to the permission-description fragment dialog: a RelativeLayout root with a
 * LinearLayout content area and cancel and confirm TextViews. inflate builds
 * R.layout.fragment_dialog_permission_describe and always ends in bind. bind searches for the
 * three children in a fixed order, then either builds the binding or throws an exception naming
 * the first one missing. Each public method starts by asking InstrumentAPI.support whether the
 * static ISurgeon hook takes its key; if so, it returns the hook's dispatch result without running
 * the rest.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class FragmentDialogPermissionDescribeBinding implements ViewBinding {

  /**
   * Static and shared by every instance; each method reads it once into a local before checking
   * and dispatching.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final RelativeLayout rootView;

	@NonNull
  public final LinearLayout llContent;

	@NonNull
  public final TextView tvCancel;

	@NonNull
  public final TextView tvConfirm;

  /**
   * Private; bind is the only caller, and it passes only children it found.
   */
  private FragmentDialogPermissionDescribeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

	@Override
  @NonNull
  public RelativeLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-465855179")) {
		  return (RelativeLayout) surgeon.surgeon$dispatch("-465855179", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static FragmentDialogPermissionDescribeBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1631970135")) {
		  return (FragmentDialogPermissionDescribeBinding) surgeon.surgeon$dispatch("-1631970135", new Object[]{inflater});
	  }
    // Same as inflate(inflater, null, false): the root is inflated without a parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPermissionDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1565165306")) {
		  return (FragmentDialogPermissionDescribeBinding) surgeon.surgeon$dispatch("-1565165306", new Object[]{inflater, parent, attachToParent});
	  }
    // Inflating with attach false keeps the returned view as the layout root, and the manual
    // addView attaches it afterwards. This requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_permission_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPermissionDescribeBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "334872863")) {
		  return (FragmentDialogPermissionDescribeBinding) surgeon.surgeon$dispatch("334872863", new Object[]{rootView});
	  }
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Lookup order is llContent, tvCancel, tvConfirm. For example, if only tvConfirm is absent,
    // the first two lookups succeed and id is R.id.tvConfirm when the block breaks.
    missingId: {
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentDialogPermissionDescribeBinding((RelativeLayout) rootView, llContent,
          tvCancel, tvConfirm);
    }
    // getResourceName converts the numeric ID to its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
