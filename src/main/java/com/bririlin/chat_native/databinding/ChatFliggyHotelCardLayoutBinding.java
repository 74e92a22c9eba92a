/*
 * Binds the views of the hotel card layout resource so callers can reach them through typed final
 * fields instead of repeated id lookups. A caller either calls inflate, which builds the layout
 * from the resource and then hands its root to bind, or calls bind directly on a root it already
 * has. bind finds each required child by id in a fixed order, casts it to its field type, and
 * passes all of them to the private constructor. If any id is absent, bind throws and no binding
 * is returned. Each of the four public methods first checks the shared static $surgeonFlag hook,
 * and when the hook accepts the method's id it returns the hook's result instead of running its
 * own body.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;

/**
 * An instance is an immutable set of view references. Every field is final and assigned once by
 * the private constructor, so instances come only from bind, directly or through either inflate
 * overload.
 */
public final class ChatFliggyHotelCardLayoutBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and read at the start of getRoot, both inflate overloads
     * and bind. Each method passes its own id string to InstrumentAPI.support ("1" to "4"), and on
     * success returns whatever surgeon$dispatch produces, cast to the method's return type.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by getRoot. bind passes the same ConstraintLayout for this field and for
     * rootLayout, so both always refer to one object.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Public alias of the root, the same instance that getRoot returns. Using either one reaches
     * the same view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout clHotelNameContainer;
    @NonNull
    public final ConstraintLayout descTags;
    @NonNull
    public final ConstraintLayout distancePriceContainer;
    /**
     * A Barrier is a ConstraintLayout helper that positions other views rather than drawing
     * anything. It is still looked up like the other views, so a layout without it makes bind
     * throw.
     */
    @NonNull
    public final Barrier highlightTopBarrier;
    @NonNull
    public final ImageView ivBrandLogo;
    @NonNull
    public final ImageView ivLogo;
    /**
     * bind casts the view with this id to RoundedFrameLayout, so the layout must declare that
     * class or a subclass at this id, or bind fails with a ClassCastException.
     */
    @NonNull
    public final RoundedFrameLayout ivLogoContainer;
    @NonNull
    public final LinearLayout llAfterPriceTagContainer;
    @NonNull
    public final LinearLayout llNormalTagContainer;
    @NonNull
    public final LinearLayout llPriceContainer;
    @NonNull
    public final LinearLayout llRateTag;
    @NonNull
    public final LinearLayout llUnderPriceTagContainer;
    @NonNull
    public final TextView tvAfterPriceTag;
    @NonNull
    public final TextView tvBook;
    @NonNull
    public final TextView tvDistance;
    @NonNull
    public final TextView tvHighlight;
    @NonNull
    public final TextView tvHotelName;
    @NonNull
    public final TextView tvHotelTag;
    @NonNull
    public final TextView tvNormalTag;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvPriceEnd;
    @NonNull
    public final TextView tvPriceSymbol;
    @NonNull
    public final TextView tvRate;
    @NonNull
    public final TextView tvUnderPriceTag1;
    @NonNull
    public final TextView tvUnderPriceTag2;
    /**
     * The four plain View fields are bound without a narrowing cast, so any view type at these ids
     * satisfies bind. Only their presence is checked.
     */
    @NonNull
    public final View vAfterPriceLine;
    @NonNull
    public final View vHotelTagLine;
    @NonNull
    public final View vLogoMask;
    @NonNull
    public final View vUnderPriceLine;

    static {
        // Runs once when the class is initialized, reporting with a fixed per-class number. The
        // other two binding classes in this package use different numbers.
        ReportUtil.addClassCallTime(1971032844);
    }

    /**
     * Private so that only bind can build an instance, after every lookup has succeeded. The root
     * is passed twice, once for rootView and once for rootLayout.
     */
    private ChatFliggyHotelCardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout clHotelNameContainer, @NonNull ConstraintLayout descTags, @NonNull ConstraintLayout distancePriceContainer, @NonNull Barrier highlightTopBarrier, @NonNull ImageView ivBrandLogo, @NonNull ImageView ivLogo, @NonNull RoundedFrameLayout ivLogoContainer, @NonNull LinearLayout llAfterPriceTagContainer, @NonNull LinearLayout llNormalTagContainer, @NonNull LinearLayout llPriceContainer, @NonNull LinearLayout llRateTag, @NonNull LinearLayout llUnderPriceTagContainer, @NonNull TextView tvAfterPriceTag, @NonNull TextView tvBook, @NonNull TextView tvDistance, @NonNull TextView tvHighlight, @NonNull TextView tvHotelName, @NonNull TextView tvHotelTag, @NonNull TextView tvNormalTag, @NonNull TextView tvPrice, @NonNull TextView tvPriceEnd, @NonNull TextView tvPriceSymbol, @NonNull TextView tvRate, @NonNull TextView tvUnderPriceTag1, @NonNull TextView tvUnderPriceTag2, @NonNull View vAfterPriceLine, @NonNull View vHotelTagLine, @NonNull View vLogoMask, @NonNull View vUnderPriceLine) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.clHotelNameContainer = clHotelNameContainer;
        this.descTags = descTags;
        this.distancePriceContainer = distancePriceContainer;
        this.highlightTopBarrier = highlightTopBarrier;
        this.ivBrandLogo = ivBrandLogo;
        this.ivLogo = ivLogo;
        this.ivLogoContainer = ivLogoContainer;
        this.llAfterPriceTagContainer = llAfterPriceTagContainer;
        this.llNormalTagContainer = llNormalTagContainer;
        this.llPriceContainer = llPriceContainer;
        this.llRateTag = llRateTag;
        this.llUnderPriceTagContainer = llUnderPriceTagContainer;
        this.tvAfterPriceTag = tvAfterPriceTag;
        this.tvBook = tvBook;
        this.tvDistance = tvDistance;
        this.tvHighlight = tvHighlight;
        this.tvHotelName = tvHotelName;
        this.tvHotelTag = tvHotelTag;
        this.tvNormalTag = tvNormalTag;
        this.tvPrice = tvPrice;
        this.tvPriceEnd = tvPriceEnd;
        this.tvPriceSymbol = tvPriceSymbol;
        this.tvRate = tvRate;
        this.tvUnderPriceTag1 = tvUnderPriceTag1;
        this.tvUnderPriceTag2 = tvUnderPriceTag2;
        this.vAfterPriceLine = vAfterPriceLine;
        this.vHotelTagLine = vHotelTagLine;
        this.vLogoMask = vLogoMask;
        this.vUnderPriceLine = vUnderPriceLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Hook id "1". When it is active, the hook receives this binding as its only argument.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatFliggyHotelCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatFliggyHotelCardLayoutBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Same as the three-argument overload with no parent and no attaching, so the returned
        // root has no parent and no layout params taken from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFliggyHotelCardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatFliggyHotelCardLayoutBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always passes false for attaching, so the inflater only uses parent (when it is
        // non-null) to build layout params for the root. Attaching is done separately below, and
        // the root stays the inflated layout itself rather than the parent.
        View root = inflater.inflate(R.layout.chat_fliggy_hotel_card_layout, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent before binding. Because bind runs after
            // this step, a missing view throws while the root is already attached.
            parent.addView(root);
        }
        // The inflated root is bound exactly like a root passed to bind directly, so both paths
        // share one check of the required views.
        return bind(root);
    }

    @NonNull
    public static ChatFliggyHotelCardLayoutBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // Hook id "4", with the root view as the dispatched argument.
            return (ChatFliggyHotelCardLayoutBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // id holds the view id currently being looked up, so a missing view can be reported by name
        int id = R.id.cl_hotel_name_container;
        // ViewBindings.findChildViewById returns null for an absent id instead of throwing. It
        // searches the root's children, so the root's own id is never checked.
        ConstraintLayout clHotelNameContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        // Each non-null result guards the next lookup, 29 lookups in all. The first null skips
        // every later lookup and falls through to the throw, with id still holding the id that
        // failed.
        if (clHotelNameContainer != null) {
            id = R.id.desc_tags;
            ConstraintLayout descTags = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (descTags != null) {
                id = R.id.distance_price_container;
                ConstraintLayout distancePriceContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (distancePriceContainer != null) {
                    id = R.id.highlight_top_barrier;
                    Barrier highlightTopBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                    if (highlightTopBarrier != null) {
                        id = R.id.iv_brand_logo;
                        ImageView ivBrandLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivBrandLogo != null) {
                            id = R.id.iv_logo;
                            ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivLogo != null) {
                                id = R.id.iv_logo_container;
                                // The cast runs only on a non-null result, so an absent view
                                // reaches the throw while a view of the wrong class throws
                                // ClassCastException here.
                                RoundedFrameLayout ivLogoContainer = (RoundedFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (ivLogoContainer != null) {
                                    id = R.id.ll_after_price_tag_container;
                                    LinearLayout llAfterPriceTagContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llAfterPriceTagContainer != null) {
                                        id = R.id.ll_normal_tag_container;
                                        LinearLayout llNormalTagContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llNormalTagContainer != null) {
                                            id = R.id.ll_price_container;
                                            LinearLayout llPriceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (llPriceContainer != null) {
                                                id = R.id.ll_rate_tag;
                                                LinearLayout llRateTag = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (llRateTag != null) {
                                                    id = R.id.ll_under_price_tag_container;
                                                    LinearLayout llUnderPriceTagContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (llUnderPriceTagContainer != null) {
                                                        id = R.id.tv_after_price_tag;
                                                        TextView tvAfterPriceTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvAfterPriceTag != null) {
                                                            id = R.id.tv_book;
                                                            TextView tvBook = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvBook != null) {
                                                                id = R.id.tv_distance;
                                                                TextView tvDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvDistance != null) {
                                                                    id = R.id.tv_highlight;
                                                                    TextView tvHighlight = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvHighlight != null) {
                                                                        id = R.id.tv_hotel_name;
                                                                        TextView tvHotelName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvHotelName != null) {
                                                                            id = R.id.tv_hotel_tag;
                                                                            TextView tvHotelTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvHotelTag != null) {
                                                                                id = R.id.tv_normal_tag;
                                                                                TextView tvNormalTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvNormalTag != null) {
                                                                                    id = R.id.tv_price;
                                                                                    TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvPrice != null) {
                                                                                        id = R.id.tv_price_end;
                                                                                        TextView tvPriceEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvPriceEnd != null) {
                                                                                            id = R.id.tv_price_symbol;
                                                                                            TextView tvPriceSymbol = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvPriceSymbol != null) {
                                                                                                id = R.id.tv_rate;
                                                                                                TextView tvRate = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvRate != null) {
                                                                                                    id = R.id.tv_under_price_tag_1;
                                                                                                    TextView tvUnderPriceTag1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvUnderPriceTag1 != null) {
                                                                                                        id = R.id.tv_under_price_tag_2;
                                                                                                        TextView tvUnderPriceTag2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvUnderPriceTag2 != null) {
                                                                                                            id = R.id.v_after_price_line;
                                                                                                            View vAfterPriceLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (vAfterPriceLine != null) {
                                                                                                                id = R.id.v_hotel_tag_line;
                                                                                                                View vHotelTagLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (vHotelTagLine != null) {
                                                                                                                    id = R.id.v_logo_mask;
                                                                                                                    View vLogoMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (vLogoMask != null) {
                                                                                                                        id = R.id.v_under_price_line;
                                                                                                                        View vUnderPriceLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (vUnderPriceLine != null) {
                                                                                                                            // Reached only when all 29 lookups returned a view.
                                                                                                                            // The argument order must match the constructor's
                                                                                                                            // parameter order, because several neighbours share
                                                                                                                            // a type and would be silently swapped if reordered.
                                                                                                                            return new ChatFliggyHotelCardLayoutBinding(constraintLayout, constraintLayout, clHotelNameContainer, descTags, distancePriceContainer, highlightTopBarrier, ivBrandLogo, ivLogo, ivLogoContainer, llAfterPriceTagContainer, llNormalTagContainer, llPriceContainer, llRateTag, llUnderPriceTagContainer, tvAfterPriceTag, tvBook, tvDistance, tvHighlight, tvHotelName, tvHotelTag, tvNormalTag, tvPrice, tvPriceEnd, tvPriceSymbol, tvRate, tvUnderPriceTag1, tvUnderPriceTag2, vAfterPriceLine, vHotelTagLine, vLogoMask, vUnderPriceLine);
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
        // Names the first missing view in lookup order. For example, if tv_book is absent, the 13
        // earlier lookups succeed, id is left at R.id.tv_book, and the message ends with the
        // resource name in package:id/tv_book form. A NullPointerException is thrown even though
        // nothing null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
