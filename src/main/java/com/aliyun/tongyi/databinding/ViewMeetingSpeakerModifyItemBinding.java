/*
 * Wraps the view_meeting_speaker_modify_item layout, a LinearLayout root with a speaker edit field
 * and a title, in a holder of typed view references. inflate passes the new root to bind, which
 * finds both children by ID and throws naming whichever is absent first. Any public method returns
 * the result of surgeon$dispatch instead of running its own body when InstrumentAPI supports that
 * method's key on the static $surgeonFlag.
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
import com.aliyun.tongyi.widget.inputview.TYEditText;

public final class ViewMeetingSpeakerModifyItemBinding implements ViewBinding {
  /**
   * Only read, never assigned in this class; each method copies it to a local before the support
   * check.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYEditText speakerEt;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, so both children are known to be non-null.
   */
  private ViewMeetingSpeakerModifyItemBinding(@NonNull LinearLayout rootView,
      @NonNull TYEditText speakerEt, @NonNull TextView title) {
    this.rootView = rootView;
    this.speakerEt = speakerEt;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-195301084")) {
      return (LinearLayout)surgeon.surgeon$dispatch("-195301084", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ViewMeetingSpeakerModifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "116284056")) {
      return (ViewMeetingSpeakerModifyItemBinding)surgeon.surgeon$dispatch("116284056", new Object[]{inflater});
    }

    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMeetingSpeakerModifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-831399675")) {
      return (ViewMeetingSpeakerModifyItemBinding)surgeon.surgeon$dispatch("-831399675", new Object[]{inflater, parent, attachToParent});
    }

    // With attach false, the inflater can size the root from parent while still returning the root
    // itself for bind. addView below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_meeting_speaker_modify_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMeetingSpeakerModifyItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2146454110")) {
      return (ViewMeetingSpeakerModifyItemBinding)surgeon.surgeon$dispatch("2146454110", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    // speaker_et is tested before title, so if both are missing the message names speaker_et.
    missingId: {
      id = R.id.speaker_et;
      TYEditText speakerEt = ViewBindings.findChildViewById(rootView, id);
      if (speakerEt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a LinearLayout.
      return new ViewMeetingSpeakerModifyItemBinding((LinearLayout) rootView, speakerEt, title);
    }
    // id still holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
