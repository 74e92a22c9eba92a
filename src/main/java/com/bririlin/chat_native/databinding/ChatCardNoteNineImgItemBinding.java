/*
 * Wraps an inflated image-grid layout with a ConstraintLayout root and seven ImageView children,
 * found by ids img1 through img7. inflate builds the view from
 * R.layout.chat_card_note_nine_img_item, optionally adds it to a parent and calls bind. bind looks
 * up the seven ids in numeric order and throws on the first missing one, so a bound instance has
 * all seven views. Each public method first lets surgeon$dispatch take over if
 * InstrumentAPI.support accepts the static $surgeonFlag for its key.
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

public final class ChatCardNoteNineImgItemBinding implements ViewBinding {
  /**
   * Keys "1" to "4" select getRoot, the one-argument inflate, the three-argument inflate and bind.
   * A supported key makes that method return surgeon$dispatch's result.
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

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  static {
    // Runs once at class initialization, reporting a fixed integer.
    ReportUtil.addClassCallTime(1032098687);
  }

  /**
   * Private and reached in the shown code only from bind, after all seven ids were found.
   */
  private ChatCardNoteNineImgItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7) {
    this.rootLayout = rootLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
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
  public static ChatCardNoteNineImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatCardNoteNineImgItemBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Detached inflation: no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardNoteNineImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatCardNoteNineImgItemBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflates with false so that root is the ConstraintLayout itself; adding it manually
    // afterwards keeps bind receiving the layout root rather than the parent.
    View root = inflater.inflate(R.layout.chat_card_note_nine_img_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardNoteNineImgItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatCardNoteNineImgItemBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checks run img1 to img7. Because id is overwritten before each lookup, a break carries the
      // id of the lookup that failed.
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

      id = R.id.img4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.img7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // child checks have passed.
      return new ChatCardNoteNineImgItemBinding((ConstraintLayout) rootView, imageView1, imageView2,
          imageView3, imageView4, imageView5, imageView6, imageView7);
    }
    // Example: if img1 through img4 exist but img5 is missing, the fifth check breaks with id
    // equal to R.id.img5, and the message ends in ":id/img5".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
