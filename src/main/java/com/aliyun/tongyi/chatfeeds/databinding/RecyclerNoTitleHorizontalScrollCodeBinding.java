/*
 * Binds a layout whose root is a HorizontalScrollView containing a required CustomTextView found
 * by id. The inflate overloads funnel into the three-argument form, which inflates detached,
 * optionally adds the root to parent, and calls bind. Each public method first passes its
 * arguments to surgeon$dispatch and returns that result when InstrumentAPI.support accepts the
 * static $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerNoTitleHorizontalScrollCodeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final CustomTextView codeTextViewId;

  private RecyclerNoTitleHorizontalScrollCodeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull CustomTextView codeTextViewId) {
    this.rootView = rootView;
    this.codeTextViewId = codeTextViewId;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-595907826")) {
      return (HorizontalScrollView) surgeon.surgeon$dispatch("-595907826", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerNoTitleHorizontalScrollCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1407520991")) {
      return (RecyclerNoTitleHorizontalScrollCodeBinding) surgeon.surgeon$dispatch("1407520991",
          new Object[]{inflater});
    }
    // With a null parent and no attach, the root is created without parent layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerNoTitleHorizontalScrollCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1100686544")) {
      return (RecyclerNoTitleHorizontalScrollCodeBinding) surgeon.surgeon$dispatch("1100686544",
          new Object[]{inflater, parent, attachToParent});
    }
    // parent, when given, only supplies layout parameters here. Adding is done by the next step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_no_title_horizontal_scroll_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerNoTitleHorizontalScrollCodeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-838677545")) {
      return (RecyclerNoTitleHorizontalScrollCodeBinding) surgeon.surgeon$dispatch("-838677545",
          new Object[]{rootView});
    }
    // Looks up the required child views; a missing one is reported by its resource name.
    int id;
    // There is only one lookup, and findChildViewById searches below the root, not the root
    // itself. A break therefore always leaves id at R.id.code_text_view_id.
    missingId: {
      id = R.id.code_text_view_id;
      CustomTextView codeTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (codeTextViewId == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a HorizontalScrollView throws
      // ClassCastException instead of producing the missing-view message.
      return new RecyclerNoTitleHorizontalScrollCodeBinding((HorizontalScrollView) rootView,
          codeTextViewId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
