/*
 * Binds the pop_regenerate_layout layout, whose root is a LinearLayout holding four TextViews, and
 * exposes those views as final fields. The inflate overloads build the view tree and pass its root
 * to bind. bind looks up each child by id and constructs the binding only when all four are found.
 * The one-argument inflate forwards to the three-argument one with a null parent and no attaching.
 * Every method first reads the static $surgeonFlag; when InstrumentAPI.support accepts it for that
 * method's key, the method returns whatever surgeon$dispatch yields and skips its own body.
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

public final class PopRegenerateLayoutBinding implements ViewBinding {
  /**
   * Static hook read at the top of every method; nothing in this class assigns it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopChatty;

  @NonNull
  public final TextView tvPopMoreConcise;

  @NonNull
  public final TextView tvPopMoreDetail;

  @NonNull
  public final TextView tvPopReAnswer;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private PopRegenerateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPopChatty, @NonNull TextView tvPopMoreConcise,
      @NonNull TextView tvPopMoreDetail, @NonNull TextView tvPopReAnswer) {
    this.rootView = rootView;
    this.tvPopChatty = tvPopChatty;
    this.tvPopMoreConcise = tvPopMoreConcise;
    this.tvPopMoreDetail = tvPopMoreDetail;
    this.tvPopReAnswer = tvPopReAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Only getRoot passes the instance itself to dispatch. The result is cast to LinearLayout, so
    // a dispatched object of another type fails here with ClassCastException.
    if (InstrumentAPI.support(surgeon, "-275681065")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-275681065", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopRegenerateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1577306944")) {
      return (PopRegenerateLayoutBinding) surgeon.surgeon$dispatch("1577306944", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRegenerateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1530846803")) {
      return (PopRegenerateLayoutBinding) surgeon.surgeon$dispatch("-1530846803", new Object[]{inflater,parent,attachToParent});
    }
    // With attachToRoot false, parent only supplies layout params, and attaching happens through
    // addView below. Passing attachToParent true with a null parent therefore throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pop_regenerate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRegenerateLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "90956276")) {
      return (PopRegenerateLayoutBinding) surgeon.surgeon$dispatch("90956276", new Object[]{rootView});
    }
    int id;
    // id always holds the last id tried, so after a break it names the first missing view in
    // lookup order. For example, if tv_pop_chatty and tv_pop_re_answer are both absent, the
    // message reports only tv_pop_chatty.
    missingId: {
      id = R.id.tv_pop_chatty;
      TextView tvPopChatty = ViewBindings.findChildViewById(rootView, id);
      if (tvPopChatty == null) {
        break missingId;
      }

      id = R.id.tv_pop_more_concise;
      TextView tvPopMoreConcise = ViewBindings.findChildViewById(rootView, id);
      if (tvPopMoreConcise == null) {
        break missingId;
      }

      id = R.id.tv_pop_more_detail;
      TextView tvPopMoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPopMoreDetail == null) {
        break missingId;
      }

      id = R.id.tv_pop_re_answer;
      TextView tvPopReAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvPopReAnswer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so binding a root that is not a LinearLayout
      // throws ClassCastException.
      return new PopRegenerateLayoutBinding((LinearLayout) rootView, tvPopChatty,
          tvPopMoreConcise, tvPopMoreDetail, tvPopReAnswer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
