/*
 * Wraps the item_reference_link_url layout in a typed holder that exposes its LinearLayout root
 * and the TextView with ID item_text_view. Both inflate overloads end in bind, which finds the
 * child view, builds the holder and throws if the view is absent. Each method first checks the
 * static $surgeonFlag handler.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemReferenceLinkUrlBinding implements ViewBinding {
  /**
   * Static and shared by all four methods. When InstrumentAPI.support accepts it for a method's
   * key, that method returns the cast result of surgeon$dispatch and skips its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTextView;

  private ItemReferenceLinkUrlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTextView) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"2105650540")){
        return (android.widget.LinearLayout) iSurgeon.surgeon$dispatch("2105650540",new Object[]{this}) ;

      }
    }
    return rootView;
  }

  @NonNull
  public static ItemReferenceLinkUrlBinding inflate(@NonNull LayoutInflater inflater) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1281788233")){
        return  (com.aliyun.tongyi.chatfeeds.databinding.ItemReferenceLinkUrlBinding) iSurgeon.surgeon$dispatch("1281788233",new Object[]{inflater}) ;

      }
    }
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReferenceLinkUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1783627270")){
        return  (com.aliyun.tongyi.chatfeeds.databinding.ItemReferenceLinkUrlBinding) iSurgeon.surgeon$dispatch("1783627270",new Object[]{inflater,parent,Boolean.valueOf( attachToParent)}) ;

      }
    }
    // attachToParent is passed as false and handled below, so the inflater still takes layout
    // params from parent while bind always gets the inflated layout root; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_reference_link_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferenceLinkUrlBinding bind(@NonNull View rootView) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"-687541473")){return  (com.aliyun.tongyi.chatfeeds.databinding.ItemReferenceLinkUrlBinding) iSurgeon.surgeon$dispatch("-687541473",new Object[]{rootView});

      }
    }
    int id;
    // The labeled block lets a failed lookup jump straight to the error path, and id still holds
    // the ID that was not found, so the exception message names that view.
    missingId: {
      id = R.id.item_text_view;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout.
      return new ItemReferenceLinkUrlBinding((LinearLayout) rootView, itemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
