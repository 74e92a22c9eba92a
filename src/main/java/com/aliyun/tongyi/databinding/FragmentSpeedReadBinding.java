/*
 * Gives typed access to the fragment_speed_read layout: a FrameLayout root and 29 descendant
 * views. Among them are two groups of language TextViews (lang_* and lang_target_*), upload
 * buttons, a URL EditText, a file-result row and start and tip controls. inflate builds the tree
 * and passes its root to bind. bind resolves the 29 ids one by one in field order and either
 * returns a binding with every field set or throws a NullPointerException naming the first id it
 * could not find. All public fields are final, so a binding always points at the views it was
 * built with.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for fragment_speed_read: its root and each view with an id that the code reads.
 */
public final class FragmentSpeedReadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moreRecords;

  @NonNull
  public final ImageView closeBtn;

  /**
   * langCn through langFree form one group of five TextViews, and langTargetNone through
   * langTargetEn form a second group of four. The two groups differ only by the target prefix in
   * their ids, so mixing up an id in bind would pass every check.
   */
  @NonNull
  public final TextView langCn;

  @NonNull
  public final TextView langEn;

  @NonNull
  public final TextView langYue;

  @NonNull
  public final TextView langJa;

  @NonNull
  public final TextView langFree;

  @NonNull
  public final TextView langTargetNone;

  @NonNull
  public final TextView langTargetCn;

  @NonNull
  public final TextView langTargetJa;

  @NonNull
  public final TextView langTargetEn;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final TextView btnUploadFile;

  @NonNull
  public final TextView btnUploadUrl;

  @NonNull
  public final LinearLayout urlSelector;

  /**
   * The only EditText in this binding; url_uploader must sit on an EditText or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText urlUploader;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final LinearLayout fileResult;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileType;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final FrameLayout recordBtnContainer;

  @NonNull
  public final TextView startBtn;

  /**
   * Declared as plain View, so hint_hover may be any view type; this is the one lookup here that
   * can fail only on absence, never on type.
   */
  @NonNull
  public final View hintHover;

  @NonNull
  public final LinearLayout bottomTip;

  @NonNull
  public final ImageView tipClose;

  /**
   * Takes 30 positional arguments, with nine TextViews in a row from langCn to langTargetEn. The
   * single call in bind must list them in exactly this order, since swapping two same-typed views
   * compiles and silently binds the wrong ones.
   */
  private FragmentSpeedReadBinding(@NonNull FrameLayout rootView, @NonNull TextView moreRecords, @NonNull ImageView closeBtn, @NonNull TextView langCn, @NonNull TextView langEn, @NonNull TextView langYue, @NonNull TextView langJa, @NonNull TextView langFree, @NonNull TextView langTargetNone, @NonNull TextView langTargetCn, @NonNull TextView langTargetJa, @NonNull TextView langTargetEn, @NonNull LinearLayout bottomMenu, @NonNull TextView btnUploadFile, @NonNull TextView btnUploadUrl, @NonNull LinearLayout urlSelector, @NonNull EditText urlUploader, @NonNull TextView tvTip, @NonNull TextView tvCancel, @NonNull LinearLayout fileResult, @NonNull ImageView ivFile, @NonNull TextView fileName, @NonNull TextView fileType, @NonNull ImageView ivLoading, @NonNull ImageView ivDelete, @NonNull FrameLayout recordBtnContainer, @NonNull TextView startBtn, @NonNull View hintHover, @NonNull LinearLayout bottomTip, @NonNull ImageView tipClose) {
    this.rootView = rootView;
    this.moreRecords = moreRecords;
    this.closeBtn = closeBtn;
    this.langCn = langCn;
    this.langEn = langEn;
    this.langYue = langYue;
    this.langJa = langJa;
    this.langFree = langFree;
    this.langTargetNone = langTargetNone;
    this.langTargetCn = langTargetCn;
    this.langTargetJa = langTargetJa;
    this.langTargetEn = langTargetEn;
    this.bottomMenu = bottomMenu;
    this.btnUploadFile = btnUploadFile;
    this.btnUploadUrl = btnUploadUrl;
    this.urlSelector = urlSelector;
    this.urlUploader = urlUploader;
    this.tvTip = tvTip;
    this.tvCancel = tvCancel;
    this.fileResult = fileResult;
    this.ivFile = ivFile;
    this.fileName = fileName;
    this.fileType = fileType;
    this.ivLoading = ivLoading;
    this.ivDelete = ivDelete;
    this.recordBtnContainer = recordBtnContainer;
    this.startBtn = startBtn;
    this.hintHover = hintHover;
    this.bottomTip = bottomTip;
    this.tipClose = tipClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root passed to the constructor; through the inflate overloads this is the
    // layout's own FrameLayout root, never the parent.
    return rootView;
  }

  @NonNull
  public static FragmentSpeedReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params are not generated for the root, so its layout_ attributes
    // take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root instead of the parent, so bind
    // receives the FrameLayout it casts later; the parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_speed_read, parent, false);
    // A true flag requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedReadBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id on the id just tried when the break fires. For example, if the
    // first ten ids resolve and lang_target_en is absent, the message names lang_target_en and the
    // remaining eighteen ids are never searched.
    missingId: {
      id = R.id.more_records;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // with this id but of an unrelated type raises ClassCastException here rather than taking
      // the missing-view path.
      TextView moreRecords = ViewBindings.findChildViewById(rootView, id);
      if (moreRecords == null) {
        break missingId;
      }
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      id = R.id.lang_cn;
      TextView langCn = ViewBindings.findChildViewById(rootView, id);
      if (langCn == null) {
        break missingId;
      }
      id = R.id.lang_en;
      TextView langEn = ViewBindings.findChildViewById(rootView, id);
      if (langEn == null) {
        break missingId;
      }
      id = R.id.lang_yue;
      TextView langYue = ViewBindings.findChildViewById(rootView, id);
      if (langYue == null) {
        break missingId;
      }
      id = R.id.lang_ja;
      TextView langJa = ViewBindings.findChildViewById(rootView, id);
      if (langJa == null) {
        break missingId;
      }
      id = R.id.lang_free;
      TextView langFree = ViewBindings.findChildViewById(rootView, id);
      if (langFree == null) {
        break missingId;
      }
      id = R.id.lang_target_none;
      TextView langTargetNone = ViewBindings.findChildViewById(rootView, id);
      if (langTargetNone == null) {
        break missingId;
      }
      id = R.id.lang_target_cn;
      TextView langTargetCn = ViewBindings.findChildViewById(rootView, id);
      if (langTargetCn == null) {
        break missingId;
      }
      id = R.id.lang_target_ja;
      TextView langTargetJa = ViewBindings.findChildViewById(rootView, id);
      if (langTargetJa == null) {
        break missingId;
      }
      id = R.id.lang_target_en;
      TextView langTargetEn = ViewBindings.findChildViewById(rootView, id);
      if (langTargetEn == null) {
        break missingId;
      }
      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }
      id = R.id.btn_upload_file;
      TextView btnUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadFile == null) {
        break missingId;
      }
      id = R.id.btn_upload_url;
      TextView btnUploadUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadUrl == null) {
        break missingId;
      }
      id = R.id.url_selector;
      LinearLayout urlSelector = ViewBindings.findChildViewById(rootView, id);
      if (urlSelector == null) {
        break missingId;
      }
      id = R.id.url_uploader;
      EditText urlUploader = ViewBindings.findChildViewById(rootView, id);
      if (urlUploader == null) {
        break missingId;
      }
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.file_result;
      LinearLayout fileResult = ViewBindings.findChildViewById(rootView, id);
      if (fileResult == null) {
        break missingId;
      }
      id = R.id.iv_file;
      ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }
      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }
      id = R.id.file_type;
      TextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.record_btn_container;
      FrameLayout recordBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordBtnContainer == null) {
        break missingId;
      }
      id = R.id.start_btn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }
      id = R.id.hint_hover;
      View hintHover = ViewBindings.findChildViewById(rootView, id);
      if (hintHover == null) {
        break missingId;
      }
      id = R.id.bottom_tip;
      LinearLayout bottomTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip == null) {
        break missingId;
      }
      id = R.id.tip_close;
      ImageView tipClose = ViewBindings.findChildViewById(rootView, id);
      if (tipClose == null) {
        break missingId;
      }
      // The FrameLayout cast comes only after all 29 lookups pass, so a root of another type that
      // still holds every id fails with ClassCastException, not with the missing-view message.
      return new FragmentSpeedReadBinding((FrameLayout) rootView, moreRecords, closeBtn, langCn, langEn, langYue, langJa, langFree, langTargetNone, langTargetCn, langTargetJa, langTargetEn, bottomMenu, btnUploadFile, btnUploadUrl, urlSelector, urlUploader, tvTip, tvCancel, fileResult, ivFile, fileName, fileType, ivLoading, ivDelete, recordBtnContainer, startBtn, hintHover, bottomTip, tipClose);
    }
    // Only reached through a break, so id is always the first unresolved id; getResourceName turns
    // it into its qualified package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
