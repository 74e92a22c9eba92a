/*
 * Binds the views of item_ai_note_card_layout: inflate builds the view tree and hands its root to
 * bind, which looks up the card, both title texts and the note icon by id and keeps them in final
 * fields. Each public method first asks InstrumentAPI whether a hook is registered for its key. If
 * one is, the method returns what $surgeonFlag.surgeon$dispatch gives and skips its body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemAiNoteCardLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final CustomTextView cardSubTitle;

  @NonNull
  public final CustomTextView cardTitle;

  @NonNull
  public final ImageView iconNote;

  private ItemAiNoteCardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout card, @NonNull CustomTextView cardSubTitle,
      @NonNull CustomTextView cardTitle, @NonNull ImageView iconNote) {
    this.rootView = rootView;
    this.card = card;
    this.cardSubTitle = cardSubTitle;
    this.cardTitle = cardTitle;
    this.iconNote = iconNote;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-470845042")) {
      return (FrameLayout) $surgeonFlag.surgeon$dispatch("-470845042", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemAiNoteCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-152631267")) {
      return (ItemAiNoteCardLayoutBinding) $surgeonFlag.surgeon$dispatch("-152631267", new Object[]{inflater});
    }
    // Same as passing no parent and false, so the root is created without layout params from a
    // parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiNoteCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "1474551878")) {
      return (ItemAiNoteCardLayoutBinding) $surgeonFlag.surgeon$dispatch("1474551878", new Object[]{inflater,parent,attachToParent});
    }
    // Inflated with attach set to false and then added by hand, so root is the layout's own top
    // view rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_ai_note_card_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiNoteCardLayoutBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-749378081")) {
      return (ItemAiNoteCardLayoutBinding) $surgeonFlag.surgeon$dispatch("-749378081", new Object[]{rootView});
    }
    int id;
    // Each lookup sets id before it checks the result, so breaking out of this block leaves id
    // naming the first view that was absent. The order card, sub title, title, icon decides which
    // view is reported.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_sub_title;
      CustomTextView cardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubTitle == null) {
        break missingId;
      }

      id = R.id.card_title;
      CustomTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.icon_note;
      ImageView iconNote = ViewBindings.findChildViewById(rootView, id);
      if (iconNote == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other view type fails this cast with a
      // ClassCastException, even when all four children exist.
      return new ItemAiNoteCardLayoutBinding((FrameLayout) rootView, card, cardSubTitle, cardTitle,
          iconNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
