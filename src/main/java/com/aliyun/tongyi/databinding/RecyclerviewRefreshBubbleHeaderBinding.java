/*
 * Binds the recyclerview_refresh_bubble_header layout, pairing its LinearLayout root with one
 * GradientTextView. bind requires bubble_ue_tv to be present and otherwise throws a
 * NullPointerException naming it. Both inflate overloads end in bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.font.GradientTextView;

public final class RecyclerviewRefreshBubbleHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientTextView bubbleUeTv;

  private RecyclerviewRefreshBubbleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull GradientTextView bubbleUeTv) {
    this.rootView = rootView;
    this.bubbleUeTv = bubbleUeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewRefreshBubbleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewRefreshBubbleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after an unattached inflate, so passing attachToParent as true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.recyclerview_refresh_bubble_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewRefreshBubbleHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bubble_ue_tv;
      // The generic lookup is typed by this assignment, so a view with this id that is not a
      // GradientTextView fails with ClassCastException rather than the missing-view error.
      GradientTextView bubbleUeTv = ViewBindings.findChildViewById(rootView, id);
      if (bubbleUeTv == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a wrong root type is reported here.
      return new RecyclerviewRefreshBubbleHeaderBinding((LinearLayout) rootView, bubbleUeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
