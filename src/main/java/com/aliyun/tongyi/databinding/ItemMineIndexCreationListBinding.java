/*
 * Binds the views of the item_mine_index_creation_list layout to typed, final fields, either by
 * inflating the layout or by wrapping a view that is already inflated. Both inflate overloads end
 * in bind, which finds each required child by id and builds the binding, or throws if any child is
 * absent. Every public method first asks InstrumentAPI whether the static surgeon handler supports
 * that method's key. If it does, the method returns whatever surgeon$dispatch gives and skips its
 * own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemMineIndexCreationListBinding implements ViewBinding {
  /**
   * Static handler read at the start of each method; when InstrumentAPI.support accepts it for a
   * method's key, that method's result comes from surgeon$dispatch instead of the code that
   * follows.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView creationImg;

  @NonNull
  public final TextView creationTitle;

  @NonNull
  public final RelativeLayout imgRlLayout;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView playBut;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private ItemMineIndexCreationListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView channelIcon, @NonNull LinearLayout channelLayout,
      @NonNull TextView channelName, @NonNull ImageView creationImg,
      @NonNull TextView creationTitle, @NonNull RelativeLayout imgRlLayout,
      @NonNull LinearLayout itemRoot, @NonNull ImageView playBut) {
    this.rootView = rootView;
    this.channelIcon = channelIcon;
    this.channelLayout = channelLayout;
    this.channelName = channelName;
    this.creationImg = creationImg;
    this.creationTitle = creationTitle;
    this.imgRlLayout = imgRlLayout;
    this.itemRoot = itemRoot;
    this.playBut = playBut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1877663185")) {return (LinearLayout)surgeon.surgeon$dispatch("1877663185",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ItemMineIndexCreationListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1430785216")) {return (ItemMineIndexCreationListBinding)surgeon.surgeon$dispatch("-1430785216",new Object[]{inflater});}
    // Detached inflation: with no parent and no attach, the inflated root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineIndexCreationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "220034873")) {return (ItemMineIndexCreationListBinding)surgeon.surgeon$dispatch("220034873",new Object[]{inflater,parent,attachToParent});}
    // attachToRoot is always false here, so inflate returns the layout's own root for bind rather
    // than the parent, while a non-null parent still supplies layout params; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_mine_index_creation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineIndexCreationListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2066584896")) {return (ItemMineIndexCreationListBinding)surgeon.surgeon$dispatch("-2066584896",new Object[]{rootView});}
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Any lookup that returns null breaks out of this block to the throw below, so reaching its
    // end means every required child was found.
    missingId: {
      id = R.id.channel_icon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channel_layout;
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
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

      id = R.id.img_rl_layout;
      RelativeLayout imgRlLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgRlLayout == null) {
        break missingId;
      }

      // The root itself serves as itemRoot, so it is cast rather than looked up; a root that is
      // not a LinearLayout throws ClassCastException here, not the missing-view error.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.play_but;
      ImageView playBut = ViewBindings.findChildViewById(rootView, id);
      if (playBut == null) {
        break missingId;
      }

      return new ItemMineIndexCreationListBinding((LinearLayout) rootView, channelIcon,
          channelLayout, channelName, creationImg, creationTitle, imgRlLayout, itemRoot, playBut);
    }
    // Turns the last id tried into its full resource name in package:type/entry form; for example,
    // if only play_but is absent, the message names play_but.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
