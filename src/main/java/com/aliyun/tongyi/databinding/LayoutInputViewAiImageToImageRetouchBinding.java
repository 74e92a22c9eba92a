/*
 * Binds the image retouch input layout, a LinearLayout root with one required nested LinearLayout
 * container. inflate creates the view from the layout resource and hands it to bind, which finds
 * the container or throws naming its id. The holder keeps both views fixed. Each public method
 * lets the static surgeon hook take the call when InstrumentAPI.support accepts its key.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutInputViewAiImageToImageRetouchBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mediaUnderstandContainer;

  private LayoutInputViewAiImageToImageRetouchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediaUnderstandContainer) {
    this.rootView = rootView;
    this.mediaUnderstandContainer = mediaUnderstandContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // On a hook match the dispatcher receives this instance as its only argument, and its result
    // is cast to LinearLayout.
    if (InstrumentAPI.support($surgeonFlag, "-657170912")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-657170912", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutInputViewAiImageToImageRetouchBinding inflate(
      @NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "641442464")) {
      return (LayoutInputViewAiImageToImageRetouchBinding) $surgeonFlag.surgeon$dispatch("641442464", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewAiImageToImageRetouchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-2022152827")) {
      return (LayoutInputViewAiImageToImageRetouchBinding) $surgeonFlag.surgeon$dispatch("-2022152827", new Object[]{inflater, parent, attachToParent});
    }

    // Same detached inflation as the other bindings: parent only lends layout params, and
    // attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_input_view_ai_image_to_image_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewAiImageToImageRetouchBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "400116446")) {
      return (LayoutInputViewAiImageToImageRetouchBinding) $surgeonFlag.surgeon$dispatch("400116446", new Object[]{rootView});
    }

    // id holds the child being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.media_understand_container;
      // The container and the root are both LinearLayouts, but findChildViewById skips the root
      // view itself, so this id has to belong to a descendant.
      LinearLayout mediaUnderstandContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaUnderstandContainer == null) {
        break missingId;
      }

      return new LayoutInputViewAiImageToImageRetouchBinding((LinearLayout) rootView,
          mediaUnderstandContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
