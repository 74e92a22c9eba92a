/*
 * Wraps the view tree inflated from the qw_chat_rest_booking_card_item layout and exposes thirty
 * named child views as final fields, so callers can reach the card's texts, icons and containers
 * without repeated ID lookups. A binding is made either through one of the two inflate methods,
 * which both end in bind, or by passing an already-inflated root view straight to bind. bind
 * resolves every child by resource ID in a fixed order and builds the binding only when all of
 * them are found; otherwise it throws, naming the first missing ID. Each of the four public
 * methods first checks the static $surgeonFlag hook and, when the hook reports support for that
 * method's key, returns the hook's dispatched result instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;

/**
 * Instances are immutable once built: every view reference is final and is assigned exactly once,
 * in the private constructor. Nothing is cached between instances, so each bind call performs a
 * fresh set of lookups against the view it is given.
 */
public final class QwChatRestBookingCardItemBinding implements ViewBinding {
    /**
     * Static hook read at the top of getRoot, both inflate overloads and bind. Each method passes
     * its own key ("1" to "4") to InstrumentAPI.support. When that returns true, the method's
     * normal body is skipped, and whatever surgeon$dispatch returns is cast to the method's return
     * type.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept private and reached through getRoot, so that method's hook check applies to every read
     * of the root. It is the same object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * Like every public view field below, this holds the view bind found under the matching layout
     * ID. It is guaranteed non-null, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final TextView btnBooking;
    @NonNull
    public final TextView descFirstLine;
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
    public final ImageView ivBookResult;
    @NonNull
    public final ImageView ivLinkDetail;
    @NonNull
    public final ImageView ivPoiLogo;
    /**
     * Typed as the custom RoundedFrameLayout. If the layout declares a different view class under
     * this ID, the cast in bind fails with ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final RoundedFrameLayout ivPoiLogoContainer;
    @NonNull
    public final ImageView ivRank;
    @NonNull
    public final ImageView ivResultLinkDetail;
    @NonNull
    public final LinearLayout llBookResult;
    @NonNull
    public final LinearLayout llContactNavigation;
    @NonNull
    public final LinearLayout llLinkDetail;
    @NonNull
    public final LinearLayout llResultLinkDetail;
    @NonNull
    public final LinearLayout lrRank;
    @NonNull
    public final TextView rate;
    @NonNull
    public final TextView rateDesc;
    /**
     * Declared as plain View, so bind stores whatever view carries this ID without a cast; the
     * layout can change this element's widget type without breaking the binding.
     */
    @NonNull
    public final View rateLine;
    @NonNull
    public final TextView tvBookDetail;
    @NonNull
    public final TextView tvBookResult;
    @NonNull
    public final TextView tvContact;
    @NonNull
    public final TextView tvLinkDetail;
    @NonNull
    public final TextView tvNavigation;
    @NonNull
    public final TextView tvPoiName;
    @NonNull
    public final TextView tvRank;
    @NonNull
    public final TextView tvResultLinkDetail;
    /**
     * Also a plain View, like rateLine, so any view type under the view_split ID is accepted.
     */
    @NonNull
    public final View viewSplit;

    private QwChatRestBookingCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBooking, @NonNull TextView descFirstLine, @NonNull ConstraintLayout descFirstLineNew, @NonNull TextView descFirstLineNewDistance, @NonNull LinearLayout descFirstLineNewRate, @NonNull TextView descFirstLineNewSummary, @NonNull TextView descSecondLine, @NonNull ImageView ivBookResult, @NonNull ImageView ivLinkDetail, @NonNull ImageView ivPoiLogo, @NonNull RoundedFrameLayout ivPoiLogoContainer, @NonNull ImageView ivRank, @NonNull ImageView ivResultLinkDetail, @NonNull LinearLayout llBookResult, @NonNull LinearLayout llContactNavigation, @NonNull LinearLayout llLinkDetail, @NonNull LinearLayout llResultLinkDetail, @NonNull LinearLayout lrRank, @NonNull TextView rate, @NonNull TextView rateDesc, @NonNull View rateLine, @NonNull TextView tvBookDetail, @NonNull TextView tvBookResult, @NonNull TextView tvContact, @NonNull TextView tvLinkDetail, @NonNull TextView tvNavigation, @NonNull TextView tvPoiName, @NonNull TextView tvRank, @NonNull TextView tvResultLinkDetail, @NonNull View viewSplit) {
        // Stored only in the private field, so outside code sees the root only through getRoot.
        this.root = rootView;
        this.btnBooking = btnBooking;
        this.descFirstLine = descFirstLine;
        this.descFirstLineNew = descFirstLineNew;
        this.descFirstLineNewDistance = descFirstLineNewDistance;
        this.descFirstLineNewRate = descFirstLineNewRate;
        this.descFirstLineNewSummary = descFirstLineNewSummary;
        this.descSecondLine = descSecondLine;
        this.ivBookResult = ivBookResult;
        this.ivLinkDetail = ivLinkDetail;
        this.ivPoiLogo = ivPoiLogo;
        this.ivPoiLogoContainer = ivPoiLogoContainer;
        this.ivRank = ivRank;
        this.ivResultLinkDetail = ivResultLinkDetail;
        this.llBookResult = llBookResult;
        this.llContactNavigation = llContactNavigation;
        this.llLinkDetail = llLinkDetail;
        this.llResultLinkDetail = llResultLinkDetail;
        this.lrRank = lrRank;
        this.rate = rate;
        this.rateDesc = rateDesc;
        this.rateLine = rateLine;
        this.tvBookDetail = tvBookDetail;
        this.tvBookResult = tvBookResult;
        this.tvContact = tvContact;
        this.tvLinkDetail = tvLinkDetail;
        this.tvNavigation = tvNavigation;
        this.tvPoiName = tvPoiName;
        this.tvRank = tvRank;
        this.tvResultLinkDetail = tvResultLinkDetail;
        this.viewSplit = viewSplit;
    }

    /**
     * Returns the top-level ConstraintLayout of the card, which is the view to add to a parent or
     * hand to an adapter.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" identifies this method to the hook; the dispatched call receives this binding as
        // its single argument.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Normal path: the root stored at construction. Repeated calls return the same view.
        return this.root;
    }

    static {
        // Runs once when the class is first initialised, before any binding is created, and passes
        // this class's fixed number to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(223359048);
    }

    /**
     * Convenience form for creating a card with no parent yet, for example to add it to a
     * container later.
     */
    @NonNull
    public static QwChatRestBookingCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "2" is this overload's hook key; when dispatched, the three-argument overload below
        // does not run.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QwChatRestBookingCardItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Delegates with no parent and no attach. Without a parent, the inflater has no ViewGroup
        // from which to build the root's layout params, so the caller must supply them when adding
        // the view.
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because addView is called on it directly.
     * parent may be null only when attachToParent is false.
     */
    @NonNull
    public static QwChatRestBookingCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (QwChatRestBookingCardItemBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Always inflates with attachToRoot false, even when attaching is requested. Passing
        // parent still lets the inflater build layout params suited to that parent type; the
        // actual attach is done explicitly on the next lines.
        View root = inflater.inflate(R.layout.qw_chat_rest_booking_card_item, parent, false);
        // Attaching here, rather than through the inflate call, keeps the result of inflate equal
        // to the card's own root. bind below needs that root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Child lookups happen after any attach, so a missing view still throws, even though the
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere, for example by a RecyclerView adapter. rootView must be a
     * ConstraintLayout that contains every required ID; otherwise the final cast or the
     * missing-view check fails.
     */
    @NonNull
    public static QwChatRestBookingCardItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. Each step assigns it before searching, so after
        // the first failed lookup, control falls out of the nested ifs with i still naming the
        // missing view, and the error message reports it.
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (QwChatRestBookingCardItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Lookups run in a fixed order, each nested inside the previous success. Only the first
        // absent ID is ever reported, even if several are missing.
        i = R.id.btn_booking;
        // Each cast assumes the layout declares this ID on a view of the stated type; a mismatch
        // throws ClassCastException here instead of the missing-view exception.
        TextView btnBookingView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (btnBookingView != null) {
            i = R.id.desc_first_line;
            TextView descFirstLineView = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (descFirstLineView != null) {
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
                                    i = R.id.iv_book_result;
                                    ImageView ivBookResultView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                    if (ivBookResultView != null) {
                                        i = R.id.iv_link_detail;
                                        ImageView ivLinkDetailView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (ivLinkDetailView != null) {
                                            i = R.id.iv_poi_logo;
                                            ImageView ivPoiLogoView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (ivPoiLogoView != null) {
                                                i = R.id.iv_poi_logo_container;
                                                RoundedFrameLayout ivPoiLogoContainerView = (RoundedFrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (ivPoiLogoContainerView != null) {
                                                    i = R.id.iv_rank;
                                                    ImageView ivRankView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                    if (ivRankView != null) {
                                                        i = R.id.iv_result_link_detail;
                                                        ImageView ivResultLinkDetailView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                        if (ivResultLinkDetailView != null) {
                                                            i = R.id.ll_book_result;
                                                            LinearLayout llBookResultView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (llBookResultView != null) {
                                                                i = R.id.ll_contact_navigation;
                                                                LinearLayout llContactNavigationView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                if (llContactNavigationView != null) {
                                                                    i = R.id.ll_link_detail;
                                                                    LinearLayout llLinkDetailView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (llLinkDetailView != null) {
                                                                        i = R.id.ll_result_link_detail;
                                                                        LinearLayout llResultLinkDetailView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (llResultLinkDetailView != null) {
                                                                            i = R.id.lr_rank;
                                                                            LinearLayout lrRankView = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                            if (lrRankView != null) {
                                                                                i = R.id.rate;
                                                                                TextView rateView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (rateView != null) {
                                                                                    i = R.id.rate_desc;
                                                                                    TextView rateDescView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (rateDescView != null) {
                                                                                        i = R.id.rate_line;
                                                                                        // No cast, matching the field's plain View type.
                                                                                        View rateLineView = ViewBindings.findChildViewById(rootView, i);
                                                                                        if (rateLineView != null) {
                                                                                            i = R.id.tv_book_detail;
                                                                                            TextView tvBookDetailView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (tvBookDetailView != null) {
                                                                                                i = R.id.tv_book_result;
                                                                                                TextView tvBookResultView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (tvBookResultView != null) {
                                                                                                    i = R.id.tv_contact;
                                                                                                    TextView tvContactView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (tvContactView != null) {
                                                                                                        i = R.id.tv_link_detail;
                                                                                                        TextView tvLinkDetailView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (tvLinkDetailView != null) {
                                                                                                            i = R.id.tv_navigation;
                                                                                                            TextView tvNavigationView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (tvNavigationView != null) {
                                                                                                                i = R.id.tv_poi_name;
                                                                                                                TextView tvPoiNameView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (tvPoiNameView != null) {
                                                                                                                    i = R.id.tv_rank;
                                                                                                                    TextView tvRankView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (tvRankView != null) {
                                                                                                                        i = R.id.tv_result_link_detail;
                                                                                                                        TextView tvResultLinkDetailView = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                        if (tvResultLinkDetailView != null) {
                                                                                                                            i = R.id.view_split;
                                                                                                                            // Last lookup; only when it too succeeds does
                                                                                                                            // construction happen.
                                                                                                                            View viewSplitView = ViewBindings.findChildViewById(rootView, i);
                                                                                                                            if (viewSplitView != null) {
                                                                                                                                // The root itself is cast to ConstraintLayout here,
                                                                                                                                // so passing a different root type fails only at
                                                                                                                                // this point, after all the child lookups have
                                                                                                                                // already succeeded.
                                                                                                                                return new QwChatRestBookingCardItemBinding((ConstraintLayout) rootView, btnBookingView, descFirstLineView, descFirstLineNewView, descFirstLineNewDistanceView, descFirstLineNewRateView, descFirstLineNewSummaryView, descSecondLineView, ivBookResultView, ivLinkDetailView, ivPoiLogoView, ivPoiLogoContainerView, ivRankView, ivResultLinkDetailView, llBookResultView, llContactNavigationView, llLinkDetailView, llResultLinkDetailView, lrRankView, rateView, rateDescView, rateLineView, tvBookDetailView, tvBookResultView, tvContactView, tvLinkDetailView, tvNavigationView, tvPoiNameView, tvRankView, tvResultLinkDetailView, viewSplitView);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its package:type/entry name. For example, if desc_first_line is absent, i equals
        // R.id.desc_first_line, and the name ends in id/desc_first_line.
        String missingId = rootView.getResources().getResourceName(i);
        // Thrown as NullPointerException so callers see the missing view at bind time, rather than
        // a null field later. No partial binding is created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
