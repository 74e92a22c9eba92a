/*
 * Binds the play icon, the thumbnail image and the duration text of the chat_video_thumbnail_view
 * layout. Unlike the other bindings it has no standalone or detached inflate. Its single inflate
 * adds the layout's views into the given parent and then binds the parent itself. As a result
 * getRoot returns the caller's parent, typed only as View. The static $surgeonFlag can redirect
 * the three public methods, under keys "1" to "3", to surgeon$dispatch.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatVideoThumbnailViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Typed as View and never cast, so any view containing the three children can serve as root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvDuration;

  static {
    ReportUtil.addClassCallTime(955268337);
  }

  private ChatVideoThumbnailViewBinding(@NonNull View rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivThumbnail = ivThumbnail;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatVideoThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatVideoThumbnailViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater, parent});
    }
    // The explicit check turns a null parent into a NullPointerException with the message "parent"
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent directly. The children
    // therefore end up under parent, which is why the parent is bound next.
    inflater.inflate(R.layout.chat_video_thumbnail_view, parent);
    // bind receives the parent, not the inflated view, so the binding's root is the caller's
    // container.
    return bind(parent);
  }

  @NonNull
  public static ChatVideoThumbnailViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatVideoThumbnailViewBinding) surgeon.surgeon$dispatch("3", new Object[]{rootView});
    }
    int id;
    // Checks ivPlay, then ivThumbnail, then tvDuration. A break leaves id on the first one
    // missing.
    missingId: {
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // There is no cast here, so bind accepts any root type as long as all three children are
      // found.
      return new ChatVideoThumbnailViewBinding(rootView, ivPlay, ivThumbnail, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
