/*
 * Binds the layout_action_container layout: a RelativeLayout root whose descendant views are held
 * in public fields. inflate creates the tree from the layout resource, optionally adds it to a
 * parent, and passes the root to bind. bind checks twelve child ids in a fixed order, then builds
 * the holder, with the root serving both as rootView and as rvActionLayout. Every public method
 * can be taken over when InstrumentAPI.support reports that the static $surgeonFlag handler
 * handles that method's string key. In that case surgeon$dispatch receives the arguments packed in
 * an Object array, and its result is cast to the method's return type.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutActionContainerBinding implements ViewBinding {
    /**
     * Read once per call into a local. The same reference is then passed to InstrumentAPI.support
     * and, if supported, used for surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivRetryLeftArrow;
    @NonNull
    public final ImageView ivRetryRightArrow;
    @NonNull
    public final ImageView ivThumbDown;
    @NonNull
    public final ImageView ivThumbUp;
    @NonNull
    public final LinearLayout llRetry;
    @NonNull
    public final LinearLayout llRetryPager;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final LinearLayout llThumbDown;
    @NonNull
    public final LinearLayout llThumbUp;
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Refers to the same RelativeLayout as rootView. The difference is only that this field is
     * public, while rootView is reached through getRoot.
     */
    @NonNull
    public final RelativeLayout rvActionLayout;
    @NonNull
    public final TextView tvRetryAnswerCurrent;
    @NonNull
    public final TextView tvRetryAnswerDivider;
    @NonNull
    public final TextView tvRetryAnswerMax;

    /**
     * The constructor is private and only bind calls it, so every field is non-null by the time an
     * instance exists.
     */
    private LayoutActionContainerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivRetryLeftArrow, @NonNull ImageView ivRetryRightArrow, @NonNull ImageView ivThumbDown, @NonNull ImageView ivThumbUp, @NonNull LinearLayout llRetry, @NonNull LinearLayout llRetryPager, @NonNull LinearLayout llShare, @NonNull LinearLayout llThumbDown, @NonNull LinearLayout llThumbUp, @NonNull RelativeLayout rvActionLayout, @NonNull TextView tvRetryAnswerCurrent, @NonNull TextView tvRetryAnswerDivider, @NonNull TextView tvRetryAnswerMax) {
        this.rootView = rootView;
        this.ivRetryLeftArrow = ivRetryLeftArrow;
        this.ivRetryRightArrow = ivRetryRightArrow;
        this.ivThumbDown = ivThumbDown;
        this.ivThumbUp = ivThumbUp;
        this.llRetry = llRetry;
        this.llRetryPager = llRetryPager;
        this.llShare = llShare;
        this.llThumbDown = llThumbDown;
        this.llThumbUp = llThumbUp;
        this.rvActionLayout = rvActionLayout;
        this.tvRetryAnswerCurrent = tvRetryAnswerCurrent;
        this.tvRetryAnswerDivider = tvRetryAnswerDivider;
        this.tvRetryAnswerMax = tvRetryAnswerMax;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When no handler claims the key, this returns the root that bind was called with.
        return InstrumentAPI.support(iSurgeon, "1108479058") ? (RelativeLayout) iSurgeon.surgeon$dispatch("1108479058", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutActionContainerBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The one-argument form inflates with a null parent and attachToParent false. The result
        // is a detached tree whose root layout params come from no parent.
        return InstrumentAPI.support(iSurgeon, "3504320") ? (LayoutActionContainerBinding) iSurgeon.surgeon$dispatch("3504320", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActionContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-985529431")) {
            return (LayoutActionContainerBinding) iSurgeon.surgeon$dispatch("-985529431", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // A given parent is used only for layout params here. Attaching happens in the next step,
        // so bind runs on the same root either way.
        View root = inflater.inflate(R.layout.layout_action_container, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActionContainerBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2046403408")) {
            return (LayoutActionContainerBinding) iSurgeon.surgeon$dispatch("-2046403408", new Object[]{rootView});
        }
        // Lookups run in this order and stop at the first null. Each step reassigns i before
        // looking up, so i names the view that failed.
        int i = R.id.iv_retry_left_arrow;
        ImageView ivRetryLeftArrow = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivRetryLeftArrow != null) {
            i = R.id.iv_retry_right_arrow;
            ImageView ivRetryRightArrow = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (ivRetryRightArrow != null) {
                i = R.id.iv_thumb_down;
                ImageView ivThumbDown = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (ivThumbDown != null) {
                    i = R.id.iv_thumb_up;
                    ImageView ivThumbUp = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (ivThumbUp != null) {
                        i = R.id.ll_retry;
                        LinearLayout llRetry = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (llRetry != null) {
                            i = R.id.ll_retry_pager;
                            LinearLayout llRetryPager = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (llRetryPager != null) {
                                i = R.id.ll_share;
                                LinearLayout llShare = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                if (llShare != null) {
                                    i = R.id.ll_thumb_down;
                                    LinearLayout llThumbDown = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (llThumbDown != null) {
                                        i = R.id.ll_thumb_up;
                                        LinearLayout llThumbUp = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (llThumbUp != null) {
                                            // The root itself becomes rvActionLayout. A root that
                                            // is not a RelativeLayout throws ClassCastException
                                            // here, after the first nine lookups have already
                                            // succeeded.
                                            RelativeLayout rvActionLayout = (RelativeLayout) rootView;
                                            i = R.id.tv_retry_answer_current;
                                            TextView tvRetryAnswerCurrent = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (tvRetryAnswerCurrent != null) {
                                                i = R.id.tv_retry_answer_divider;
                                                TextView tvRetryAnswerDivider = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (tvRetryAnswerDivider != null) {
                                                    i = R.id.tv_retry_answer_max;
                                                    TextView tvRetryAnswerMax = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (tvRetryAnswerMax != null) {
                                                        // rvActionLayout appears twice, as the root argument
                                                        // and as the public field, so both end up referring
                                                        // to the same view.
                                                        return new LayoutActionContainerBinding(rvActionLayout, ivRetryLeftArrow, ivRetryRightArrow, ivThumbDown, ivThumbUp, llRetry, llRetryPager, llShare, llThumbDown, llThumbUp, rvActionLayout, tvRetryAnswerCurrent, tvRetryAnswerDivider, tvRetryAnswerMax);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv_retry_left_arrow through ll_retry_pager are found but ll_share is
        // missing, i was last set to R.id.ll_share. The exception then names ll_share, and no
        // later ids are checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
