/*
 * Binds layout_new_guide_prompt_card, whose root is a TYInterceptHorizontalScrollView holding the
 * LinearLayout llContainer. Only llContainer is looked up. The root is cast and stored twice, as
 * rootView for getRoot and as the public scrollView, so both names refer to one view. inflate
 * creates the tree and delegates to bind, which throws naming ll_container when that child is
 * absent.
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
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView;

public final class LayoutNewGuidePromptCardBinding implements ViewBinding {
  @NonNull
  private final TYInterceptHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Same instance as the root returned by getRoot; it is not a separate child view.
   */
  @NonNull
  public final TYInterceptHorizontalScrollView scrollView;

  private LayoutNewGuidePromptCardBinding(@NonNull TYInterceptHorizontalScrollView rootView,
      @NonNull LinearLayout llContainer, @NonNull TYInterceptHorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public TYInterceptHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewGuidePromptCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewGuidePromptCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params. The root is added afterwards only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_guide_prompt_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewGuidePromptCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.ll_container;
      // The search covers the root's descendants but not the root itself, so the container must
      // sit somewhere inside the scroll view.
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The cast runs after llContainer is found, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view error.
      TYInterceptHorizontalScrollView scrollView = (TYInterceptHorizontalScrollView) rootView;

      return new LayoutNewGuidePromptCardBinding((TYInterceptHorizontalScrollView) rootView,
          llContainer, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
