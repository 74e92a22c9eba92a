/*
 * Holds typed references to the views of the round_trip_flight_card_item layout, so callers can
 * fill one card row without repeating ID lookups. Instances come only from the static inflate
 * overloads or from bind. inflate builds the view tree from the layout resource, optionally adds
 * it to a parent, then hands the root to bind. bind finds each required child by ID and passes the
 * results to the private constructor. getRoot and each static entry point first ask the ISurgeon
 * hook held in $surgeonFlag whether it takes that call's key, and if so return the hook's result
 * instead.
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
import com.alrivik.chat_native.contentview.markdown.card.ui.flightticket.ArrowView;

public final class RoundTripFlightCardItemBinding implements ViewBinding {
    /**
     * Static hook read at the start of getRoot, both inflate overloads and bind. When
     * InstrumentAPI.support accepts it for a method's key ("1" to "4"), that method returns
     * whatever surgeon$dispatch produces and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ArrowView arrowView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView ivAirlineLogo1;
    @NonNull
    public final ImageView ivAirlineLogo2;
    @NonNull
    public final ImageView ivAirlineLogo3;
    @NonNull
    public final LinearLayout llAirlineInfo;
    @NonNull
    public final LinearLayout llStopbyInfo;
    @NonNull
    public final TextView tvAirlineName1;
    @NonNull
    public final TextView tvAirlineName2;
    @NonNull
    public final TextView tvAirlineName3;
    @NonNull
    public final TextView tvArrDate;
    @NonNull
    public final TextView tvArrStation;
    @NonNull
    public final TextView tvArrTime;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDepDate;
    @NonNull
    public final TextView tvDepStation;
    @NonNull
    public final TextView tvDepTime;
    @NonNull
    public final TextView tvFlightDuration;
    @NonNull
    public final TextView tvStopBySummary;
    /**
     * Bound from R.id.tv_stopby1 and R.id.tv_stopby2. tvStopBySummary comes from the separate ID
     * R.id.tv_stop_by_summary.
     */
    @NonNull
    public final TextView tvStopby1;
    @NonNull
    public final TextView tvStopby2;
    @NonNull
    public final TextView tvTag;

    static {
        // Runs once, when the class is initialized, and passes a fixed numeric id to ReportUtil
        // before any binding is created.
        ReportUtil.addClassCallTime(1912520594);
    }

    /**
     * The argument order differs from the field declaration order. The eighth argument, the fourth
     * LinearLayout, becomes container, and the sixth and seventh become llAirlineInfo and
     * llStopbyInfo. Any call must therefore follow this parameter list, not the field list.
     * Nothing is checked here: bind only reaches this constructor after every lookup has returned
     * non-null.
     */
    private RoundTripFlightCardItemBinding(@NonNull LinearLayout linearLayout, @NonNull ArrowView arrowView2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15) {
        this.rootView = linearLayout;
        this.arrowView = arrowView2;
        this.ivAirlineLogo1 = imageView;
        this.ivAirlineLogo2 = imageView2;
        this.ivAirlineLogo3 = imageView3;
        this.llAirlineInfo = linearLayout2;
        this.llStopbyInfo = linearLayout3;
        // bind passes the root here as well as in the first position, which makes container and
        // rootView the same reference.
        this.container = linearLayout4;
        this.tvAirlineName1 = textView;
        this.tvAirlineName2 = textView2;
        this.tvAirlineName3 = textView3;
        this.tvArrDate = textView4;
        this.tvArrStation = textView5;
        this.tvArrTime = textView6;
        this.tvDate = textView7;
        this.tvDepDate = textView8;
        this.tvDepStation = textView9;
        this.tvDepTime = textView10;
        this.tvFlightDuration = textView11;
        this.tvStopBySummary = textView12;
        this.tvStopby1 = textView13;
        this.tvStopby2 = textView14;
        this.tvTag = textView15;
    }

    /**
     * Returns the stored root unless the hook accepts key "1". In that case the dispatch gets this
     * binding as its only argument, and its result is cast to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static RoundTripFlightCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RoundTripFlightCardItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Calls the three-argument overload with no parent and no attaching. The root therefore
        // gets no layout params derived from a parent, and the caller must add it to a hierarchy
        // itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RoundTripFlightCardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RoundTripFlightCardItemBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // Always inflates with attachToRoot false. The parent is passed only so the inflater can
        // build layout params for the root, so the value returned here is the layout root and
        // never the parent.
        View inflate = layoutInflater.inflate(R.layout.round_trip_flight_card_item, viewGroup, false);
        // Attaching happens through addView only when z is true. In that case viewGroup must not
        // be null, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any attaching. When a required child is missing, the view has already
        // been added to viewGroup by the time bind throws.
        return bind(inflate);
    }

    /**
     * Finds 21 children with ViewBindings.findChildViewById in a fixed order and casts the root,
     * stopping at the first lookup that returns null. The nesting means each later lookup happens
     * only if all earlier ones succeeded.
     */
    @NonNull
    public static RoundTripFlightCardItemBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RoundTripFlightCardItemBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // i always holds the ID of the latest lookup, so the final exception names exactly the
        // view that was missing. For example, if arrow_view and iv_airline_logo1 are found but
        // iv_airline_logo2 is not, i equals R.id.iv_airline_logo2 at the throw.
        int i = R.id.arrow_view;
        ArrowView arrowView2 = (ArrowView) ViewBindings.findChildViewById(view, i);
        if (arrowView2 != null) {
            i = R.id.iv_airline_logo1;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_airline_logo2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.iv_airline_logo3;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = R.id.ll_airline_info;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = R.id.ll_stopby_info;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout2 != null) {
                                // The root is cast, not looked up. A root that is not a
                                // LinearLayout throws ClassCastException here. Because the cast
                                // comes after the ll_stopby_info check, a missing earlier child is
                                // reported first.
                                LinearLayout linearLayout3 = (LinearLayout) view;
                                i = R.id.tv_airline_name1;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = R.id.tv_airline_name2;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.tv_airline_name3;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = R.id.tv_arr_date;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                i = R.id.tv_arr_station;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    i = R.id.tv_arr_time;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView6 != null) {
                                                        i = R.id.tv_date;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView7 != null) {
                                                            i = R.id.tv_dep_date;
                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (textView8 != null) {
                                                                i = R.id.tv_dep_station;
                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView9 != null) {
                                                                    i = R.id.tv_dep_time;
                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView10 != null) {
                                                                        i = R.id.tv_flight_duration;
                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                        if (textView11 != null) {
                                                                            i = R.id.tv_stop_by_summary;
                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                            if (textView12 != null) {
                                                                                i = R.id.tv_stopby1;
                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                if (textView13 != null) {
                                                                                    i = R.id.tv_stopby2;
                                                                                    TextView textView14 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                    if (textView14 != null) {
                                                                                        i = R.id.tv_tag;
                                                                                        TextView textView15 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                                        if (textView15 != null) {
                                                                                            // linearLayout3 is the root and is passed twice: as
                                                                                            // the first argument (rootView) and as the eighth
                                                                                            // (container).
                                                                                            return new RoundTripFlightCardItemBinding(linearLayout3, arrowView2, imageView, imageView2, imageView3, linearLayout, linearLayout2, linearLayout3, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15);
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
        // Reached only when some lookup returned null. getResourceName turns the ID left in i into
        // its full resource name for the message. The type is NullPointerException, so a caller
        // catching only other exception types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
