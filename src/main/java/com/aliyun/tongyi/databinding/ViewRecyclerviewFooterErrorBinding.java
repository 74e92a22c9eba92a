/*
 * Binds the recycler view footer-error layout, a LinearLayout root with one required TextView, to
 * typed fields. inflate builds the tree from the layout resource and passes the root to bind. bind
 * succeeds only if network_error_text is found among the root's children; otherwise it throws a
 * NullPointerException carrying that id's resource name. Each public method first hands off to the
 * shared ISurgeon hook when the hook supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewRecyclerviewFooterErrorBinding implements ViewBinding {
  /**
   * Static hook shared by every instance; a method whose key it does not support runs its own
   * body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkErrorText;

  private ViewRecyclerviewFooterErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView networkErrorText) {
    this.rootView = rootView;
    this.networkErrorText = networkErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // When supported, the hook's return is cast to LinearLayout and used in place of the stored
    // root.
    if (InstrumentAPI.support($surgeonFlag, "-943632810")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-943632810", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewRecyclerviewFooterErrorBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-32002720")) {
      return (ViewRecyclerviewFooterErrorBinding) $surgeonFlag.surgeon$dispatch("-32002720", new Object[]{inflater});
    }
    // Delegates with a null parent and no attach, leaving placement and layout params to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerviewFooterErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "291006511")) {
      return (ViewRecyclerviewFooterErrorBinding) $surgeonFlag.surgeon$dispatch("291006511", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so the returned view is this layout's root, which bind requires, not
    // the parent.
    View root = inflater.inflate(R.layout.view_recyclerview_footer_error, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerviewFooterErrorBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1493885494")) {
      return (ViewRecyclerviewFooterErrorBinding) $surgeonFlag.surgeon$dispatch("1493885494", new Object[]{rootView});
    }
    int id;
    // Assigning id before the lookup lets the code after this block report exactly which child was
    // absent.
    missingId: {
      id = R.id.network_error_text;
      TextView networkErrorText = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorText == null) {
        break missingId;
      }

      // Only reached when the text view exists; a root of another type than LinearLayout throws
      // ClassCastException.
      return new ViewRecyclerviewFooterErrorBinding((LinearLayout) rootView, networkErrorText);
    }
    // Resolves the absent id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
