/*
 * Binds the item_input_prompt_layout layout, exposing its single prompt TextView next to the
 * LinearLayout root. bind checks for prompt_tv and either builds the binding or throws a
 * NullPointerException carrying that id's resource name.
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

import com.aliyun.tongyi.R;

public final class ItemInputPromptLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promptTv;

  private ItemInputPromptLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView promptTv) {
    this.rootView = rootView;
    this.promptTv = promptTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so it needs a non-null parent. Passing
    // false still lets a parent supply layout parameters.
    View root = inflater.inflate(R.layout.item_input_prompt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputPromptLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.prompt_tv;
      TextView promptTv = ViewBindings.findChildViewById(rootView, id);
      if (promptTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type fails this cast with
      // ClassCastException even though prompt_tv was found.
      return new ItemInputPromptLayoutBinding((LinearLayout) rootView, promptTv);
    }
    // Reached only when prompt_tv is absent, since it is the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
