/*
 * Wraps the chat_upload_image_list_error layout, whose FrameLayout root holds one ImageView. Both
 * inflate methods lead to bind, which checks that the child exists before building the object. As
 * in the sibling bindings, each public method can be redirected through the static $surgeonFlag,
 * keyed "1" to "4". The redirected call returns the result of surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatUploadImageListErrorBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  static {
    ReportUtil.addClassCallTime(575920829);
  }

  private ChatUploadImageListErrorBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatUploadImageListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatUploadImageListErrorBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Inflates detached with no parent, so the root has no parent layout parameters until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUploadImageListErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatUploadImageListErrorBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // The inflater gets the parent only for layout parameters. The explicit addView below attaches
    // the view and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_upload_image_list_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUploadImageListErrorBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatUploadImageListErrorBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // There is only one required child, so the error is thrown right here with no labelled block.
    // The resource name in the message comes from the same id used in the lookup.
    int id = R.id.item_image_card_list_error;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting to FrameLayout requires the layout's root to be that type, otherwise a
    // ClassCastException is thrown.
    return new ChatUploadImageListErrorBinding((FrameLayout) rootView, image);
  }
}
