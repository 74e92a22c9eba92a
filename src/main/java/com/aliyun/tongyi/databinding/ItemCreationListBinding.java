/*
 * Binds one list row built from item_creation_list: a LinearLayout root holding a channel icon and
 * name, a creation image and title, and a play image. inflate reads the layout and passes the root
 * to bind, which finds the five child views by id in a fixed order and throws an exception naming
 * the first id that has no view. The itemRoot field is not looked up at all; it is the root itself
 * cast to LinearLayout, so it can never be the missing view. Each public method first defers to
 * the surgeon hook when InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class ItemCreationListBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView creationImg;

  @NonNull
  public final TextView creationTitle;

  /**
   * Always the same object as rootView, since bind assigns the cast root to both; changes through
   * either field affect the same view.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView playBut;

  private ItemCreationListBinding(@NonNull LinearLayout rootView, @NonNull ImageView channelIcon,
      @NonNull TextView channelName, @NonNull ImageView creationImg, @NonNull TextView creationTitle,
      @NonNull LinearLayout itemRoot, @NonNull ImageView playBut) {
    this.rootView = rootView;
    this.channelIcon = channelIcon;
    this.channelName = channelName;
    this.creationImg = creationImg;
    this.creationTitle = creationTitle;
    this.itemRoot = itemRoot;
    this.playBut = playBut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1441412650")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1441412650", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemCreationListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "636206732")) {
      return (ItemCreationListBinding) surgeon.surgeon$dispatch("636206732", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1818888891")) {
      return (ItemCreationListBinding) surgeon.surgeon$dispatch("-1818888891",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with the parent only for layout params; when attachToParent is true the parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_creation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreationListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-791332706")) {
      return (ItemCreationListBinding) surgeon.surgeon$dispatch("-791332706", new Object[]{rootView});
    }
    int id;
    // The labeled block gives every failed lookup one exit; id is set before each lookup so the
    // exception names the view that failed, checked in this order: channel_icon, channel_name,
    // creation_img, creation_title, play_but.
    missingId: {
      id = R.id.channel_icon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.creation_img;
      ImageView creationImg = ViewBindings.findChildViewById(rootView, id);
      if (creationImg == null) {
        break missingId;
      }

      id = R.id.creation_title;
      TextView creationTitle = ViewBindings.findChildViewById(rootView, id);
      if (creationTitle == null) {
        break missingId;
      }

      // No lookup for itemRoot, so id is not updated here; a root of another type throws
      // ClassCastException rather than the missing-view error.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.play_but;
      ImageView playBut = ViewBindings.findChildViewById(rootView, id);
      if (playBut == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is passed twice, once as rootView and
      // once as itemRoot.
      return new ItemCreationListBinding((LinearLayout) rootView, channelIcon, channelName,
          creationImg, creationTitle, itemRoot, playBut);
    }
    // If only play_but is absent, id still holds R.id.play_but here, so the message ends in
    // id/play_but.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
