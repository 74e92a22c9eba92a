/*
 * Binds the view_guide_question layout into one holder of typed references: a LinearLayout root
 * with a rich-text description editor, an icon, a guide label, a question list and a question
 * title. The inflate overloads create the view tree and hand it to bind. bind resolves all five
 * children by ID before calling the private constructor, so it never builds an instance with a
 * null field. Each public method can be diverted: if InstrumentAPI reports support for its key on
 * the static $surgeonFlag, the dispatched result is returned instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

import jp.wasabeef.richeditor.RichEditor;

public final class ViewGuideQuestionBinding implements ViewBinding {
  /**
   * Read at the start of every method and never assigned here; copying it to a local keeps the
   * support check and the dispatch on the same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  /**
   * If the view with guide_description is not a RichEditor, bind fails with a ClassCastException
   * at the assignment instead of the missing-view exception.
   */
  @NonNull
  public final RichEditor guideDescription;

  @NonNull
  public final KAliyunImageView guideIcon;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final RecyclerView recyclerQuestion;

  @NonNull
  public final TextView tvGuideQuestion;

  private ViewGuideQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull RichEditor guideDescription, @NonNull KAliyunImageView guideIcon,
      @NonNull TextView guideText, @NonNull RecyclerView recyclerQuestion,
      @NonNull TextView tvGuideQuestion) {
    this.rootView = rootView;
    this.guideDescription = guideDescription;
    this.guideIcon = guideIcon;
    this.guideText = guideText;
    this.recyclerQuestion = recyclerQuestion;
    this.tvGuideQuestion = tvGuideQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // A supported key returns the dispatched object cast to LinearLayout; otherwise the method
    // returns the root stored by the constructor.
    if (InstrumentAPI.support(surgeon, "1275015069")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1275015069", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ViewGuideQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1059709504")) {
      return (ViewGuideQuestionBinding)surgeon.surgeon$dispatch("-1059709504", new Object[]{inflater});
    }

    // Shorthand for a detached inflation with no parent to size the root against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "510889121")) {
      return (ViewGuideQuestionBinding)surgeon.surgeon$dispatch("510889121", new Object[]{inflater, parent, attachToParent});
    }

    // Attach is passed as false so the inflater returns the layout's own root, not the parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.view_guide_question, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideQuestionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-220029400")) {
      return (ViewGuideQuestionBinding)surgeon.surgeon$dispatch("-220029400", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    // Lookups run in field order. For example, if both guide_icon and tv_guide_question are
    // absent, id stops at guide_icon and the exception names that one.
    missingId: {
      id = R.id.guide_description;
      RichEditor guideDescription = ViewBindings.findChildViewById(rootView, id);
      if (guideDescription == null) {
        break missingId;
      }

      id = R.id.guide_icon;
      KAliyunImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.recycler_question;
      RecyclerView recyclerQuestion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerQuestion == null) {
        break missingId;
      }

      id = R.id.tv_guide_question;
      TextView tvGuideQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideQuestion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws even though every lookup succeeded.
      return new ViewGuideQuestionBinding((LinearLayout) rootView, guideDescription, guideIcon,
          guideText, recyclerQuestion, tvGuideQuestion);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
