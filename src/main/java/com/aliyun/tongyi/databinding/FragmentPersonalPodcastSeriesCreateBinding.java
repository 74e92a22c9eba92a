/*
 * Binds the views of one inflated layout to typed final fields so callers reach them without
 * repeated lookups. The layout is a scroll view holding a header, a cover area, an input panel
 * with a text field, counter and send button, and a nested settings section. Callers either use
 * one of the two inflate methods, which both end in bind, or hand an already inflated root to bind
 * directly. bind looks up each required child once, in a fixed order, and builds the instance only
 * when all are present; otherwise it throws, naming the first missing id. Every public method
 * first offers the call to an instrumentation hook, which can take over and supply the result.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.RoundCornerImageView;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout;
import com.aliyun.tongyi.widget.inputview.TYEditText;

/**
 * Every view reference is final and set once by the private constructor, so an instance can only
 * come from inflate or bind.
 */
public final class FragmentPersonalPodcastSeriesCreateBinding implements ViewBinding {
    /**
     * Static hook read at the start of each public method; when InstrumentAPI.support accepts it
     * for that method's key, the method returns whatever surgeon$dispatch returns and skips its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout bottomContainer;
    @NonNull
    public final ImageView btnSend;
    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final TYEditText editText;
    @NonNull
    public final FrameLayout headerLayout;
    @NonNull
    public final LinearLayout headerSetting;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final LinearLayout headerTitleLayout;
    @NonNull
    public final ShadowLayout inputPanel;
    @NonNull
    public final ImageView ivChangeCover;
    @NonNull
    public final RoundCornerImageView ivCover;
    @NonNull
    public final SimpleLoadingView ivLoading;
    @NonNull
    public final RelativeLayout ivSelectCover;
    @NonNull
    public final LinearLayout layoutChangeAction;
    @NonNull
    public final FrameLayout layoutChangeCoverAction;
    @NonNull
    public final FrameLayout layoutCoverShadow;
    @NonNull
    public final LinearLayout mainContainer;
    @NonNull
    public final LinearLayout mainToolBar;
    /**
     * Kept private and exposed only through getRoot, typed as ScrollView because bind casts the
     * passed root to that class.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView textCounter;
    /**
     * A nested binding rather than a view: bind wraps the view found under view_setting_content
     * with that binding's own bind, so its children are reached through this field.
     */
    @NonNull
    public final ViewPodcastSequenceGenerateSettingBinding viewSettingContent;

    private FragmentPersonalPodcastSeriesCreateBinding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout bottomContainer, @NonNull ImageView btnSend, @NonNull ImageView closeIv,
            @NonNull TYEditText editText, @NonNull FrameLayout headerLayout, @NonNull LinearLayout headerSetting,
            @NonNull TextView headerTitle, @NonNull LinearLayout headerTitleLayout, @NonNull ShadowLayout inputPanel,
            @NonNull ImageView ivChangeCover, @NonNull RoundCornerImageView ivCover, @NonNull SimpleLoadingView ivLoading,
            @NonNull RelativeLayout ivSelectCover, @NonNull LinearLayout layoutChangeAction,
            @NonNull FrameLayout layoutChangeCoverAction, @NonNull FrameLayout layoutCoverShadow,
            @NonNull LinearLayout mainContainer, @NonNull LinearLayout mainToolBar, @NonNull TextView textCounter,
            @NonNull ViewPodcastSequenceGenerateSettingBinding viewSettingContent) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.btnSend = btnSend;
        this.closeIv = closeIv;
        this.editText = editText;
        this.headerLayout = headerLayout;
        this.headerSetting = headerSetting;
        this.headerTitle = headerTitle;
        this.headerTitleLayout = headerTitleLayout;
        this.inputPanel = inputPanel;
        this.ivChangeCover = ivChangeCover;
        this.ivCover = ivCover;
        this.ivLoading = ivLoading;
        this.ivSelectCover = ivSelectCover;
        this.layoutChangeAction = layoutChangeAction;
        this.layoutChangeCoverAction = layoutChangeCoverAction;
        this.layoutCoverShadow = layoutCoverShadow;
        this.mainContainer = mainContainer;
        this.mainToolBar = mainToolBar;
        this.textCounter = textCounter;
        this.viewSettingContent = viewSettingContent;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Copied into a local once so the support check and the dispatch use the same hook value.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1562485712")) {
            // The arguments are packed into an Object array in parameter order, here just this
            // instance, and the result is cast back to the declared return type.
            return (ScrollView) surgeon.surgeon$dispatch("1562485712", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FragmentPersonalPodcastSeriesCreateBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1250034240")) {
            return (FragmentPersonalPodcastSeriesCreateBinding) surgeon.surgeon$dispatch("-1250034240", new Object[]{inflater});
        }
        // Delegates with no parent and no attach, so the returned root has no parent and the
        // caller decides where to add it.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentPersonalPodcastSeriesCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-973866699")) {
            return (FragmentPersonalPodcastSeriesCreateBinding) surgeon.surgeon$dispatch("-973866699", new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs; passing the parent still lets the inflater build layout params suited
        // to it.
        View root = inflater.inflate(R.layout.fragment_personal_podcast_series_create, parent, false);
        // The view is added here by hand instead of by the inflater; parent must be non-null
        // whenever attachToParent is true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view still throws even though the view is
        // already inside the parent.
        return bind(root);
    }

    /**
     * Walks the required ids one by one, each lookup nested inside the success of the previous
     * one, so the first null stops the walk and falls through to the exception at the end.
     */
    @NonNull
    public static FragmentPersonalPodcastSeriesCreateBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1733926524")) {
            return (FragmentPersonalPodcastSeriesCreateBinding) surgeon.surgeon$dispatch("1733926524", new Object[]{rootView});
        }
        // id always holds the id of the lookup in progress; it is reassigned before each
        // findChildViewById so the exception names exactly the view that was not found. For
        // example, if bottomContainer and btnSend exist but close_iv does not, id is R.id.close_iv
        // when control reaches the throw.
        int id = R.id.bottomContainer;
        // Each cast assumes the layout declares the view with a compatible class; a mismatch
        // throws ClassCastException here rather than the NullPointerException below.
        ConstraintLayout bottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.bottomContainer);
        if (bottomContainer != null) {
            id = R.id.btnSend;
            ImageView btnSend = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btnSend);
            if (btnSend != null) {
                id = R.id.close_iv;
                ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close_iv);
                if (closeIv != null) {
                    id = R.id.edit_text;
                    TYEditText editText = (TYEditText) ViewBindings.findChildViewById(rootView, R.id.edit_text);
                    if (editText != null) {
                        id = R.id.header_layout;
                        FrameLayout headerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.header_layout);
                        if (headerLayout != null) {
                            id = R.id.header_setting;
                            LinearLayout headerSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header_setting);
                            if (headerSetting != null) {
                                id = R.id.header_title;
                                TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.header_title);
                                if (headerTitle != null) {
                                    id = R.id.header_title_layout;
                                    LinearLayout headerTitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header_title_layout);
                                    if (headerTitleLayout != null) {
                                        id = R.id.input_panel;
                                        ShadowLayout inputPanel = (ShadowLayout) ViewBindings.findChildViewById(rootView, R.id.input_panel);
                                        if (inputPanel != null) {
                                            id = R.id.iv_change_cover;
                                            ImageView ivChangeCover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_change_cover);
                                            if (ivChangeCover != null) {
                                                id = R.id.iv_cover;
                                                RoundCornerImageView ivCover = (RoundCornerImageView) ViewBindings.findChildViewById(rootView, R.id.iv_cover);
                                                if (ivCover != null) {
                                                    id = R.id.iv_loading;
                                                    SimpleLoadingView ivLoading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, R.id.iv_loading);
                                                    if (ivLoading != null) {
                                                        id = R.id.iv_select_cover;
                                                        RelativeLayout ivSelectCover = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.iv_select_cover);
                                                        if (ivSelectCover != null) {
                                                            id = R.id.layout_change_action;
                                                            LinearLayout layoutChangeAction = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_change_action);
                                                            if (layoutChangeAction != null) {
                                                                id = R.id.layout_change_cover_action;
                                                                FrameLayout layoutChangeCoverAction = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_change_cover_action);
                                                                if (layoutChangeCoverAction != null) {
                                                                    id = R.id.layout_cover_shadow;
                                                                    FrameLayout layoutCoverShadow = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_cover_shadow);
                                                                    if (layoutCoverShadow != null) {
                                                                        id = R.id.mainContainer;
                                                                        LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mainContainer);
                                                                        if (mainContainer != null) {
                                                                            id = R.id.mainToolBar;
                                                                            LinearLayout mainToolBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.mainToolBar);
                                                                            if (mainToolBar != null) {
                                                                                id = R.id.text_counter;
                                                                                TextView textCounter = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_counter);
                                                                                if (textCounter != null) {
                                                                                    id = R.id.view_setting_content;
                                                                                    // Fetched as a plain View because it is only handed
                                                                                    // to the nested binding's bind, not stored itself.
                                                                                    View viewSettingContent = ViewBindings.findChildViewById(rootView, R.id.view_setting_content);
                                                                                    if (viewSettingContent != null) {
                                                                                        // Reached only when all twenty lookups succeeded.
                                                                                        // The root is cast to ScrollView, so a root of any
                                                                                        // other class throws ClassCastException, and the
                                                                                        // nested bind for the settings section runs last,
                                                                                        // after every direct child has been found.
                                                                                        return new FragmentPersonalPodcastSeriesCreateBinding((ScrollView) rootView, bottomContainer, btnSend, closeIv, editText, headerLayout, headerSetting, headerTitle, headerTitleLayout, inputPanel, ivChangeCover, ivCover, ivLoading, ivSelectCover, layoutChangeAction, layoutChangeCoverAction, layoutCoverShadow, mainContainer, mainToolBar, textCounter, ViewPodcastSequenceGenerateSettingBinding.bind(viewSettingContent));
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
        // getResourceName turns the numeric id into its package:type/entry form, so the message is
        // "Missing required view with ID: " followed by that name; being unchecked, the exception
        // need not be declared by callers.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
