/*
 * Typed view references for the activity_personal_center layout. inflate creates the layout and
 * hands it to bind, which looks up each required child by ID in a fixed order. If any lookup
 * returns null, bind throws a NullPointerException naming the resource of the first missing ID, so
 * a binding never holds a null view. The root must be a RelativeLayout, because bind casts it
 * before building the instance.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityPersonalCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Required view: bind fails if the layout has no et_utdid, even though the activity never reads
   * this field.
   */
  @NonNull
  public final EditText etUtdid;

  @NonNull
  public final ImageView feedbackImage;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final RelativeLayout messageLayout;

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

  /**
   * Private, so every instance comes from bind and has already passed its null checks.
   */
  private ActivityPersonalCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountImage, @NonNull RelativeLayout accountLayout,
      @NonNull ImageView applicationImage, @NonNull RelativeLayout applicationLayout,
      @NonNull ImageView authorityImage, @NonNull RelativeLayout authorityLayout,
      @NonNull EditText etUtdid, @NonNull ImageView feedbackImage,
      @NonNull RelativeLayout feedbackLayout, @NonNull TYHeader header,
      @NonNull ImageView messageImage, @NonNull RelativeLayout messageLayout,
      @NonNull TextView signOut, @NonNull TextView switchEnv, @NonNull TextView testLauncher,
      @NonNull TextView testPage, @NonNull TextView testVoice) {
    this.rootView = rootView;
    this.accountImage = accountImage;
    this.accountLayout = accountLayout;
    this.applicationImage = applicationImage;
    this.applicationLayout = applicationLayout;
    this.authorityImage = authorityImage;
    this.authorityLayout = authorityLayout;
    this.etUtdid = etUtdid;
    this.feedbackImage = feedbackImage;
    this.feedbackLayout = feedbackLayout;
    this.header = header;
    this.messageImage = messageImage;
    this.messageLayout = messageLayout;
    this.signOut = signOut;
    this.switchEnv = switchEnv;
    this.testLauncher = testLauncher;
    this.testPage = testPage;
    this.testVoice = testVoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attaching is done manually below.
    // A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_personal_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalCenterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each null lookup breaks out of this labelled block to the throw below; falling through to
    // the end means every view was found.
    missingId: {
      id = R.id.account_image;
      ImageView accountImage = rootView.findViewById(id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.account_layout;
      RelativeLayout accountLayout = rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.application_image;
      ImageView applicationImage = rootView.findViewById(id);
      if (applicationImage == null) {
        break missingId;
      }

      id = R.id.application_layout;
      RelativeLayout applicationLayout = rootView.findViewById(id);
      if (applicationLayout == null) {
        break missingId;
      }

      id = R.id.authority_image;
      ImageView authorityImage = rootView.findViewById(id);
      if (authorityImage == null) {
        break missingId;
      }

      id = R.id.authority_layout;
      RelativeLayout authorityLayout = rootView.findViewById(id);
      if (authorityLayout == null) {
        break missingId;
      }

      id = R.id.et_utdid;
      EditText etUtdid = rootView.findViewById(id);
      if (etUtdid == null) {
        break missingId;
      }

      id = R.id.feedback_image;
      ImageView feedbackImage = rootView.findViewById(id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      RelativeLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.message_image;
      ImageView messageImage = rootView.findViewById(id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.message_layout;
      RelativeLayout messageLayout = rootView.findViewById(id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.sign_out;
      TextView signOut = rootView.findViewById(id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.switch_env;
      TextView switchEnv = rootView.findViewById(id);
      if (switchEnv == null) {
        break missingId;
      }

      id = R.id.testLauncher;
      TextView testLauncher = rootView.findViewById(id);
      if (testLauncher == null) {
        break missingId;
      }

      id = R.id.test_page;
      TextView testPage = rootView.findViewById(id);
      if (testPage == null) {
        break missingId;
      }

      id = R.id.test_voice;
      TextView testVoice = rootView.findViewById(id);
      if (testVoice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityPersonalCenterBinding((RelativeLayout) rootView, accountImage,
          accountLayout, applicationImage, applicationLayout, authorityImage, authorityLayout,
          etUtdid, feedbackImage, feedbackLayout, header, messageImage, messageLayout, signOut,
          switchEnv, testLauncher, testPage, testVoice);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, such as
    // com.aliyun.tongyi:id/sign_out, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
