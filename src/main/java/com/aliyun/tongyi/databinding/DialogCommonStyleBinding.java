/*
 * Gives typed access to the LinearLayout root of the dialog_common_style layout and its
 * description and title text views. The inflate overloads inflate the layout and hand its root to
 * bind, which finds both text views in order before constructing the instance. Each method first
 * checks whether InstrumentAPI.support accepts the static $surgeonFlag hook for its key and, if
 * so, returns surgeon$dispatch's result.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class DialogCommonStyleBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after both text views are confirmed non-null.
   */
  private DialogCommonStyleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "270046652")) {
      return (LinearLayout) surgeon.surgeon$dispatch("270046652", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogCommonStyleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1545571744")) {
      return (DialogCommonStyleBinding) surgeon.surgeon$dispatch("1545571744", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-51662045")) {
      return (DialogCommonStyleBinding) surgeon.surgeon$dispatch("-51662045", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater uses parent only for layout params; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonStyleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "863186282")) {
      return (DialogCommonStyleBinding) surgeon.surgeon$dispatch("863186282", new Object[]{rootView});
    }
    // Set before each lookup so that, after a break, it still names the missing view.
    int id;
    missingId: {
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogCommonStyleBinding((LinearLayout) rootView, tvDescription, tvTitle);
    }
    // If tv_description is missing, it is reported and tv_title is never checked. If only tv_title
    // is missing, the message names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
