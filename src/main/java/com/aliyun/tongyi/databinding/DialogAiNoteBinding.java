/*
 * Binds the dialog_ai_note layout, giving typed access to its header title, its loading indicator
 * views and its WindVane web view. inflate builds the tree and delegates to bind. bind looks up
 * the four required children by id and throws an exception naming the first one missing; otherwise
 * it wraps them together with the root FrameLayout.
 */
package com.aliyun.tongyi.databinding;

import android.taobao.windvane.webview.WVWebView;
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

import com.aliyun.tongyi.R;

public final class DialogAiNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final WVWebView webView;

  private DialogAiNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView commonHeaderTitle,
      @NonNull ImageView loadingIv, @NonNull LinearLayout loadingLayout,
      @NonNull WVWebView webView) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.loadingIv = loadingIv;
    this.loadingLayout = loadingLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: a given parent only supplies layout parameters, and
    // attaching happens afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declared order: header title, loading image, loading layout, then webView. If
   * two views are missing, the exception names the earlier of them.
   */
  @NonNull
  public static DialogAiNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.common_header_title;
      TextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WVWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup has succeeded, so a wrong root
      // type surfaces here as ClassCastException rather than as the missing-view error.
      return new DialogAiNoteBinding((FrameLayout) rootView, commonHeaderTitle, loadingIv,
          loadingLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
