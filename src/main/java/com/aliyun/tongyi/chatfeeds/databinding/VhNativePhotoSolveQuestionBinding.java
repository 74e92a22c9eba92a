/*
 * Binds the six child views of the vh_native_photo_solve_question layout (three
 * MarkwonRecyclerView and three CustomTextView) to final fields, and exposes the LinearLayout
 * root. Both inflate overloads end in bind. bind looks up each child by id and fails with the
 * resource name of the first one that is absent. Every public method first reads the static
 * $surgeonFlag handler. When InstrumentAPI.support accepts that handler with the method's own key
 * string, the method returns the handler's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativePhotoSolveQuestionBinding implements ViewBinding {
  /**
   * Static handler that every method reads before its own body. Each method pairs it with a
   * distinct key and packs its arguments into an Object array for dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarkwonRecyclerView stvAnswer;

  @NonNull
  public final MarkwonRecyclerView stvProblem;

  @NonNull
  public final MarkwonRecyclerView stvSolution;

  @NonNull
  public final CustomTextView tvAnswer;

  @NonNull
  public final CustomTextView tvProblem;

  @NonNull
  public final CustomTextView tvSolution;

  private VhNativePhotoSolveQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull MarkwonRecyclerView stvAnswer, @NonNull MarkwonRecyclerView stvProblem,
      @NonNull MarkwonRecyclerView stvSolution, @NonNull CustomTextView tvAnswer,
      @NonNull CustomTextView tvProblem, @NonNull CustomTextView tvSolution) {
    this.rootView = rootView;
    this.stvAnswer = stvAnswer;
    this.stvProblem = stvProblem;
    this.stvSolution = stvSolution;
    this.tvAnswer = tvAnswer;
    this.tvProblem = tvProblem;
    this.tvSolution = tvSolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // The instance itself is the only dispatch argument, so the handler can reach its fields.
    if (InstrumentAPI.support(surgeon, "850771277")) {
      return (LinearLayout) surgeon.surgeon$dispatch("850771277", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativePhotoSolveQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1153840711")) {
      return (VhNativePhotoSolveQuestionBinding) surgeon.surgeon$dispatch("1153840711",
          new Object[]{inflater});
    }
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativePhotoSolveQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1812143322")) {
      return (VhNativePhotoSolveQuestionBinding) surgeon.surgeon$dispatch("-1812143322",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach set to false keeps the parent's layout params on the root, and it
    // returns the root itself rather than the parent, which is what bind needs. If attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.vh_native_photo_solve_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativePhotoSolveQuestionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-9764289")) {
      return (VhNativePhotoSolveQuestionBinding) surgeon.surgeon$dispatch("-9764289",
          new Object[]{rootView});
    }
    // On a missing child view, break out with its id for the error message.
    int id;
    // id is set before each lookup so that after a break it names the failing view. For example,
    // if stv_answer and stv_problem are found but stv_solution is not, the block is left with id
    // equal to R.id.stv_solution, and the three tv_ lookups never run.
    missingId: {
      id = R.id.stv_answer;
      MarkwonRecyclerView stvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (stvAnswer == null) {
        break missingId;
      }

      id = R.id.stv_problem;
      MarkwonRecyclerView stvProblem = ViewBindings.findChildViewById(rootView, id);
      if (stvProblem == null) {
        break missingId;
      }

      id = R.id.stv_solution;
      MarkwonRecyclerView stvSolution = ViewBindings.findChildViewById(rootView, id);
      if (stvSolution == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      CustomTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_problem;
      CustomTextView tvProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvProblem == null) {
        break missingId;
      }

      id = R.id.tv_solution;
      CustomTextView tvSolution = ViewBindings.findChildViewById(rootView, id);
      if (tvSolution == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // view is not a LinearLayout.
      return new VhNativePhotoSolveQuestionBinding((LinearLayout) rootView, stvAnswer, stvProblem,
          stvSolution, tvAnswer, tvProblem, tvSolution);
    }
    // Reached only by a break. getResourceName turns the int id into its resource name, so the
    // message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
