/*
 * Binds an inflated card layout whose CardView root also fills one of its fields, together with a
 * content LinearLayout and a nested binding for an included title layout. Both inflate overloads
 * end in bind, which fills the fields or throws when a required child is missing. Every public
 * method defers to the static $surgeonFlag dispatcher when InstrumentAPI.support accepts that
 * method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhWebSearchBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

@NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout layoutContentContainer;

  /**
   * This is a binding, not a view; bind builds it from the child with id layout_title_container.
   */
  @NonNull
  public final ItemNativeMinCardTitleContainerBinding layoutTitleContainer;

  /**
   * Refers to the same CardView object as rootView; bind takes it from the root itself instead of
   * looking up a child.
   */
  @NonNull
  public final CardView rootContainer;

  private VhWebSearchBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layoutContentContainer,
      @NonNull ItemNativeMinCardTitleContainerBinding layoutTitleContainer,
      @NonNull CardView rootContainer) {
    this.rootView = rootView;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutTitleContainer = layoutTitleContainer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1748907953")) {
        return (CardView) surgeon.surgeon$dispatch("-1748907953", new Object[]{ this });
    }else {
        return rootView;
    }
  }

  /**
   * Inflates detached, with a null parent, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static VhWebSearchBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1403082657")) {
        return (VhWebSearchBinding) surgeon.surgeon$dispatch("-1403082657", new Object[]{ inflater });
    }else {
        return inflate(inflater, null, false);
    }
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static VhWebSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1895273400")) {
        return (VhWebSearchBinding) surgeon.surgeon$dispatch("1895273400", new Object[]{inflater,parent,attachToParent });
    }else {
        // With attachToRoot false, inflate returns the layout's root rather than parent, so bind
        // receives the CardView; attaching is left to addView.
        View root = inflater.inflate(R.layout.vh_web_search, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }
  }

  /**
   * Looks up the two required children in order and then wraps the root; a root that is not a
   * CardView makes the casts throw ClassCastException.
   */
  @NonNull
  public static VhWebSearchBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-182864193")) {
        return (VhWebSearchBinding) surgeon.surgeon$dispatch("-182864193", new Object[]{rootView });
    }else {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.layout_content_container;
            LinearLayout layoutContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentContainer == null) {
                break missingId;
            }
    
            id = R.id.layout_title_container;
            View layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleContainer == null) {
                break missingId;
            }
            // Checks inside the included layout are left to
            // ItemNativeMinCardTitleContainerBinding.bind; this block only confirms that the view
            // with id layout_title_container exists.
            ItemNativeMinCardTitleContainerBinding binding_layoutTitleContainer = ItemNativeMinCardTitleContainerBinding.bind(layoutTitleContainer);
    
            CardView rootContainer = (CardView) rootView;
    
            return new VhWebSearchBinding((CardView) rootView, layoutContentContainer,
                binding_layoutTitleContainer, rootContainer);
        }
        // Only the first missing id is reported, because each failure breaks out before later
        // lookups run; rootContainer needs no lookup and never leads here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
