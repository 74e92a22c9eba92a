/*
 * Binds the chat_mos_sug_item layout, whose root is a LinearLayout holding an icon and a title.
 * inflate inflates it and passes the root to bind, which casts the root, finds sug_icon and
 * sug_title below it and builds the binding. A missing child raises a NullPointerException naming
 * its id, and each method first offers the call to $surgeonFlag through InstrumentAPI.support.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMosSugItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;


  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView sugIcon;

  @NonNull
  public final TextView sugTitle;

  static {
    ReportUtil.addClassCallTime(1382375679);

  }
  private ChatMosSugItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout,
      @NonNull ImageView sugIcon, @NonNull TextView sugTitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.sugIcon = sugIcon;
    this.sugTitle = sugTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMosSugItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatMosSugItemBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMosSugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatMosSugItemBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot false makes inflate return the root. A parent, when given, only supplies layout
    // parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.chat_mos_sug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMosSugItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatMosSugItemBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any child is searched for.
      LinearLayout itemLayout = (LinearLayout) rootView;

      // sug_icon is checked before sug_title, so with both absent the message names sug_icon.
      id = R.id.sug_icon;
      ImageView sugIcon = ViewBindings.findChildViewById(rootView, id);
      if (sugIcon == null) {
        break missingId;
      }

      id = R.id.sug_title;
      TextView sugTitle = ViewBindings.findChildViewById(rootView, id);
      if (sugTitle == null) {
        break missingId;
      }

      return new ChatMosSugItemBinding((LinearLayout) rootView, itemLayout, sugIcon, sugTitle);
    }
    // Builds the message from the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
