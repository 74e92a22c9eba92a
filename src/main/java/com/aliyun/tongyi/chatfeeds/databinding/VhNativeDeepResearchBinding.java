/*
 * Wraps the deep research view-holder layout: inflate builds the tree from
 * R.layout.vh_native_deep_research and hands its root to bind, which finds six required children
 * and stores them in final fields next to the root LinearLayout. Two of those children are
 * sub-layouts wrapped by their own binding classes, and three are MarkwonRecyclerView instances
 * for header and footer text. Every public method first asks InstrumentAPI whether the static
 * $surgeonFlag hook supports its string key; if so, the call goes to surgeon$dispatch and that
 * result is returned in place of the normal body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class VhNativeDeepResearchBinding implements ViewBinding {
  /**
   * Static hook shared by all instances and read at the start of each method; whenever support
   * returns false for a method's key, that method runs its normal path.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemNativeDeepResearchCardBinding itemNativeDeepResearchCard;

  @NonNull
  public final ItemNativeDeepResearchCardResultBinding itemNativeDeepResearchCardResult;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final MarkwonRecyclerView markdownTextViewFooterFirst;

  @NonNull
  public final MarkwonRecyclerView markdownTextViewFooterLast;

  @NonNull
  public final MarkwonRecyclerView markdownTextViewHeader;

  /**
   * bind passes only views whose lookups returned non-null, so an instance built there has every
   * field filled; each field is set once here.
   */
  private VhNativeDeepResearchBinding(@NonNull LinearLayout rootView,
      @NonNull ItemNativeDeepResearchCardBinding itemNativeDeepResearchCard,
      @NonNull ItemNativeDeepResearchCardResultBinding itemNativeDeepResearchCardResult,
      @NonNull ImageView ivLoading, @NonNull MarkwonRecyclerView markdownTextViewFooterFirst,
      @NonNull MarkwonRecyclerView markdownTextViewFooterLast,
      @NonNull MarkwonRecyclerView markdownTextViewHeader) {
    this.rootView = rootView;
    this.itemNativeDeepResearchCard = itemNativeDeepResearchCard;
    this.itemNativeDeepResearchCardResult = itemNativeDeepResearchCardResult;
    this.ivLoading = ivLoading;
    this.markdownTextViewFooterFirst = markdownTextViewFooterFirst;
    this.markdownTextViewFooterLast = markdownTextViewFooterLast;
    this.markdownTextViewHeader = markdownTextViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "290043097")) {
      // The arguments travel as an Object array, here just this, and the returned Object is cast
      // back to the declared type.
      return (LinearLayout) iSurgeon.surgeon$dispatch("290043097", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeDeepResearchBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1613407441")) {
      return (VhNativeDeepResearchBinding) iSurgeon.surgeon$dispatch("-1613407441", new Object[]{inflater});
    }
    // Same as the three-argument form with no parent and no attach, so the root gets no layout
    // params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeDeepResearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "835483110")) {
      return (VhNativeDeepResearchBinding) iSurgeon.surgeon$dispatch("835483110", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating against the parent with attach false lets the parent supply the root's layout
    // params without adding it; the root is added below only on request, and passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.vh_native_deep_research, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeDeepResearchBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1357044545")) {
      return (VhNativeDeepResearchBinding) iSurgeon.surgeon$dispatch("-1357044545", new Object[]{rootView});
    }
    // id of the view that is checked last; reported if a required child is missing
    int id = R.id.item_native_deep_research_card;
    // The card sub-layout is looked up first and wrapped by its own binding right away, so that
    // binding runs before any later child is searched.
    View itemNativeDeepResearchCard = ViewBindings.findChildViewById(rootView, id);
    if (itemNativeDeepResearchCard != null) {
      ItemNativeDeepResearchCardBinding binditemNativeDeepResearchCard = ItemNativeDeepResearchCardBinding.bind(itemNativeDeepResearchCard);
      int cardResultId = R.id.item_native_deep_research_card_result;
      View itemNativeDeepResearchCardResult = ViewBindings.findChildViewById(rootView, cardResultId);
      if (itemNativeDeepResearchCardResult != null) {
        ItemNativeDeepResearchCardResultBinding binditemNativeDeepResearchCardResult = ItemNativeDeepResearchCardResultBinding.bind(itemNativeDeepResearchCardResult);
        int ivLoadingId = R.id.ivLoading;
        ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, ivLoadingId);
        if (ivLoading != null) {
          int footerFirstId = R.id.markdown_text_view_footer_first;
          MarkwonRecyclerView markdownTextViewFooterFirst = (MarkwonRecyclerView) ViewBindings.findChildViewById(rootView, footerFirstId);
          if (markdownTextViewFooterFirst != null) {
            int footerLastId = R.id.markdown_text_view_footer_last;
            MarkwonRecyclerView markdownTextViewFooterLast = (MarkwonRecyclerView) ViewBindings.findChildViewById(rootView, footerLastId);
            if (markdownTextViewFooterLast != null) {
              int headerId = R.id.markdown_text_view_header;
              MarkwonRecyclerView markdownTextViewHeader = (MarkwonRecyclerView) ViewBindings.findChildViewById(rootView, headerId);
              if (markdownTextViewHeader != null) {
                // Reached only when all six lookups succeeded; the cast requires the root to be a
                // LinearLayout.
                return new VhNativeDeepResearchBinding((LinearLayout) rootView, binditemNativeDeepResearchCard, binditemNativeDeepResearchCardResult, ivLoading, markdownTextViewFooterFirst, markdownTextViewFooterLast, markdownTextViewHeader);
              }
              // Each else branch records the id of the lookup that returned null, so the error
              // names the first missing child; for example, with card and result present but
              // ivLoading absent, id becomes R.id.ivLoading and the footers and header are never
              // searched.
              id = headerId;
            } else {
              id = footerLastId;
            }
          } else {
            id = footerFirstId;
          }
        } else {
          id = ivLoadingId;
        }
      } else {
        id = cardResultId;
      }
    }
    // getResourceName turns the int id into its package:type/entry name for the message; if the
    // card itself was missing, id still holds its initial value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
