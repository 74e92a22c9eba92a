/*
 * Binds the permission-description dialog layout, a CardView root holding a title TextView and a
 * message TextView, to typed fields. Both inflate overloads inflate
 * R.layout.dialog_permission_describe and hand the result to bind, which looks up both children
 * and builds the instance. Each public method first consults the static ISurgeon hook. It returns
 * the hook's dispatch result when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class DialogPermissionDescribeBinding implements ViewBinding {

  /**
   * Copied into a local at the start of each method, so the check and the dispatch see the same
   * hook.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final CardView rootView;

	@NonNull
  public final TextView tvMessage;

	@NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after both children were found, so the public fields are never
   * null.
   */
  private DialogPermissionDescribeBinding(@NonNull CardView rootView, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

	@Override
  @NonNull
  public CardView getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-212034086")) {
		  return (CardView) surgeon.surgeon$dispatch("-212034086", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static DialogPermissionDescribeBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1142580425")) {
		  return (DialogPermissionDescribeBinding) surgeon.surgeon$dispatch("1142580425", new Object[]{inflater});
	  }
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1855083782")) {
		  return (DialogPermissionDescribeBinding) surgeon.surgeon$dispatch("1855083782", new Object[]{inflater, parent, attachToParent});
	  }
    // The inflater uses parent only for layout params; attaching happens next. That step needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_permission_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionDescribeBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "986880543")) {
		  return (DialogPermissionDescribeBinding) surgeon.surgeon$dispatch("986880543", new Object[]{rootView});
	  }
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // tvMessage is searched before tvTitle, so if both are missing the exception names tvMessage.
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

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException.
      return new DialogPermissionDescribeBinding((CardView) rootView, tvMessage, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
