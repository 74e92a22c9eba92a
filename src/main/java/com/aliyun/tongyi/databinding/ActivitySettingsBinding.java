/*
 * Gives typed access to the children of the activity_settings layout, whose root is a
 * RelativeLayout. The children are a header, image and row views for account, application,
 * authority, feedback, personal, privacy and third entries, five text views, an EditText and two
 * LinearLayout groups. inflate builds the layout and passes the root to bind, which fetches all 23
 * children by ID in a fixed order. bind calls the private constructor only when every child was
 * found. The first absent ID ends binding with a NullPointerException that names it, so a
 * constructed binding has no null field.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to RelativeLayout, so a root of another type
   * fails with ClassCastException, and only after all 23 lookups pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each ImageView of an entry is looked up just before its matching RelativeLayout row, so a
   * missing image is reported ahead of a missing row.
   */
  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final RelativeLayout accountLayout;

  @NonNull
  public final ImageView applicationImage;

  @NonNull
  public final RelativeLayout applicationLayout;

  @NonNull
  public final ImageView authorityImage;

  @NonNull
  public final RelativeLayout authorityLayout;

  @NonNull
  public final LinearLayout doubleList;

  /**
   * Typed as EditText, so callers can use its editable text without a cast.
   */
  @NonNull
  public final EditText etUtdid;

  @NonNull
  public final ImageView feedbackImage;

  @NonNull
  public final RelativeLayout feedbackLayout;

  /**
   * Lookups are scoped to this layout's root, so this header ID does not pick up a header view
   * from another layout.
   */
  @NonNull
  public final TYHeader header;

  @NonNull
  public final LinearLayout llLayoutGroup;

  @NonNull
  public final ImageView personalImage;

  @NonNull
  public final RelativeLayout personalList;

  @NonNull
  public final ImageView privacyImage;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final TextView signOut;

  @NonNull
  public final TextView switchEnv;

  @NonNull
  public final TextView testLauncher;

  @NonNull
  public final TextView testPage;

  @NonNull
  public final TextView testVoice;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout thirdList;

  /**
   * Takes the root plus 23 views in alphabetical field order, and bind must pass them in exactly
   * this order. Many neighbours share a type, so swapping, for example, signOut and switchEnv
   * would still compile but point each field at the other view.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accountImage,
      @NonNull RelativeLayout accountLayout, @NonNull ImageView applicationImage,
      @NonNull RelativeLayout applicationLayout, @NonNull ImageView authorityImage,
      @NonNull RelativeLayout authorityLayout, @NonNull LinearLayout doubleList,
      @NonNull EditText etUtdid, @NonNull ImageView feedbackImage,
      @NonNull RelativeLayout feedbackLayout, @NonNull TYHeader header,
      @NonNull LinearLayout llLayoutGroup, @NonNull ImageView personalImage,
      @NonNull RelativeLayout personalList, @NonNull ImageView privacyImage,
      @NonNull RelativeLayout privacyLayout, @NonNull TextView signOut,
      @NonNull TextView switchEnv, @NonNull TextView testLauncher, @NonNull TextView testPage,
      @NonNull TextView testVoice, @NonNull ImageView thirdImage,
      @NonNull RelativeLayout thirdList) {
    this.rootView = rootView;
    this.accountImage = accountImage;
    this.accountLayout = accountLayout;
    this.applicationImage = applicationImage;
    this.applicationLayout = applicationLayout;
    this.authorityImage = authorityImage;
    this.authorityLayout = authorityLayout;
    this.doubleList = doubleList;
    this.etUtdid = etUtdid;
    this.feedbackImage = feedbackImage;
    this.feedbackLayout = feedbackLayout;
    this.header = header;
    this.llLayoutGroup = llLayoutGroup;
    this.personalImage = personalImage;
    this.personalList = personalList;
    this.privacyImage = privacyImage;
    this.privacyLayout = privacyLayout;
    this.signOut = signOut;
    this.switchEnv = switchEnv;
    this.testLauncher = testLauncher;
    this.testPage = testPage;
    this.testVoice = testVoice;
    this.thirdImage = thirdImage;
    this.thirdList = thirdList;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, saving callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the settings layout's own root and not the
    // parent. That root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, which the error message after the block relies on.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. If account_image and sign_out are both
      // absent, only account_image is reported, because the first failure breaks out of the block.
      id = R.id.account_image;
      ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.account_layout;
      RelativeLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.application_image;
      ImageView applicationImage = ViewBindings.findChildViewById(rootView, id);
      if (applicationImage == null) {
        break missingId;
      }

      id = R.id.application_layout;
      RelativeLayout applicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicationLayout == null) {
        break missingId;
      }

      id = R.id.authority_image;
      ImageView authorityImage = ViewBindings.findChildViewById(rootView, id);
      if (authorityImage == null) {
        break missingId;
      }

      id = R.id.authority_layout;
      RelativeLayout authorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorityLayout == null) {
        break missingId;
      }

      id = R.id.double_list;
      LinearLayout doubleList = ViewBindings.findChildViewById(rootView, id);
      if (doubleList == null) {
        break missingId;
      }

      id = R.id.et_utdid;
      EditText etUtdid = ViewBindings.findChildViewById(rootView, id);
      if (etUtdid == null) {
        break missingId;
      }

      id = R.id.feedback_image;
      ImageView feedbackImage = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_layout_group;
      LinearLayout llLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutGroup == null) {
        break missingId;
      }

      id = R.id.personal_image;
      ImageView personalImage = ViewBindings.findChildViewById(rootView, id);
      if (personalImage == null) {
        break missingId;
      }

      id = R.id.personal_list;
      RelativeLayout personalList = ViewBindings.findChildViewById(rootView, id);
      if (personalList == null) {
        break missingId;
      }

      id = R.id.privacy_image;
      ImageView privacyImage = ViewBindings.findChildViewById(rootView, id);
      if (privacyImage == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      RelativeLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.sign_out;
      TextView signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.switch_env;
      TextView switchEnv = ViewBindings.findChildViewById(rootView, id);
      if (switchEnv == null) {
        break missingId;
      }

      id = R.id.testLauncher;
      TextView testLauncher = ViewBindings.findChildViewById(rootView, id);
      if (testLauncher == null) {
        break missingId;
      }

      id = R.id.test_page;
      TextView testPage = ViewBindings.findChildViewById(rootView, id);
      if (testPage == null) {
        break missingId;
      }

      id = R.id.test_voice;
      TextView testVoice = ViewBindings.findChildViewById(rootView, id);
      if (testVoice == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.third_list;
      RelativeLayout thirdList = ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views.
      return new ActivitySettingsBinding((RelativeLayout) rootView, accountImage, accountLayout,
          applicationImage, applicationLayout, authorityImage, authorityLayout, doubleList, etUtdid,
          feedbackImage, feedbackLayout, header, llLayoutGroup, personalImage, personalList,
          privacyImage, privacyLayout, signOut, switchEnv, testLauncher, testPage, testVoice,
          thirdImage, thirdList);
    }
    // getResourceName gives the ID's package:type/entry name, for example ending in id/et_utdid
    // when that EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
