/*
 * Wraps the item_refer_link layout, whose root is a ConstraintLayout, giving its image, title and
 * link_url views as typed fields. inflate creates the layout and passes it to bind; bind looks up
 * three ids in order and throws naming the first absent one. Each public method first offers the
 * call to the static ISurgeon hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemReferLinkBinding implements ViewBinding {
	/**
	 * Static hook checked by InstrumentAPI.support with each public method's key; when accepted,
	 * surgeon$dispatch supplies the result and the method's own body is skipped.
	 */
	private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemLinkTitle;

  @NonNull
  public final TextView linkUrl;

  private ItemReferLinkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemLinkTitle, @NonNull TextView linkUrl) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemLinkTitle = itemLinkTitle;
    this.linkUrl = linkUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1010101827")) {
		  // A forwarded result is cast to ConstraintLayout, so the hook must return one.
		  return (ConstraintLayout) surgeon.surgeon$dispatch("-1010101827", new Object[]{this});
	  }
    return rootView;
  }

  @NonNull
  public static ItemReferLinkBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-872930816")) {
		  return (ItemReferLinkBinding) surgeon.surgeon$dispatch("-872930816", new Object[]{inflater});
	  }
    // No parent is given, so nothing is attached and the root has no parent for its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReferLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-456492171")) {
		  return (ItemReferLinkBinding) surgeon.surgeon$dispatch("-456492171", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
	  }
    // Keeping attachToRoot false makes the inflater return the row, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_refer_link, parent, false);
    // parent must be non-null when this is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferLinkBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "64350204")) {
		  return (ItemReferLinkBinding) surgeon.surgeon$dispatch("64350204", new Object[]{rootView});
	  }
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.item_image;
      // Each lookup casts to the field's type, so a view with this id that is not an ImageView
      // throws ClassCastException.
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_link_title;
      TextView itemLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemLinkTitle == null) {
        break missingId;
      }

      id = R.id.link_url;
      TextView linkUrl = ViewBindings.findChildViewById(rootView, id);
      if (linkUrl == null) {
        break missingId;
      }

      // The root cast runs only once all three children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException only then.
      return new ItemReferLinkBinding((ConstraintLayout) rootView, itemImage, itemLinkTitle,
          linkUrl);
    }
    // id names the failed lookup, e.g. a missing link_url after the image and title are found
    // gives a message ending in ":id/link_url".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
