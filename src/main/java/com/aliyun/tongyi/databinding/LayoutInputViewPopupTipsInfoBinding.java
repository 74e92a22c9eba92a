/*
 * Binds an inflated layout with a LinearLayout root to its two required children, an ImageView and
 * a TextView, each found by id. Both inflate overloads end in bind, and bind can also be handed an
 * existing view; it resolves the children in a fixed order and calls the private constructor only
 * once both are found. A returned binding therefore never holds a null child. Each method first
 * reads the static $surgeonFlag and, when InstrumentAPI.support accepts that method's key, returns
 * the surgeon$dispatch result instead of running its own body.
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

/**
 * Binding for layout_input_view_popup_tips_info.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewPopupTipsInfoBinding implements ViewBinding {
  /**
   * Read at the start of every method; when InstrumentAPI.support returns false for it, the method
   * runs the code that follows.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private, so instances come only from bind, after every child has been checked for null.
   */
  private LayoutInputViewPopupTipsInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-2147259379")) {return (LinearLayout)$surgeon.surgeon$dispatch("-2147259379",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewPopupTipsInfoBinding inflate(@NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-227608506")) {return (LayoutInputViewPopupTipsInfoBinding)$surgeon.surgeon$dispatch("-227608506",new Object[]{inflater});}
    // A null parent and false mean the root is created detached, with no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewPopupTipsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-825415259")) {return (LayoutInputViewPopupTipsInfoBinding)$surgeon.surgeon$dispatch("-825415259",new Object[]{inflater,parent,attachToParent});}
    // With attachToParent false the parent only supplies layout params here, and attaching is left
    // to the addView below; a true flag with a null parent makes that call throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_input_view_popup_tips_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewPopupTipsInfoBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "551649726")) {return (LayoutInputViewPopupTipsInfoBinding)$surgeon.surgeon$dispatch("551649726",new Object[]{rootView});}
    // A missing child breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new LayoutInputViewPopupTipsInfoBinding((LinearLayout) rootView, ivClose, tvInfo);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_info gives "Missing
    // required view with ID: <package>:id/tv_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
