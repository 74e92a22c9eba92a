/*
 * Binds the vh_native_selected_container layout, a LinearLayout root holding a CheckBox and a
 * ViewStub, to typed fields. inflate builds the view tree, attaches it only on request, and passes
 * the root to bind. bind looks up both children in a fixed order and throws on the first one it
 * cannot find. Every public method can be taken over by the ISurgeon handler when InstrumentAPI
 * reports support for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeSelectedContainerBinding implements ViewBinding {
  /**
   * Read into a local in every method, so one method call never sees two different values.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckbox;

  /**
   * Holds the stub itself. Inflating a ViewStub replaces it in the hierarchy, so after that this
   * field points at a view that is no longer in the tree.
   */
  @NonNull
  public final ViewStub vsStubview;

  /**
   * Only bind calls this, after confirming that both children are present.
   */
  private VhNativeSelectedContainerBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCheckbox, @NonNull ViewStub vsStubview) {
    this.rootView = rootView;
    this.cbCheckbox = cbCheckbox;
    this.vsStubview = vsStubview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-100207346")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-100207346", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeSelectedContainerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "42186943")) {
      return (VhNativeSelectedContainerBinding) surgeon.surgeon$dispatch("42186943", new Object[]{inflater});
    }
    // Same as calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSelectedContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1985360414")) {
      // Arguments go into an Object[] in declaration order, with the boolean boxed, and the
      // handler's result is cast to this binding type.
      return (VhNativeSelectedContainerBinding) surgeon.surgeon$dispatch("1985360414", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Passing parent with false lets the root take layout params from the parent without being
    // added to it yet.
    View root = inflater.inflate(R.layout.vh_native_selected_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSelectedContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1919363877")) {
      return (VhNativeSelectedContainerBinding) surgeon.surgeon$dispatch("1919363877", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // cb_checkbox is checked first, so if both views are missing the exception names cb_checkbox
      // and never reaches vs_stubview.
      id = R.id.cb_checkbox;
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.vs_stubview;
      ViewStub vsStubview = ViewBindings.findChildViewById(rootView, id);
      if (vsStubview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VhNativeSelectedContainerBinding((LinearLayout) rootView, cbCheckbox, vsStubview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
