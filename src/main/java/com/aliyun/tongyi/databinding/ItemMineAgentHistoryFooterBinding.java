/*
 * Binding for a footer layout with no referenced child views, inflated directly into a
 * caller-given parent that then serves as the root. inflate rejects a null parent, inflates
 * R.layout.item_mine_agent_history_footer into it, and passes parent to bind, which only checks
 * for null. Any public method can be served by the $surgeonFlag hook instead when InstrumentAPI
 * supports its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * A view binding for the `item_mine_agent_history_footer.xml` layout, providing access to its UI elements.
 */
public final class ItemMineAgentHistoryFooterBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final View rootView;

    private ItemMineAgentHistoryFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1455598261")) {
            return (View) surgeon.surgeon$dispatch("1455598261", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemMineAgentHistoryFooterBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1792835979")) {
            return (ItemMineAgentHistoryFooterBinding) surgeon.surgeon$dispatch("1792835979", new Object[]{inflater, parent});
        }
        // parent is required; a null one fails here, with the parameter name as the message,
        // before inflation.
        if (parent == null) {
            throw new java.lang.NullPointerException("parent");
        }
        // This inflate attaches: the footer's views are added to parent, and parent, not a new
        // view, is what bind receives.
        inflater.inflate(R.layout.item_mine_agent_history_footer, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemMineAgentHistoryFooterBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1980974434")) {
            return (ItemMineAgentHistoryFooterBinding) surgeon.surgeon$dispatch("-1980974434", new Object[]{rootView});
        }
        // With no child lookups, null is the only input bind rejects; any View type is accepted
        // because nothing is cast.
        if (rootView == null) {
            throw new java.lang.NullPointerException("rootView");
        }

        return new ItemMineAgentHistoryFooterBinding(rootView);
    }
}
