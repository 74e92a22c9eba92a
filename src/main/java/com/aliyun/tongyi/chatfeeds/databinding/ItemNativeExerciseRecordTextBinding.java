/*
 * Wraps the item_native_exercise_record_text layout: a RelativeLayout root with one required
 * MarkwonRecyclerView child, tvMarkdown. inflate builds and optionally attaches the tree, then
 * calls bind, which finds tvMarkdown by id or throws naming it. Every method first checks the
 * static $surgeonFlag with InstrumentAPI.support under its own key and returns surgeon$dispatch's
 * result when that check passes.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ItemNativeExerciseRecordTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MarkwonRecyclerView tvMarkdown;

  /**
   * Reached only through bind, once tvMarkdown has been found.
   */
  private ItemNativeExerciseRecordTextBinding(@NonNull RelativeLayout rootView,
      @NonNull MarkwonRecyclerView tvMarkdown) {
    this.rootView = rootView;
    this.tvMarkdown = tvMarkdown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1201709566")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1201709566", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeExerciseRecordTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1131019441")) {
      return (ItemNativeExerciseRecordTextBinding) surgeon.surgeon$dispatch("-1131019441", new Object[]{inflater});
    }
    // No parent and no attaching, so the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeExerciseRecordTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2135752934")) {
      return (ItemNativeExerciseRecordTextBinding) surgeon.surgeon$dispatch("2135752934", new Object[]{inflater,parent,attachToParent});
    }
    // Inflated with attachToRoot false so that bind receives the layout root, not parent.
    View root = inflater.inflate(R.layout.item_native_exercise_record_text, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeExerciseRecordTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1723942209")) {
      return (ItemNativeExerciseRecordTextBinding) surgeon.surgeon$dispatch("-1723942209", new Object[]{rootView});
    }
    // On a missing child view, break out with its id left in "id".
    int id;
    missingId: {
      // This is the only required child, so any failed lookup reports tv_markdown.
      id = R.id.tv_markdown;
      MarkwonRecyclerView tvMarkdown = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkdown == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemNativeExerciseRecordTextBinding((RelativeLayout) rootView, tvMarkdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
