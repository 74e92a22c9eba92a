/*
 * Binds the chat_ai_taobao_sku_card layout to typed fields: a more button, a goods area and three
 * numbered slots, each with an image, a price text and a title text. The inflate overloads create
 * the layout and forward its root to bind. bind resolves eleven views by ID, reuses the root as
 * rootLayout, and builds the instance through the private constructor. Each public method can
 * instead be served by the ISurgeon in $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ChatAiTaobaoSkuCardBinding implements ViewBinding {
    /**
     * Read without synchronization at the start of getRoot, both inflate overloads and bind. Each
     * method checks it against its own key before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Same object as rootLayout, because bind supplies the single root view for both constructor
     * parameters.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnMore;

    @NonNull
    public final ConstraintLayout goodsArea;

    /**
     * ivGoods1 to ivGoods3 are separate fields with separate IDs. bind checks each of them, so a
     * layout with fewer than three image views cannot be bound.
     */
    @NonNull
    public final ImageView ivGoods1;

    @NonNull
    public final ImageView ivGoods2;

    @NonNull
    public final ImageView ivGoods3;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvPrice1;

    @NonNull
    public final TextView tvPrice2;

    @NonNull
    public final TextView tvPrice3;

    @NonNull
    public final TextView tvTitle1;

    @NonNull
    public final TextView tvTitle2;

    @NonNull
    public final TextView tvTitle3;

    static {
        // Static initialization runs this once per class load, before the first binding exists.
        ReportUtil.addClassCallTime(30050796);
    }

    /**
     * Reachable only from bind, which has already rejected null for every argument.
     */
    private ChatAiTaobaoSkuCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnMore, @NonNull ConstraintLayout goodsArea,
            @NonNull ImageView ivGoods1, @NonNull ImageView ivGoods2, @NonNull ImageView ivGoods3,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView tvPrice1,
            @NonNull TextView tvPrice2, @NonNull TextView tvPrice3, @NonNull TextView tvTitle1,
            @NonNull TextView tvTitle2, @NonNull TextView tvTitle3) {
        this.rootView = rootView;
        this.btnMore = btnMore;
        this.goodsArea = goodsArea;
        this.ivGoods1 = ivGoods1;
        this.ivGoods2 = ivGoods2;
        this.ivGoods3 = ivGoods3;
        this.rootLayout = rootLayout;
        this.tvPrice1 = tvPrice1;
        this.tvPrice2 = tvPrice2;
        this.tvPrice3 = tvPrice3;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitle3 = tvTitle3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Returns the dispatched object cast to ConstraintLayout. A surgeon result of another
            // type throws ClassCastException here.
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ChatAiTaobaoSkuCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiTaobaoSkuCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Without a parent, the inflated root has no layout parameters from one. Callers that need
        // them should use the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiTaobaoSkuCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiTaobaoSkuCardBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // The inflater's own attaching is turned off so that root is the card's top view and not
        // the parent. Attaching is then done by hand when requested.
        View root = inflater.inflate(R.layout.chat_ai_taobao_sku_card, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; a null parent in that case throws
            // NullPointerException before bind is reached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiTaobaoSkuCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiTaobaoSkuCardBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Each lookup records its ID first, so a missing view can be reported by name.
        int id;
        // Leaving this block with break is the only way to reach the exception below. A full pass
        // ends at the return inside the block.
        missingId: {
            id = R.id.btn_more;
            TextView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.goods_area;
            ConstraintLayout goodsArea = ViewBindings.findChildViewById(rootView, id);
            if (goodsArea == null) {
                break missingId;
            }

            id = R.id.iv_goods_1;
            ImageView ivGoods1 = ViewBindings.findChildViewById(rootView, id);
            if (ivGoods1 == null) {
                break missingId;
            }

            id = R.id.iv_goods_2;
            ImageView ivGoods2 = ViewBindings.findChildViewById(rootView, id);
            if (ivGoods2 == null) {
                break missingId;
            }

            id = R.id.iv_goods_3;
            ImageView ivGoods3 = ViewBindings.findChildViewById(rootView, id);
            if (ivGoods3 == null) {
                break missingId;
            }

            // The root itself serves as rootLayout. It is cast rather than looked up, so a root of
            // another class fails here with ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_price_1;
            TextView tvPrice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice1 == null) {
                break missingId;
            }

            id = R.id.tv_price_2;
            TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice2 == null) {
                break missingId;
            }

            id = R.id.tv_price_3;
            TextView tvPrice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice3 == null) {
                break missingId;
            }

            // The order of the checks decides which ID is reported. If both tv_price_2 and
            // tv_title_1 are missing, the break happens at tv_price_2, because the price checks
            // come first.
            id = R.id.tv_title_1;
            TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title_2;
            TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_title_3;
            TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle3 == null) {
                break missingId;
            }

            return new ChatAiTaobaoSkuCardBinding((ConstraintLayout) rootView, btnMore, goodsArea,
                    ivGoods1, ivGoods2, ivGoods3, rootLayout, tvPrice1, tvPrice2, tvPrice3, tvTitle1,
                    tvTitle2, tvTitle3);
        }
        // Builds the message from the resource name of the ID held when the block was left, for
        // example one ending in ":id/tv_title_3" when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
