/*
 * Binds the chat_file_pick_pop_view layout, whose CardView root holds two groups, each made of a
 * LinearLayout, an ImageView and a TextView: one set of fields prefixed local and one prefixed wx.
 * bind takes the root itself as cardView, then looks up the six children in a fixed order and
 * builds the object only when all are found. The inflate methods inflate the layout and pass its
 * root to bind. Each method first offers its key, "1" to "4", to InstrumentAPI.support with the
 * static $surgeonFlag, and returns the result of surgeon$dispatch when supported.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatFilePickPopViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final CardView root;

  /**
   * Always the same object as root, because bind passes the cast rootView for both.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView localFileIv;

  @NonNull
  public final LinearLayout localFileLl;

  @NonNull
  public final TextView localFileTv;

  @NonNull
  public final ImageView wxFileIv;

  @NonNull
  public final LinearLayout wxFileLl;

  @NonNull
  public final TextView wxFileTv;

  static {
    // Called once on class load with a fixed integer for ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(599432982);
  }

  private ChatFilePickPopViewBinding(@NonNull CardView root, @NonNull CardView cardView,
      @NonNull ImageView localFileIv, @NonNull LinearLayout localFileLl,
      @NonNull TextView localFileTv, @NonNull ImageView wxFileIv, @NonNull LinearLayout wxFileLl,
      @NonNull TextView wxFileTv) {
    this.root = root;
    this.cardView = cardView;
    this.localFileIv = localFileIv;
    this.localFileLl = localFileLl;
    this.localFileTv = localFileTv;
    this.wxFileIv = wxFileIv;
    this.wxFileLl = wxFileLl;
    this.wxFileTv = wxFileTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1")) {
      return (CardView)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatFilePickPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"2")) {
      return (ChatFilePickPopViewBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Same as calling the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFilePickPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"3")) {
      return (ChatFilePickPopViewBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false so the inflated CardView, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.chat_file_pick_pop_view, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFilePickPopViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"4")) {
      return (ChatFilePickPopViewBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Each lookup sets id first, so breaking out leaves id pointing at the first missing child, in
    // the order local_file_iv, local_file_ll, local_file_tv, wx_file_iv, wx_file_ll, wx_file_tv.
    missingId: {
      // The root is taken directly rather than looked up by id, and cast before any lookup, so a
      // root that is not a CardView throws ClassCastException before any missing id could be
      // reported.
      CardView cardView = (CardView) rootView;

      id = R.id.local_file_iv;
      // The result is cast to ImageView by the variable's type; a view of another class under this
      // id throws ClassCastException instead of breaking out.
      ImageView localFileIv = ViewBindings.findChildViewById(rootView, id);
      if (localFileIv == null) {
        break missingId;
      }

      id = R.id.local_file_ll;
      LinearLayout localFileLl = ViewBindings.findChildViewById(rootView, id);
      if (localFileLl == null) {
        break missingId;
      }

      id = R.id.local_file_tv;
      TextView localFileTv = ViewBindings.findChildViewById(rootView, id);
      if (localFileTv == null) {
        break missingId;
      }

      id = R.id.wx_file_iv;
      ImageView wxFileIv = ViewBindings.findChildViewById(rootView, id);
      if (wxFileIv == null) {
        break missingId;
      }

      id = R.id.wx_file_ll;
      LinearLayout wxFileLl = ViewBindings.findChildViewById(rootView, id);
      if (wxFileLl == null) {
        break missingId;
      }

      id = R.id.wx_file_tv;
      TextView wxFileTv = ViewBindings.findChildViewById(rootView, id);
      if (wxFileTv == null) {
        break missingId;
      }

      // rootView is cast again for root; it succeeds because the cast for cardView above already
      // passed.
      return new ChatFilePickPopViewBinding((CardView) rootView, cardView, localFileIv, localFileLl,
          localFileTv, wxFileIv, wxFileLl, wxFileTv);
    }
    // getResourceName turns the missing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
