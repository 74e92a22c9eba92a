/*
 * Gives typed access to the views of the conversation layout, whose top element is a
 * KPSwitchRootLinearLayout. The inflate methods inflate R.layout.fragment_conversation and call
 * bind. bind checks each required child by id, casts the root and builds one immutable instance,
 * or throws with the name of the first missing id. The root is stored twice, in the private
 * rootView_ that getRoot returns and in the public rootView field, so both refer to the same view
 * object.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.aliyun.tongyi.widget.recyclerview.HorizontalScrollRecyclerView;
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView;
import com.aliyun.tongyi.widget.recyclerview.TYRecyclerViewLayout;

public final class FragmentConversationBinding implements ViewBinding {
  @NonNull
  private final KPSwitchRootLinearLayout rootView_;

  @NonNull
  public final LinearLayout containerGuide;

  @NonNull
  public final TYLRecyclerView contentList;

  @NonNull
  public final TYInputViewV2 inputView;

  @NonNull
  public final TYRecyclerViewLayout llContentList;

  @NonNull
  public final ImageView panelFile;

  @NonNull
  public final ImageView panelImg;

  @NonNull
  public final KPSwitchPanelLinearLayout panelRoot;

  @NonNull
  public final ImageView panelVoice;

  /**
   * The same object that getRoot returns, because bind passes the cast root both here and to
   * rootView_.
   */
  @NonNull
  public final KPSwitchRootLinearLayout rootView;

  @NonNull
  public final HorizontalScrollRecyclerView rvUploadFile;

  @NonNull
  public final NestedScrollView scrollViewGuide;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * Private, so only bind creates instances, and every argument it passes has passed a null check
   * or is the root itself.
   */
  private FragmentConversationBinding(@NonNull KPSwitchRootLinearLayout rootView_,
      @NonNull LinearLayout containerGuide, @NonNull TYLRecyclerView contentList,
      @NonNull TYInputViewV2 inputView, @NonNull TYRecyclerViewLayout llContentList,
      @NonNull ImageView panelFile, @NonNull ImageView panelImg,
      @NonNull KPSwitchPanelLinearLayout panelRoot, @NonNull ImageView panelVoice,
      @NonNull KPSwitchRootLinearLayout rootView, @NonNull HorizontalScrollRecyclerView rvUploadFile,
      @NonNull NestedScrollView scrollViewGuide, @NonNull LinearLayout topContainer) {
    this.rootView_ = rootView_;
    this.containerGuide = containerGuide;
    this.contentList = contentList;
    this.inputView = inputView;
    this.llContentList = llContentList;
    this.panelFile = panelFile;
    this.panelImg = panelImg;
    this.panelRoot = panelRoot;
    this.panelVoice = panelVoice;
    this.rootView = rootView;
    this.rvUploadFile = rvUploadFile;
    this.scrollViewGuide = scrollViewGuide;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public KPSwitchRootLinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. Attachment happens only through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error path can name the view that was missing.
    int id;
    // Any null result breaks out of this labeled block, so lookups stop at the first missing view.
    missingId: {
      id = R.id.container_guide;
      LinearLayout containerGuide = rootView.findViewById(id);
      if (containerGuide == null) {
        break missingId;
      }

      id = R.id.content_list;
      TYLRecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.input_view;
      TYInputViewV2 inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.ll_content_list;
      TYRecyclerViewLayout llContentList = rootView.findViewById(id);
      if (llContentList == null) {
        break missingId;
      }

      id = R.id.panel_file;
      ImageView panelFile = rootView.findViewById(id);
      if (panelFile == null) {
        break missingId;
      }

      id = R.id.panel_img;
      ImageView panelImg = rootView.findViewById(id);
      if (panelImg == null) {
        break missingId;
      }

      id = R.id.panel_root;
      KPSwitchPanelLinearLayout panelRoot = rootView.findViewById(id);
      if (panelRoot == null) {
        break missingId;
      }

      id = R.id.panel_voice;
      ImageView panelVoice = rootView.findViewById(id);
      if (panelVoice == null) {
        break missingId;
      }

      // The root is cast here, between the panel_voice and rv_upload_file lookups. A root of
      // another type therefore throws ClassCastException at this point, after those earlier views
      // are found and before the later ids are checked, instead of reporting a missing id.
      KPSwitchRootLinearLayout rootView_ = (KPSwitchRootLinearLayout) rootView;

      id = R.id.rv_upload_file;
      HorizontalScrollRecyclerView rvUploadFile = rootView.findViewById(id);
      if (rvUploadFile == null) {
        break missingId;
      }

      id = R.id.scrollView_guide;
      NestedScrollView scrollViewGuide = rootView.findViewById(id);
      if (scrollViewGuide == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      // The root is cast once more for the private rootView_ parameter, while the local rootView_
      // from the earlier cast fills the public rootView field.
      return new FragmentConversationBinding((KPSwitchRootLinearLayout) rootView, containerGuide,
          contentList, inputView, llContentList, panelFile, panelImg, panelRoot, panelVoice,
          rootView_, rvUploadFile, scrollViewGuide, topContainer);
    }
    // Only a break reaches this line. The saved id is turned into its full resource name and
    // placed in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
