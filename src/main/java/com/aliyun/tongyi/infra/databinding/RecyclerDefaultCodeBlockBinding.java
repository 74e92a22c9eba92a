/*
 * Binds the recycler_default_code_block layout, whose root is a CardView, to three required
 * children: one ImageView and two CustomTextViews. The one-argument inflate passes no parent to
 * the three-argument form. That form inflates detached, attaches by hand when asked, and then
 * calls bind. bind finds the three children in order and builds the holder, or throws naming the
 * first child it cannot find. Each method first checks $surgeonFlag for its key and, on a match,
 * returns the cast dispatched result instead of running its body.
 */
package com.aliyun.tongyi.infra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.infra.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDefaultCodeBlockBinding implements ViewBinding {
  /**
   * Static hook read at the top of every method; a handled key replaces that method's normal body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Kept private and returned by getRoot; bind guarantees it is a CardView through its cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView codeImageViewCopy;

  @NonNull
  public final CustomTextView codeTextView;

  @NonNull
  public final CustomTextView codeTextViewHeader;

  /**
   * Private, so every instance comes from bind, with all three children already found.
   */
  private RecyclerDefaultCodeBlockBinding(@NonNull CardView rootView,
      @NonNull ImageView codeImageViewCopy, @NonNull CustomTextView codeTextView,
      @NonNull CustomTextView codeTextViewHeader) {
    this.rootView = rootView;
    this.codeImageViewCopy = codeImageViewCopy;
    this.codeTextView = codeTextView;
    this.codeTextViewHeader = codeTextViewHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "785930572")) {
      return (CardView)$surgeonFlag.surgeon$dispatch("785930572", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerDefaultCodeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "471223909")) {
      return (RecyclerDefaultCodeBlockBinding)$surgeonFlag.surgeon$dispatch("471223909", new Object[]{inflater});
    }
    // Passing a null parent leaves the root without parent-derived layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultCodeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "892999110")) {
      return (RecyclerDefaultCodeBlockBinding)$surgeonFlag.surgeon$dispatch("892999110", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is told never to attach, and parent serves only for layout params. When
    // attachToParent is true, parent.addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_default_code_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultCodeBlockBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "638328927")) {
      return (RecyclerDefaultCodeBlockBinding)$surgeonFlag.surgeon$dispatch("638328927", new Object[]{rootView});
    }
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // id is updated before each search, so a break exits with the failing id. For example, if
    // code_image_view_copy is found but code_text_view is not, the second check breaks out. The
    // error names code_text_view, and code_text_view_header is never looked up.
    missingId: {
      id = R.id.code_image_view_copy;
      // Looks only among rootView's descendants, not rootView itself, and returns null when the id
      // is absent.
      ImageView codeImageViewCopy = ViewBindings.findChildViewById(rootView, id);
      if (codeImageViewCopy == null) {
        break missingId;
      }

      id = R.id.code_text_view;
      CustomTextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.code_text_view_header;
      CustomTextView codeTextViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (codeTextViewHeader == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed; the cast throws ClassCastException
      // for a non-CardView root.
      return new RecyclerDefaultCodeBlockBinding((CardView) rootView, codeImageViewCopy,
          codeTextView, codeTextViewHeader);
    }
    // Resolves the numeric id to its package:type/entry name so the exception message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
