/*
 * Typed view references for the item_voice_role list-item layout, built the same way as the other
 * bindings: inflate creates the layout, and bind looks up each required child by ID, throwing with
 * the resource name of the first missing one. The layout root is itself the view exposed as
 * rootView, so rootView and rootView_ refer to the same LinearLayout.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.voicechat2.widget.CircleView;

public final class ItemVoiceRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final FrameLayout actionTvLayout;

  @NonNull
  public final CircleView cvTag;

  /**
   * The root LinearLayout, which has its own ID in the layout, exposed alongside getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View split1;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemVoiceRoleBinding(@NonNull LinearLayout rootView_, @NonNull TextView actionTv,
      @NonNull FrameLayout actionTvLayout, @NonNull CircleView cvTag,
      @NonNull LinearLayout rootView, @NonNull View split1) {
    this.rootView_ = rootView_;
    this.actionTv = actionTv;
    this.actionTvLayout = actionTvLayout;
    this.cvTag = cvTag;
    this.rootView = rootView;
    this.split1 = split1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemVoiceRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only so its layout params apply, and attaches manually, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRoleBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, with id still holding the view that failed.
    missingId: {
      id = R.id.actionTv;
      TextView actionTv = rootView.findViewById(id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.actionTvLayout;
      FrameLayout actionTvLayout = rootView.findViewById(id);
      if (actionTvLayout == null) {
        break missingId;
      }

      id = R.id.cv_tag;
      CircleView cvTag = rootView.findViewById(id);
      if (cvTag == null) {
        break missingId;
      }

      // The root view is used directly rather than found by ID, so this step cannot fail on a
      // null; the cast requires the root to be a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.split1;
      View split1 = rootView.findViewById(id);
      if (split1 == null) {
        break missingId;
      }

      // The same root object is passed twice, once for getRoot and once for the public rootView
      // field.
      return new ItemVoiceRoleBinding((LinearLayout) rootView, actionTv, actionTvLayout, cvTag,
          rootView_, split1);
    }
    // Reports the missing view by its full resource name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
