/*
 * Gives typed, non-null handles on the views of the dialog_share_board layout. inflate turns the
 * layout resource into a view tree and passes it to bind. bind looks up thirteen required
 * descendants by id, reuses the ConstraintLayout root as rootLayout, and hands everything to the
 * private constructor. The first id it cannot find ends the search with a NullPointerException
 * that names it. Each public method first checks the static $surgeonFlag through
 * InstrumentAPI.support with its own key; when that succeeds, the method returns the result of
 * surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * Instances only come from bind through the private constructor, and every view field is final, so
 * a binding keeps the same view references for its whole life.
 */
public final class DialogShareBoardBinding implements ViewBinding {
    // Never assigned here; set externally by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Kept private and exposed through getRoot; it holds the same object as rootLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * divider, separateLine and viewShade are typed as plain View, so bind applies no cast to them
     * and a view of any class with those ids is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout extensionLayout;

    @NonNull
    public final LinearLayout functionLayout;

    @NonNull
    public final HorizontalScrollView horizontalFunctionLayout;

    @NonNull
    public final HorizontalScrollView horizontalShareLayout;

    @NonNull
    public final ImageView ivShareClose;

    @NonNull
    public final RelativeLayout rlContainer;

    /**
     * Not found by id: bind casts the root view itself, so this field and rootView always refer to
     * the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View separateLine;

    @NonNull
    public final RelativeLayout shareContentPanel;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView tvShareTitle;

    @NonNull
    public final View viewShade;

    /**
     * Arguments are stored exactly as given and nothing is checked here. The non-null guarantee on
     * each field rests entirely on bind.
     */
    private DialogShareBoardBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull LinearLayout extensionLayout, @NonNull LinearLayout functionLayout,
            @NonNull HorizontalScrollView horizontalFunctionLayout, @NonNull HorizontalScrollView horizontalShareLayout,
            @NonNull ImageView ivShareClose, @NonNull RelativeLayout rlContainer,
            @NonNull ConstraintLayout rootLayout, @NonNull View separateLine,
            @NonNull RelativeLayout shareContentPanel, @NonNull LinearLayout shareLayout,
            @NonNull RelativeLayout titleLayout, @NonNull TextView tvShareTitle, @NonNull View viewShade) {
        this.rootView = rootView;
        this.divider = divider;
        this.extensionLayout = extensionLayout;
        this.functionLayout = functionLayout;
        this.horizontalFunctionLayout = horizontalFunctionLayout;
        this.horizontalShareLayout = horizontalShareLayout;
        this.ivShareClose = ivShareClose;
        this.rlContainer = rlContainer;
        this.rootLayout = rootLayout;
        this.separateLine = separateLine;
        this.shareContentPanel = shareContentPanel;
        this.shareLayout = shareLayout;
        this.titleLayout = titleLayout;
        this.tvShareTitle = tvShareTitle;
        this.viewShade = viewShade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Read once so the support check and the dispatch use the same flag reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-211637963")) {
            // The binding itself is the only dispatch argument, and the returned object must be a
            // ConstraintLayout or this cast throws.
            return (ConstraintLayout) surgeon.surgeon$dispatch("-211637963", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static DialogShareBoardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // If this overload's key is not supported, it falls through to the three-argument inflate
        // with no parent and no attach. That overload can itself still be redirected under a
        // separate key.
        return InstrumentAPI.support(surgeon, "-794989046") ? (DialogShareBoardBinding) surgeon.surgeon$dispatch("-794989046", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-634438043")) {
            return (DialogShareBoardBinding) surgeon.surgeon$dispatch("-634438043", new Object[]{inflater, parent, attachToParent});
        } else {
            // The layout is inflated with attach false so the call returns the layout root instead
            // of the parent, which bind needs. When a parent is passed, it still supplies the
            // layout params.
            View root = inflater.inflate(R.layout.dialog_share_board, parent, false);
            // When attachToParent is true, parent must be non-null for this addView call.
            if (attachToParent) {
                parent.addView(root);
            }

            return bind(root);
        }
    }

    @NonNull
    public static DialogShareBoardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        String missingId;
        if (InstrumentAPI.support(surgeon, "-446821762")) {
            return (DialogShareBoardBinding) surgeon.surgeon$dispatch("-446821762", new Object[]{rootView});
        } else {
            // The ids are checked strictly in the nesting order, and each lookup runs only after
            // the previous one found a view. For example, if iv_share_close is missing,
            // rl_container through view_shade are never searched and the message names
            // iv_share_close.
            int id = R.id.divider;
            // findChildViewById searches below rootView, so each id may sit at any depth in the
            // tree.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                missingId = rootView.getResources().getResourceName(id);
            } else {
                id = R.id.extension_layout;
                LinearLayout extensionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (extensionLayout == null) {
                    missingId = rootView.getResources().getResourceName(id);
                } else {
                    id = R.id.function_layout;
                    LinearLayout functionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (functionLayout == null) {
                        missingId = rootView.getResources().getResourceName(id);
                    } else {
                        id = R.id.horizontal_function_layout;
                        // A view found under this id that is not a HorizontalScrollView makes the
                        // cast throw ClassCastException instead of the missing-view exception.
                        HorizontalScrollView horizontalFunctionLayout = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (horizontalFunctionLayout == null) {
                            missingId = rootView.getResources().getResourceName(id);
                        } else {
                            id = R.id.horizontal_share_layout;
                            HorizontalScrollView horizontalShareLayout = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                            if (horizontalShareLayout == null) {
                                missingId = rootView.getResources().getResourceName(id);
                            } else {
                                id = R.id.iv_share_close;
                                ImageView ivShareClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivShareClose == null) {
                                    missingId = rootView.getResources().getResourceName(id);
                                } else {
                                    id = R.id.rl_container;
                                    RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (rlContainer == null) {
                                        missingId = rootView.getResources().getResourceName(id);
                                    } else {
                                        // This cast happens before separate_line is looked up. A
                                        // root that is not a ConstraintLayout therefore fails with
                                        // ClassCastException even when later ids are also missing.
                                        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                        id = R.id.separate_line;
                                        View separateLine = ViewBindings.findChildViewById(rootView, id);
                                        if (separateLine == null) {
                                            missingId = rootView.getResources().getResourceName(id);
                                        } else {
                                            id = R.id.share_content_panel;
                                            RelativeLayout shareContentPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (shareContentPanel == null) {
                                                missingId = rootView.getResources().getResourceName(id);
                                            } else {
                                                id = R.id.share_layout;
                                                LinearLayout shareLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (shareLayout == null) {
                                                    missingId = rootView.getResources().getResourceName(id);
                                                } else {
                                                    id = R.id.title_layout;
                                                    RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (titleLayout == null) {
                                                        missingId = rootView.getResources().getResourceName(id);
                                                    } else {
                                                        id = R.id.tv_share_title;
                                                        TextView tvShareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvShareTitle == null) {
                                                            missingId = rootView.getResources().getResourceName(id);
                                                        } else {
                                                            // view_shade is the last check; only once all
                                                            // thirteen lookups have returned non-null views is
                                                            // the binding built.
                                                            id = R.id.view_shade;
                                                            View viewShade = ViewBindings.findChildViewById(rootView, id);
                                                            if (viewShade == null) {
                                                                missingId = rootView.getResources().getResourceName(id);
                                                            } else {
                                                                // rootView and rootLayout both receive the same cast
                                                                // root object.
                                                                return new DialogShareBoardBinding(
                                                                        (ConstraintLayout) rootView, divider,
                                                                        extensionLayout, functionLayout,
                                                                        horizontalFunctionLayout, horizontalShareLayout,
                                                                        ivShareClose, rlContainer, rootLayout,
                                                                        separateLine, shareContentPanel, shareLayout,
                                                                        titleLayout, tvShareTitle, viewShade);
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

            // This is the single throw shared by all thirteen failure branches. Every path that
            // reaches it has assigned missingId, because each else branch either assigns it or
            // returns.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
