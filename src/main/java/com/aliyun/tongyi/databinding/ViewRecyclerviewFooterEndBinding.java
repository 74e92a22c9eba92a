/*
 * Binds the recycler view footer-end layout, a LinearLayout root holding one required TextView, to
 * typed fields. The inflate overloads build the tree from the layout resource and hand its root to
 * bind. bind checks that loading_end_text exists before building the binding, and throws with that
 * id's resource name otherwise. Each public method first defers to the shared ISurgeon hook when
 * it supports the method's key.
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

public final class ViewRecyclerviewFooterEndBinding implements ViewBinding {
  /**
   * Static hook shared by all instances; when it does not support a method's key, that method runs
   * its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingEndText;

  private ViewRecyclerviewFooterEndBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingEndText) {
    this.rootView = rootView;
    this.loadingEndText = loadingEndText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The hook's result, when it supports this key, is cast to LinearLayout; otherwise this
    // returns the root passed to bind.
    if (InstrumentAPI.support($surgeonFlag, "59979811")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("59979811", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "540586880")) {
      return (ViewRecyclerviewFooterEndBinding) $surgeonFlag.surgeon$dispatch("540586880", new Object[]{inflater});
    }
    // With no parent and no attach, the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "687375125")) {
      return (ViewRecyclerviewFooterEndBinding) $surgeonFlag.surgeon$dispatch("687375125", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The inflater returns the layout root itself rather than the parent, since attachToRoot is
    // false.
    View root = inflater.inflate(R.layout.view_recyclerview_footer_end, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerviewFooterEndBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "539310364")) {
      return (ViewRecyclerviewFooterEndBinding) $surgeonFlag.surgeon$dispatch("539310364", new Object[]{rootView});
    }
    int id;
    // id is set before the lookup so that, after a break, it names the child that was not found.
    missingId: {
      id = R.id.loading_end_text;
      TextView loadingEndText = ViewBindings.findChildViewById(rootView, id);
      if (loadingEndText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // here.
      return new ViewRecyclerviewFooterEndBinding((LinearLayout) rootView, loadingEndText);
    }
    // Turns the missing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
