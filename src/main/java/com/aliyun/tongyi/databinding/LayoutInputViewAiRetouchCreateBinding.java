/*
 * Wraps an inflated AI-retouch creation layout so its 22 required child views can be reached as
 * typed, non-null final fields. bind looks each child up by resource id in a fixed order, stops at
 * the first one it cannot find and throws, and otherwise hands every view to the private
 * constructor. inflate attaches the layout to a caller-supplied parent and then binds that parent,
 * so getRoot returns the parent rather than a separate inflated view. Each public method first
 * checks the shared static ISurgeon hook and, when it is supported, returns the dispatched result
 * instead of running its own body.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIRetouchFilterButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIRetouchModifyButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;

public final class LayoutInputViewAiRetouchCreateBinding implements ViewBinding {
    /**
     * Static hook read at the start of bind, inflate and getRoot; when InstrumentAPI.support
     * accepts it with that method's key string, the method returns whatever surgeon$dispatch
     * yields and skips the rest of its body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final FrameLayout flDownload;

    @NonNull
    public final FrameLayout flRestore;

    /**
     * Despite its prefix, this view is a LinearLayout, and bind casts the found view to that type.
     */
    @NonNull
    public final LinearLayout flUpload;

    /**
     * A ConstraintLayout Group helper, which applies its own visibility to every view it
     * references, so one call can show or hide a whole set of tools.
     */
    @NonNull
    public final Group groupTools;

    @NonNull
    public final ImageFilterView ivContent;

    @NonNull
    public final ImageView ivContentBorder;

    @NonNull
    public final ImageView ivLoadingIcon;

    /**
     * Typed as a LinearLayout rather than an ImageView, so placeholder content sits inside a
     * container.
     */
    @NonNull
    public final LinearLayout ivPlaceholder;

    @NonNull
    public final ImageView ivUpload;

    @NonNull
    public final InputViewSceneTitle ivstFilterTitle;

    @NonNull
    public final InputViewSceneTitle ivstModifyTitle;

    @NonNull
    public final InputViewSceneAIRetouchFilterButtonListView llFilterList;

    @NonNull
    public final LinearLayout llLoadingDeal;

    @NonNull
    public final InputViewSceneAIRetouchModifyButtonListView llModifyList;

    @NonNull
    public final LinearLayout mediaUnderstandContainer;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SimpleLoadingView slLoadingSample;

    @NonNull
    public final ShadowLayout slShadow;

    @NonNull
    public final TextView tvUpload;

    /**
     * Kept as a plain View because bind does no cast on it; any view type with this id is
     * accepted.
     */
    @NonNull
    public final View viewTemplate;

    /**
     * Holds the view given to bind; when built through inflate this is the parent ViewGroup, not a
     * view created from the layout.
     */
    @NonNull
    private final View rootView;

    private LayoutInputViewAiRetouchCreateBinding(@NonNull View rootView, @NonNull ConstraintLayout clContent, @NonNull FrameLayout flDownload, @NonNull FrameLayout flRestore, @NonNull LinearLayout flUpload, @NonNull Group groupTools, @NonNull ImageFilterView ivContent, @NonNull ImageView ivContentBorder, @NonNull ImageView ivLoadingIcon, @NonNull LinearLayout ivPlaceholder, @NonNull ImageView ivUpload, @NonNull InputViewSceneTitle ivstFilterTitle, @NonNull InputViewSceneTitle ivstModifyTitle, @NonNull InputViewSceneAIRetouchFilterButtonListView llFilterList, @NonNull LinearLayout llLoadingDeal, @NonNull InputViewSceneAIRetouchModifyButtonListView llModifyList, @NonNull LinearLayout mediaUnderstandContainer, @NonNull RelativeLayout rlLoading, @NonNull LinearLayout rootLayout, @NonNull SimpleLoadingView slLoadingSample, @NonNull ShadowLayout slShadow, @NonNull TextView tvUpload, @NonNull View viewTemplate) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.flDownload = flDownload;
        this.flRestore = flRestore;
        this.flUpload = flUpload;
        this.groupTools = groupTools;
        this.ivContent = ivContent;
        this.ivContentBorder = ivContentBorder;
        this.ivLoadingIcon = ivLoadingIcon;
        this.ivPlaceholder = ivPlaceholder;
        this.ivUpload = ivUpload;
        this.ivstFilterTitle = ivstFilterTitle;
        this.ivstModifyTitle = ivstModifyTitle;
        this.llFilterList = llFilterList;
        this.llLoadingDeal = llLoadingDeal;
        this.llModifyList = llModifyList;
        this.mediaUnderstandContainer = mediaUnderstandContainer;
        this.rlLoading = rlLoading;
        this.rootLayout = rootLayout;
        this.slLoadingSample = slLoadingSample;
        this.slShadow = slShadow;
        this.tvUpload = tvUpload;
        this.viewTemplate = viewTemplate;
    }

    @NonNull
    public static LayoutInputViewAiRetouchCreateBinding bind(@NonNull View view) {
        // Read the hook once into a local so the support check and the dispatch use the same
        // instance.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1810525502")) {
            return (LayoutInputViewAiRetouchCreateBinding) iSurgeon.surgeon$dispatch("1810525502", new Object[]{view});
        }
        // i always holds the id of the lookup in progress, so when a lookup fails the thrown
        // message can name exactly that id.
        int i = R.id.cl_content;
        // findChildViewById searches under the given view; a null result for any id ends the chain
        // and falls through to the throw.
        ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (clContent != null) {
            i = R.id.fl_download;
            FrameLayout flDownload = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (flDownload != null) {
                i = R.id.fl_restore;
                FrameLayout flRestore = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (flRestore != null) {
                    i = R.id.fl_upload;
                    LinearLayout flUpload = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (flUpload != null) {
                        i = R.id.group_tools;
                        Group groupTools = (Group) ViewBindings.findChildViewById(view, i);
                        if (groupTools != null) {
                            i = R.id.iv_content;
                            ImageFilterView ivContent = (ImageFilterView) ViewBindings.findChildViewById(view, i);
                            if (ivContent != null) {
                                i = R.id.iv_content_border;
                                ImageView ivContentBorder = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (ivContentBorder != null) {
                                    i = R.id.iv_loading_icon;
                                    ImageView ivLoadingIcon = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (ivLoadingIcon != null) {
                                        i = R.id.iv_placeholder;
                                        LinearLayout ivPlaceholder = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (ivPlaceholder != null) {
                                            i = R.id.iv_upload;
                                            ImageView ivUpload = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (ivUpload != null) {
                                                i = R.id.ivst_filter_title;
                                                InputViewSceneTitle ivstFilterTitle = (InputViewSceneTitle) ViewBindings.findChildViewById(view, i);
                                                if (ivstFilterTitle != null) {
                                                    i = R.id.ivst_modify_title;
                                                    InputViewSceneTitle ivstModifyTitle = (InputViewSceneTitle) ViewBindings.findChildViewById(view, i);
                                                    if (ivstModifyTitle != null) {
                                                        i = R.id.ll_filter_list;
                                                        InputViewSceneAIRetouchFilterButtonListView llFilterList = (InputViewSceneAIRetouchFilterButtonListView) ViewBindings.findChildViewById(view, i);
                                                        if (llFilterList != null) {
                                                            i = R.id.ll_loading_deal;
                                                            LinearLayout llLoadingDeal = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (llLoadingDeal != null) {
                                                                i = R.id.ll_modify_list;
                                                                InputViewSceneAIRetouchModifyButtonListView llModifyList = (InputViewSceneAIRetouchModifyButtonListView) ViewBindings.findChildViewById(view, i);
                                                                if (llModifyList != null) {
                                                                    i = R.id.media_understand_container;
                                                                    LinearLayout mediaUnderstandContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (mediaUnderstandContainer != null) {
                                                                        i = R.id.rl_loading;
                                                                        RelativeLayout rlLoading = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                                                        if (rlLoading != null) {
                                                                            i = R.id.root_layout;
                                                                            LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                            if (rootLayout != null) {
                                                                                i = R.id.sl_loading_sample;
                                                                                SimpleLoadingView slLoadingSample = (SimpleLoadingView) ViewBindings.findChildViewById(view, i);
                                                                                if (slLoadingSample != null) {
                                                                                    i = R.id.sl_shadow;
                                                                                    ShadowLayout slShadow = (ShadowLayout) ViewBindings.findChildViewById(view, i);
                                                                                    if (slShadow != null) {
                                                                                        i = R.id.tv_upload;
                                                                                        TextView tvUpload = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (tvUpload != null) {
                                                                                            i = R.id.view_template;
                                                                                            View viewTemplate = ViewBindings.findChildViewById(view, i);
                                                                                            if (viewTemplate != null) {
                                                                                                // Reached only when all 22 lookups succeeded, with
                                                                                                // the passed view becoming the root.
                                                                                                return new LayoutInputViewAiRetouchCreateBinding(view, clContent, flDownload, flRestore, flUpload, groupTools, ivContent, ivContentBorder, ivLoadingIcon, ivPlaceholder, ivUpload, ivstFilterTitle, ivstModifyTitle, llFilterList, llLoadingDeal, llModifyList, mediaUnderstandContainer, rlLoading, rootLayout, slLoadingSample, slShadow, tvUpload, viewTemplate);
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
        // Example: if cl_content through iv_placeholder are found but iv_upload is missing, i
        // still holds R.id.iv_upload and the message ends with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutInputViewAiRetouchCreateBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Same hook check as in bind; the parent is forwarded unchanged to the dispatched call.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-592501599")) {
            return (LayoutInputViewAiRetouchCreateBinding) iSurgeon.surgeon$dispatch("-592501599", new Object[]{layoutInflater, viewGroup});
        }
        // This layout can only be inflated into an existing parent; a null parent goes straight to
        // the NullPointerException below.
        if (viewGroup != null) {
            // The two-argument LayoutInflater.inflate with a non-null root attaches the inflated
            // views to viewGroup, so no addView is needed here.
            layoutInflater.inflate(R.layout.layout_input_view_ai_retouch_create, viewGroup);
            // Binding the parent, not the inflated result, means the lookups search the parent and
            // the binding's root is viewGroup itself.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the stored root unless the hook is supported, in which case the dispatched value
        // is returned instead.
        return InstrumentAPI.support(iSurgeon, "-548210422") ? (View) iSurgeon.surgeon$dispatch("-548210422", new Object[]{this}) : this.rootView;
    }
}
