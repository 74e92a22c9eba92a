/*
 * Binds the views of the chat_fliggy_multi_trans_card layout to final typed fields, so callers can
 * reach its thirteen children without looking them up again. Callers either use inflate, which
 * builds the layout and passes the root to bind, or call bind on a root they already have. bind
 * finds every required child by id and builds the holder, or throws naming the first id it could
 * not find. Each method first offers its call to a static ISurgeon hook under a per-method key,
 * and returns the hook's result instead of running its own body when the hook supports that key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.fliggy.widget.FliggyMultiJourneyCardView;

public final class ChatFliggyMultiTransCardBinding implements ViewBinding {
  /**
   * Read at the top of every method; when InstrumentAPI.support accepts it for that method's key,
   * surgeon$dispatch answers the call with the same arguments.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Same object as clRoot, because bind passes the root for both, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clPriceInfo;

  @NonNull
  public final FliggyMultiJourneyCardView journeyBackCard;

  @NonNull
  public final FliggyMultiJourneyCardView journeyGoCard;

  @NonNull
  public final LinearLayout afterPriceTagContainer;

  @NonNull
  public final TextView tvAfterPriceTag1;

  @NonNull
  public final TextView tvAfterPriceTag2;

  @NonNull
  public final TextView tvBook;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceEnd;

  @NonNull
  public final TextView tvPriceSymbol;

  @NonNull
  public final TextView tvPriceTotal;

  @NonNull
  public final View vAfterPriceLine;

  @NonNull
  public final View vSplitLine;

  static {
    // Runs once when the class is loaded, reporting it through ReportUtil under a fixed numeric
    // key.
    ReportUtil.addClassCallTime(770349815);
  }

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ChatFliggyMultiTransCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clPriceInfo, @NonNull FliggyMultiJourneyCardView journeyBackCard,
      @NonNull FliggyMultiJourneyCardView journeyGoCard,
      @NonNull LinearLayout afterPriceTagContainer, @NonNull TextView tvAfterPriceTag1,
      @NonNull TextView tvAfterPriceTag2, @NonNull TextView tvBook, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceEnd, @NonNull TextView tvPriceSymbol, @NonNull TextView tvPriceTotal,
      @NonNull View vAfterPriceLine, @NonNull View vSplitLine) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clPriceInfo = clPriceInfo;
    this.journeyBackCard = journeyBackCard;
    this.journeyGoCard = journeyGoCard;
    this.afterPriceTagContainer = afterPriceTagContainer;
    this.tvAfterPriceTag1 = tvAfterPriceTag1;
    this.tvAfterPriceTag2 = tvAfterPriceTag2;
    this.tvBook = tvBook;
    this.tvPrice = tvPrice;
    this.tvPriceEnd = tvPriceEnd;
    this.tvPriceSymbol = tvPriceSymbol;
    this.tvPriceTotal = tvPriceTotal;
    this.vAfterPriceLine = vAfterPriceLine;
    this.vSplitLine = vSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Keys "1" to "4" stand for getRoot, the two inflate overloads and bind; this instance method
    // passes itself as the only argument.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatFliggyMultiTransCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatFliggyMultiTransCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Passes no parent, so the root is inflated detached, and its XML layout attributes get no
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFliggyMultiTransCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatFliggyMultiTransCardBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false so that parent still supplies LayoutParams, then adds the
    // view itself; parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.chat_fliggy_multi_trans_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws even though the root may already be
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ChatFliggyMultiTransCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatFliggyMultiTransCardBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Throws ClassCastException unless the root is a ConstraintLayout; the root itself serves as
    // the clRoot field.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;
    // Holds the id currently looked up so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id at the
    // first missing child; lookups run in field order and stop at the first null.
    missingId: {
      id = R.id.cl_price_info;
      ConstraintLayout clPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (clPriceInfo == null) {
        break missingId;
      }

      id = R.id.journey_back_card;
      FliggyMultiJourneyCardView journeyBackCard = ViewBindings.findChildViewById(rootView, id);
      if (journeyBackCard == null) {
        break missingId;
      }

      id = R.id.journey_go_card;
      FliggyMultiJourneyCardView journeyGoCard = ViewBindings.findChildViewById(rootView, id);
      if (journeyGoCard == null) {
        break missingId;
      }

      id = R.id.ll_after_price_tag_container;
      LinearLayout afterPriceTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (afterPriceTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_after_price_tag_1;
      TextView tvAfterPriceTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterPriceTag1 == null) {
        break missingId;
      }

      id = R.id.tv_after_price_tag_2;
      TextView tvAfterPriceTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterPriceTag2 == null) {
        break missingId;
      }

      id = R.id.tv_book;
      TextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_end;
      TextView tvPriceEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceEnd == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_price_total;
      TextView tvPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTotal == null) {
        break missingId;
      }

      id = R.id.v_after_price_line;
      View vAfterPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (vAfterPriceLine == null) {
        break missingId;
      }

      id = R.id.v_split_line;
      View vSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (vSplitLine == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the root is passed twice, as rootView
      // and as clRoot.
      return new ChatFliggyMultiTransCardBinding(clRoot, clRoot, clPriceInfo,
          journeyBackCard, journeyGoCard, afterPriceTagContainer, tvAfterPriceTag1, tvAfterPriceTag2,
          tvBook, tvPrice, tvPriceEnd, tvPriceSymbol, tvPriceTotal, vAfterPriceLine, vSplitLine);
    }
    // For example, if tv_book is absent, the six earlier lookups succeed, id holds R.id.tv_book,
    // and the message ends with its full resource name in the form package:id/tv_book.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
