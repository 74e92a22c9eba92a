/*
 * Binds the native dictionary card layout: a LinearLayout root with a CardView, a footer, a
 * RecyclerView, its StatusContainer, a bottom TextView and a header sub-layout wrapped by
 * LayoutDictionaryCardDetailBinding. inflate creates the tree and hands the root to bind, which
 * searches for the six children one after another and builds the binding only when all are
 * present. Each method starts by checking the static $surgeonFlag hook through InstrumentAPI and
 * returns the hook's result when the key is supported.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.databinding.LayoutDictionaryCardDetailBinding;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;

public final class VhNativeDictionaryCardBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the header sub-layout; unlike the other fields it holds a binding object
   * rather than a view.
   */
  @NonNull
  public final LayoutDictionaryCardDetailBinding cardHeader;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final StatusContainer rvStatusContainer;

  @NonNull
  public final TextView tvTitleBottom;

  /**
   * Argument order differs from the lookup order in bind: the header binding comes second here
   * though it is found last.
   */
  private VhNativeDictionaryCardBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDictionaryCardDetailBinding cardHeader, @NonNull CardView cardView,
      @NonNull LinearLayout footer, @NonNull RecyclerView rv,
      @NonNull StatusContainer rvStatusContainer, @NonNull TextView tvTitleBottom) {
    this.rootView = rootView;
    this.cardHeader = cardHeader;
    this.cardView = cardView;
    this.footer = footer;
    this.rv = rv;
    this.rvStatusContainer = rvStatusContainer;
    this.tvTitleBottom = tvTitleBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-967117990")) {
      return (LinearLayout) iSurgeon.surgeon$dispatch("-967117990", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeDictionaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1568693203")) {
      return (VhNativeDictionaryCardBinding) iSurgeon.surgeon$dispatch("-1568693203", new Object[]{inflater});
    }
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeDictionaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1194116794")) {
      return (VhNativeDictionaryCardBinding) iSurgeon.surgeon$dispatch("-1194116794", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Layout params come from the parent when one is given, but the root is attached only by the
    // addView below; attachToParent true with a null parent would fail there.
    View root = inflater.inflate(R.layout.vh_native_dictionary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeDictionaryCardBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "314379935")) {
      return (VhNativeDictionaryCardBinding) iSurgeon.surgeon$dispatch("314379935", new Object[]{rootView});
    }
    // id of the view that is checked last; reported if a required child is missing
    int id = R.id.card_view;
    // The order is card, footer, list, status container, bottom title, then header. The first absent view
    // ends the chain and its id is the one reported.
    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (cardView != null) {
      int footerId = R.id.footer;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, footerId);
      if (footer != null) {
        int rvId = R.id.rv;
        // The list and its status container are looked up separately, and both must be present.
        RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(rootView, rvId);
        if (rv != null) {
          int statusContainerId = R.id.rv_status_container;
          StatusContainer rvStatusContainer = (StatusContainer) ViewBindings.findChildViewById(rootView, statusContainerId);
          if (rvStatusContainer != null) {
            int titleBottomId = R.id.tv_title_bottom;
            TextView tvTitleBottom = (TextView) ViewBindings.findChildViewById(rootView, titleBottomId);
            if (tvTitleBottom != null) {
              int cardHeaderId = R.id.card_header;
              View cardHeader = ViewBindings.findChildViewById(rootView, cardHeaderId);
              if (cardHeader != null) {
                // The header sub-tree is wrapped only after every plain view was found, so the
                // header binding runs only once the other five ids resolved.
                LayoutDictionaryCardDetailBinding binding_cardHeader = LayoutDictionaryCardDetailBinding.bind(cardHeader);
                return new VhNativeDictionaryCardBinding((LinearLayout) rootView, binding_cardHeader, cardView, footer, rv, rvStatusContainer, tvTitleBottom);
              }
              // Example: card, footer, rv and status container present but tv_title_bottom
              // missing, so the else branch sets id to R.id.tv_title_bottom and card_header is
              // never searched.
              id = cardHeaderId;
            } else {
              id = titleBottomId;
            }
          } else {
            id = statusContainerId;
          }
        } else {
          id = rvId;
        }
      } else {
        id = footerId;
      }
    }
    // The resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
