/*
 * Binds search_page_ai_write_third_item, a LinearLayout root with one ImageView and one TextView,
 * to typed final fields. inflate creates the tree and passes its root to bind. bind looks up the
 * two children by ID and throws, naming the missing ID, if either is absent. A static hot-patch
 * hook can take over any public method whose key it supports and return its own result.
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

public final class SearchPageAiWriteThirdItemBinding implements ViewBinding {
  // Hot-patch hook; when set, supported calls are dispatched to it.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView thirdText;

  static {
    // Runs once when the class is initialized, passing a fixed class constant to ReportUtil.
    ReportUtil.addClassCallTime(1398770708);
  }

  /**
   * Private, so the two views are guaranteed non-null because bind checked them first.
   */
  private SearchPageAiWriteThirdItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectIcon, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.selectIcon = selectIcon;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      // The hook receives the receiver and must return a LinearLayout for the cast to succeed.
      return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static SearchPageAiWriteThirdItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (SearchPageAiWriteThirdItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Inflates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageAiWriteThirdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (SearchPageAiWriteThirdItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false here, so the call returns the item root; it is added to parent
    // only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.search_page_ai_write_third_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageAiWriteThirdItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (SearchPageAiWriteThirdItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Lookups run in order, icon first, and the first null exits the block with id still holding
    // the failed ID.
    missingId: {
      id = R.id.ai_write_select_iv;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.ai_write_third_tv;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new SearchPageAiWriteThirdItemBinding((LinearLayout) rootView, selectIcon, thirdText);
    }
    // Example: if the icon exists but ai_write_third_tv does not, id is R.id.ai_write_third_tv and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
