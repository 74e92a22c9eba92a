/*
 * Binds a permission-description item layout, a LinearLayout root with title and message
 * TextViews, to typed fields. It looks up the same IDs as the dialog binding, tvTitle and
 * tvMessage, but in R.layout.dialog_permission_describe_item and with a different root type. Both
 * inflate overloads end in bind, which checks both children. Every public method first offers the
 * call to the static ISurgeon hook and returns its dispatch result when InstrumentAPI.support
 * accepts the key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class DialogPermissionDescribeItemBinding implements ViewBinding {

  /**
   * Read once into a local per call, so the support check and the dispatch use the same hook.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final LinearLayout rootView;

	@NonNull
  public final TextView tvMessage;

	@NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes children it has already null-checked.
   */
  private DialogPermissionDescribeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

	@Override
  @NonNull
  public LinearLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1800662681")) {
		  return (LinearLayout) surgeon.surgeon$dispatch("1800662681", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static DialogPermissionDescribeItemBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1991880017")) {
		  return (DialogPermissionDescribeItemBinding) surgeon.surgeon$dispatch("-1991880017", new Object[]{inflater});
	  }
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionDescribeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1402452634")) {
		  return (DialogPermissionDescribeItemBinding) surgeon.surgeon$dispatch("-1402452634", new Object[]{inflater, parent, attachToParent});
	  }
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_permission_describe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionDescribeItemBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1073401921")) {
		  return (DialogPermissionDescribeItemBinding) surgeon.surgeon$dispatch("-1073401921", new Object[]{rootView});
	  }
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Each lookup stores its ID in id before searching, so the name fetched after a break is the
    // first missing view. For example, with tvMessage present but tvTitle absent, the exception
    // names tvTitle.
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout.
      return new DialogPermissionDescribeItemBinding((LinearLayout) rootView, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
