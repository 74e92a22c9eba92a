/*
 * Wraps the inflated web preview layout: a LinearLayout root with seven bound child views, three
 * ImageViews, two LinearLayouts, a FrameLayout and a TextView. Both inflate overloads inflate the
 * layout detached and hand its root to bind. bind finds each child by id in a fixed order and
 * calls the private constructor only when none is missing. Each public method first defers to the
 * static $surgeonFlag dispatcher when InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ViewDeepResearchWebPreviewBinding implements ViewBinding {
  /**
   * Shared by all static and instance methods here; a supported key routes the call to
   * surgeon$dispatch with the arguments in an Object array.
   */
  private static transient ISurgeon $surgeonFlag;

@NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout layoutCardTitle;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final LinearLayout loadingLayoutContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after every lookup has returned non-null, so each public field is
   * non-null for the life of the binding.
   */
  private ViewDeepResearchWebPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivCopy, @NonNull ImageView ivShare,
      @NonNull LinearLayout layoutCardTitle, @NonNull FrameLayout layoutPreviewContainer,
      @NonNull LinearLayout loadingLayoutContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivShare = ivShare;
    this.layoutCardTitle = layoutCardTitle;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.loadingLayoutContainer = loadingLayoutContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Gives the LinearLayout that bind was called with, unless the dispatcher handles this key.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1127304855")) {
        return (LinearLayout) surgeon.surgeon$dispatch("-1127304855", new Object[]{ this });
    }else {
        return rootView;
    }
  }

  /**
   * Inflates with no parent, so the root stays unattached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ViewDeepResearchWebPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-970359793")) {
        return (ViewDeepResearchWebPreviewBinding) surgeon.surgeon$dispatch("-970359793", new Object[]{ inflater });
    }else {
        return inflate(inflater, null, false);
    }
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static ViewDeepResearchWebPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1811668134")) {
        return (ViewDeepResearchWebPreviewBinding) surgeon.surgeon$dispatch("1811668134", new Object[]{inflater,parent,attachToParent });
    }else {
        // attachToRoot false keeps inflate returning the layout's own root, which bind requires,
        // instead of parent.
        View root = inflater.inflate(R.layout.view_deep_research_web_preview, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }
  }

  /**
   * Looks up the seven children under rootView in declaration order; rootView must be a
   * LinearLayout or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ViewDeepResearchWebPreviewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1778962241")) {
        return (ViewDeepResearchWebPreviewBinding) surgeon.surgeon$dispatch("-1778962241", new Object[]{rootView });
    }else {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        // Any null lookup breaks to the error code after this block, so only the first missing id
        // is ever reported.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
    
            id = R.id.iv_copy;
            ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }
    
            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
    
            id = R.id.layout_card_title;
            LinearLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardTitle == null) {
                break missingId;
            }
    
            id = R.id.layout_preview_container;
            FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutPreviewContainer == null) {
                break missingId;
            }
    
            id = R.id.loading_layout_container;
            LinearLayout loadingLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutContainer == null) {
                break missingId;
            }
    
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
    
            // Reached only after all seven lookups returned views.
            return new ViewDeepResearchWebPreviewBinding((LinearLayout) rootView, ivBack, ivCopy,
                ivShare, layoutCardTitle, layoutPreviewContainer, loadingLayoutContainer, tvTitle);
        }
        // Converts the failed id to its resource name, so the NullPointerException message reads
        // like Missing required view with ID: package:id/iv_copy when iv_copy is the first one
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
