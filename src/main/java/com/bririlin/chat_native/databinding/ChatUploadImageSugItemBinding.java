/*
 * Exposes the arrow ImageView and the TextView of the chat_upload_image_sug_item layout under a
 * LinearLayout root. Control always ends in bind, whether a caller inflates fresh views or passes
 * an existing root. bind checks the two children in a fixed order and fails on the first one
 * missing. Every public method checks the static $surgeonFlag for its own key, "1" to "4", and
 * when InstrumentAPI.support accepts that key it returns the value from surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatUploadImageSugItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.arrow before text, so a layout missing both reports arrow.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView text;

  static {
    ReportUtil.addClassCallTime(111640553);
  }

  private ChatUploadImageSugItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatUploadImageSugItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatUploadImageSugItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUploadImageSugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatUploadImageSugItemBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with the parent but without attaching returns the new root itself, which is what
    // bind needs. When attachToParent is true, parent must be non-null for the addView that
    // follows.
    View root = inflater.inflate(R.layout.chat_upload_image_sug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUploadImageSugItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatUploadImageSugItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that failed.
    // That name feeds the resource-name message below.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Only reached when both lookups succeed. A root that is not a LinearLayout throws a
      // ClassCastException here.
      return new ChatUploadImageSugItemBinding((LinearLayout) rootView, arrow, text);
    }
    // getResourceName resolves the numeric id to its full resource name for the message. The
    // NullPointerException is the only signal of a malformed layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
