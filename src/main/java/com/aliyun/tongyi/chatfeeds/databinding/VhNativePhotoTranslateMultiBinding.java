/*
 * Binds the vh_native_photo_translate_multi layout, whose LinearLayout root holds a
 * NativeTranslateMultiImageListView and a CustomTextView, to two final fields. Calls run from
 * inflate(inflater) to inflate(inflater, null, false) to bind. bind looks up both children and
 * throws NullPointerException with the resource name of the first one absent. Before its body,
 * each method checks the static $surgeonFlag handler through InstrumentAPI.support and returns the
 * dispatched result when that check passes.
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
import com.aliyun.tongyi.hybridfeed.widget.view.multiimage.NativeTranslateMultiImageListView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativePhotoTranslateMultiBinding implements ViewBinding {
  /**
   * Read by every method with a key of its own; this class never assigns it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NativeTranslateMultiImageListView multiImageList;

  @NonNull
  public final CustomTextView textView;

  /**
   * Private; bind calls it only once neither looked-up view is null.
   */
  private VhNativePhotoTranslateMultiBinding(@NonNull LinearLayout rootView,
      @NonNull NativeTranslateMultiImageListView multiImageList, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.multiImageList = multiImageList;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1530573431")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1530573431", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativePhotoTranslateMultiBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "462019615")) {
      return (VhNativePhotoTranslateMultiBinding) surgeon.surgeon$dispatch("462019615",
          new Object[]{inflater});
    }
    // A null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativePhotoTranslateMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1110229516")) {
      return (VhNativePhotoTranslateMultiBinding) surgeon.surgeon$dispatch("1110229516",
          new Object[]{inflater, parent, attachToParent});
    }
    // The root is inflated unattached so that bind gets the root and not the parent. It is added
    // by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.vh_native_photo_translate_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativePhotoTranslateMultiBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-39623021")) {
      return (VhNativePhotoTranslateMultiBinding) surgeon.surgeon$dispatch("-39623021",
          new Object[]{rootView});
    }
    // On a missing child view, break out with its id for the error message.
    int id;
    // multi_image_list is checked before textView. If both are missing, the error names
    // multi_image_list, because the first break skips the second lookup.
    missingId: {
      id = R.id.multi_image_list;
      NativeTranslateMultiImageListView multiImageList = ViewBindings.findChildViewById(rootView, id);
      if (multiImageList == null) {
        break missingId;
      }

      id = R.id.textView;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new VhNativePhotoTranslateMultiBinding((LinearLayout) rootView, multiImageList,
          textView);
    }
    // id still holds the id whose lookup failed, and getResourceName gives its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
