/*
 * Binds the three children of a footer layout (an arrow image, a progress image and a title text)
 * to typed fields, so callers reach them without their own lookups. A caller either calls inflate,
 * which adds the layout's views into a given parent and binds that parent, or calls bind on a view
 * that already holds them. Every method but the constructor first asks a static hook whether it
 * handles that method's key string and, if so, returns the hook's result instead of running its
 * own body.
 */
package com.aliyun.tongyi.uikit.databinding;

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
import com.aliyun.tongyi.uikit.R;

public final class SrlClassicsFooterBinding implements ViewBinding {
  /**
   * Shared by all instances and read into a local at the start of each method before the support
   * check.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView srlClassicsArrow;

  @NonNull
  public final ImageView srlClassicsProgress;

  @NonNull
  public final TextView srlClassicsTitle;

  private SrlClassicsFooterBinding(@NonNull View rootView, @NonNull ImageView srlClassicsArrow,
      @NonNull ImageView srlClassicsProgress, @NonNull TextView srlClassicsTitle) {
    this.rootView = rootView;
    this.srlClassicsArrow = srlClassicsArrow;
    this.srlClassicsProgress = srlClassicsProgress;
    this.srlClassicsTitle = srlClassicsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "135881576")) {
      return (View) surgeon.surgeon$dispatch("135881576", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static SrlClassicsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "652545280")) {
      return (SrlClassicsFooterBinding) surgeon.surgeon$dispatch("652545280",
          new Object[]{inflater, parent});
    }
    // The layout is inflated straight into parent and parent becomes the root, so a null parent is
    // rejected here, after the hook check, with an exception whose message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.srl_classics_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static SrlClassicsFooterBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-618394745")) {
      return (SrlClassicsFooterBinding) surgeon.surgeon$dispatch("-618394745",
          new Object[]{rootView});
    }
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The lookups run in a fixed order. For example, if the arrow and progress are found but the
    // title is not, id is R.id.srl_classics_title when the block is left, and the message names
    // that resource.
    missingId: {
      id = R.id.srl_classics_arrow;
      ImageView srlClassicsArrow = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsArrow == null) {
        break missingId;
      }

      id = R.id.srl_classics_progress;
      ImageView srlClassicsProgress = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsProgress == null) {
        break missingId;
      }

      id = R.id.srl_classics_title;
      TextView srlClassicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsTitle == null) {
        break missingId;
      }

      return new SrlClassicsFooterBinding(rootView, srlClassicsArrow, srlClassicsProgress,
          srlClassicsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
