/*
 * Binds the view tree of the qw_feature_chat_ai_amap_poi_card_item layout, holding twenty-four
 * child views, among them ConstraintLayout Group and Barrier helpers, as final fields on one
 * immutable object. inflate creates the tree without ever letting the inflater attach it, attaches
 * it manually when asked, and passes the root to bind. bind looks each child up by ID one after
 * another and constructs the object only when every lookup succeeds; the first missing ID aborts
 * with an exception that carries its resource name. getRoot, both inflate overloads and bind each
 * consult the static $surgeonFlag hook with their own key before doing their normal work.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;

/**
 * Holds no state beyond the view references set in the constructor, so one instance belongs to
 * exactly one inflated card and is never rebound to another tree.
 */
public final class QwFeatureChatAiAmapPoiCardItemBinding implements ViewBinding {
    /**
     * Checked at the start of every public method. A hook that supports a method's key takes over
     * that call entirely, and its return value is cast to the method's result type.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView descFirstLine;
    @NonNull
    public final LinearLayout descFirstLineContainer;
    @NonNull
    public final TextView descFirstLineGroupBuy;
    @NonNull
    public final ConstraintLayout descFirstLineNew;
    @NonNull
    public final TextView descFirstLineNewDistance;
    @NonNull
    public final LinearLayout descFirstLineNewRate;
    @NonNull
    public final TextView descFirstLineNewSummary;
    @NonNull
    public final TextView descSecondLine;
    @NonNull
    public final LinearLayout descSecondLineContainer;
    @NonNull
    public final TextView descSecondLineGroupBuy;
    /**
     * A ConstraintLayout Group helper, found by ID like any ordinary child, so the layout must
     * declare it under highlight_group or bind fails.
     */
    @NonNull
    public final Group highlightGroup;
    /**
     * A ConstraintLayout Barrier helper, required under highlight_top_barrier in the same way as
     * the Group above.
     */
    @NonNull
    public final Barrier highlightTopBarrier;
    @NonNull
    public final ImageView ivPoiLogo;
    @NonNull
    public final RoundedFrameLayout ivPoiLogoContainer;
    @NonNull
    public final ImageView ivRank;
    @NonNull
    public final LinearLayout lrRank;
    @NonNull
    public final ConstraintLayout lrRankContainer;
    @NonNull
    public final TextView lrRankGroupBuy;
    @NonNull
    public final TextView rate;
    @NonNull
    public final TextView rateDesc;
    /**
     * Plain View with no cast in bind, so any widget type under rate_line is accepted.
     */
    @NonNull
    public final View rateLine;
    @NonNull
    public final TextView tvHighlight;
    @NonNull
    public final TextView tvPoiName;
    @NonNull
    public final TextView tvRank;

    private QwFeatureChatAiAmapPoiCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descFirstLine, @NonNull LinearLayout descFirstLineContainer, @NonNull TextView descFirstLineGroupBuy, @NonNull ConstraintLayout descFirstLineNew, @NonNull TextView descFirstLineNewDistance, @NonNull LinearLayout descFirstLineNewRate, @NonNull TextView descFirstLineNewSummary, @NonNull TextView descSecondLine, @NonNull LinearLayout descSecondLineContainer, @NonNull TextView descSecondLineGroupBuy, @NonNull Group highlightGroup, @NonNull Barrier highlightTopBarrier, @NonNull ImageView ivPoiLogo, @NonNull RoundedFrameLayout ivPoiLogoContainer, @NonNull ImageView ivRank, @NonNull LinearLayout lrRank, @NonNull ConstraintLayout lrRankContainer, @NonNull TextView lrRankGroupBuy, @NonNull TextView rate, @NonNull TextView rateDesc, @NonNull View rateLine, @NonNull TextView tvHighlight, @NonNull TextView tvPoiName, @NonNull TextView tvRank) {
        this.root = rootView;
        this.descFirstLine = descFirstLine;
        this.descFirstLineContainer = descFirstLineContainer;
        this.descFirstLineGroupBuy = descFirstLineGroupBuy;
        this.descFirstLineNew = descFirstLineNew;
        this.descFirstLineNewDistance = descFirstLineNewDistance;
        this.descFirstLineNewRate = descFirstLineNewRate;
        this.descFirstLineNewSummary = descFirstLineNewSummary;
        this.descSecondLine = descSecondLine;
        this.descSecondLineContainer = descSecondLineContainer;
        this.descSecondLineGroupBuy = descSecondLineGroupBuy;
        this.highlightGroup = highlightGroup;
        this.highlightTopBarrier = highlightTopBarrier;
        this.ivPoiLogo = ivPoiLogo;
        this.ivPoiLogoContainer = ivPoiLogoContainer;
        this.ivRank = ivRank;
        this.lrRank = lrRank;
        this.lrRankContainer = lrRankContainer;
        this.lrRankGroupBuy = lrRankGroupBuy;
        this.rate = rate;
        this.rateDesc = rateDesc;
        this.rateLine = rateLine;
        this.tvHighlight = tvHighlight;
        this.tvPoiName = tvPoiName;
        this.tvRank = tvRank;
    }

    /**
     * Hands back the ConstraintLayout that bind received, the object a caller adds to a container.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Hook key "1"; the binding itself is the one dispatched argument.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Same root instance on every call.
        return this.root;
    }

    static {
        // Class-initialisation step, run once before first use, which reports this class's fixed
        // number through ReportUtil.
        ReportUtil.addClassCallTime(1320055394);
    }

    /**
     * Single-argument form for cards created with no parent; hook key "2" applies here.
     */
    @NonNull
    public static QwFeatureChatAiAmapPoiCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QwFeatureChatAiAmapPoiCardItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Passes null and false, so no layout params are derived from a parent; whoever later adds
        // the root must provide them.
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since parent.addView is called on it
     * unguarded.
     */
    @NonNull
    public static QwFeatureChatAiAmapPoiCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QwFeatureChatAiAmapPoiCardItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is always false, so the returned view is the card root itself. parent is
        // only used to shape the root's layout params.
        View root = inflater.inflate(R.layout.qw_feature_chat_ai_amap_poi_card_item, parent, false);
        if (attachToParent) {
            // Manual attach keeps root pointing at the card rather than the parent, which bind
            // relies on.
            parent.addView(root);
        }
        // Runs after any attach; a missing child still throws, leaving the already-attached root
        // in parent.
        return bind(root);
    }

    /**
     * Works on any tree built from this layout, including one inflated by other code. Lookups are
     * type-checked only by cast, so the layout's widget types must match the field types.
     */
    @NonNull
    public static QwFeatureChatAiAmapPoiCardItemBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a lookup fails, i still holds the ID that was
        // searched for, and the message below names it.
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (QwFeatureChatAiAmapPoiCardItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Order of these nested checks fixes which ID is reported: only the first absent one is
        // named, even when several are absent.
        i = R.id.desc_first_line;
        TextView descFirstLineView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (descFirstLineView != null) {
            i = R.id.desc_first_line_container;
            LinearLayout descFirstLineContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
            if (descFirstLineContainerView != null) {
                i = R.id.desc_first_line_group_buy;
                TextView descFirstLineGroupBuyView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (descFirstLineGroupBuyView != null) {
                    i = R.id.desc_first_line_new;
                    ConstraintLayout descFirstLineNewView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                    if (descFirstLineNewView != null) {
                        i = R.id.desc_first_line_new_distance;
                        TextView descFirstLineNewDistanceView = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (descFirstLineNewDistanceView != null) {
                            i = R.id.desc_first_line_new_rate;
                            LinearLayout descFirstLineNewRateView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (descFirstLineNewRateView != null) {
                                i = R.id.desc_first_line_new_summary;
                                TextView descFirstLineNewSummaryView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (descFirstLineNewSummaryView != null) {
                                    i = R.id.desc_second_line;
                                    TextView descSecondLineView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (descSecondLineView != null) {
                                        i = R.id.desc_second_line_container;
                                        LinearLayout descSecondLineContainerView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (descSecondLineContainerView != null) {
                                            i = R.id.desc_second_line_group_buy;
                                            TextView descSecondLineGroupBuyView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (descSecondLineGroupBuyView != null) {
                                                i = R.id.highlight_group;
                                                // Group and Barrier views are looked up and cast
                                                // like any other child; the layout must keep them
                                                // under these IDs.
                                                Group highlightGroupView = (Group) ViewBindings.findChildViewById(rootView, i);
                                                if (highlightGroupView != null) {
                                                    i = R.id.highlight_top_barrier;
                                                    Barrier highlightTopBarrierView = (Barrier) ViewBindings.findChildViewById(rootView, i);
                                                    if (highlightTopBarrierView != null) {
                                                        i = R.id.iv_poi_logo;
                                                        ImageView ivPoiLogoView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                        if (ivPoiLogoView != null) {
                                                            i = R.id.iv_poi_logo_container;
                                                            RoundedFrameLayout ivPoiLogoContainerView = (RoundedFrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (ivPoiLogoContainerView != null) {
                                                                i = R.id.iv_rank;
                                                                ImageView ivRankView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                                if (ivRankView != null) {
                                                                    i = R.id.lr_rank;
                                                                    LinearLayout lrRankView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (lrRankView != null) {
                                                                        i = R.id.lr_rank_container;
                                                                        ConstraintLayout lrRankContainerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (lrRankContainerView != null) {
                                                                            i = R.id.lr_rank_group_buy;
                                                                            TextView lrRankGroupBuyView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (lrRankGroupBuyView != null) {
                                                                                i = R.id.rate;
                                                                                TextView rateView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (rateView != null) {
                                                                                    i = R.id.rate_desc;
                                                                                    TextView rateDescView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (rateDescView != null) {
                                                                                        i = R.id.rate_line;
                                                                                        // No cast here, so this step can fail only by the ID
                                                                                        // being absent.
                                                                                        View rateLineView = ViewBindings.findChildViewById(rootView, i);
                                                                                        if (rateLineView != null) {
                                                                                            i = R.id.tv_highlight;
                                                                                            TextView tvHighlightView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (tvHighlightView != null) {
                                                                                                i = R.id.tv_poi_name;
                                                                                                TextView tvPoiNameView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (tvPoiNameView != null) {
                                                                                                    i = R.id.tv_rank;
                                                                                                    // Final lookup; success leads straight to
                                                                                                    // construction.
                                                                                                    TextView tvRankView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (tvRankView != null) {
                                                                                                        // The root is cast to ConstraintLayout only here,
                                                                                                        // after every child was found; a root of another
                                                                                                        // type throws ClassCastException at this point.
                                                                                                        return new QwFeatureChatAiAmapPoiCardItemBinding((ConstraintLayout) rootView, descFirstLineView, descFirstLineContainerView, descFirstLineGroupBuyView, descFirstLineNewView, descFirstLineNewDistanceView, descFirstLineNewRateView, descFirstLineNewSummaryView, descSecondLineView, descSecondLineContainerView, descSecondLineGroupBuyView, highlightGroupView, highlightTopBarrierView, ivPoiLogoView, ivPoiLogoContainerView, ivRankView, lrRankView, lrRankContainerView, lrRankGroupBuyView, rateView, rateDescView, rateLineView, tvHighlightView, tvPoiNameView, tvRankView);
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
        }
        // Reached after the first null lookup. For example, if lr_rank_group_buy is absent, i
        // equals R.id.lr_rank_group_buy, and getResourceName yields a package:id/lr_rank_group_buy
        // style name.
        String missingId = rootView.getResources().getResourceName(i);
        // Fails at bind time with the missing ID named, and no partly filled binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
