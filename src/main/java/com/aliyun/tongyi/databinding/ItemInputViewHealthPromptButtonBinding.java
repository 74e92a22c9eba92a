/*
 * Wraps one inflated button layout whose root is a LinearLayout holding an image view and a text
 * view, and gives typed access to both. Callers either inflate the layout through one of the two
 * inflate overloads, which funnel into bind, or call bind on a view they already have. bind looks
 * up each child by id and builds the instance. Every method first checks the static $surgeonFlag
 * through InstrumentAPI, and when support is reported for that method's own key it returns
 * whatever surgeon$dispatch yields instead of running its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressWarnings({
    "unchecked",
    "RedundantSuppression"
})
public final class ItemInputViewHealthPromptButtonBinding implements ViewBinding {
  // Shared by all instances; each method passes it along with a fixed key of its own to
  // InstrumentAPI.support.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final TextView tvButton;

  // Private, so instances come only from bind, after both children have been found.
  private ItemInputViewHealthPromptButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivButton, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.ivButton = ivButton;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "208214220")) {
      // The binding itself is the only array element, and the dispatched result is cast back to
      // the root type.
      return (LinearLayout) surgeon.surgeon$dispatch("208214220", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewHealthPromptButtonBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1331854688")) {
      return (ItemInputViewHealthPromptButtonBinding) surgeon.surgeon$dispatch("-1331854688", new Object[]{inflater});
    }
    // A null parent with false leaves the new root detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewHealthPromptButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1990563133")) {
      return (ItemInputViewHealthPromptButtonBinding) surgeon.surgeon$dispatch("-1990563133", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false even when attaching, so the parent only supplies layout params and
    // inflate returns the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.item_input_view_health_prompt_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewHealthPromptButtonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "945918154")) {
      return (ItemInputViewHealthPromptButtonBinding) surgeon.surgeon$dispatch("945918154", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that was not found;
      // if iv_button is found but tv_button is not, the message names tv_button.
      id = R.id.iv_button;
      ImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemInputViewHealthPromptButtonBinding((LinearLayout) rootView, ivButton,
          tvButton);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
