/*
 * Binds a checkbox layout that is inflated directly into a caller's parent, exposing an
 * AppCompatImageView and a TextView. inflate requires a non-null parent, adds the layout's views
 * into it, and then binds the parent itself, so getRoot returns that parent typed as a plain View.
 * bind looks up both children by id and throws a NullPointerException naming the first one
 * missing. As in each method here, the static $surgeonFlag is checked first, and a supported key
 * returns the dispatched result.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

@SuppressWarnings({
    "unchecked",
    "RedundantSuppression"
})
public final class ItemInputViewSceneCheckboxBinding implements ViewBinding {
  // Each method passes this flag with its own key to InstrumentAPI.support.
  private static transient ISurgeon $surgeonFlag;

  // Typed as View because the root is whatever container was passed in, not a view created from
  // this layout.
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivCheckbox;

  @NonNull
  public final TextView tvButton;

  private ItemInputViewSceneCheckboxBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivCheckbox, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "919248754")) {
      return (View) surgeon.surgeon$dispatch("919248754", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewSceneCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1235015121")) {
      return (ItemInputViewSceneCheckboxBinding) surgeon.surgeon$dispatch("1235015121", new Object[]{inflater, parent});
    }
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected explicitly
    // with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate adds the layout's views to parent, so
    // parent is the view searched next.
    inflater.inflate(R.layout.item_input_view_scene_checkbox, parent);
    // Binding the parent means its children must include iv_checkbox and tv_button, or bind
    // throws.
    return bind(parent);
  }

  @NonNull
  public static ItemInputViewSceneCheckboxBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1214704450")) {
      return (ItemInputViewSceneCheckboxBinding) surgeon.surgeon$dispatch("-1214704450", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If iv_checkbox is absent the lookup stops here and the message names iv_checkbox;
      // tv_button is checked only after that succeeds.
      id = R.id.iv_checkbox;
      AppCompatImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // No cast is needed, since rootView is stored as a plain View.
      return new ItemInputViewSceneCheckboxBinding(rootView, ivCheckbox, tvButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
