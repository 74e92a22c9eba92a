/*
 * Wraps an inflated three-image layout, a ConstraintLayout root with ImageView children img1, img2
 * and img3. inflate builds R.layout.chat_card_note_three_img_item, attaches it to a parent only
 * when asked and then calls bind. bind resolves the three ids in order and throws naming the first
 * absent one. Each public method yields to surgeon$dispatch whenever InstrumentAPI.support accepts
 * the static $surgeonFlag for that method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatCardNoteThreeImgItemBinding implements ViewBinding {
  /**
   * Consulted before each public method runs; a supported key replaces the method body with a
   * surgeon$dispatch call.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  static {
    // Called once, when the class is initialized, with a fixed integer.
    ReportUtil.addClassCallTime(791280995);
  }

  /**
   * Private, and only bind calls it in the shown code, once all three views were found.
   */
  private ChatCardNoteThreeImgItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
    this.rootLayout = rootLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (ConstraintLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static ChatCardNoteThreeImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatCardNoteThreeImgItemBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Creates the layout without a parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardNoteThreeImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatCardNoteThreeImgItemBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Uses false so the returned root is the layout itself, not the parent that inflating with
    // true would return.
    View root = inflater.inflate(R.layout.chat_card_note_three_img_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardNoteThreeImgItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatCardNoteThreeImgItemBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so breaking out leaves the id of the first child not
      // found, checked in the order img1, img2, img3.
      id = R.id.img1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though all three
      // children were found.
      return new ChatCardNoteThreeImgItemBinding((ConstraintLayout) rootView, imageView1, imageView2,
          imageView3);
    }
    // Example: a layout holding img1 and img3 but not img2 stops at the second check, and the
    // message ends in ":id/img2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
