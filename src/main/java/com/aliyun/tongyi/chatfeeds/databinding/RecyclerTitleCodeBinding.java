/*
 * Binds the views of the recycler_title_code layout to typed public fields. The layout's CardView
 * root holds three action ImageViews, two CustomTextViews, a FrameLayout content container and an
 * InnerNestedScrollView. Both inflate overloads build the view tree from the layout and pass it to
 * bind. bind looks up each child by id and either returns a filled binding or throws, naming the
 * first id it could not find. All fields are final and set once in the private constructor, so
 * instances come only from inflate or bind.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView;

public final class RecyclerTitleCodeBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this flag with a method's key string, that method passes
   * its arguments to surgeon$dispatch and returns that result instead of running its own body; all
   * four methods here check this first.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView codeActionCopyId;

  @NonNull
  public final ImageView codeActionExpandId;

  @NonNull
  public final ImageView codeActionPreviewId;

  @NonNull
  public final CustomTextView codeTextViewId;

  @NonNull
  public final CustomTextView codeTitleTextId;

  @NonNull
  public final FrameLayout layoutContentContainer;

  @NonNull
  public final InnerNestedScrollView scrollContent;

  private RecyclerTitleCodeBinding(@NonNull CardView rootView, @NonNull ImageView codeActionCopyId,
      @NonNull ImageView codeActionExpandId, @NonNull ImageView codeActionPreviewId,
      @NonNull CustomTextView codeTextViewId, @NonNull CustomTextView codeTitleTextId,
      @NonNull FrameLayout layoutContentContainer, @NonNull InnerNestedScrollView scrollContent) {
    this.rootView = rootView;
    this.codeActionCopyId = codeActionCopyId;
    this.codeActionExpandId = codeActionExpandId;
    this.codeActionPreviewId = codeActionPreviewId;
    this.codeTextViewId = codeTextViewId;
    this.codeTitleTextId = codeTitleTextId;
    this.layoutContentContainer = layoutContentContainer;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "1129096627")) {
    return (CardView) $surgeonFlag.surgeon$dispatch("1129096627", new Object[]{this});
  }


    // This is the same CardView object that bind received, not a wrapper.
    return rootView;
  }

  @NonNull
  public static RecyclerTitleCodeBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "-1479065633")) {
    return (RecyclerTitleCodeBinding) $surgeonFlag.surgeon$dispatch("-1479065633", new Object[]{inflater});
  }


    // With no parent, the inflater has no container from which to build LayoutParams for the root;
    // callers that rely on the root's layout attributes should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTitleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "-854999504")) {
    return (RecyclerTitleCodeBinding) $surgeonFlag.surgeon$dispatch("-854999504", new Object[]{inflater, parent, attachToParent});
  }


    // Passing parent with false still lets the inflater build LayoutParams for the root from that
    // parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.recycler_title_code, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerTitleCodeBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "1274328311")) {
    return (RecyclerTitleCodeBinding) $surgeonFlag.surgeon$dispatch("1274328311", new Object[]{rootView});
  }


    // id holds the first child id that could not be found when the block is left early.
    int id;
    // Any failed lookup jumps straight to the error path after the block. The lookups run in a
    // fixed order, so if code_action_copy_id is present but code_action_expand_id is absent, the
    // exception names the expand id even when later views are also missing.
    missingId: {
      id = R.id.code_action_copy_id;
      ImageView codeActionCopyId = ViewBindings.findChildViewById(rootView, id);
      if (codeActionCopyId == null) {
        break missingId;
      }

      id = R.id.code_action_expand_id;
      ImageView codeActionExpandId = ViewBindings.findChildViewById(rootView, id);
      if (codeActionExpandId == null) {
        break missingId;
      }

      id = R.id.code_action_preview_id;
      ImageView codeActionPreviewId = ViewBindings.findChildViewById(rootView, id);
      if (codeActionPreviewId == null) {
        break missingId;
      }

      id = R.id.code_text_view_id;
      CustomTextView codeTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (codeTextViewId == null) {
        break missingId;
      }

      id = R.id.code_title_text_id;
      CustomTextView codeTitleTextId = ViewBindings.findChildViewById(rootView, id);
      if (codeTitleTextId == null) {
        break missingId;
      }

      id = R.id.layout_content_container;
      FrameLayout layoutContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentContainer == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      InnerNestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a CardView.
      return new RecyclerTitleCodeBinding((CardView) rootView, codeActionCopyId, codeActionExpandId,
          codeActionPreviewId, codeTextViewId, codeTitleTextId, layoutContentContainer,
          scrollContent);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
