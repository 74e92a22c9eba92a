/*
 * Binds the chat_fliggy_multi_trans_card_container layout, a FrameLayout root with one
 * FliggyMultiTransCard child, to typed fields. inflate builds the layout and hands the root to
 * bind. bind casts the root, finds the card by id and builds the holder, or throws with that id's
 * name if the card is absent. As in ChatFliggyMultiTransCardBinding, each method first offers its
 * call to the static ISurgeon hook under a per-method key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.fliggy.widget.FliggyMultiTransCard;

public final class ChatFliggyMultiTransCardContainerBinding implements ViewBinding {
  /**
   * Checked at the top of each method; a hook that supports the method's key answers the call in
   * place of the method body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final FliggyMultiTransCard multiTransCard;

  static {
    ReportUtil.addClassCallTime(1591636797);
  }

  private ChatFliggyMultiTransCardContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRoot, @NonNull FliggyMultiTransCard multiTransCard) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.multiTransCard = multiTransCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatFliggyMultiTransCardContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatFliggyMultiTransCardContainerBinding) surgeon.surgeon$dispatch("2",
          new Object[]{inflater});
    }
    // Passes no parent, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFliggyMultiTransCardContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatFliggyMultiTransCardContainerBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false here; the view is added to parent below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_fliggy_multi_trans_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFliggyMultiTransCardContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatFliggyMultiTransCardContainerBinding) surgeon.surgeon$dispatch("4",
          new Object[]{rootView});
    }
    // Throws ClassCastException if the given root is not a FrameLayout.
    FrameLayout rootView1 = (FrameLayout) rootView;
    // Holds the id currently looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the only required child; if findChildViewById returns null, id still holds
      // R.id.multi_trans_card, and the exception message below ends with that id's resource name.
      id = R.id.multi_trans_card;
      FliggyMultiTransCard multiTransCard = ViewBindings.findChildViewById(rootView, id);
      if (multiTransCard == null) {
        break missingId;
      }

      return new ChatFliggyMultiTransCardContainerBinding(rootView1, rootView1, multiTransCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
