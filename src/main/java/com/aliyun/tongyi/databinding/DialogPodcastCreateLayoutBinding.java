/*
 * Holds typed references to the views of the dialog_podcast_create_layout layout so callers can
 * reach them without looking each one up again. An instance comes from inflate, which inflates
 * that layout and passes the new root to bind, or from bind called directly on a root the caller
 * already has. bind resolves all fifteen child views by id and throws a NullPointerException
 * naming the first absent one, so an instance only exists when every view was found. Each public
 * method first checks the static ISurgeon field and, when InstrumentAPI.support accepts that
 * method's key, returns whatever surgeon$dispatch yields instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.podcast.widget.CustomMaxHeightRecycleView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.aliyun.tongyi.widget.inputview.scene.view.base.PodcastSettingButtonListView;

public final class DialogPodcastCreateLayoutBinding implements ViewBinding {
  /**
   * Consulted at the start of every public method. Each call reads it into a local once, so the
   * support test and the dispatch use the same reference even if the field changes in between.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnFile;

  @NonNull
  public final ImageView btnLink;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout filesLayout;

  @NonNull
  public final CustomMaxHeightRecycleView filesRv;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final TextView moreRecords;

  @NonNull
  public final InputViewSceneTitle podcastSetTitle;

  @NonNull
  public final PodcastSettingButtonListView requireButtonList;

  @NonNull
  public final ImageView titleBg;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final InputViewSceneTitle titleFilter;

  @NonNull
  public final EditText txtEt;

  /**
   * Private, so instances only come from bind, after every reference has been checked non-null. It
   * stores the arguments without further checks.
   */
  private DialogPodcastCreateLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnFile, @NonNull ImageView btnLink, @NonNull ImageView btnSend,
      @NonNull ImageView closeBtn, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout filesLayout, @NonNull CustomMaxHeightRecycleView filesRv,
      @NonNull TextView hintTxt, @NonNull TextView moreRecords,
      @NonNull InputViewSceneTitle podcastSetTitle,
      @NonNull PodcastSettingButtonListView requireButtonList, @NonNull ImageView titleBg,
      @NonNull FrameLayout titleContainer, @NonNull InputViewSceneTitle titleFilter,
      @NonNull EditText txtEt) {
    this.rootView = rootView;
    this.btnFile = btnFile;
    this.btnLink = btnLink;
    this.btnSend = btnSend;
    this.closeBtn = closeBtn;
    this.contentLayout = contentLayout;
    this.filesLayout = filesLayout;
    this.filesRv = filesRv;
    this.hintTxt = hintTxt;
    this.moreRecords = moreRecords;
    this.podcastSetTitle = podcastSetTitle;
    this.requireButtonList = requireButtonList;
    this.titleBg = titleBg;
    this.titleContainer = titleContainer;
    this.titleFilter = titleFilter;
    this.txtEt = txtEt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // When the key is accepted, the receiver is passed as the only dispatch argument and the
    // result is cast back to FrameLayout. Otherwise the stored root is returned.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1221663416")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1221663416", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogPodcastCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-899614432")) {
      return (DialogPodcastCreateLayoutBinding) surgeon.surgeon$dispatch("-899614432", new Object[]{inflater});
    }
    // Delegates with no parent and attachToParent false. The root's layout_ attributes therefore
    // get no parent to build layout params from, and the view is left detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPodcastCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-75765781")) {
      return (DialogPodcastCreateLayoutBinding) surgeon.surgeon$dispatch("-75765781", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is never asked to attach, because with attachToRoot true it would return the
    // parent instead of the new root, and bind needs the root. Passing parent still lets the
    // inflater build layout params of the parent's type for the root.
    View root = inflater.inflate(R.layout.dialog_podcast_create_layout, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPodcastCreateLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "628684338")) {
      return (DialogPodcastCreateLayoutBinding) surgeon.surgeon$dispatch("628684338", new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if btnFile and btnLink resolve but btnSend does not, id equals R.id.btnSend at the
    // break. The remaining twelve lookups never run, and the message names btnSend only.
    missingId: {
      id = R.id.btnFile;
      // findChildViewById searches the children of rootView and their descendants, so views at any
      // depth below the root are found.
      ImageView btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btnLink;
      ImageView btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.files_layout;
      LinearLayout filesLayout = ViewBindings.findChildViewById(rootView, id);
      if (filesLayout == null) {
        break missingId;
      }

      id = R.id.files_rv;
      CustomMaxHeightRecycleView filesRv = ViewBindings.findChildViewById(rootView, id);
      if (filesRv == null) {
        break missingId;
      }

      id = R.id.hint_txt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.more_records;
      TextView moreRecords = ViewBindings.findChildViewById(rootView, id);
      if (moreRecords == null) {
        break missingId;
      }

      id = R.id.podcast_set_title;
      InputViewSceneTitle podcastSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastSetTitle == null) {
        break missingId;
      }

      id = R.id.require_button_list;
      PodcastSettingButtonListView requireButtonList = ViewBindings.findChildViewById(rootView, id);
      if (requireButtonList == null) {
        break missingId;
      }

      id = R.id.title_bg;
      ImageView titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_filter;
      InputViewSceneTitle titleFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleFilter == null) {
        break missingId;
      }

      id = R.id.txt_et;
      EditText txtEt = ViewBindings.findChildViewById(rootView, id);
      if (txtEt == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast to FrameLayout happens only
      // here, so a root of another type throws ClassCastException rather than the missing-view
      // error.
      return new DialogPodcastCreateLayoutBinding((FrameLayout) rootView, btnFile, btnLink, btnSend,
          closeBtn, contentLayout, filesLayout, filesRv, hintTxt, moreRecords, podcastSetTitle,
          requireButtonList, titleBg, titleContainer, titleFilter, txtEt);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
