/*
 * Holds typed references to the seventeen child views of the dialog_translate_result layout, whose
 * root is a LinearLayout. Callers obtain an instance through inflate, which inflates the layout
 * and passes the root to bind, or through bind alone on an existing view. bind looks up each id in
 * a fixed order, stops at the first one it cannot find and throws with that id's resource name,
 * and otherwise passes every view to the private constructor. The result is that an existing
 * instance never holds a null field. Every public method can be diverted to the static
 * $surgeonFlag hook when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogTranslateResultBinding implements ViewBinding {
    /**
     * Static hook checked first in getRoot, both inflate overloads and bind; on support the method
     * returns the dispatched result cast to its own return type and skips its body entirely.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The layout's root, a LinearLayout because bind casts the view it receives to that type;
     * callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * clContent, clLottieLoading and clOldContent are three separate ConstraintLayout containers
     * found by id under the root, and bind fails if any is missing.
     */
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ConstraintLayout clLottieLoading;

    @NonNull
    public final ConstraintLayout clOldContent;

    /**
     * The loading slots come in numbered sets: cv_loading1 to cv_loading3 are CardViews and
     * lottie_loading1 to lottie_loading3 are LottieAnimationViews, and all six are required.
     */
    @NonNull
    public final CardView cvLoading1;

    @NonNull
    public final CardView cvLoading2;

    @NonNull
    public final CardView cvLoading3;

    /**
     * Guideline is a ConstraintLayout helper view, but bind still treats it like every other field
     * and requires it under the root.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * ivCopy, ivEdit and ivNewCopy are plain ImageViews; bind requires each one, so the layout
     * must keep all three ids.
     */
    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivNewCopy;

    @NonNull
    public final LottieAnimationView lottieLoading1;

    @NonNull
    public final LottieAnimationView lottieLoading2;

    @NonNull
    public final LottieAnimationView lottieLoading3;

    /**
     * The four TextView fields pair a body with a title, for both tv_content and tv_ocr_content,
     * and all four are looked up separately.
     */
    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvContentTitle;

    @NonNull
    public final TextView tvOcrContent;

    @NonNull
    public final TextView tvOcrContentTitle;

    /**
     * Private because only bind can vouch that all seventeen arguments were found; the constructor
     * stores them without checks.
     */
    private DialogTranslateResultBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clContent,
                                         @NonNull ConstraintLayout clLottieLoading, @NonNull ConstraintLayout clOldContent,
                                         @NonNull CardView cvLoading1, @NonNull CardView cvLoading2,
                                         @NonNull CardView cvLoading3, @NonNull Guideline guideline,
                                         @NonNull ImageView ivCopy, @NonNull ImageView ivEdit,
                                         @NonNull ImageView ivNewCopy, @NonNull LottieAnimationView lottieLoading1,
                                         @NonNull LottieAnimationView lottieLoading2,
                                         @NonNull LottieAnimationView lottieLoading3, @NonNull TextView tvContent,
                                         @NonNull TextView tvContentTitle, @NonNull TextView tvOcrContent,
                                         @NonNull TextView tvOcrContentTitle) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.clLottieLoading = clLottieLoading;
        this.clOldContent = clOldContent;
        this.cvLoading1 = cvLoading1;
        this.cvLoading2 = cvLoading2;
        this.cvLoading3 = cvLoading3;
        this.guideline = guideline;
        this.ivCopy = ivCopy;
        this.ivEdit = ivEdit;
        this.ivNewCopy = ivNewCopy;
        this.lottieLoading1 = lottieLoading1;
        this.lottieLoading2 = lottieLoading2;
        this.lottieLoading3 = lottieLoading3;
        this.tvContent = tvContent;
        this.tvContentTitle = tvContentTitle;
        this.tvOcrContent = tvOcrContent;
        this.tvOcrContentTitle = tvOcrContentTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Copying the static hook into a local keeps the support test and the dispatch on one
        // instance.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1696603799")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1696603799", new Object[]{this});
        }
        // Returns the view passed to bind, which is the layout root and not a parent it was
        // attached to.
        return this.rootView;
    }

    @NonNull
    public static DialogTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Same as calling the three-argument overload with a null parent and false, so no parent
        // layout params apply and the root is left unattached.
        return !InstrumentAPI.support(surgeon, "759730560") ? inflate(inflater, null, false) : (DialogTranslateResultBinding) surgeon.surgeon$dispatch("759730560", new Object[]{inflater});
    }

    @NonNull
    public static DialogTranslateResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "972414253")) {
            return (DialogTranslateResultBinding) surgeon.surgeon$dispatch("972414253", new Object[]{inflater, parent, attachToParent});
        }
        // Passing false here keeps the return value as the layout root, since with true
        // LayoutInflater would return the parent instead; the parent, when given, still shapes the
        // root's layout params.
        View root = inflater.inflate(R.layout.dialog_translate_result, parent, false);
        // Attaching happens only after inflating, by an explicit addView; requesting attach with a
        // null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated root goes straight to bind, so a layout file missing any required
        // id fails inside inflate as well.
        return bind(root);
    }

    @NonNull
    public static DialogTranslateResultBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1154963380")) {
            return (DialogTranslateResultBinding) surgeon.surgeon$dispatch("1154963380", new Object[]{rootView});
        }
        // Lookups run in alphabetical order of id and in constructor-parameter order; id always
        // holds the id being tried, so on failure it names the first missing view, for example
        // lottie_loading2 when both lottie_loading2 and tv_content are absent.
        int id = R.id.cl_content;
        // findChildViewById searches the views below rootView but not rootView itself, so the
        // root's own id cannot satisfy any of these lookups.
        ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (clContent != null) {
            id = R.id.cl_lottie_loading;
            ConstraintLayout clLottieLoading = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clLottieLoading != null) {
                id = R.id.cl_old_content;
                ConstraintLayout clOldContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (clOldContent != null) {
                    id = R.id.cv_loading1;
                    CardView cvLoading1 = (CardView) ViewBindings.findChildViewById(rootView, id);
                    if (cvLoading1 != null) {
                        id = R.id.cv_loading2;
                        CardView cvLoading2 = (CardView) ViewBindings.findChildViewById(rootView, id);
                        if (cvLoading2 != null) {
                            id = R.id.cv_loading3;
                            CardView cvLoading3 = (CardView) ViewBindings.findChildViewById(rootView, id);
                            if (cvLoading3 != null) {
                                id = R.id.guideline;
                                // A view found under this id with a type other than Guideline
                                // throws ClassCastException at the cast, not the missing-view
                                // exception; the same holds for every cast in this chain.
                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (guideline != null) {
                                    id = R.id.iv_copy;
                                    ImageView ivCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivCopy != null) {
                                        id = R.id.iv_edit;
                                        ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivEdit != null) {
                                            id = R.id.iv_new_copy;
                                            ImageView ivNewCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivNewCopy != null) {
                                                id = R.id.lottie_loading1;
                                                LottieAnimationView lottieLoading1 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                if (lottieLoading1 != null) {
                                                    id = R.id.lottie_loading2;
                                                    LottieAnimationView lottieLoading2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                    if (lottieLoading2 != null) {
                                                        id = R.id.lottie_loading3;
                                                        LottieAnimationView lottieLoading3 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                        if (lottieLoading3 != null) {
                                                            id = R.id.tv_content;
                                                            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvContent != null) {
                                                                id = R.id.tv_content_title;
                                                                TextView tvContentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvContentTitle != null) {
                                                                    id = R.id.tv_ocr_content;
                                                                    TextView tvOcrContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvOcrContent != null) {
                                                                        id = R.id.tv_ocr_content_title;
                                                                        TextView tvOcrContentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvOcrContentTitle != null) {
                                                                            // Every lookup has succeeded by this point; casting
                                                                            // rootView to LinearLayout is the last check, and a
                                                                            // root of another type throws ClassCastException.
                                                                            return new DialogTranslateResultBinding((LinearLayout) rootView,
                                                                                    clContent, clLottieLoading, clOldContent, cvLoading1, cvLoading2,
                                                                                    cvLoading3, guideline, ivCopy, ivEdit, ivNewCopy,
                                                                                    lottieLoading1, lottieLoading2, lottieLoading3, tvContent, tvContentTitle,
                                                                                    tvOcrContent, tvOcrContentTitle);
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
        // Only a null lookup leads here, and id then identifies it; getResourceName gives its full
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries the missing id's name, so a caller binding the wrong
        // view tree can see which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
