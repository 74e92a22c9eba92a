/*
 * Holds typed references to every view of a one-way flight card: departure and arrival stations,
 * dates and times, the arrow between them, three airline logos and names, two stop-over labels,
 * three tags, price, seat class, duration and transfer text. The inflate methods build the tree
 * from R.layout.one_way_flight_card and pass it to bind. bind resolves twenty-nine children by ID
 * in a fixed nested order and hands them, together with the root, to the private constructor. The
 * root fills two fields, rootView and contentRoot. Each public method first offers its call to the
 * static $surgeonFlag hook under a string key and runs its own code only when
 * InstrumentAPI.support declines it.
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

public final class OneWayFlightCardBinding implements ViewBinding {
    /**
     * Static hook checked first by getRoot ("1"), the one-argument inflate ("2"), the
     * three-argument inflate ("3") and bind ("4"). Their arguments are forwarded in an Object
     * array to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ArrowView arrowView;
    @NonNull
    public final LinearLayout depArrInfoLayout;
    @NonNull
    public final ImageView fzLogo;
    @NonNull
    public final ImageView airlineLogo1;
    @NonNull
    public final ImageView airlineLogo2;
    @NonNull
    public final ImageView airlineLogo3;
    @NonNull
    public final LinearLayout airlineInfoLayout;
    @NonNull
    public final LinearLayout stopbyInfoLayout;
    @NonNull
    public final LinearLayout tagAndDateLayout;
    /**
     * Private root, exposed through getRoot. On the local path bind stores this same object in
     * contentRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Not found by ID. bind passes the root view into this slot, so contentRoot and the stored
     * root are one view, and changes through either field affect the whole card.
     */
    @NonNull
    public final LinearLayout contentRoot;
    /**
     * Found under ticket_info_layout. It is the only layout looked up after the root cast in bind.
     */
    @NonNull
    public final LinearLayout ticketInfoLayout;
    @NonNull
    public final TextView airlineName1;
    @NonNull
    public final TextView airlineName2;
    @NonNull
    public final TextView airlineName3;
    @NonNull
    public final TextView arrDate;
    @NonNull
    public final TextView arrStation;
    @NonNull
    public final TextView arrTime;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView depDate;
    @NonNull
    public final TextView depStation;
    @NonNull
    public final TextView depTime;
    @NonNull
    public final TextView flightDuration;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView seatClass;
    @NonNull
    public final TextView stopby1;
    @NonNull
    public final TextView stopby2;
    @NonNull
    public final TextView tag1;
    @NonNull
    public final TextView tag2;
    @NonNull
    public final TextView tag3;
    /**
     * Last field filled and last child looked up. Its lookup uses the textView variable declared
     * at the top of bind.
     */
    @NonNull
    public final TextView transferInfo;

    static {
        // Runs once when the class is initialized and passes a fixed numeric key to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(572206503);
    }

    /**
     * Assigns all thirty-one fields purely by position. Reordering either this parameter list or
     * bind's argument list silently swaps views between fields without any compile error, since
     * most parameters share a type.
     */
    private OneWayFlightCardBinding(@NonNull LinearLayout linearLayout, @NonNull ArrowView arrowView2,
                                    @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView,
                                    @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
                                    @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
                                    @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
                                    @NonNull LinearLayout linearLayout7, @NonNull TextView textView,
                                    @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
                                    @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
                                    @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10,
                                    @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
                                    @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
                                    @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19) {
        this.rootView = linearLayout;
        this.arrowView = arrowView2;
        this.depArrInfoLayout = linearLayout2;
        // fzLogo takes the first ImageView parameter. The next three ImageView parameters fill the
        // three airline logo slots in order.
        this.fzLogo = imageView;
        this.airlineLogo1 = imageView2;
        this.airlineLogo2 = imageView3;
        this.airlineLogo3 = imageView4;
        this.airlineInfoLayout = linearLayout3;
        this.stopbyInfoLayout = linearLayout4;
        this.tagAndDateLayout = linearLayout5;
        // The sixth LinearLayout parameter. bind passes the root view here, which makes
        // contentRoot identical to rootView.
        this.contentRoot = linearLayout6;
        // The seventh LinearLayout parameter, which receives the ticket_info_layout child.
        this.ticketInfoLayout = linearLayout7;
        // The nineteen TextView parameters fill airlineName1 through transferInfo in declaration
        // order. This is also the alphabetical order of their tv_ IDs, which bind looks up in the
        // same sequence.
        this.airlineName1 = textView;
        this.airlineName2 = textView2;
        this.airlineName3 = textView3;
        this.arrDate = textView4;
        this.arrStation = textView5;
        this.arrTime = textView6;
        this.date = textView7;
        this.depDate = textView8;
        this.depStation = textView9;
        this.depTime = textView10;
        this.flightDuration = textView11;
        this.price = textView12;
        this.seatClass = textView13;
        this.stopby1 = textView14;
        this.stopby2 = textView15;
        this.tag1 = textView16;
        this.tag2 = textView17;
        this.tag3 = textView18;
        this.transferInfo = textView19;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored root unless the hook takes key "1", in which case the dispatched
        // object is cast to LinearLayout.
        return InstrumentAPI.support(surgeon, "1") ? (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static OneWayFlightCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflates with no parent and no attachment by delegating to the three-argument form.
        return InstrumentAPI.support(surgeon, "2") ? (OneWayFlightCardBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OneWayFlightCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                                  boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OneWayFlightCardBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot is kept false so LayoutInflater returns the card's own root rather than the
        // parent, which bind needs in order to search the card's children.
        View view = layoutInflater.inflate(R.layout.one_way_flight_card, viewGroup, false);
        // When z is true, viewGroup must be non-null because the view is added to it directly.
        // Attachment happens before bind, so a bind failure still leaves the view attached.
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OneWayFlightCardBinding bind(@NonNull View view) {
        // Receives the ID of the first missing child. Only one else branch runs per call, so
        // exactly one ID reaches the exception.
        int i;
        // Declared outside the nesting and assigned only by the innermost lookup,
        // tv_transfer_info.
        TextView textView;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (OneWayFlightCardBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Lookups run in alphabetical order of ID name, from arrow_view to tv_transfer_info. Each
        // lookup is nested inside the previous non-null result, so the chain stops at the first
        // absent child.
        ArrowView arrowView2 = (ArrowView) ViewBindings.findChildViewById(view, R.id.arrow_view);
        if (arrowView2 != null) {
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.dep_arr_info_layout);
            if (linearLayout != null) {
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.fz_logo);
                if (imageView != null) {
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_airline_logo1);
                    if (imageView2 != null) {
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_airline_logo2);
                        if (imageView3 != null) {
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_airline_logo3);
                            if (imageView4 != null) {
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_airline_info);
                                if (linearLayout2 != null) {
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_stopby_info);
                                    if (linearLayout3 != null) {
                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_tag_and_date);
                                        if (linearLayout4 != null) {
                                            // The root is cast here, after nine children have been
                                            // found and before ticket_info_layout. A
                                            // non-LinearLayout root therefore throws
                                            // ClassCastException at this point, while a missing
                                            // earlier child still produces the missing-view
                                            // exception first.
                                            LinearLayout linearLayout5 = (LinearLayout) view;
                                            // The only child layout looked up after the cast. It
                                            // goes to ticketInfoLayout, not contentRoot.
                                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ticket_info_layout);
                                            if (linearLayout6 != null) {
                                                // Local names are offset from the fields from this
                                                // point on: textView2 holds tv_airline_name1 and
                                                // becomes airlineName1, textView3 becomes
                                                // airlineName2, and so on up to textView19, which
                                                // becomes tag3.
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_airline_name1);
                                                if (textView2 != null) {
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_airline_name2);
                                                    if (textView3 != null) {
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_airline_name3);
                                                        if (textView4 != null) {
                                                            // Arrival fields come before the departure fields
                                                            // and the generic tv_date because the IDs are taken
                                                            // alphabetically, not in the order they are shown.
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_arr_date);
                                                            if (textView5 != null) {
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_arr_station);
                                                                if (textView6 != null) {
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_arr_time);
                                                                    if (textView7 != null) {
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_date);
                                                                        if (textView8 != null) {
                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_dep_date);
                                                                            if (textView9 != null) {
                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_dep_station);
                                                                                if (textView10 != null) {
                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_dep_time);
                                                                                    if (textView11 != null) {
                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_flight_duration);
                                                                                        if (textView12 != null) {
                                                                                            // tv_price, tv_seat_class and the two tv_stopby IDs
                                                                                            // follow the same pattern. Each is required even
                                                                                            // when the card has nothing to show in it.
                                                                                            TextView textView13 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_price);
                                                                                            if (textView13 != null) {
                                                                                                TextView textView14 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_seat_class);
                                                                                                if (textView14 != null) {
                                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_stopby1);
                                                                                                    if (textView15 != null) {
                                                                                                        TextView textView16 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_stopby2);
                                                                                                        if (textView16 != null) {
                                                                                                            TextView textView17 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tag1);
                                                                                                            if (textView17 != null) {
                                                                                                                TextView textView18 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tag2);
                                                                                                                if (textView18 != null) {
                                                                                                                    TextView textView19 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tag3);
                                                                                                                    if (textView19 != null) {
                                                                                                                        // The twenty-ninth and last lookup. Only when this
                                                                                                                        // succeeds is the binding built.
                                                                                                                        textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_transfer_info);
                                                                                                                        if (textView != null) {
                                                                                                                            // The root is passed twice, first as rootView and
                                                                                                                            // again in the contentRoot slot. linearLayout6 fills
                                                                                                                            // ticketInfoLayout, and the outer textView comes
                                                                                                                            // last so it lands in transferInfo. For example, the
                                                                                                                            // eleventh argument is linearLayout5 and the twelfth
                                                                                                                            // is linearLayout6, matching the sixth and seventh
                                                                                                                            // LinearLayout parameters.
                                                                                                                            return new OneWayFlightCardBinding(linearLayout5, arrowView2, linearLayout, imageView, imageView2, imageView3, imageView4, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView);
                                                                                                                        }
                                                                                                                        // Each else assigns the ID whose lookup failed at
                                                                                                                        // that depth. For example, if tv_price is missing,
                                                                                                                        // arrow_view through tv_flight_duration were all
                                                                                                                        // found, control leaves through the tv_price branch,
                                                                                                                        // and that ID is the one reported.
                                                                                                                        i = R.id.tv_transfer_info;
                                                                                                                    } else {
                                                                                                                        i = R.id.tv_tag3;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    i = R.id.tv_tag2;
                                                                                                                }
                                                                                                            } else {
                                                                                                                i = R.id.tv_tag1;
                                                                                                            }
                                                                                                        } else {
                                                                                                            i = R.id.tv_stopby2;
                                                                                                        }
                                                                                                    } else {
                                                                                                        i = R.id.tv_stopby1;
                                                                                                    }
                                                                                                } else {
                                                                                                    i = R.id.tv_seat_class;
                                                                                                }
                                                                                            } else {
                                                                                                i = R.id.tv_price;
                                                                                            }
                                                                                        } else {
                                                                                            i = R.id.tv_flight_duration;
                                                                                        }
                                                                                    } else {
                                                                                        i = R.id.tv_dep_time;
                                                                                    }
                                                                                } else {
                                                                                    i = R.id.tv_dep_station;
                                                                                }
                                                                            } else {
                                                                                i = R.id.tv_dep_date;
                                                                            }
                                                                        } else {
                                                                            i = R.id.tv_date;
                                                                        }
                                                                    } else {
                                                                        i = R.id.tv_arr_time;
                                                                    }
                                                                } else {
                                                                    i = R.id.tv_arr_station;
                                                                }
                                                            } else {
                                                                i = R.id.tv_arr_date;
                                                            }
                                                        } else {
                                                            i = R.id.tv_airline_name3;
                                                        }
                                                    } else {
                                                        i = R.id.tv_airline_name2;
                                                    }
                                                } else {
                                                    i = R.id.tv_airline_name1;
                                                }
                                            } else {
                                                // This branch is reached only after the root cast
                                                // has succeeded, since the cast runs just before the
                                                // ticket_info_layout lookup.
                                                i = R.id.ticket_info_layout;
                                            }
                                        } else {
                                            i = R.id.ll_tag_and_date;
                                        }
                                    } else {
                                        i = R.id.ll_stopby_info;
                                    }
                                } else {
                                    i = R.id.ll_airline_info;
                                }
                            } else {
                                i = R.id.iv_airline_logo3;
                            }
                        } else {
                            i = R.id.iv_airline_logo2;
                        }
                    } else {
                        i = R.id.iv_airline_logo1;
                    }
                } else {
                    i = R.id.fz_logo;
                }
            } else {
                i = R.id.dep_arr_info_layout;
            }
        } else {
            // The outermost branch, taken when even the first lookup fails. In that case no other
            // child was searched.
            i = R.id.arrow_view;
        }
        // The message is the fixed prefix followed by the failing ID's full resource name as
        // returned by getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
