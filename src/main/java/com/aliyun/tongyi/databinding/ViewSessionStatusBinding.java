/*
 * Binds the session-status layout by inflating it or taking an already inflated root, then looking
 * up its six required child views by id once and keeping them as final fields. Both inflate
 * overloads end in bind, which is the only caller of the constructor, so every instance holds all
 * views non-null. Each method first asks InstrumentAPI whether $surgeonFlag handles that method's
 * key; if so, the call and its arguments go to surgeon$dispatch and that result is returned in
 * place of the body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewSessionStatusBinding implements ViewBinding {
  /**
   * Static hook checked at the top of every method; while it does not support a method's key, the
   * normal body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView completeIv;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final ImageView stoppedIv;

  @NonNull
  public final TextView tvContent;

  private ViewSessionStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ImageView completeIv, @NonNull ImageView errorIv, @NonNull ImageView ivArrow,
      @NonNull ImageView loadingIv, @NonNull ImageView stoppedIv, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.bg = bg;
    this.completeIv = completeIv;
    this.errorIv = errorIv;
    this.ivArrow = ivArrow;
    this.loadingIv = loadingIv;
    this.stoppedIv = stoppedIv;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "2034268801")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("2034268801", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewSessionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1818732800")) {
      return (ViewSessionStatusBinding) $surgeonFlag.surgeon$dispatch("1818732800", new Object[]{inflater});
    }
    // Inflates with no parent, so the root's layout attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "398021869")) {
      return (ViewSessionStatusBinding) $surgeonFlag.surgeon$dispatch("398021869", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The view is inflated unattached and added separately, so passing attachToParent true with a
    // null parent fails at addView; the parent is still passed so the root gets layout params from
    // it.
    View root = inflater.inflate(R.layout.view_session_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionStatusBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "2005553908")) {
      return (ViewSessionStatusBinding) $surgeonFlag.surgeon$dispatch("2005553908", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so when the first missing child breaks out of
    // this block, id holds that child's id and the exception below reports its resource name.
    missingId: {
      // The root view itself serves as the bg field; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.complete_iv;
      ImageView completeIv = ViewBindings.findChildViewById(rootView, id);
      if (completeIv == null) {
        break missingId;
      }

      id = R.id.error_iv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.stopped_iv;
      ImageView stoppedIv = ViewBindings.findChildViewById(rootView, id);
      if (stoppedIv == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ViewSessionStatusBinding((ConstraintLayout) rootView, bg, completeIv, errorIv,
          ivArrow, loadingIv, stoppedIv, tvContent);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
