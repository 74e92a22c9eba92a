/*
 * Wraps the item_msg_divider_line layout so callers get its six child views as typed final fields
 * instead of repeated lookups. The two inflate methods create the layout and end in bind, or bind
 * can be given an existing root; bind is the only caller of the private constructor. Each public
 * method first offers the call to the static ISurgeon hook and runs its own body only when
 * InstrumentAPI.support declines it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemMsgDividerLineBinding implements ViewBinding {
	/**
	 * Static hook read at the top of each public method; when InstrumentAPI.support accepts it for
	 * that method's string key, the arguments are packed into an Object array for
	 * surgeon$dispatch, its result is cast to the return type, and the local body is skipped.
	 */
	private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final View leftLine;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final View rightLine;

  @NonNull
  public final TextView tvDivideText;

  private ItemMsgDividerLineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView ivBottom, @NonNull ImageView ivTop, @NonNull View leftLine,
      @NonNull LinearLayout llTextContainer, @NonNull View rightLine,
      @NonNull TextView tvDivideText) {
    this.rootView = rootView;
    this.container = container;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
    this.leftLine = leftLine;
    this.llTextContainer = llTextContainer;
    this.rightLine = rightLine;
    this.tvDivideText = tvDivideText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1433111227")) {
		  return (LinearLayout) surgeon.surgeon$dispatch("1433111227", new Object[]{this});
	  }
    return rootView;
  }

  @NonNull
  public static ItemMsgDividerLineBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-346892758")) {
		  return (ItemMsgDividerLineBinding) surgeon.surgeon$dispatch("-346892758", new Object[]{inflater});
	  }
    // With no parent the root gets no parent to build its LayoutParams against, and the view comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgDividerLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-341464987")) {
		  return (ItemMsgDividerLineBinding) surgeon.surgeon$dispatch("-341464987", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
	  }
    // The parent is passed only for LayoutParams while attachToRoot stays false, so the result is
    // the row itself and not the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_msg_divider_line, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgDividerLineBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "858279486")) {
		  return (ItemMsgDividerLineBinding) surgeon.surgeon$dispatch("858279486", new Object[]{rootView});
	  }
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.iv_bottom;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; the assignment also casts, so a view of another type with this id throws
      // ClassCastException.
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.tv_divide_text;
      TextView tvDivideText = ViewBindings.findChildViewById(rootView, id);
      if (tvDivideText == null) {
        break missingId;
      }

      return new ItemMsgDividerLineBinding((LinearLayout) rootView, container, ivBottom, ivTop,
          leftLine, llTextContainer, rightLine, tvDivideText);
    }
    // id still holds the lookup that failed; if iv_bottom is found but iv_top is not, the message
    // ends in ":id/iv_top", since getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
