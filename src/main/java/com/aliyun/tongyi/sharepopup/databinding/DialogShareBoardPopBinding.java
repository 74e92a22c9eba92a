/*
 * Holds typed references to the views of the dialog_share_board_pop layout, whose root is a
 * ConstraintLayout. The one-argument inflate delegates to the three-argument one with no parent.
 * That method inflates the layout unattached, adds the root to parent only when attachToParent is
 * true, and hands it to bind. bind looks up ten required child ids in turn and builds the binding
 * only when all are found. The first missing id makes it throw NullPointerException naming that
 * id. rootLayout is the root view itself, so getRoot() and rootLayout return the same object.
 */
package com.aliyun.tongyi.sharepopup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.sharepopup.R;

public final class DialogShareBoardPopBinding implements ViewBinding {
  /**
   * Hook checked at the start of each method below. When InstrumentAPI.support accepts the
   * method's key, surgeon$dispatch supplies the result, and the rest of the method is skipped.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout extensionLayout;

  @NonNull
  public final ImageView ivShareClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvFunctionArea;

  @NonNull
  public final RecyclerView rvShareArea;

  @NonNull
  public final View separateLine;

  @NonNull
  public final LinearLayout shareLlContainer;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final View viewShade;

  /**
   * Private, so instances come only from bind. That call passes the same object as rootView and
   * rootLayout.
   */
  private DialogShareBoardPopBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull LinearLayout extensionLayout, @NonNull ImageView ivShareClose,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvFunctionArea,
      @NonNull RecyclerView rvShareArea, @NonNull View separateLine,
      @NonNull LinearLayout shareLlContainer, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvShareTitle, @NonNull View viewShade) {
    this.rootView = rootView;
    this.divider = divider;
    this.extensionLayout = extensionLayout;
    this.ivShareClose = ivShareClose;
    this.rootLayout = rootLayout;
    this.rvFunctionArea = rvFunctionArea;
    this.rvShareArea = rvShareArea;
    this.separateLine = separateLine;
    this.shareLlContainer = shareLlContainer;
    this.titleLayout = titleLayout;
    this.tvShareTitle = tvShareTitle;
    this.viewShade = viewShade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "127514057")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("127514057", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogShareBoardPopBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "757426719")) {
      return (DialogShareBoardPopBinding) surgeon.surgeon$dispatch("757426719", new Object[]{inflater});
    }
    // Same as the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBoardPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "395415266")) {
      return (DialogShareBoardPopBinding) surgeon.surgeon$dispatch("395415266", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false even when attaching, so the root's layout params come from
    // parent while the addView below does the actual adding. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_share_board_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the children whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static DialogShareBoardPopBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "657394235")) {
      return (DialogShareBoardPopBinding) surgeon.surgeon$dispatch("657394235", new Object[]{rootView});
    }
    // id always holds the id currently being checked, so after a break the message names the first
    // missing view.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw
    // below.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.extension_layout;
      LinearLayout extensionLayout = ViewBindings.findChildViewById(rootView, id);
      if (extensionLayout == null) {
        break missingId;
      }

      id = R.id.iv_share_close;
      ImageView ivShareClose = ViewBindings.findChildViewById(rootView, id);
      if (ivShareClose == null) {
        break missingId;
      }

      // rootLayout is not looked up but taken from the root itself. A root that is not a
      // ConstraintLayout fails here with ClassCastException rather than the missing-view
      // exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_function_area;
      RecyclerView rvFunctionArea = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctionArea == null) {
        break missingId;
      }

      id = R.id.rv_share_area;
      RecyclerView rvShareArea = ViewBindings.findChildViewById(rootView, id);
      if (rvShareArea == null) {
        break missingId;
      }

      id = R.id.separate_line;
      View separateLine = ViewBindings.findChildViewById(rootView, id);
      if (separateLine == null) {
        break missingId;
      }

      id = R.id.share_ll_container;
      LinearLayout shareLlContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareLlContainer == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = R.id.view_shade;
      View viewShade = ViewBindings.findChildViewById(rootView, id);
      if (viewShade == null) {
        break missingId;
      }

      // All ten children were found. The arguments follow the constructor's order.
      return new DialogShareBoardPopBinding((ConstraintLayout) rootView, divider, extensionLayout,
          ivShareClose, rootLayout, rvFunctionArea, rvShareArea, separateLine, shareLlContainer,
          titleLayout, tvShareTitle, viewShade);
    }
    // For example, if rv_share_area is absent, the resource name of that id ends in
    // id/rv_share_area, and the exception message ends the same way.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
