package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

/**
 * Binds the medicine card item: a CardView root with a title icon, a title text, a body text and
 * an action image. inflate creates the card without attaching it, adds it to the parent only when
 * attachToParent is true, and passes it to bind. bind needs all four children, checks them in a
 * fixed order and stops at the first missing one. Every method first checks InstrumentAPI.support
 * for its key and, on true, returns $surgeonFlag.surgeon$dispatch's result instead.
 */
public final class RecyclerQuarkMedicineBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * The card root is kept private and exposed through getRoot, while the four children are public
   * finals set once by the constructor.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView htmlCardActionViewId;

  @NonNull
  public final CustomTextView htmlCardTextViewId;

  @NonNull
  public final ImageView htmlCardTitleIconId;

  @NonNull
  public final CustomTextView htmlCardTitleTextId;

  private RecyclerQuarkMedicineBinding(@NonNull CardView rootView,
      @NonNull ImageView htmlCardActionViewId, @NonNull CustomTextView htmlCardTextViewId,
      @NonNull ImageView htmlCardTitleIconId, @NonNull CustomTextView htmlCardTitleTextId) {
    this.rootView = rootView;
    this.htmlCardActionViewId = htmlCardActionViewId;
    this.htmlCardTextViewId = htmlCardTextViewId;
    this.htmlCardTitleIconId = htmlCardTitleIconId;
    this.htmlCardTitleTextId = htmlCardTitleTextId;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "689915112")) {
      return (CardView) $surgeonFlag.surgeon$dispatch("689915112", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerQuarkMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "2145423295")) {
      return (RecyclerQuarkMedicineBinding) $surgeonFlag.surgeon$dispatch("2145423295", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerQuarkMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-42031930")) {
      return (RecyclerQuarkMedicineBinding) $surgeonFlag.surgeon$dispatch("-42031930", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent only provides layout params here; the call returns the card itself, and addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.recycler_quark_medicine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerQuarkMedicineBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-2009712563")) {
      return (RecyclerQuarkMedicineBinding) $surgeonFlag.surgeon$dispatch("-2009712563", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run action view, text, title icon, title text; id is overwritten before each one,
      // so when several are missing the error names the first in this order.
      id = R.id.html_card_action_view_id;
      ImageView htmlCardActionViewId = ViewBindings.findChildViewById(rootView, id);
      if (htmlCardActionViewId == null) {
        break missingId;
      }

      id = R.id.html_card_text_view_id;
      CustomTextView htmlCardTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (htmlCardTextViewId == null) {
        break missingId;
      }

      id = R.id.html_card_title_icon_id;
      ImageView htmlCardTitleIconId = ViewBindings.findChildViewById(rootView, id);
      if (htmlCardTitleIconId == null) {
        break missingId;
      }

      id = R.id.html_card_title_text_id;
      CustomTextView htmlCardTitleTextId = ViewBindings.findChildViewById(rootView, id);
      if (htmlCardTitleTextId == null) {
        break missingId;
      }

      // The CardView cast comes last, so a root of another type passes the lookups and then throws
      // ClassCastException instead of the missing-id error.
      return new RecyclerQuarkMedicineBinding((CardView) rootView, htmlCardActionViewId,
          htmlCardTextViewId, htmlCardTitleIconId, htmlCardTitleTextId);
    }
    // getResourceName turns the failing numeric id into its resource name, and the exception
    // message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
