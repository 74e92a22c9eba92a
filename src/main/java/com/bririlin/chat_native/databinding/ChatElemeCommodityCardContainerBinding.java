/*
 * Wraps the views of the chat_eleme_commodity_card_container layout in one object: its
 * ConstraintLayout root, two card backgrounds with their content views, a CardStackView and an
 * inner container. Callers either use one of the two inflate methods, which inflate the layout and
 * end in bind, or call bind on a view they already hold. bind looks up each child by id and builds
 * the object only when all six are found. Every method first passes the shared static $surgeonFlag
 * and its own key, "1" to "4", to InstrumentAPI.support, and when that returns true it returns the
 * cast result of surgeon$dispatch instead of running its body.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.qwen.eleme.common.widget.CardStackView;

public final class ChatElemeCommodityCardContainerBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout cardBg1;

  @NonNull
  public final View cardBg1Content;

  @NonNull
  public final LinearLayout cardBg2;

  @NonNull
  public final View cardBg2Content;

  @NonNull
  public final CardStackView cardStackView;

  @NonNull
  public final ConstraintLayout container;

  static {
    // Runs once when the class loads and passes a fixed integer to ReportUtil.addClassCallTime;
    // the value is not used anywhere else in this class.
    ReportUtil.addClassCallTime(74886937);
  }

  /**
   * Private, so instances come only from bind, which has already checked that every view passed in
   * was found under the root.
   */
  private ChatElemeCommodityCardContainerBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout cardBg1, @NonNull View cardBg1Content, @NonNull LinearLayout cardBg2,
      @NonNull View cardBg2Content, @NonNull CardStackView cardStackView,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.cardBg1 = cardBg1;
    this.cardBg1Content = cardBg1Content;
    this.cardBg2 = cardBg2;
    this.cardBg2Content = cardBg2Content;
    this.cardStackView = cardStackView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatElemeCommodityCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"2")) {
      return (ChatElemeCommodityCardContainerBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with a null parent and attachToParent false, so the inflater has no parent to
    // build layout params from and no addView happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatElemeCommodityCardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"3")) {
      return (ChatElemeCommodityCardContainerBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false even when attaching is wanted: the parent still supplies
    // layout params, and attaching is done explicitly below so that bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.chat_eleme_commodity_card_container, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatElemeCommodityCardContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"4")) {
      return (ChatElemeCommodityCardContainerBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that was not
    // found, so the code after the block can name it; since lookups run in this order, only the
    // first missing view is reported.
    missingId: {
      id = R.id.card_bg1;
      // The found view is cast to the variable's type, so a view of another class under this id
      // fails with ClassCastException rather than returning null.
      LinearLayout cardBg1 = ViewBindings.findChildViewById(rootView, id);
      if (cardBg1 == null) {
        break missingId;
      }

      id = R.id.card_bg1_content;
      View cardBg1Content = ViewBindings.findChildViewById(rootView, id);
      if (cardBg1Content == null) {
        break missingId;
      }

      id = R.id.card_bg2;
      LinearLayout cardBg2 = ViewBindings.findChildViewById(rootView, id);
      if (cardBg2 == null) {
        break missingId;
      }

      id = R.id.card_bg2_content;
      View cardBg2Content = ViewBindings.findChildViewById(rootView, id);
      if (cardBg2Content == null) {
        break missingId;
      }

      id = R.id.card_stack_view;
      CardStackView cardStackView = ViewBindings.findChildViewById(rootView, id);
      if (cardStackView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException
      // here, even after all six lookups succeeded.
      return new ChatElemeCommodityCardContainerBinding((ConstraintLayout) rootView, cardBg1,
          cardBg1Content, cardBg2, cardBg2Content, cardStackView, container);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so a missing card stack view is reported under the name card_stack_view with its
    // package and type prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
