/*
 * Wraps the view_aliyun_snackbar layout in a holder with its LinearLayout root plus a TextView
 * content and an ImageView icon. The one-argument inflate calls the three-argument one, which
 * inflates the layout, optionally adds it to parent, and passes it to bind. bind resolves both
 * children by ID or throws, and each method may be replaced through the static $surgeonFlag
 * handler.
 */
package com.aliyun.tongyi.common.databinding;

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
import com.aliyun.tongyi.common.R;

public final class ViewAliyunSnackbarBinding implements ViewBinding {
  /**
   * The shared handler consulted by every method. A positive InstrumentAPI.support check for that
   * method's key returns the value of surgeon$dispatch, with the arguments, or this for getRoot,
   * wrapped in an Object array.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private ViewAliyunSnackbarBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"482974387")){
        return (android.widget.LinearLayout) iSurgeon.surgeon$dispatch("482974387",new Object[]{this}) ;

      }
    }
    // Returns the LinearLayout that was passed to bind, not a copy or a lookup.
    return rootView;
  }

  @NonNull
  public static ViewAliyunSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1586690403")){
        return  (com.aliyun.tongyi.common.databinding.ViewAliyunSnackbarBinding) iSurgeon.surgeon$dispatch("1586690403",new Object[]{inflater}) ;

      }
    }
    // Equivalent to inflate(inflater, null, false); the result is detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAliyunSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"-513800744")){
        return  (com.aliyun.tongyi.common.databinding.ViewAliyunSnackbarBinding) iSurgeon.surgeon$dispatch("-513800744",new Object[]{inflater,parent,Boolean.valueOf( attachToParent)}) ;

      }
    }
    // Attachment is never delegated to the inflater, so the returned root is always the layout's
    // own root, which bind expects. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_aliyun_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAliyunSnackbarBinding bind(@NonNull View rootView) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"2040451039")){return  (com.aliyun.tongyi.common.databinding.ViewAliyunSnackbarBinding) iSurgeon.surgeon$dispatch("2040451039",new Object[]{rootView});

      }
    }
    int id;
    // Content is resolved before icon. The first null result leaves the block, and id names the
    // view that could not be found.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Both children were found; a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new ViewAliyunSnackbarBinding((LinearLayout) rootView, content, icon);
    }
    // The exception message uses the resource name of the recorded id, so a layout missing both
    // views reports content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
