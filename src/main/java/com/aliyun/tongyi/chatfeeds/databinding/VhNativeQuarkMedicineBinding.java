/*
 * Binds the vh_native_quark_medicine layout, whose root is a CardView, to three fields: a
 * LinearLayout content container, a nested ItemNativeMinCardTitleContainerBinding for the title
 * area, and the root itself. bind looks up the two children by id and wraps the title child in its
 * own binding. It exposes the root twice: as rootView behind getRoot, and as the public
 * rootContainer field. The inflate overloads funnel into bind. Each method first offers the call
 * to the static $surgeonFlag handler through InstrumentAPI.support.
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

public final class VhNativeQuarkMedicineBinding implements ViewBinding {
  /**
   * Each method reads it and dispatches to it when InstrumentAPI.support accepts that method's
   * key.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The view handed to bind, cast to CardView; getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout layoutContentContainer;

  @NonNull
  public final ItemNativeMinCardTitleContainerBinding layoutTitleContainer;

  /**
   * The same object as rootView, set from the root in bind.
   */
  @NonNull
  public final CardView rootContainer;

  /**
   * Private; bind passes it the content container, the title binding and the root twice.
   */
  private VhNativeQuarkMedicineBinding(@NonNull CardView rootView,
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
    if (InstrumentAPI.support(surgeon, "423194514")) {
      return (CardView) surgeon.surgeon$dispatch("423194514", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeQuarkMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "774769535")) {
      return (VhNativeQuarkMedicineBinding) surgeon.surgeon$dispatch("774769535",
          new Object[]{inflater});
    }
    // A null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeQuarkMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2078727794")) {
      return (VhNativeQuarkMedicineBinding) surgeon.surgeon$dispatch("2078727794",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating without attaching makes inflate return the CardView root itself. Attaching with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.vh_native_quark_medicine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeQuarkMedicineBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1000082823")) {
      return (VhNativeQuarkMedicineBinding) surgeon.surgeon$dispatch("-1000082823",
          new Object[]{rootView});
    }
    // On a missing child view, break out with its id for the error message.
    int id;
    // If layout_content_container resolves but layout_title_container does not, id is left at
    // R.id.layout_title_container for the error message.
    missingId: {
      id = R.id.layout_content_container;
      LinearLayout layoutContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentContainer == null) {
        break missingId;
      }

      id = R.id.layout_title_container;
      // Kept as a plain View because the field stores a binding, not the view; the next line wraps
      // it.
      View layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContainer == null) {
        break missingId;
      }
      // Delegates to the nested binding's own bind on the title child, so any checks on that
      // child's descendants are decided there.
      ItemNativeMinCardTitleContainerBinding binding_layoutTitleContainer = ItemNativeMinCardTitleContainerBinding.bind(layoutTitleContainer);

      // No id lookup is needed, because the container is the root view itself and cannot be
      // missing.
      CardView rootContainer = (CardView) rootView;

      return new VhNativeQuarkMedicineBinding((CardView) rootView, layoutContentContainer,
          binding_layoutTitleContainer, rootContainer);
    }
    // Only a break reaches this line, so id names the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
