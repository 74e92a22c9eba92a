/*
 * Wraps the vh_native_sender_multi_image layout, a LinearLayout root with one
 * NativeMultiImageButtonListView, in a binding whose fields are final. Callers either inflate the
 * layout through inflate or pass an existing root to bind. Both paths end in bind, which looks up
 * multi_image_list and throws a NullPointerException naming the id if it is absent. Every public
 * method first tests the shared ISurgeon reference through InstrumentAPI with its own key, and
 * when that test passes it returns the handler's result instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.multiimage.NativeMultiImageButtonListView;

public final class VhNativeSenderMultiImageBinding implements ViewBinding {
  /**
   * Class-wide and read into a local at the top of each method before the support check.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a public final field so a view holder can use the list without calling findViewById
   * again.
   */
  @NonNull
  public final NativeMultiImageButtonListView multiImageList;

  /**
   * Stores the two views that bind found; it never runs a lookup itself.
   */
  private VhNativeSenderMultiImageBinding(@NonNull LinearLayout rootView,
      @NonNull NativeMultiImageButtonListView multiImageList) {
    this.rootView = rootView;
    this.multiImageList = multiImageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "184940233")) {
      return (LinearLayout) surgeon.surgeon$dispatch("184940233", new Object[]{this});
    }
    // Without a handler, this returns the same root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static VhNativeSenderMultiImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "927997775")) {
      return (VhNativeSenderMultiImageBinding) surgeon.surgeon$dispatch("927997775", new Object[]{inflater});
    }
    // Delegates with a null parent and false, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSenderMultiImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1664688026")) {
      // The three arguments reach the handler in declaration order, with the boolean boxed.
      return (VhNativeSenderMultiImageBinding) surgeon.surgeon$dispatch("-1664688026", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // With attachToRoot false, the returned view is the layout's root and not the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.vh_native_sender_multi_image, parent, false);
    if (attachToParent) {
      // Adding the root here lets the caller attach the view in one call while bind still receives
      // the layout's root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSenderMultiImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-733122881")) {
      return (VhNativeSenderMultiImageBinding) surgeon.surgeon$dispatch("-733122881", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.multi_image_list;
      // Searches the root's descendants for multi_image_list. A null result breaks out of the
      // block and leads to the exception below.
      NativeMultiImageButtonListView multiImageList = ViewBindings.findChildViewById(rootView, id);
      if (multiImageList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VhNativeSenderMultiImageBinding((LinearLayout) rootView, multiImageList);
    }
    // Only one id is checked here, so the message always names multi_image_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
