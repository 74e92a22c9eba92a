/*
 * Binds the item_voice_timbre layout to a holder with eight required children: three ImageViews
 * for action and tags, the selection image, a TextView, its ConstraintLayout container, a
 * RelativeLayout with ID root_view and a divider view. The outer LinearLayout is kept in
 * rootView_, and getRoot returns that field. The public rootView field holds the inner root_view
 * child, not the outer root. inflate creates the tree and always finishes through bind, which
 * checks the children in a fixed order and fails on the first one missing. Each public method is
 * replaced by surgeon$dispatch when InstrumentAPI.support accepts its key on the static ISurgeon
 * flag.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVoiceTimbreBinding implements ViewBinding {
    /**
     * Static hook; each method copies it to a local so the check and the dispatch use one
     * reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final TextView actionTv;
    @NonNull
    public final ConstraintLayout actionTvLayout;
    @NonNull
    public final ImageView firstTag;
    /**
     * The layout's outermost view; the trailing underscore keeps it apart from the public rootView
     * field, which is a child found by ID.
     */
    @NonNull
    private final LinearLayout rootView_;
    /**
     * The RelativeLayout with ID root_view inside the outer LinearLayout; writing to it does not
     * affect what getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView secondTag;
    @NonNull
    public final ImageView selImg;
    @NonNull
    public final View split1;

    private ItemVoiceTimbreBinding(@NonNull LinearLayout rootView_, @NonNull ImageView actionImage, @NonNull TextView actionTv, @NonNull ConstraintLayout actionTvLayout, @NonNull ImageView firstTag, @NonNull RelativeLayout rootView, @NonNull ImageView secondTag, @NonNull ImageView selImg, @NonNull View split1) {
        this.rootView_ = rootView_;
        this.actionImage = actionImage;
        this.actionTv = actionTv;
        this.actionTvLayout = actionTvLayout;
        this.firstTag = firstTag;
        this.rootView = rootView;
        this.secondTag = secondTag;
        this.selImg = selImg;
        this.split1 = split1;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns rootView_, the view passed to bind, not the RelativeLayout field named rootView.
        return InstrumentAPI.support(iSurgeon, "-17808162") ? (LinearLayout) iSurgeon.surgeon$dispatch("-17808162", new Object[]{this}) : this.rootView_;
    }

    @NonNull
    public static ItemVoiceTimbreBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Same as calling the three-argument form with a null parent and attachToParent false.
        return InstrumentAPI.support(iSurgeon, "23372128") ? (ItemVoiceTimbreBinding) iSurgeon.surgeon$dispatch("23372128", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoiceTimbreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1629520543")) {
            return (ItemVoiceTimbreBinding) iSurgeon.surgeon$dispatch("1629520543", new Object[]{inflater, parent, attachToParent});
        }
        // The parent gives layout params only; attaching happens through addView, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_voice_timbre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceTimbreBinding bind(@NonNull View view) {
        // ID of the first child not found, set on each failure branch and used only to build the
        // exception message.
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "780806438")) {
            return (ItemVoiceTimbreBinding) iSurgeon.surgeon$dispatch("780806438", new Object[]{view});
        }
        // Children are looked up in this order: actionImage, actionTv, actionTvLayout, firstTag,
        // root_view, secondTag, sel_img, split1. Each lookup runs only after the previous one
        // succeeds.
        ImageView actionImage = (ImageView) ViewBindings.findChildViewById(view, R.id.actionImage);
        if (actionImage != null) {
            TextView actionTv = (TextView) ViewBindings.findChildViewById(view, R.id.actionTv);
            if (actionTv != null) {
                ConstraintLayout actionTvLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.actionTvLayout);
                if (actionTvLayout != null) {
                    ImageView firstTag = (ImageView) ViewBindings.findChildViewById(view, R.id.firstTag);
                    if (firstTag != null) {
                        // Searches the descendants of view for root_view, so it never matches the
                        // outer root itself.
                        RelativeLayout rootView = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.root_view);
                        if (rootView != null) {
                            ImageView secondTag = (ImageView) ViewBindings.findChildViewById(view, R.id.secondTag);
                            if (secondTag != null) {
                                ImageView selImg = (ImageView) ViewBindings.findChildViewById(view, R.id.sel_img);
                                if (selImg != null) {
                                    View split1 = ViewBindings.findChildViewById(view, R.id.split1);
                                    if (split1 != null) {
                                        // The outer view is cast to LinearLayout, which throws
                                        // ClassCastException for any other root type even when all
                                        // eight children are found.
                                        return new ItemVoiceTimbreBinding((LinearLayout) view, actionImage, actionTv, actionTvLayout, firstTag, rootView, secondTag, selImg, split1);
                                    }
                                    i = R.id.split1;
                                } else {
                                    i = R.id.sel_img;
                                }
                            } else {
                                i = R.id.secondTag;
                            }
                        } else {
                            i = R.id.root_view;
                        }
                    } else {
                        i = R.id.firstTag;
                    }
                } else {
                    i = R.id.actionTvLayout;
                }
            } else {
                i = R.id.actionTv;
            }
        } else {
            i = R.id.actionImage;
        }
        // For example, if the first four children are found but root_view is not, i is
        // R.id.root_view and the message names it; secondTag, sel_img and split1 are not searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
