/*
 * Binds the block_answer_code layout, whose root is a CardView, to typed references for its copy
 * icon, code text view, language label and divider. The two inflate overloads inflate the layout
 * and end in bind, and bind can also be handed an already inflated view directly. bind looks up
 * each child by id in a fixed order and fails with a NullPointerException naming the first id it
 * cannot find. Each public method first checks the static $surgeonFlag hook and, when
 * InstrumentAPI.support reports a match for that method's key, returns what surgeon$dispatch
 * yields instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.ScrollingTextView;

public final class BlockAnswerCodeBinding implements ViewBinding {
  /**
   * Static hook read at the top of each public method; while InstrumentAPI.support returns false
   * for it, each method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivLanguageCopy;

  @NonNull
  public final ScrollingTextView tvCodeBlock;

  @NonNull
  public final TextView tvLanguageType;

  @NonNull
  public final View vDividerCodeBlock;

  private BlockAnswerCodeBinding(@NonNull CardView rootView, @NonNull ImageView ivLanguageCopy,
      @NonNull ScrollingTextView tvCodeBlock, @NonNull TextView tvLanguageType,
      @NonNull View vDividerCodeBlock) {
    this.rootView = rootView;
    this.ivLanguageCopy = ivLanguageCopy;
    this.tvCodeBlock = tvCodeBlock;
    this.tvLanguageType = tvLanguageType;
    this.vDividerCodeBlock = vDividerCodeBlock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1304657296")) {
      return (CardView) surgeon.surgeon$dispatch("1304657296", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static BlockAnswerCodeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2087654112")) {
      return (BlockAnswerCodeBinding) surgeon.surgeon$dispatch("2087654112", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAnswerCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-777317993")) {
      return (BlockAnswerCodeBinding) surgeon.surgeon$dispatch("-777317993",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false makes the call return the inflated CardView itself rather
    // than parent, while parent still supplies layout params. Attachment is then done by hand, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.block_answer_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAnswerCodeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-165669602")) {
      return (BlockAnswerCodeBinding) surgeon.surgeon$dispatch("-165669602", new Object[]{rootView});
    }
    // id always holds the last id looked up, so when a lookup breaks out of the labelled block,
    // the code after it reports exactly that id; for example, if tv_code_block is absent, id is
    // R.id.tv_code_block when the exception is built.
    int id;
    missingId: {
      id = R.id.iv_language_copy;
      ImageView ivLanguageCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageCopy == null) {
        break missingId;
      }

      id = R.id.tv_code_block;
      ScrollingTextView tvCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeBlock == null) {
        break missingId;
      }

      id = R.id.tv_language_type;
      TextView tvLanguageType = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageType == null) {
        break missingId;
      }

      id = R.id.v_divider_code_block;
      View vDividerCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (vDividerCodeBlock == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the
      // layout root is not a CardView.
      return new BlockAnswerCodeBinding((CardView) rootView, ivLanguageCopy, tvCodeBlock,
          tvLanguageType, vDividerCodeBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
