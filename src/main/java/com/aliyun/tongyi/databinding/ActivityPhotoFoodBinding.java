/*
 * Holds the inflated photo-food layout: a root LinearLayout plus twenty-three child views found by
 * id, each kept in a final public field for the screen code. Control runs from either inflate
 * overload into bind. bind walks the ids in a fixed order and builds the binding only if every
 * view is present. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id. The root is reachable only through getRoot, not through a separate field.
 * Every method first checks the static ISurgeon hook and returns its dispatched result when
 * InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.view.PhotoFoodThumbListView;

/**
 * A view binding implementation for the layout R.layout.activity_photo_food.
 */
public final class ActivityPhotoFoodBinding implements ViewBinding {
    /**
     * Consulted before each method body. If InstrumentAPI.support accepts that method's key,
     * surgeon$dispatch receives the arguments in an Object array and its cast result is returned,
     * so the rest of the method does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so a layout whose root is
     * another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final FrameLayout flFoodAnalyzeCardContainer;

    @NonNull
    public final ImageView ivAddInfoButton;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCurrentPhoto;

    @NonNull
    public final ImageView ivTips;

    @NonNull
    public final LinearLayout llAddInfoButton;

    @NonNull
    public final LinearLayout llAnalyze;

    @NonNull
    public final LinearLayout llAnalyzeCurrentButton;

    /**
     * Despite its prefix, this field is a RelativeLayout. Each declared type comes from the
     * matching lookup in bind, so changing one means changing the field, the constructor parameter
     * and the local in bind together.
     */
    @NonNull
    public final RelativeLayout llBottom;

    @NonNull
    public final LinearLayout llFailWarning;

    @NonNull
    public final LinearLayout llRetry;

    @NonNull
    public final LinearLayout llTips;

    /**
     * Required like every other view: a root without a lottie_loading child cannot be bound at
     * all.
     */
    @NonNull
    public final LottieAnimationView lottieLoading;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final RelativeLayout rlTopTitle;

    /**
     * The lookup casts to this custom class, so the view carrying rv_thumb_list must be a
     * PhotoFoodThumbListView or a subclass of it.
     */
    @NonNull
    public final PhotoFoodThumbListView rvThumbList;

    @NonNull
    public final TextView tvAddInfoButton;

    /**
     * Typed as ImageView, not TextView, matching the local declared for the tv_delete lookup in
     * bind.
     */
    @NonNull
    public final ImageView tvDelete;

    @NonNull
    public final TextView tvRetryCurrentPhotoButton;

    @NonNull
    public final TextView tvTakeAnotherPhotoButton;

    @NonNull
    public final TextView tvTipsRetryButton;

    /**
     * Declared as plain View, so any widget carrying v_masking satisfies the lookup.
     */
    @NonNull
    public final View vMasking;

    /**
     * Private and reached only through bind once all twenty-three lookups succeed. Parameter order
     * mirrors the field order and the argument list in bind; several neighbours share a type, so a
     * swap would still compile and bind the wrong views.
     */
    private ActivityPhotoFoodBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flContainer, @NonNull FrameLayout flFoodAnalyzeCardContainer,
            @NonNull ImageView ivAddInfoButton, @NonNull ImageView ivBack,
            @NonNull ImageView ivCurrentPhoto, @NonNull ImageView ivTips,
            @NonNull LinearLayout llAddInfoButton, @NonNull LinearLayout llAnalyze,
            @NonNull LinearLayout llAnalyzeCurrentButton, @NonNull RelativeLayout llBottom,
            @NonNull LinearLayout llFailWarning, @NonNull LinearLayout llRetry,
            @NonNull LinearLayout llTips, @NonNull LottieAnimationView lottieLoading,
            @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlTopTitle,
            @NonNull PhotoFoodThumbListView rvThumbList, @NonNull TextView tvAddInfoButton,
            @NonNull ImageView tvDelete, @NonNull TextView tvRetryCurrentPhotoButton,
            @NonNull TextView tvTakeAnotherPhotoButton, @NonNull TextView tvTipsRetryButton,
            @NonNull View vMasking) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.flFoodAnalyzeCardContainer = flFoodAnalyzeCardContainer;
        this.ivAddInfoButton = ivAddInfoButton;
        this.ivBack = ivBack;
        this.ivCurrentPhoto = ivCurrentPhoto;
        this.ivTips = ivTips;
        this.llAddInfoButton = llAddInfoButton;
        this.llAnalyze = llAnalyze;
        this.llAnalyzeCurrentButton = llAnalyzeCurrentButton;
        this.llBottom = llBottom;
        this.llFailWarning = llFailWarning;
        this.llRetry = llRetry;
        this.llTips = llTips;
        this.lottieLoading = lottieLoading;
        this.rlLoading = rlLoading;
        this.rlTopTitle = rlTopTitle;
        this.rvThumbList = rvThumbList;
        this.tvAddInfoButton = tvAddInfoButton;
        this.tvDelete = tvDelete;
        this.tvRetryCurrentPhotoButton = tvRetryCurrentPhotoButton;
        this.tvTakeAnotherPhotoButton = tvTakeAnotherPhotoButton;
        this.tvTipsRetryButton = tvTipsRetryButton;
        this.vMasking = vMasking;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        final ISurgeon $surgeonFlag = ActivityPhotoFoodBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "7193")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("7193", new Object[]{this});
        }

        return rootView;
    }

    @NonNull
    public static ActivityPhotoFoodBinding inflate(@NonNull LayoutInflater inflater) {
        final ISurgeon $surgeonFlag = ActivityPhotoFoodBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "653679936")) {
            return (ActivityPhotoFoodBinding) $surgeonFlag.surgeon$dispatch("653679936", new Object[]{inflater});
        }

        // A null parent and false mean the root's layout params are not resolved against any
        // parent and the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoFoodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final ISurgeon $surgeonFlag = ActivityPhotoFoodBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "475430569")) {
            return (ActivityPhotoFoodBinding) $surgeonFlag.surgeon$dispatch("475430569", new Object[]{inflater, parent, attachToParent});
        }

        // The parent, if any, only lends layout params here; attachment is done by addView. A true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_photo_food, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoFoodBinding bind(@NonNull View rootView) {
        final ISurgeon $surgeonFlag = ActivityPhotoFoodBinding.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "547894064")) {
            return (ActivityPhotoFoodBinding) $surgeonFlag.surgeon$dispatch("547894064", new Object[]{rootView});
        }

        // Each lookup records its id so the error below can name the first missing view.
        int id;
        // A break jumps past the return to the throw, with id holding the lookup that failed. For
        // example, if fl_container is present but fl_food_analyze_card_container is not, id ends
        // as R.id.fl_food_analyze_card_container. That name is reported even when later views are
        // also missing.
        missingId: {
            id = R.id.fl_container;
            // findChildViewById searches the children of rootView, and its result is cast to the
            // local's type. A view with the right id but a different class raises
            // ClassCastException rather than the missing-view error.
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.fl_food_analyze_card_container;
            FrameLayout flFoodAnalyzeCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (flFoodAnalyzeCardContainer == null) {
                break missingId;
            }

            id = R.id.iv_add_info_button;
            ImageView ivAddInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (ivAddInfoButton == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_current_photo;
            ImageView ivCurrentPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentPhoto == null) {
                break missingId;
            }

            id = R.id.iv_tips;
            ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
            if (ivTips == null) {
                break missingId;
            }

            id = R.id.ll_add_info_button;
            LinearLayout llAddInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (llAddInfoButton == null) {
                break missingId;
            }

            id = R.id.ll_analyze;
            LinearLayout llAnalyze = ViewBindings.findChildViewById(rootView, id);
            if (llAnalyze == null) {
                break missingId;
            }

            id = R.id.ll_analyze_current_button;
            LinearLayout llAnalyzeCurrentButton = ViewBindings.findChildViewById(rootView, id);
            if (llAnalyzeCurrentButton == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            // The local is a RelativeLayout, so the view with id ll_bottom must be one.
            RelativeLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_fail_warning;
            LinearLayout llFailWarning = ViewBindings.findChildViewById(rootView, id);
            if (llFailWarning == null) {
                break missingId;
            }

            id = R.id.ll_retry;
            LinearLayout llRetry = ViewBindings.findChildViewById(rootView, id);
            if (llRetry == null) {
                break missingId;
            }

            id = R.id.ll_tips;
            LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
            if (llTips == null) {
                break missingId;
            }

            id = R.id.lottie_loading;
            LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            id = R.id.rl_loading;
            RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
            if (rlLoading == null) {
                break missingId;
            }

            id = R.id.rl_top_title;
            RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTopTitle == null) {
                break missingId;
            }

            id = R.id.rv_thumb_list;
            PhotoFoodThumbListView rvThumbList = ViewBindings.findChildViewById(rootView, id);
            if (rvThumbList == null) {
                break missingId;
            }

            id = R.id.tv_add_info_button;
            TextView tvAddInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAddInfoButton == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            // The local is an ImageView, so the view with id tv_delete must be one, whatever its
            // prefix suggests.
            ImageView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_retry_current_photo_button;
            TextView tvRetryCurrentPhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (tvRetryCurrentPhotoButton == null) {
                break missingId;
            }

            id = R.id.tv_take_another_photo_button;
            TextView tvTakeAnotherPhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (tvTakeAnotherPhotoButton == null) {
                break missingId;
            }

            id = R.id.tv_tips_retry_button;
            TextView tvTipsRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (tvTipsRetryButton == null) {
                break missingId;
            }

            id = R.id.v_masking;
            View vMasking = ViewBindings.findChildViewById(rootView, id);
            if (vMasking == null) {
                break missingId;
            }

            // Reached only when all twenty-three locals are non-null. The root is cast to
            // LinearLayout here, and that cast is the only root type check in bind.
            return new ActivityPhotoFoodBinding((LinearLayout) rootView, flContainer,
                    flFoodAnalyzeCardContainer, ivAddInfoButton, ivBack, ivCurrentPhoto, ivTips,
                    llAddInfoButton, llAnalyze, llAnalyzeCurrentButton, llBottom, llFailWarning,
                    llRetry, llTips, lottieLoading, rlLoading, rlTopTitle, rvThumbList,
                    tvAddInfoButton, tvDelete, tvRetryCurrentPhotoButton, tvTakeAnotherPhotoButton,
                    tvTipsRetryButton, vMasking);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
