/*
 * Binds the vh_native_refer_recommend_files layout to final fields: a LinearLayout root holding a
 * NativeReferRecommendFileListView, a TextView title and a plain View divider. inflate(inflater)
 * passes a null parent and false to the three-argument inflate. That overload inflates without
 * attaching, adds the root to the parent only on request, and calls bind. bind resolves card_list,
 * tv_title and v_divider in that order and throws NullPointerException with the resource name of
 * the first one that fails. Each method first offers its call to the static $surgeonFlag handler
 * through InstrumentAPI.support and returns the dispatched result when that check accepts it.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.referrecommendfiles.NativeReferRecommendFileListView;

public final class VhNativeReferRecommendFilesBinding implements ViewBinding {
  /**
   * Read by each method with its own key before that method's own body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NativeReferRecommendFileListView cardList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as View, so any view with the v_divider id satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private; reached only from bind after all three lookups are non-null.
   */
  private VhNativeReferRecommendFilesBinding(@NonNull LinearLayout rootView,
      @NonNull NativeReferRecommendFileListView cardList, @NonNull TextView tvTitle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1340515751")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1340515751", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeReferRecommendFilesBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "858930015")) {
      return (VhNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("858930015",
          new Object[]{inflater});
    }
    // A null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeReferRecommendFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "570907080")) {
      return (VhNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("570907080",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflates unattached so that bind receives the root. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.vh_native_refer_recommend_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeReferRecommendFilesBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "86627535")) {
      return (VhNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("86627535",
          new Object[]{rootView});
    }
    // On a missing child view, break out with its id for the error message.
    int id;
    // If card_list and tv_title resolve but v_divider does not, id holds R.id.v_divider when the
    // block is left.
    missingId: {
      id = R.id.card_list;
      NativeReferRecommendFileListView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VhNativeReferRecommendFilesBinding((LinearLayout) rootView, cardList, tvTitle,
          vDivider);
    }
    // id is the one whose lookup returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
