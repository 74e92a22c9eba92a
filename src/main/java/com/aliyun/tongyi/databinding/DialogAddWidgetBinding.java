/*
 * Binds the dialog_add_widget layout into typed view references, so callers reach its image, text
 * and container views without repeated id lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind finds each required child by id and constructs the binding, or fails
 * with an exception naming the first id it could not find. The fields are final, so an instance
 * cannot be changed once built.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class DialogAddWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llNoteWord;

  /**
   * Holds the same view object as rootView_ and getRoot(), because bind fills both from the root
   * passed in.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvShowNote;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private DialogAddWidgetBinding(@NonNull FrameLayout rootView_, @NonNull ImageView ivBg,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llNoteWord, @NonNull FrameLayout rootView,
      @NonNull TextView tvAdd, @NonNull TextView tvShowNote, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.ivBg = ivBg;
    this.ivPreview = ivPreview;
    this.llNoteWord = llNoteWord;
    this.rootView = rootView;
    this.tvAdd = tvAdd;
    this.tvShowNote = tvShowNote;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so a given parent only supplies layout parameters.
    // With attachToParent true the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order and stops at the first absent one. For example,
   * if iv_bg and iv_preview exist but ll_note_word does not, id still holds R.id.ll_note_word when
   * the block is left, so the exception names that entry.
   */
  @NonNull
  public static DialogAddWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_note_word;
      LinearLayout llNoteWord = ViewBindings.findChildViewById(rootView, id);
      if (llNoteWord == null) {
        break missingId;
      }

      // This cast of the root comes after the first three lookups, so a root that is not a
      // FrameLayout throws ClassCastException only once those children were found.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_show_note;
      TextView tvShowNote = ViewBindings.findChildViewById(rootView, id);
      if (tvShowNote == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAddWidgetBinding((FrameLayout) rootView, ivBg, ivPreview, llNoteWord,
          rootView_, tvAdd, tvShowNote, tvSubTitle, tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form, which becomes part of the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
