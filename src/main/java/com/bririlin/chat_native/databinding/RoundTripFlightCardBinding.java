/*
 * Binds the round_trip_flight_card layout, whose LinearLayout root holds a logo image, a price
 * TextView and two nested flight item views. bind finds each by id and hands the two item views to
 * RoundTripFlightCardItemBinding.bind to get nested bindings. It then stores everything in final
 * fields; a missing view ends in a NullPointerException naming its id. Each method first checks
 * the static $surgeonFlag with InstrumentAPI and returns the result of surgeon$dispatch when
 * supported.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class RoundTripFlightCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView fzLogo;
    /**
     * Nested binding built from the view under inbound_flight_card_item; bind reaches the
     * constructor only after finding that view.
     */
    @NonNull
    public final RoundTripFlightCardItemBinding inboundFlightCard;
    @NonNull
    public final RoundTripFlightCardItemBinding outboundFlightCard;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView priceTextView;

    static {
        // Runs once, at class initialization, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(523952917);
    }

    /**
     * bind passes the same view as root and container. The two nested bindings share a type, so
     * swapping them would compile but mix up inbound and outbound.
     */
    private RoundTripFlightCardBinding(@NonNull LinearLayout root, @NonNull ImageView fzLogo, @NonNull RoundTripFlightCardItemBinding inboundFlightCard, @NonNull RoundTripFlightCardItemBinding outboundFlightCard, @NonNull LinearLayout container, @NonNull TextView priceTextView) {
        this.root = root;
        this.fzLogo = fzLogo;
        this.inboundFlightCard = inboundFlightCard;
        this.outboundFlightCard = outboundFlightCard;
        this.container = container;
        this.priceTextView = priceTextView;
    }

    @NonNull
    public static RoundTripFlightCardBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (RoundTripFlightCardBinding) iSurgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // id holds the view looked up last, named in the error if it is missing
        int id = R.id.fz_logo;
        // Lookups stop at the first null, with id left on the failing id for the message below.
        ImageView fzLogo = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fzLogo != null) {
            id = R.id.inbound_flight_card_item;
            View inboundView = ViewBindings.findChildViewById(view, id);
            if (inboundView != null) {
                // The inbound binding is made as soon as its view is found, before the outbound
                // lookup, so it already exists even if a later lookup fails.
                RoundTripFlightCardItemBinding inboundFlightCard = RoundTripFlightCardItemBinding.bind(inboundView);
                id = R.id.outbound_flight_card_item;
                View outboundView = ViewBindings.findChildViewById(view, id);
                if (outboundView != null) {
                    RoundTripFlightCardItemBinding outboundFlightCard = RoundTripFlightCardItemBinding.bind(outboundView);
                    // The root doubles as container, and no lookup is made for it, so container
                    // can never be the cause of the exception below.
                    LinearLayout container = (LinearLayout) view;
                    id = R.id.tv_price;
                    TextView priceTextView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (priceTextView != null) {
                        // The same view is cast to LinearLayout twice; a root of another type
                        // throws ClassCastException at the first cast.
                        return new RoundTripFlightCardBinding((LinearLayout) view, fzLogo, inboundFlightCard, outboundFlightCard, container, priceTextView);
                    }
                }
            }
        }
        // id names the failing lookup, e.g. R.id.tv_price when both flight items were bound but
        // the price view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RoundTripFlightCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (RoundTripFlightCardBinding) iSurgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RoundTripFlightCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // attachToParent is boxed because the dispatch takes an Object array.
            return (RoundTripFlightCardBinding) iSurgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot false keeps the inflated LinearLayout as the return value for bind;
        // viewGroup only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.round_trip_flight_card, viewGroup, false);
        // Requires a non-null viewGroup, since addView is called on it before bind.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1"; otherwise the stored root is returned.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.root;
    }
}
