/*
 * Binds the item_my_subscrip_button layout, whose LinearLayout root is exposed both as rootView
 * and as llRoot, together with one TextView found by id. The inflate overloads create the layout
 * and pass it to bind, and bind can also wrap a view that is already inflated. Each public method
 * first offers its call to the surgeon handler through InstrumentAPI and returns the dispatched
 * result when support is reported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemMySubscripButtonBinding implements ViewBinding {
  /**
   * Static handler consulted by every method; when InstrumentAPI.support accepts it for a key,
   * surgeon$dispatch supplies the result instead of the method body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvButton;

  private ItemMySubscripButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-870592864")) {return (LinearLayout)surgeon.surgeon$dispatch("-870592864",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ItemMySubscripButtonBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "838369696")) {return (ItemMySubscripButtonBinding)surgeon.surgeon$dispatch("838369696",new Object[]{inflater});}
    // Detached inflation: a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMySubscripButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1815634043")) {return (ItemMySubscripButtonBinding)surgeon.surgeon$dispatch("-1815634043",new Object[]{inflater,parent,attachToParent});}
    // Passing false keeps the return value as the layout's root rather than the parent; parent
    // must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_my_subscrip_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMySubscripButtonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "811120350")) {return (ItemMySubscripButtonBinding)surgeon.surgeon$dispatch("811120350",new Object[]{rootView});}
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    missingId: {
      // llRoot is the root cast to LinearLayout, so it needs no lookup; a root of another type
      // throws ClassCastException.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      return new ItemMySubscripButtonBinding((LinearLayout) rootView, llRoot, tvButton);
    }
    // Only the tv_button lookup can reach this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
