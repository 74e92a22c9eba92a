/*
 * Gives typed access to the fragment_records_list layout: a LinearLayout root and seven descendant
 * views, including a RecyclerView, a Lottie animation view and a FrameLayout container. inflate
 * builds the tree and hands its root to bind. bind resolves the seven ids in field order and
 * either returns a binding with all of them set or throws a NullPointerException naming the first
 * absent id. The binding only holds references; it keeps the views reachable for as long as the
 * binding itself is referenced.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for fragment_records_list: its root and each view with an id that the code reads.
 */
public final class FragmentRecordsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView moreRecords;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView recordsList;

  /**
   * Typed as LottieAnimationView, so the empty_iv id must be on a LottieAnimationView or a
   * subclass. Any other view type makes bind throw ClassCastException at the assignment rather
   * than the missing-view message.
   */
  @NonNull
  public final LottieAnimationView emptyIv;

  @NonNull
  public final FrameLayout recordingModeSelectContainer;

  @NonNull
  public final TextView recordBtn;

  private FragmentRecordsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleContainer, @NonNull TextView moreRecords, @NonNull ImageView closeBtn, @NonNull RecyclerView recordsList, @NonNull LottieAnimationView emptyIv, @NonNull FrameLayout recordingModeSelectContainer, @NonNull TextView recordBtn) {
    this.rootView = rootView;
    this.titleContainer = titleContainer;
    this.moreRecords = moreRecords;
    this.closeBtn = closeBtn;
    this.recordsList = recordsList;
    this.emptyIv = emptyIv;
    this.recordingModeSelectContainer = recordingModeSelectContainer;
    this.recordBtn = recordBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout params from, so the root's
    // layout_ attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind casts to
    // LinearLayout; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_records_list, parent, false);
    // Callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordsListBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById walks the root's children in order and returns the first match within
    // their subtrees, never the root itself. A root that is not a ViewGroup therefore fails on the
    // first lookup, and the message names title_container.
    missingId: {
      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      id = R.id.more_records;
      TextView moreRecords = ViewBindings.findChildViewById(rootView, id);
      if (moreRecords == null) {
        break missingId;
      }
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      id = R.id.records_list;
      RecyclerView recordsList = ViewBindings.findChildViewById(rootView, id);
      if (recordsList == null) {
        break missingId;
      }
      id = R.id.empty_iv;
      LottieAnimationView emptyIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyIv == null) {
        break missingId;
      }
      id = R.id.recording_mode_select_container;
      FrameLayout recordingModeSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingModeSelectContainer == null) {
        break missingId;
      }
      id = R.id.record_btn;
      TextView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }
      // The LinearLayout cast is reached only when all seven ids were found, so a wrongly typed
      // root surfaces here as ClassCastException.
      return new FragmentRecordsListBinding((LinearLayout) rootView, titleContainer, moreRecords, closeBtn, recordsList, emptyIv, recordingModeSelectContainer, recordBtn);
    }
    // getResourceName gives the qualified package:type/entry name of the id, so the message shows
    // a readable name instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
