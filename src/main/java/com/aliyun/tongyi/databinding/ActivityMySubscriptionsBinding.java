package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <p>This class implements {@link ViewBinding} for the layout file
 * {@code R.layout.activity_my_subscriptions}.
 *
 * @see View
 */
public final class ActivityMySubscriptionsBinding implements ViewBinding {


  /**
   * When InstrumentAPI.support accepts this flag for a method's key, the method forwards its
   * arguments to surgeon$dispatch and returns the cast result. Otherwise the plain binding body
   * runs.
   */
  private static transient ISurgeon $surgeonFlag;
  /** The root view of this binding. */
  @NonNull
  private final ConstraintLayout rootView;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/bottom_layout} view. */
  @NonNull
  public final ViewPodcastSequenceGenerateBottomInputBinding bottomLayout;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/in_empty} view. */
  @NonNull
  public final EmptyMyScriptedBinding inEmpty;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/iv_subscription_back} view. */
  @NonNull
  public final AppCompatImageView ivSubscriptionBack;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/line_part} view. */
  @NonNull
  public final View linePart;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/ll_add_channel} view. */
  @NonNull
  public final LinearLayout llAddChannel;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/notice_switch} view. */
  @NonNull
  public final Switch noticeSwitch;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/refreshLayout} view. */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/rv_subscription} view. */
  @NonNull
  public final RecyclerView rvSubscription;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/sc_comment_status} view. */
  @NonNull
  public final StatusContainer scCommentStatus;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/time_layout} view. */
  @NonNull
  public final LinearLayout timeLayout;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/top_bar_layout} view. */
  @NonNull
  public final RelativeLayout topBarLayout;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_message_notice} view. */
  @NonNull
  public final TextView tvMessageNotice;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_time_eight} view. */
  @NonNull
  public final ItemMySubscripButtonBinding tvTimeEight;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_time_eleven} view. */
  @NonNull
  public final ItemMySubscripSelectBinding tvTimeEleven;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_time_nine} view. */
  @NonNull
  public final ItemMySubscripButtonBinding tvTimeNine;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_time_ten} view. */
  @NonNull
  public final ItemMySubscripButtonBinding tvTimeTen;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/tv_vibration_feedback} view. */
  @NonNull
  public final TextView tvVibrationFeedback;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/vibration_feedback} view. */
  @NonNull
  public final RelativeLayout vibrationFeedback;

  /** Will attempt to find the {@link View} for the
   * {@code com.aliyun.tongyi:id/vibration_feedback_layout} view. */
  @NonNull
  public final LinearLayout vibrationFeedbackLayout;

  /**
   * This is private, so every instance comes from bind, where each view and nested binding was
   * checked first. tvTimeEight, tvTimeNine and tvTimeTen share ItemMySubscripButtonBinding while
   * tvTimeEleven uses ItemMySubscripSelectBinding, so the argument order must match the field
   * types.
   */
  private ActivityMySubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPodcastSequenceGenerateBottomInputBinding bottomLayout,
      @NonNull EmptyMyScriptedBinding inEmpty, @NonNull AppCompatImageView ivSubscriptionBack,
      @NonNull View linePart, @NonNull LinearLayout llAddChannel, @NonNull Switch noticeSwitch,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvSubscription,
      @NonNull StatusContainer scCommentStatus, @NonNull LinearLayout timeLayout,
      @NonNull RelativeLayout topBarLayout, @NonNull TextView tvMessageNotice,
      @NonNull ItemMySubscripButtonBinding tvTimeEight,
      @NonNull ItemMySubscripSelectBinding tvTimeEleven,
      @NonNull ItemMySubscripButtonBinding tvTimeNine,
      @NonNull ItemMySubscripButtonBinding tvTimeTen, @NonNull TextView tvVibrationFeedback,
      @NonNull RelativeLayout vibrationFeedback,
      @NonNull LinearLayout vibrationFeedbackLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.inEmpty = inEmpty;
    this.ivSubscriptionBack = ivSubscriptionBack;
    this.linePart = linePart;
    this.llAddChannel = llAddChannel;
    this.noticeSwitch = noticeSwitch;
    this.refreshLayout = refreshLayout;
    this.rvSubscription = rvSubscription;
    this.scCommentStatus = scCommentStatus;
    this.timeLayout = timeLayout;
    this.topBarLayout = topBarLayout;
    this.tvMessageNotice = tvMessageNotice;
    this.tvTimeEight = tvTimeEight;
    this.tvTimeEleven = tvTimeEleven;
    this.tvTimeNine = tvTimeNine;
    this.tvTimeTen = tvTimeTen;
    this.tvVibrationFeedback = tvVibrationFeedback;
    this.vibrationFeedback = vibrationFeedback;
    this.vibrationFeedbackLayout = vibrationFeedbackLayout;
  }

  /**
   * Returns the root as the ConstraintLayout type that bind cast it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {

    if (InstrumentAPI.support($surgeonFlag,"1661797225")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("1661797225",new Object[]{ this });
    }else {

      return rootView;
    }
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from
   * one.
   */
  @NonNull
  public static ActivityMySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {

    if (InstrumentAPI.support($surgeonFlag,"815266496")) {
      return (ActivityMySubscriptionsBinding) $surgeonFlag.surgeon$dispatch("815266496",new Object[]{ inflater });
    }else {

      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ActivityMySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    if (InstrumentAPI.support($surgeonFlag,"-1825663971")) {
      return (ActivityMySubscriptionsBinding) $surgeonFlag.surgeon$dispatch("-1825663971",new Object[]{ inflater, parent, attachToParent });
    }else {

      // attachToParent is passed as false so the parent only supplies layout params. When true,
      // the root is added afterwards, which requires a non-null parent.
      View root = inflater.inflate(R.layout.activity_my_subscriptions, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      // bind runs after any addView, so a missing view throws with the root already attached to
      // parent.
      return bind(root);
    }
  }

  @NonNull
  public static ActivityMySubscriptionsBinding bind(@NonNull View rootView) {

    if (InstrumentAPI.support($surgeonFlag,"755630820")) {
      return (ActivityMySubscriptionsBinding) $surgeonFlag.surgeon$dispatch("755630820",new Object[]{ rootView });
    }else {

      int id;
      // Every lookup sets id first, and the lookups run in this order. Any break leaves id at the
      // missing view, so the first absent id is the one reported.
      missingId: {
        id = R.id.bottom_layout;
        // Included layouts are fetched as a plain View and wrapped by their own binding's bind
        // right away. That bind can throw for a view missing inside the include before the later
        // ids here are checked.
        View bottomLayout = ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout == null) {
          break missingId;
        }
        ViewPodcastSequenceGenerateBottomInputBinding binding_bottomLayout = ViewPodcastSequenceGenerateBottomInputBinding.bind(bottomLayout);

        id = R.id.in_empty;
        View inEmpty = ViewBindings.findChildViewById(rootView, id);
        if (inEmpty == null) {
          break missingId;
        }
        EmptyMyScriptedBinding binding_inEmpty = EmptyMyScriptedBinding.bind(inEmpty);

        id = R.id.iv_subscription_back;
        AppCompatImageView ivSubscriptionBack = ViewBindings.findChildViewById(rootView, id);
        if (ivSubscriptionBack == null) {
          break missingId;
        }

        // line_part is kept as a plain View, so a view of any type with this id satisfies the
        // check.
        id = R.id.line_part;
        View linePart = ViewBindings.findChildViewById(rootView, id);
        if (linePart == null) {
          break missingId;
        }

        id = R.id.ll_add_channel;
        LinearLayout llAddChannel = ViewBindings.findChildViewById(rootView, id);
        if (llAddChannel == null) {
          break missingId;
        }

        id = R.id.notice_switch;
        Switch noticeSwitch = ViewBindings.findChildViewById(rootView, id);
        if (noticeSwitch == null) {
          break missingId;
        }

        id = R.id.refreshLayout;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
          break missingId;
        }

        id = R.id.rv_subscription;
        RecyclerView rvSubscription = ViewBindings.findChildViewById(rootView, id);
        if (rvSubscription == null) {
          break missingId;
        }

        id = R.id.sc_comment_status;
        StatusContainer scCommentStatus = ViewBindings.findChildViewById(rootView, id);
        if (scCommentStatus == null) {
          break missingId;
        }

        id = R.id.time_layout;
        LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
        if (timeLayout == null) {
          break missingId;
        }

        id = R.id.top_bar_layout;
        RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (topBarLayout == null) {
          break missingId;
        }

        id = R.id.tv_message_notice;
        TextView tvMessageNotice = ViewBindings.findChildViewById(rootView, id);
        if (tvMessageNotice == null) {
          break missingId;
        }

        // The four time slots are separate includes under their own ids. Each must be present,
        // even though three share one binding class.
        id = R.id.tv_time_eight;
        View tvTimeEight = ViewBindings.findChildViewById(rootView, id);
        if (tvTimeEight == null) {
          break missingId;
        }
        ItemMySubscripButtonBinding binding_tvTimeEight = ItemMySubscripButtonBinding.bind(tvTimeEight);

        id = R.id.tv_time_eleven;
        View tvTimeEleven = ViewBindings.findChildViewById(rootView, id);
        if (tvTimeEleven == null) {
          break missingId;
        }
        ItemMySubscripSelectBinding binding_tvTimeEleven = ItemMySubscripSelectBinding.bind(tvTimeEleven);

        id = R.id.tv_time_nine;
        View tvTimeNine = ViewBindings.findChildViewById(rootView, id);
        if (tvTimeNine == null) {
          break missingId;
        }
        ItemMySubscripButtonBinding binding_tvTimeNine = ItemMySubscripButtonBinding.bind(tvTimeNine);

        id = R.id.tv_time_ten;
        View tvTimeTen = ViewBindings.findChildViewById(rootView, id);
        if (tvTimeTen == null) {
          break missingId;
        }
        ItemMySubscripButtonBinding binding_tvTimeTen = ItemMySubscripButtonBinding.bind(tvTimeTen);

        id = R.id.tv_vibration_feedback;
        TextView tvVibrationFeedback = ViewBindings.findChildViewById(rootView, id);
        if (tvVibrationFeedback == null) {
          break missingId;
        }

        // vibration_feedback and tv_vibration_feedback are distinct ids, and both are required.
        id = R.id.vibration_feedback;
        RelativeLayout vibrationFeedback = ViewBindings.findChildViewById(rootView, id);
        if (vibrationFeedback == null) {
          break missingId;
        }

        id = R.id.vibration_feedback_layout;
        LinearLayout vibrationFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
        if (vibrationFeedbackLayout == null) {
          break missingId;
        }

        // The (ConstraintLayout) cast throws ClassCastException if rootView is some other type. It
        // runs only after every child was found.
        return new ActivityMySubscriptionsBinding((ConstraintLayout) rootView, binding_bottomLayout,
            binding_inEmpty, ivSubscriptionBack, linePart, llAddChannel, noticeSwitch, refreshLayout,
            rvSubscription, scCommentStatus, timeLayout, topBarLayout, tvMessageNotice,
            binding_tvTimeEight, binding_tvTimeEleven, binding_tvTimeNine, binding_tvTimeTen,
            tvVibrationFeedback, vibrationFeedback, vibrationFeedbackLayout);
      }
      // getResourceName turns the numeric id into its package:type/name form for the message. It
      // throws Resources.NotFoundException if the id is not in these resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
