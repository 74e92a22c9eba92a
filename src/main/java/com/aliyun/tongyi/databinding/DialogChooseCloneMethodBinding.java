/*
 * Gives typed access to the dialog_choose_clone_method layout: a LinearLayout root, five
 * LinearLayout children and three ConstraintLayout children. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up all eight children in declaration order and
 * stops at the first absent one. Each method can be replaced by the static $surgeonFlag hook's
 * surgeon$dispatch when InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogChooseCloneMethodBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chooseWay;

  @NonNull
  public final LinearLayout close;

  @NonNull
  public final LinearLayout microphone1;

  @NonNull
  public final LinearLayout microphone2;

  @NonNull
  public final LinearLayout microphone3;

  @NonNull
  public final ConstraintLayout recordStudio;

  @NonNull
  public final ConstraintLayout uploadFile;

  @NonNull
  public final ConstraintLayout uploadVideo;

  /**
   * Private; reached only from bind, once all eight children have been found non-null.
   */
  private DialogChooseCloneMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chooseWay, @NonNull LinearLayout close,
      @NonNull LinearLayout microphone1, @NonNull LinearLayout microphone2,
      @NonNull LinearLayout microphone3, @NonNull ConstraintLayout recordStudio,
      @NonNull ConstraintLayout uploadFile, @NonNull ConstraintLayout uploadVideo) {
    this.rootView = rootView;
    this.chooseWay = chooseWay;
    this.close = close;
    this.microphone1 = microphone1;
    this.microphone2 = microphone2;
    this.microphone3 = microphone3;
    this.recordStudio = recordStudio;
    this.uploadFile = uploadFile;
    this.uploadVideo = uploadVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-652906981")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-652906981", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogChooseCloneMethodBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-333574848")) {
      return (DialogChooseCloneMethodBinding) surgeon.surgeon$dispatch("-333574848", new Object[]{inflater});
    }
    // Delegates to the three-argument overload with a null parent and no attachment, leaving
    // placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseCloneMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1055687387")) {
      return (DialogChooseCloneMethodBinding) surgeon.surgeon$dispatch("-1055687387", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater gets parent for layout params but never attaches the root. Attaching is done
    // explicitly below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose_clone_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseCloneMethodBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1804136724")) {
      return (DialogChooseCloneMethodBinding) surgeon.surgeon$dispatch("-1804136724", new Object[]{rootView});
    }
    // Updated before every lookup, so when the labeled block is exited by break, id names the
    // child that was not found.
    int id;
    missingId: {
      id = R.id.choose_way;
      LinearLayout chooseWay = ViewBindings.findChildViewById(rootView, id);
      if (chooseWay == null) {
        break missingId;
      }

      id = R.id.close;
      LinearLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.microphone1;
      LinearLayout microphone1 = ViewBindings.findChildViewById(rootView, id);
      if (microphone1 == null) {
        break missingId;
      }

      id = R.id.microphone2;
      LinearLayout microphone2 = ViewBindings.findChildViewById(rootView, id);
      if (microphone2 == null) {
        break missingId;
      }

      id = R.id.microphone3;
      LinearLayout microphone3 = ViewBindings.findChildViewById(rootView, id);
      if (microphone3 == null) {
        break missingId;
      }

      // From here on, the three children are declared as ConstraintLayout. findChildViewById's
      // result is cast to that type on assignment, so a view of another class with this id throws
      // ClassCastException instead of reaching the null check.
      id = R.id.record_studio;
      ConstraintLayout recordStudio = ViewBindings.findChildViewById(rootView, id);
      if (recordStudio == null) {
        break missingId;
      }

      id = R.id.upload_file;
      ConstraintLayout uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      id = R.id.upload_video;
      ConstraintLayout uploadVideo = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideo == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new DialogChooseCloneMethodBinding((LinearLayout) rootView, chooseWay, close,
          microphone1, microphone2, microphone3, recordStudio, uploadFile, uploadVideo);
    }
    // For example, if the first five lookups succeed and record_studio is absent, id is
    // R.id.record_studio here. upload_file and upload_video are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
