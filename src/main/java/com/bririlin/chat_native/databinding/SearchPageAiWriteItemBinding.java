/*
 * Binds the search_page_ai_write_item layout, whose FrameLayout root holds two ImageViews and a
 * TextView, and exposes those views as final fields. inflate builds the view tree and hands its
 * root to bind. bind finds the three children by ID in a fixed order and throws, naming the first
 * one that is absent. Every public method defers to the static hot-patch hook when the hook
 * reports support for that method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchPageAiWriteItemBinding implements ViewBinding {
  // Hot-patch hook; when set, supported calls are dispatched to it.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView aiWriteArrow;

  @NonNull
  public final TextView aiWriteText;

  static {
    // Runs once at class initialization, passing a fixed class constant to ReportUtil.
    ReportUtil.addClassCallTime(850429835);
  }

  /**
   * Reached only from bind, after all three views have been found.
   */
  private SearchPageAiWriteItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView aiWriteArrow, @NonNull TextView aiWriteText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.aiWriteArrow = aiWriteArrow;
    this.aiWriteText = aiWriteText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      // Dispatches the receiver; the returned object must be a FrameLayout or the cast fails.
      return (FrameLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static SearchPageAiWriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (SearchPageAiWriteItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // With no parent, the root is inflated detached and carries no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageAiWriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (SearchPageAiWriteItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating detached and then adding it means the result is always the item root, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.search_page_ai_write_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageAiWriteItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (SearchPageAiWriteItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // The field names aiWriteArrow and aiWriteText do not match their IDs
      // search_page_ai_write_arrow and search_page_ai_write_tv.
      id = R.id.search_page_ai_write_arrow;
      ImageView aiWriteArrow = ViewBindings.findChildViewById(rootView, id);
      if (aiWriteArrow == null) {
        break missingId;
      }

      id = R.id.search_page_ai_write_tv;
      TextView aiWriteText = ViewBindings.findChildViewById(rootView, id);
      if (aiWriteText == null) {
        break missingId;
      }

      // The bound root must be a FrameLayout, or this cast throws ClassCastException.
      return new SearchPageAiWriteItemBinding((FrameLayout) rootView, leftIcon, aiWriteArrow,
          aiWriteText);
    }
    // Example: if only search_page_ai_write_tv is missing, the first two lookups succeed and the
    // message carries that third ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
