/*
 * Binds the new conversation pop layout: a LinearLayout root containing a container LinearLayout,
 * a RecyclerView and two triangle ImageViews. Both inflate overloads produce the root and pass it
 * to bind, which resolves the four ids in order and builds the holder only when all of them are
 * present. The holder only keeps references: it sets no adapter, visibility or listener, and
 * leaves those to whoever shows the layout.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Holds the views of R.layout.pop_new_conversation_layout that the message menu binds.
 */
public final class PopNewConversationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id among the root's descendants, so it is a different view from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout rcPopWindowContainer;

  @NonNull
  public final ImageView rcPopWindowContainerDownTriangle;

  @NonNull
  public final RecyclerView rcPopWindowContainerRecyclerView;

  @NonNull
  public final ImageView rcPopWindowContainerUpTriangle;

  private PopNewConversationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rcPopWindowContainer, @NonNull ImageView rcPopWindowContainerDownTriangle,
      @NonNull RecyclerView rcPopWindowContainerRecyclerView,
      @NonNull ImageView rcPopWindowContainerUpTriangle) {
    this.rootView = rootView;
    this.rcPopWindowContainer = rcPopWindowContainer;
    this.rcPopWindowContainerDownTriangle = rcPopWindowContainerDownTriangle;
    this.rcPopWindowContainerRecyclerView = rcPopWindowContainerRecyclerView;
    this.rcPopWindowContainerUpTriangle = rcPopWindowContainerUpTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNewConversationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent; the caller decides where it is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNewConversationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root as the return value, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.pop_new_conversation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNewConversationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is container, down triangle, recycler view, up triangle. The order only
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.rc_pop_window_container;
      LinearLayout rcPopWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcPopWindowContainer == null) {
        break missingId;
      }

      id = R.id.rc_pop_window_container_down_triangle;
      ImageView rcPopWindowContainerDownTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rcPopWindowContainerDownTriangle == null) {
        break missingId;
      }

      id = R.id.rc_pop_window_container_recycler_view;
      RecyclerView rcPopWindowContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rcPopWindowContainerRecyclerView == null) {
        break missingId;
      }

      // The up triangle comes last, so if it alone is absent, the other three views are found and
      // then discarded before the throw.
      id = R.id.rc_pop_window_container_up_triangle;
      ImageView rcPopWindowContainerUpTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rcPopWindowContainerUpTriangle == null) {
        break missingId;
      }

      // rootView and rcPopWindowContainer are both LinearLayouts but different views: the first is
      // the bound view, the second one of its descendants.
      return new PopNewConversationLayoutBinding((LinearLayout) rootView, rcPopWindowContainer,
          rcPopWindowContainerDownTriangle, rcPopWindowContainerRecyclerView,
          rcPopWindowContainerUpTriangle);
    }
    // The message ends with the resource name of the failing id, for example the one for
    // rc_pop_window_container_up_triangle when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
