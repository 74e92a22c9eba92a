/*
 * Binds the layout_input_view_plugin_button_list layout, whose only required child is the
 * TYInterceptHorizonRecyclerView with id rv_button_list. Both inflate overloads inflate the layout
 * without attaching it, add the root to parent only when asked, and pass the root to bind. bind
 * finds the list by id or throws a NullPointerException naming that id. Every method first offers
 * the call to $surgeonFlag through InstrumentAPI.support and returns the dispatched result when
 * its key is accepted.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

public final class LayoutInputViewPluginButtonListBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvButtonList;

    private LayoutInputViewPluginButtonListBinding(@NonNull LinearLayout rootView,
            @NonNull TYInterceptHorizonRecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "357146226")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("357146226", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutInputViewPluginButtonListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1413131040")) {
            return (LayoutInputViewPluginButtonListBinding) iSurgeon.surgeon$dispatch("-1413131040", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewPluginButtonListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2101981559")) {
            return (LayoutInputViewPluginButtonListBinding) iSurgeon.surgeon$dispatch("2101981559", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false, so bind receives the layout root itself. A given parent only
        // supplies layout params, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_input_view_plugin_button_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewPluginButtonListBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "303201022")) {
            return (LayoutInputViewPluginButtonListBinding) iSurgeon.surgeon$dispatch("303201022", new Object[]{rootView});
        }
        int id = R.id.rv_button_list;
        // Only one view is required, so the id is set once before the lookup and reused for both
        // the search and the error message.
        TYInterceptHorizonRecyclerView rvButtonList = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvButtonList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to LinearLayout. A root of any other class throws ClassCastException
        // here, after the list has already been found.
        return new LayoutInputViewPluginButtonListBinding((LinearLayout) rootView, rvButtonList);
    }
}
