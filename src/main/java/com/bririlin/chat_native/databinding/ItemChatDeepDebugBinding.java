/*
 * Binds the item_chat_deep_debug layout, whose root is a ConstraintLayout, to three typed
 * children: the tvCopy and tvTitle text views and the vContainer frame. The inflate overloads
 * inflate the layout and hand its root to bind. bind resolves the children in that order and
 * throws on the first one absent. Each public method defers to the static $surgeonFlag handler
 * when InstrumentAPI.support accepts its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ItemChatDeepDebugBinding implements ViewBinding {
  /**
   * Shared by all instances; keys "1" to "4" select getRoot, the one-argument inflate, the
   * three-argument inflate and bind, in that order.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout container;

  /**
   * Called only from bind, once all three lookups have succeeded.
   */
  private ItemChatDeepDebugBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView copyText, @NonNull TextView titleText, @NonNull FrameLayout container) {
    this.rootLayout = rootLayout;
    this.copyText = copyText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  /**
   * The root must be a ConstraintLayout, but the cast comes after the lookups, so a missing child
   * is reported before a wrong root type.
   */
  @NonNull
  public static ItemChatDeepDebugBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ItemChatDeepDebugBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Each lookup stores its ID in id first, so breaking out of this block leaves the failing ID
    // there; if tvCopy and tvTitle are found but vContainer is not, the exception names
    // vContainer.
    missingId: {
      id = R.id.tvCopy;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ItemChatDeepDebugBinding((ConstraintLayout) rootView, copyText, titleText,
          container);
    }
    // Only a break reaches this point; the resource name of the last ID tried becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemChatDeepDebugBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ItemChatDeepDebugBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDeepDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ItemChatDeepDebugBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attachToRoot false, so bind gets this layout's root, and parent is used only
    // for layout parameters.
    View root = inflater.inflate(R.layout.item_chat_deep_debug, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  static {
    // Static initializer that reports this class to ReportUtil with a fixed key when it loads.
    ReportUtil.addClassCallTime(1591820749);
  }
}
