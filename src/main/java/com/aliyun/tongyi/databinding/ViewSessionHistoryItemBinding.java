/*
 * Gives direct access to the four required views of the view_session_history_item layout: two
 * TextViews, a KAliyunImageView and a plain View. Every binding is built in bind, reached either
 * directly with an existing view or through inflate. A binding is returned only when every id
 * resolves; otherwise a NullPointerException names the first id that is missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ViewSessionHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemHeader;

  @NonNull
  public final KAliyunImageView itemImage;

  @NonNull
  public final View vLine;

  private ViewSessionHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemContent, @NonNull TextView itemHeader, @NonNull KAliyunImageView itemImage,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.itemImage = itemImage;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSessionHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSessionHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only on request, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_session_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSessionHistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // The order of the checks decides which id is reported: a layout missing both item_header and
    // v_line reports item_header, because the block exits at the first null.
    missingId: {
      id = R.id.item_content;
      TextView itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_header;
      TextView itemHeader = rootView.findViewById(id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.item_image;
      KAliyunImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewSessionHistoryItemBinding((LinearLayout) rootView, itemContent, itemHeader,
          itemImage, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
