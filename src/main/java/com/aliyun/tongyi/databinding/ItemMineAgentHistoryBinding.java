/*
 * Binds an agent-history row whose layout is inflated straight into a caller-supplied parent
 * rather than as a standalone view, exposing an avatar, a pin icon, a name text and a recommend
 * icon. inflate adds the layout's views to parent and then calls bind on parent, so the parent
 * itself becomes the binding's root. bind finds the four children by ID in a fixed order and
 * throws a NullPointerException naming the first missing one. Each public method first lets the
 * static $surgeonFlag hook handle the call through InstrumentAPI.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * A view binding for the `item_mine_agent_history.xml` layout, providing access to its UI elements.
 */
public final class ItemMineAgentHistoryBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as a plain View because the root is the container the layout was inflated into, not a
     * view the layout created.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivAgentAvatar;
    @NonNull
    public final ImageView ivTopPin;
    @NonNull
    public final TextView tvAgentName;
    @NonNull
    public final ImageView tvAgentRecommend;

    private ItemMineAgentHistoryBinding(
            @NonNull View rootView,
            @NonNull ImageView ivAgentAvatar,
            @NonNull ImageView ivTopPin,
            @NonNull TextView tvAgentName,
            @NonNull ImageView tvAgentRecommend
    ) {
        this.rootView = rootView;
        this.ivAgentAvatar = ivAgentAvatar;
        this.ivTopPin = ivTopPin;
        this.tvAgentName = tvAgentName;
        this.tvAgentRecommend = tvAgentRecommend;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49075152")) {
            return (View) surgeon.surgeon$dispatch("49075152", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemMineAgentHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-840597739")) {
            return (ItemMineAgentHistoryBinding) surgeon.surgeon$dispatch("-840597739", new Object[]{inflater, parent});
        }
        // There is no one-argument inflate here: parent is mandatory, and a null one is rejected
        // with the parameter name before any inflation.
        if (parent == null) {
            throw new java.lang.NullPointerException("parent");
        }
        // The two-argument inflate attaches, so the layout's views become children of parent; the
        // returned view is parent itself and is not kept.
        inflater.inflate(R.layout.item_mine_agent_history, parent);
        // Because bind gets parent, getRoot later returns that parent, and the ID lookups run over
        // everything inside it.
        return bind(parent);
    }

    @NonNull
    public static ItemMineAgentHistoryBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-64555586")) {
            return (ItemMineAgentHistoryBinding) surgeon.surgeon$dispatch("-64555586", new Object[]{rootView});
        }
        int id;
        missingId:
        {
            id = R.id.iv_agent_avatar;
            ImageView ivAgentAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_agent_avatar);
            if (ivAgentAvatar == null) {
                break missingId;
            }

            id = R.id.iv_top_pin;
            ImageView ivTopPin = ViewBindings.findChildViewById(rootView, R.id.iv_top_pin);
            if (ivTopPin == null) {
                break missingId;
            }

            id = R.id.tv_agent_name;
            TextView tvAgentName = ViewBindings.findChildViewById(rootView, R.id.tv_agent_name);
            if (tvAgentName == null) {
                break missingId;
            }

            id = R.id.tv_agent_recommend;
            ImageView tvAgentRecommend = ViewBindings.findChildViewById(rootView, R.id.tv_agent_recommend);
            if (tvAgentRecommend == null) {
                break missingId;
            }

            // rootView is stored without a cast, so any View type is accepted as the root.
            return new ItemMineAgentHistoryBinding(rootView, ivAgentAvatar, ivTopPin, tvAgentName, tvAgentRecommend);
        }
		// For example, a missing tv_agent_name leaves id = R.id.tv_agent_name, skips the
		// tv_agent_recommend check, and ends the message with that ID's resource name.
		String missingId = rootView.getResources().getResourceName(id);
        throw new java.lang.NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
