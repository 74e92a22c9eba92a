/*
 * Gives typed access to the views of one journey card item. inflate builds the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind finds thirteen required
 * children by id in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws, naming the first absent view. The static $surgeonFlag hook is checked first
 * in each public method and, when it accepts that method's id, replaces the method's result.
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
import com.alrivik.chat_native.contentview.markdown.card.fliggy.widget.FliggyTimeLocationView;

public final class ChatFliggyJourneyCardItemBinding implements ViewBinding {
    /**
     * Hook shared by every instance. getRoot, both inflate overloads and bind consult it with ids
     * "1" to "4" respectively.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView. bind passes the root for both fields.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout clMainInfo;
    @NonNull
    public final ConstraintLayout clTagInfo;
    @NonNull
    public final ImageView ivTag1;
    @NonNull
    public final ImageView ivTag2;
    @NonNull
    public final ImageView ivWatermark;
    @NonNull
    public final LinearLayout llTag1;
    @NonNull
    public final LinearLayout llTag2;
    /**
     * bind casts the view at time_location_view to this imported custom view class, so the layout
     * must use that class or a subclass there.
     */
    @NonNull
    public final FliggyTimeLocationView timeLocationView;
    /**
     * Bound and checked like the other views, so a layout without this barrier makes bind throw
     * even though the barrier draws nothing.
     */
    @NonNull
    public final Barrier titleBarrier;
    @NonNull
    public final TextView tvTag1;
    @NonNull
    public final TextView tvTag2;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTitleTag;

    static {
        // Executed once at class initialization with this class's fixed number.
        ReportUtil.addClassCallTime(653532417);
    }

    /**
     * Private, so instances come only from bind after every lookup succeeds.
     */
    private ChatFliggyJourneyCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout clMainInfo, @NonNull ConstraintLayout clTagInfo, @NonNull ImageView ivTag1, @NonNull ImageView ivTag2, @NonNull ImageView ivWatermark, @NonNull LinearLayout llTag1, @NonNull LinearLayout llTag2, @NonNull FliggyTimeLocationView timeLocationView, @NonNull Barrier titleBarrier, @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull TextView tvTitle, @NonNull TextView tvTitleTag) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.clMainInfo = clMainInfo;
        this.clTagInfo = clTagInfo;
        this.ivTag1 = ivTag1;
        this.ivTag2 = ivTag2;
        this.ivWatermark = ivWatermark;
        this.llTag1 = llTag1;
        this.llTag2 = llTag2;
        this.timeLocationView = timeLocationView;
        this.titleBarrier = titleBarrier;
        this.tvTag1 = tvTag1;
        this.tvTag2 = tvTag2;
        this.tvTitle = tvTitle;
        this.tvTitleTag = tvTitleTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatFliggyJourneyCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatFliggyJourneyCardItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching, so the root has no parent and no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFliggyJourneyCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatFliggyJourneyCardItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates without attaching, so the inflater may use parent only for layout params.
        // Attaching happens in the next step.
        View root = inflater.inflate(R.layout.chat_fliggy_journey_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view throws with the root already in
        // parent.
        return bind(root);
    }

    @NonNull
    public static ChatFliggyJourneyCardItemBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatFliggyJourneyCardItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // id holds the view id currently being looked up, so a missing view can be reported by name
        int id = R.id.cl_main_info;
        ConstraintLayout clMainInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        // Nested checks stop at the first absent view out of 13, leaving id set to that view's id
        // for the message below.
        if (clMainInfo != null) {
            id = R.id.cl_tag_info;
            ConstraintLayout clTagInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clTagInfo != null) {
                id = R.id.iv_tag_1;
                ImageView ivTag1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivTag1 != null) {
                    id = R.id.iv_tag_2;
                    ImageView ivTag2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivTag2 != null) {
                        id = R.id.iv_watermark;
                        ImageView ivWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivWatermark != null) {
                            id = R.id.ll_tag_1;
                            LinearLayout llTag1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llTag1 != null) {
                                id = R.id.ll_tag_2;
                                LinearLayout llTag2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llTag2 != null) {
                                    id = R.id.time_location_view;
                                    FliggyTimeLocationView timeLocationView = (FliggyTimeLocationView) ViewBindings.findChildViewById(rootView, id);
                                    if (timeLocationView != null) {
                                        id = R.id.title_barrier;
                                        Barrier titleBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                        if (titleBarrier != null) {
                                            id = R.id.tv_tag_1;
                                            TextView tvTag1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTag1 != null) {
                                                id = R.id.tv_tag_2;
                                                TextView tvTag2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvTag2 != null) {
                                                    id = R.id.tv_title;
                                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTitle != null) {
                                                        id = R.id.tv_title_tag;
                                                        TextView tvTitleTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvTitleTag != null) {
                                                            // All 13 lookups succeeded. The root fills both
                                                            // rootView and rootLayout, and the order of the
                                                            // remaining arguments must match the constructor.
                                                            return new ChatFliggyJourneyCardItemBinding(constraintLayout, constraintLayout, clMainInfo, clTagInfo, ivTag1, ivTag2, ivWatermark, llTag1, llTag2, timeLocationView, titleBarrier, tvTag1, tvTag2, tvTitle, tvTitleTag);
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
        // For example, if iv_watermark is absent, the four earlier lookups succeed, id stays
        // R.id.iv_watermark, and the message names that resource in package:id/iv_watermark form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
