/*
 * Binds the item_memory_item layout, a LinearLayout root holding an iv_more image and tv_content
 * and tv_time texts. inflate builds the view tree, and bind resolves the three children in that
 * order, throwing with the name of the first that is missing. Every public method first offers the
 * call to the static $surgeonFlag handler, keyed "1" to "4".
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

public final class ItemMemoryItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  /**
   * The only caller is bind, so all four arguments come from lookups that succeeded and are
   * non-null.
   */
  private ItemMemoryItemBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView moreIcon,
      @NonNull TextView contentText, @NonNull TextView timeText) {
    this.rootLayout = rootLayout;
    this.moreIcon = moreIcon;
    this.contentText = contentText;
    this.timeText = timeText;
  }

  /**
   * Returns the root passed to the constructor, unless the $surgeonFlag handler takes key "1"; in
   * that case the handler's result is cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static ItemMemoryItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ItemMemoryItemBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // If tv_content cannot be found, the break leaves id as R.id.tv_content, and tv_time is never
    // looked up.
    missingId: {
      id = R.id.iv_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout fails with
      // ClassCastException only after all children are found.
      return new ItemMemoryItemBinding((LinearLayout) rootView, moreIcon, contentText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent, no layout parameters from one, and
   * nothing attached.
   */
  @NonNull
  public static ItemMemoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ItemMemoryItemBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ItemMemoryItemBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Always inflated detached, so the returned view is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.item_memory_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  static {
    // Reports the class to ReportUtil once, at class initialization.
    ReportUtil.addClassCallTime(1839658602);
  }
}
