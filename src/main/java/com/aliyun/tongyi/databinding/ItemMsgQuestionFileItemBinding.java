/*
 * Wraps the item_msg_question_file_item layout, giving the file extension, icon, more-button and
 * name views as typed fields. Callers inflate through inflate, which passes the new root to bind,
 * or call bind on a view they already have; bind looks up four ids in order and throws naming the
 * first one absent. Each public method can be handed off to the static ISurgeon hook before its
 * own body runs.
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

public final class ItemMsgQuestionFileItemBinding implements ViewBinding {
	/**
	 * Static hook consulted by each public method with its own string key; if
	 * InstrumentAPI.support accepts it, surgeon$dispatch's result is returned instead of the local
	 * code's.
	 */
	private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileExt;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ImageView fileMore;

  @NonNull
  public final TextView fileName;

  private ItemMsgQuestionFileItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fileExt,
      @NonNull ImageView fileIcon, @NonNull ImageView fileMore, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileExt = fileExt;
    this.fileIcon = fileIcon;
    this.fileMore = fileMore;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1412871433")) {
		  return (LinearLayout) surgeon.surgeon$dispatch("-1412871433", new Object[]{this});
	  }
    return rootView;
  }

  @NonNull
  public static ItemMsgQuestionFileItemBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1062519744")) {
		  return (ItemMsgQuestionFileItemBinding) surgeon.surgeon$dispatch("1062519744", new Object[]{inflater});
	  }
    // Equivalent to inflate(inflater, null, false): no parent for LayoutParams and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgQuestionFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1572207469")) {
		  return (ItemMsgQuestionFileItemBinding) surgeon.surgeon$dispatch("1572207469", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
	  }
    // attachToRoot is false here even when attaching is asked for, so the returned view is the row
    // itself.
    View root = inflater.inflate(R.layout.item_msg_question_file_item, parent, false);
    if (attachToParent) {
      // parent is used without a null check, so a true flag needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgQuestionFileItemBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-2055755724")) {
		  return (ItemMsgQuestionFileItemBinding) surgeon.surgeon$dispatch("-2055755724", new Object[]{rootView});
	  }
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.file_ext;
      // A null result means no descendant of the root has file_ext, which ends the block with id
      // still set to it.
      TextView fileExt = ViewBindings.findChildViewById(rootView, id);
      if (fileExt == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_more;
      ImageView fileMore = ViewBindings.findChildViewById(rootView, id);
      if (fileMore == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // Here all four children were found; the root cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new ItemMsgQuestionFileItemBinding((LinearLayout) rootView, fileExt, fileIcon,
          fileMore, fileName);
    }
    // For example, if file_ext and file_icon exist but file_more does not, the message names
    // ":id/file_more" because id was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
