/*
 * Binds the views of the fragment_ty_mood_tree_hole layout to typed final fields, so callers reach
 * them without their own id lookups. A caller either calls inflate, which inflates the layout and
 * passes its root to bind, or calls bind directly on a root that is already inflated. bind looks
 * up every required descendant by id and builds the object through the private constructor only
 * when all of them are found; otherwise it throws. Each public method first reads the static
 * $surgeonFlag, and when InstrumentAPI.support accepts it for that method's key string, it returns
 * whatever surgeon$dispatch gives back instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

/**
 * Holds one final reference per bound view, so a binding points at the same view objects for its
 * whole lifetime. The field set matches the ids that bind requires, plus the outer root.
 */
public final class FragmentTyMoodTreeHoleBinding implements ViewBinding {
    /**
     * Static hook read at the start of each public method. When support rejects it for a method's
     * key, that method runs its normal body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView_;
    @NonNull
    public final ConstraintLayout chatRoot;
    @NonNull
    public final ConstraintLayout clShare;
    @NonNull
    public final LinearLayout clTop;
    @NonNull
    public final FrameLayout flTop;
    @NonNull
    public final TYInputViewV2 inputView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBgImage;
    @NonNull
    public final ImageView ivCalendar;
    @NonNull
    public final TextView ivCancelShare;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView ivSpeech;
    @NonNull
    public final View maskCurrentThemeGradient;
    @NonNull
    public final View maskGradientBottom;
    @NonNull
    public final View maskGradientTop;
    @NonNull
    public final TYPhaFrameContainer phaAppContainer;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;
    @NonNull
    public final FrameLayout transitionRoot;
    @NonNull
    public final TextView transitionSkipTv;
    @NonNull
    public final ImageView transitionVideoIv;
    @NonNull
    public final PlayerView transitionVideoPlayer;
    @NonNull
    public final TextView tvCancelShareTitle;
    @NonNull
    public final View vShadow;

    /**
     * Only stores references and does no null checks of its own; it relies on bind to pass views
     * it has already found. The parameter order must match the argument order in bind's final
     * call. Several parameters share a type (three TextViews, many ImageViews and plain Views), so
     * a swapped pair would still compile but would bind the wrong view.
     */
    private FragmentTyMoodTreeHoleBinding(@NonNull FrameLayout rootView_, @NonNull ConstraintLayout chatRoot,
            @NonNull ConstraintLayout clShare, @NonNull LinearLayout clTop, @NonNull FrameLayout flTop,
            @NonNull TYInputViewV2 inputView, @NonNull ImageView ivBack, @NonNull ImageView ivBgImage,
            @NonNull ImageView ivCalendar, @NonNull TextView ivCancelShare, @NonNull ImageView ivShare,
            @NonNull ImageView ivSpeech, @NonNull View maskCurrentThemeGradient, @NonNull View maskGradientBottom,
            @NonNull View maskGradientTop, @NonNull TYPhaFrameContainer phaAppContainer,
            @NonNull LinearLayout rootView, @NonNull TYInterceptHorizonRecyclerView rvUploadFile,
            @NonNull FrameLayout transitionRoot, @NonNull TextView transitionSkipTv,
            @NonNull ImageView transitionVideoIv, @NonNull PlayerView transitionVideoPlayer,
            @NonNull TextView tvCancelShareTitle, @NonNull View vShadow) {
        this.rootView_ = rootView_;
        this.chatRoot = chatRoot;
        this.clShare = clShare;
        this.clTop = clTop;
        this.flTop = flTop;
        this.inputView = inputView;
        this.ivBack = ivBack;
        this.ivBgImage = ivBgImage;
        this.ivCalendar = ivCalendar;
        this.ivCancelShare = ivCancelShare;
        this.ivShare = ivShare;
        this.ivSpeech = ivSpeech;
        this.maskCurrentThemeGradient = maskCurrentThemeGradient;
        this.maskGradientBottom = maskGradientBottom;
        this.maskGradientTop = maskGradientTop;
        this.phaAppContainer = phaAppContainer;
        this.rootView = rootView;
        this.rvUploadFile = rvUploadFile;
        this.transitionRoot = transitionRoot;
        this.transitionSkipTv = transitionSkipTv;
        this.transitionVideoIv = transitionVideoIv;
        this.transitionVideoPlayer = transitionVideoPlayer;
        this.tvCancelShareTitle = tvCancelShareTitle;
        this.vShadow = vShadow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Read once into a local, so the support check and the dispatch below act on the same hook
        // even if the static field changes between them.
        ISurgeon surgeon = $surgeonFlag;
        // When the hook accepts this key, the result of surgeon$dispatch is cast to FrameLayout
        // and returned instead of rootView_, with this passed as the only argument.
        if (InstrumentAPI.support(surgeon, "-905234304")) {
            return (FrameLayout) surgeon.surgeon$dispatch("-905234304", new Object[]{this});
        }
        // Returns the outer FrameLayout, not the rootView field.
        return rootView_;
    }

    @NonNull
    public static FragmentTyMoodTreeHoleBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1709708736")) {
            return (FragmentTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("1709708736", new Object[]{inflater});
        }
        // Delegates with no parent and no attach. The returned binding's root then has no parent
        // until the caller adds it, and it gets no layout params from a parent during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTyMoodTreeHoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        // attachToParent is boxed with Boolean.valueOf because dispatch takes its arguments as an
        // Object array, in the same order as the method's parameters.
        if (InstrumentAPI.support(surgeon, "-495188923")) {
            return (FragmentTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("-495188923", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflates with attach set to false. With true, LayoutInflater.inflate would return
        // the parent instead of the layout's own root, and bind needs that root. A non-null parent
        // is still passed so that the root's layout params are built from it.
        View root = inflater.inflate(R.layout.fragment_ty_mood_tree_hole, parent, false);
        // Attaching is done by hand here. If attachToParent is true while parent is null, addView
        // is called on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. If a required view is missing, the exception is thrown
        // while the root is already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentTyMoodTreeHoleBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook accepts this key, rootView is passed as the only dispatch argument and the
        // result is cast to the binding type.
        if (InstrumentAPI.support(surgeon, "-2140529314")) {
            return (FragmentTyMoodTreeHoleBinding) surgeon.surgeon$dispatch("-2140529314", new Object[]{rootView});
        }
        // id is set before each lookup to the id about to be searched. When a lookup returns null
        // and control falls out of the nested ifs, the exception below names that view. Lookups
        // run in the fixed order shown and stop at the first miss, so at most one missing id is
        // reported per call.
        int id = R.id.chat_root;
        // findChildViewById searches below rootView, not rootView itself, so a root that is not a
        // ViewGroup fails on this first lookup. Each result is cast to its field's type, so a view
        // with the right id but another class throws ClassCastException instead of
        // NullPointerException.
        ConstraintLayout chatRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.chat_root);
        if (chatRoot != null) {
            id = R.id.cl_share;
            ConstraintLayout clShare = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_share);
            if (clShare != null) {
                id = R.id.cl_top;
                LinearLayout clTop = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.cl_top);
                if (clTop != null) {
                    id = R.id.fl_top;
                    FrameLayout flTop = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_top);
                    if (flTop != null) {
                        id = R.id.input_view;
                        TYInputViewV2 inputView = (TYInputViewV2) ViewBindings.findChildViewById(rootView, R.id.input_view);
                        if (inputView != null) {
                            id = R.id.iv_back;
                            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_back);
                            if (ivBack != null) {
                                id = R.id.iv_bg_image;
                                ImageView ivBgImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_bg_image);
                                if (ivBgImage != null) {
                                    id = R.id.iv_calendar;
                                    ImageView ivCalendar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_calendar);
                                    if (ivCalendar != null) {
                                        id = R.id.iv_cancel_share;
                                        TextView ivCancelShare = (TextView) ViewBindings.findChildViewById(rootView, R.id.iv_cancel_share);
                                        if (ivCancelShare != null) {
                                            id = R.id.iv_share;
                                            ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_share);
                                            if (ivShare != null) {
                                                id = R.id.ivSpeech;
                                                ImageView ivSpeech = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivSpeech);
                                                if (ivSpeech != null) {
                                                    id = R.id.mask_current_theme_gradient;
                                                    // The three mask views and vShadow are bound as
                                                    // plain View, so their results need no cast.
                                                    View maskCurrentThemeGradient = ViewBindings.findChildViewById(rootView, R.id.mask_current_theme_gradient);
                                                    if (maskCurrentThemeGradient != null) {
                                                        id = R.id.mask_gradient_bottom;
                                                        View maskGradientBottom = ViewBindings.findChildViewById(rootView, R.id.mask_gradient_bottom);
                                                        if (maskGradientBottom != null) {
                                                            id = R.id.mask_gradient_top;
                                                            View maskGradientTop = ViewBindings.findChildViewById(rootView, R.id.mask_gradient_top);
                                                            if (maskGradientTop != null) {
                                                                id = R.id.pha_app_container;
                                                                TYPhaFrameContainer phaAppContainer = (TYPhaFrameContainer) ViewBindings.findChildViewById(rootView, R.id.pha_app_container);
                                                                if (phaAppContainer != null) {
                                                                    id = R.id.root_view;
                                                                    // Named rootView2 because the parameter already
                                                                    // holds the name rootView. This is the LinearLayout
                                                                    // stored in the rootView field, not the layout root.
                                                                    LinearLayout rootView2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.root_view);
                                                                    if (rootView2 != null) {
                                                                        id = R.id.rv_upload_file;
                                                                        TYInterceptHorizonRecyclerView rvUploadFile = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_upload_file);
                                                                        if (rvUploadFile != null) {
                                                                            id = R.id.transition_root;
                                                                            FrameLayout transitionRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.transition_root);
                                                                            if (transitionRoot != null) {
                                                                                id = R.id.transition_skip_tv;
                                                                                TextView transitionSkipTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.transition_skip_tv);
                                                                                if (transitionSkipTv != null) {
                                                                                    id = R.id.transition_video_iv;
                                                                                    ImageView transitionVideoIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.transition_video_iv);
                                                                                    if (transitionVideoIv != null) {
                                                                                        id = R.id.transition_video_player;
                                                                                        PlayerView transitionVideoPlayer = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.transition_video_player);
                                                                                        if (transitionVideoPlayer != null) {
                                                                                            id = R.id.tv_cancel_share_title;
                                                                                            TextView tvCancelShareTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_cancel_share_title);
                                                                                            if (tvCancelShareTitle != null) {
                                                                                                id = R.id.v_shadow;
                                                                                                View vShadow = ViewBindings.findChildViewById(rootView, R.id.v_shadow);
                                                                                                if (vShadow != null) {
                                                                                                    // Reached only when all 23 lookups returned
                                                                                                    // non-null. rootView is cast to FrameLayout only
                                                                                                    // here, so a root of another class fails with
                                                                                                    // ClassCastException after every descendant has
                                                                                                    // already been found.
                                                                                                    return new FragmentTyMoodTreeHoleBinding((FrameLayout) rootView, chatRoot, clShare, clTop, flTop, inputView, ivBack, ivBgImage, ivCalendar, ivCancelShare, ivShare, ivSpeech, maskCurrentThemeGradient, maskGradientBottom, maskGradientTop, phaAppContainer, rootView2, rvUploadFile, transitionRoot, transitionSkipTv, transitionVideoIv, transitionVideoPlayer, tvCancelShareTitle, vShadow);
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
        // Example: if chat_root and cl_share are found but cl_top is not, id was last set to
        // R.id.cl_top. The message then ends with the full name getResourceName gives for cl_top,
        // in package:type/entry form. Any missing view surfaces as NullPointerException, not as a
        // resource error.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
