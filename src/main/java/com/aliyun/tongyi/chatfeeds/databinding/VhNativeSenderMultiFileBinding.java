/*
 * Gives typed access to the vh_native_sender_multi_file layout: a LinearLayout root holding a
 * NativeSenderMultiFileListView. inflate creates the view tree, attaches it to a parent only when
 * asked, and then calls bind. bind checks that multi_file_list exists before it builds the binding
 * around the root. When InstrumentAPI reports that the static ISurgeon reference supports a
 * method's key, each method forwards its arguments to surgeon$dispatch and returns that result
 * instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.multifile.NativeSenderMultiFileListView;

public final class VhNativeSenderMultiFileBinding implements ViewBinding {
  /**
   * Read once per call into a local, so the same reference is both checked and dispatched to.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one child this binding exposes. bind guarantees it is present before an instance exists.
   */
  @NonNull
  public final NativeSenderMultiFileListView multiFileList;

  /**
   * Private, so every instance goes through bind and its lookup of multi_file_list.
   */
  private VhNativeSenderMultiFileBinding(@NonNull LinearLayout rootView,
      @NonNull NativeSenderMultiFileListView multiFileList) {
    this.rootView = rootView;
    this.multiFileList = multiFileList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1482266412")) {
      // The handler gets this instance, and its result must be a LinearLayout or the cast fails.
      return (LinearLayout) surgeon.surgeon$dispatch("-1482266412", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeSenderMultiFileBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "463854783")) {
      return (VhNativeSenderMultiFileBinding) surgeon.surgeon$dispatch("463854783", new Object[]{inflater});
    }
    // Uses a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSenderMultiFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "195285266")) {
      return (VhNativeSenderMultiFileBinding) surgeon.surgeon$dispatch("195285266", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // false keeps inflate from attaching the view, so the call returns the layout's root and not
    // the parent.
    View root = inflater.inflate(R.layout.vh_native_sender_multi_file, parent, false);
    if (attachToParent) {
      // Adds the root only after inflation; attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSenderMultiFileBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2044621991")) {
      return (VhNativeSenderMultiFileBinding) surgeon.surgeon$dispatch("-2044621991", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.multi_file_list;
      // A view with this id that is not a NativeSenderMultiFileListView throws ClassCastException
      // on assignment, while a missing view gives null.
      NativeSenderMultiFileListView multiFileList = ViewBindings.findChildViewById(rootView, id);
      if (multiFileList == null) {
        break missingId;
      }

      // Casting the root only after the lookup succeeds means a missing child is reported before
      // any root-type error.
      return new VhNativeSenderMultiFileBinding((LinearLayout) rootView, multiFileList);
    }
    // Only one id is checked, so reaching here always means multi_file_list was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
