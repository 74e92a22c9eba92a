/*
 * Binds the block_answer_table layout, whose root is a LongPressHorizontalScrollView holding a
 * TableLayout and a TextView. The inflate overloads inflate that layout and pass the result to
 * bind, which casts the root and then looks up the two children by id, throwing a
 * NullPointerException that names the first one missing. Each public method defers to
 * surgeon$dispatch instead when the static $surgeonFlag hook reports support for its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.LongPressHorizontalScrollView;

public final class BlockAnswerTableBinding implements ViewBinding {
  /**
   * Checked first by each public method; when supported, its dispatch result, cast to the method's
   * return type, replaces the normal result.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LongPressHorizontalScrollView rootView;

  @NonNull
  public final LongPressHorizontalScrollView scrollTableLayout;

  @NonNull
  public final TableLayout tableBlock;

  @NonNull
  public final TextView tvFakeTableBlock;

  private BlockAnswerTableBinding(@NonNull LongPressHorizontalScrollView rootView,
      @NonNull LongPressHorizontalScrollView scrollTableLayout, @NonNull TableLayout tableBlock,
      @NonNull TextView tvFakeTableBlock) {
    this.rootView = rootView;
    this.scrollTableLayout = scrollTableLayout;
    this.tableBlock = tableBlock;
    this.tvFakeTableBlock = tvFakeTableBlock;
  }

  @Override
  @NonNull
  public LongPressHorizontalScrollView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-222649131")) {
      return (LongPressHorizontalScrollView) surgeon.surgeon$dispatch("-222649131", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static BlockAnswerTableBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-940234894")) {
      return (BlockAnswerTableBinding) surgeon.surgeon$dispatch("-940234894", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAnswerTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "442954725")) {
      return (BlockAnswerTableBinding) surgeon.surgeon$dispatch("442954725",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing false keeps the returned view the scroll view rather than parent; a true
    // attachToParent then adds it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.block_answer_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAnswerTableBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1347836158")) {
      return (BlockAnswerTableBinding) surgeon.surgeon$dispatch("1347836158", new Object[]{rootView});
    }
    int id;
    missingId: {
      // The root itself fills the scroll view field, so scrollTableLayout and rootView end up as
      // the same object; the cast runs before any lookup, so a root of another type fails with
      // ClassCastException rather than a missing-id error.
      LongPressHorizontalScrollView scrollTableLayout = (LongPressHorizontalScrollView) rootView;

      id = R.id.table_block;
      TableLayout tableBlock = ViewBindings.findChildViewById(rootView, id);
      if (tableBlock == null) {
        break missingId;
      }

      id = R.id.tv_fake_table_block;
      TextView tvFakeTableBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvFakeTableBlock == null) {
        break missingId;
      }

      return new BlockAnswerTableBinding((LongPressHorizontalScrollView) rootView,
          scrollTableLayout, tableBlock, tvFakeTableBlock);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
