/*
 * Wraps the views of the dialog_health_record_fill_in_layout resource: a FrameLayout root with a
 * title TextView, two TextView buttons and a LinearLayout content container. Callers either call
 * inflate, which inflates the layout and passes the new root to bind, or call bind on a root they
 * already hold. Bind looks up each child by ID and builds the object only when all four are found.
 * Before doing its own work, each static method and getRoot returns the result of surgeon$dispatch
 * instead whenever InstrumentAPI.support accepts that method's key for the shared $surgeonFlag
 * hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_health_record_fill_in_layout} and provides access to the
 * views present in that root.
 */
public final class DialogHealthRecordFillInLayoutBinding implements ViewBinding {
  /**
   * Static and shared by every instance. Each method copies it into a local first, so the support
   * check and the dispatch call use one reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelBut;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView sureBut;

  @NonNull
  public final TextView title;

  private DialogHealthRecordFillInLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelBut, @NonNull LinearLayout contentContainer,
      @NonNull TextView sureBut, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBut = cancelBut;
    this.contentContainer = contentContainer;
    this.sureBut = sureBut;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2045156797")) {
      return (FrameLayout) surgeon.surgeon$dispatch("2045156797", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogHealthRecordFillInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-212784070")) {
      return (DialogHealthRecordFillInLayoutBinding) surgeon.surgeon$dispatch("-212784070", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthRecordFillInLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-864811675")) {
      return (DialogHealthRecordFillInLayoutBinding) surgeon.surgeon$dispatch("-864811675", new Object[]{inflater, parent, attachToParent});
    }

    // Inflates with attachToRoot false and adds the view by hand below. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_health_record_fill_in_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthRecordFillInLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1115809858")) {
      return (DialogHealthRecordFillInLayoutBinding) surgeon.surgeon$dispatch("-1115809858", new Object[]{rootView});
    }

    int id;
    // The id local is set before each lookup, so breaking out of this labeled block leaves it
    // holding the ID of the first child not found. The order is cancel_but, contentContainer,
    // sure_but, title, so if both cancel_but and title are absent, cancel_but is reported.
    missingId: {
      id = R.id.cancel_but;
      TextView cancelBut = ViewBindings.findChildViewById(rootView, id);
      if (cancelBut == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.sure_but;
      TextView sureBut = ViewBindings.findChildViewById(rootView, id);
      if (sureBut == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogHealthRecordFillInLayoutBinding((FrameLayout) rootView, cancelBut,
          contentContainer, sureBut, title);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message, and the failure surfaces as an exception rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
