/*
 * Binds the chat_md_single_video_time layout, whose root is a LinearLayout, to a binding that
 * holds a TextView and an ImageView. inflate creates the layout and passes the root to bind, and
 * bind finds both children by id or throws. Each method can be taken over by the static surgeon
 * hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.markwon.databinding;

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
import com.aliyun.tongyi.markwon.R;

public final class ChatMdSingleVideoTimeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeDuration;

  @NonNull
  public final ImageView timePlayIv;

  private ChatMdSingleVideoTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeDuration, @NonNull ImageView timePlayIv) {
    this.rootView = rootView;
    this.timeDuration = timeDuration;
    this.timePlayIv = timePlayIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1357426258")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1357426258", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMdSingleVideoTimeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-728026369")) {
      return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("-728026369",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdSingleVideoTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "279001694")) {
      return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("279001694",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated without attaching, so parent, if given, only supplies layout parameters; attaching
    // happens below when requested, before bind.
    View root = inflater.inflate(R.layout.chat_md_single_video_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdSingleVideoTimeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-669659995")) {
      return (ChatMdSingleVideoTimeBinding) surgeon.surgeon$dispatch("-669659995",
          new Object[]{rootView});
    }
    // Holds the id being looked up, so after a break it names the child that was absent.
    int id;
    missingId: {
      // time_duration is checked before time_play_iv, so when both are absent the exception names
      // time_duration.
      id = R.id.time_duration;
      TextView timeDuration = ViewBindings.findChildViewById(rootView, id);
      if (timeDuration == null) {
        break missingId;
      }

      id = R.id.time_play_iv;
      ImageView timePlayIv = ViewBindings.findChildViewById(rootView, id);
      if (timePlayIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here even when both children exist.
      return new ChatMdSingleVideoTimeBinding((LinearLayout) rootView, timeDuration, timePlayIv);
    }
    // Only reached by a break; the missing id's resource name becomes the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
