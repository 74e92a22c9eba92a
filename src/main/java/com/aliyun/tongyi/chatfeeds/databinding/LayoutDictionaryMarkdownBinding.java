/*
 * Binds the views of the layout_dictionary_markdown layout to typed fields. The inflate overloads
 * inflate the layout and hand its root to bind. bind looks up ten child views by id and passes
 * them, with the root, to the private constructor. Each public method first offers its call to the
 * static surgeon hook and returns the dispatched result instead of its own body when
 * InstrumentAPI.support accepts that method's key. Instances are created only through bind, so
 * once a binding exists every public view field refers to a found view.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;

public final class LayoutDictionaryMarkdownBinding implements ViewBinding {
  /**
   * Static hook read at the top of every method. The dispatched value replaces the method body
   * only when InstrumentAPI.support reports that the hook handles the method's key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final CardView cvLoading1;

  @NonNull
  public final CardView cvLoading2;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final ConstraintLayout feedbackContainer;

  @NonNull
  public final LottieAnimationView lottieLoading1;

  @NonNull
  public final LottieAnimationView lottieLoading2;

  @NonNull
  public final LottieAnimationView lottieLoading3;

  @NonNull
  public final MarkwonTextView markdownTextView;

  /**
   * This is the same object as root, because bind passes the one cast rootView into both
   * constructor slots; it is public while root is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout skeletonContainer;

  @NonNull
  public final TextView tvContent;

  /**
   * Backing value for getRoot, set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout root;

  private LayoutDictionaryMarkdownBinding(@NonNull ConstraintLayout root,
      @NonNull CardView cvLoading1, @NonNull CardView cvLoading2, @NonNull TextView feedback,
      @NonNull ConstraintLayout feedbackContainer, @NonNull LottieAnimationView lottieLoading1,
      @NonNull LottieAnimationView lottieLoading2, @NonNull LottieAnimationView lottieLoading3,
      @NonNull MarkwonTextView markdownTextView, @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout skeletonContainer, @NonNull TextView tvContent) {
    this.root = root;
    this.cvLoading1 = cvLoading1;
    this.cvLoading2 = cvLoading2;
    this.feedback = feedback;
    this.feedbackContainer = feedbackContainer;
    this.lottieLoading1 = lottieLoading1;
    this.lottieLoading2 = lottieLoading2;
    this.lottieLoading3 = lottieLoading3;
    this.markdownTextView = markdownTextView;
    this.rootView = rootView;
    this.skeletonContainer = skeletonContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The hook is copied to a local so the support check and the dispatch use the same instance.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-325517244")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-325517244", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static LayoutDictionaryMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-487007827")) {
      return (LayoutDictionaryMarkdownBinding) surgeon.surgeon$dispatch("-487007827", new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the layout root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDictionaryMarkdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1285335738")) {
      return (LayoutDictionaryMarkdownBinding) surgeon.surgeon$dispatch("-1285335738", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is always false so inflate returns the layout root itself rather than parent.
    // parent must be non-null when attachToParent is true, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_dictionary_markdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDictionaryMarkdownBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2061959073")) {
      return (LayoutDictionaryMarkdownBinding) surgeon.surgeon$dispatch("-2061959073", new Object[]{rootView});
    }
    // id holds the last id tried, so a break out of the labeled block leaves it pointing at the
    // view that was missing.
    int id;
    // Lookups run in order and stop at the first missing view; later ids are not checked.
    missingId: {
      id = R.id.cv_loading1;
      CardView cvLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (cvLoading1 == null) {
        break missingId;
      }

      id = R.id.cv_loading2;
      CardView cvLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (cvLoading2 == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.feedback_container;
      ConstraintLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.lottie_loading1;
      LottieAnimationView lottieLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading1 == null) {
        break missingId;
      }

      id = R.id.lottie_loading2;
      LottieAnimationView lottieLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading2 == null) {
        break missingId;
      }

      id = R.id.lottie_loading3;
      LottieAnimationView lottieLoading3 = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading3 == null) {
        break missingId;
      }

      id = R.id.markdown_text_view;
      MarkwonTextView markdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (markdownTextView == null) {
        break missingId;
      }

      // The cast runs only after the first eight lookups succeed. If one of those children is
      // missing, a root that is not a ConstraintLayout fails with the missing-view exception
      // rather than a ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.skeleton_container;
      ConstraintLayout skeletonContainer = ViewBindings.findChildViewById(rootView, id);
      if (skeletonContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView fills both the private root and the public rootView field.
      return new LayoutDictionaryMarkdownBinding((ConstraintLayout) rootView, cvLoading1,
          cvLoading2, feedback, feedbackContainer, lottieLoading1, lottieLoading2, lottieLoading3,
          markdownTextView, rootView_, skeletonContainer, tvContent);
    }
    // Example: if feedback_container is absent, id is R.id.feedback_container when the break
    // fires, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
