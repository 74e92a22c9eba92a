/*
 * Binds dialog_feedback, a FrameLayout root holding a title, a close icon, a text input, a
 * container and an included bottom button bar. The inflate overloads inflate the layout and pass
 * it to bind, which resolves the children by id in a fixed order and wraps the included bar in its
 * own DialogThumbBottomButtonLayoutBinding. The first missing view ends binding with a
 * NullPointerException naming its id. Like the other bindings, each public method yields to
 * surgeon$dispatch when the static hook supports its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class DialogFeedbackBinding implements ViewBinding {
  /**
   * Static hook read at the start of each public method; only a positive InstrumentAPI.support
   * check diverts the call.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DialogThumbBottomButtonLayoutBinding bottomLayout;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView title;

  private DialogFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull DialogThumbBottomButtonLayoutBinding bottomLayout, @NonNull EditText etInput,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivClose,
      @NonNull LinearLayout llContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.etInput = etInput;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1957186301")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-1957186301", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1948690630")) {
      return (DialogFeedbackBinding) surgeon.surgeon$dispatch("1948690630", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1887832795")) {
      return (DialogFeedbackBinding) surgeon.surgeon$dispatch("-1887832795",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attachToRoot false so the FrameLayout itself is returned; when attachToParent
    // is true, parent must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1538999550")) {
      return (DialogFeedbackBinding) surgeon.surgeon$dispatch("1538999550", new Object[]{rootView});
    }
    int id;
    missingId: {
      id = R.id.bottom_layout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The included view is bound right away, before the remaining lookups; if one of its own
      // children is missing, DialogThumbBottomButtonLayoutBinding.bind throws with that inner id,
      // and etInput and the later views are never looked up.
      DialogThumbBottomButtonLayoutBinding binding_bottomLayout = DialogThumbBottomButtonLayoutBinding.bind(bottomLayout);

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // The root also serves as flBackground, so both fields refer to one FrameLayout.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogFeedbackBinding((FrameLayout) rootView, binding_bottomLayout, etInput,
          flBackground, ivClose, llContainer, title);
    }
    // id still holds the lookup that failed; for example, if ll_container is absent, the message
    // names ll_container even though the earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
