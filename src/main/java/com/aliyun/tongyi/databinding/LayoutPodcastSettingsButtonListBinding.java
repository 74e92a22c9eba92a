/*
 * Binds the layout_podcast_settings_button_list layout, a LinearLayout root holding one required
 * horizontal recycler view with id rv_button_list. The inflate overloads pass the inflated root to
 * bind, which returns the binding or throws a NullPointerException naming rv_button_list. Before
 * doing its own work, each public method defers to the $surgeonFlag handler when
 * InstrumentAPI.support accepts its key.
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

public final class LayoutPodcastSettingsButtonListBinding implements ViewBinding {
    /**
     * Static handler checked first in every method. An accepted key sends the arguments through
     * surgeon$dispatch, and that result is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TYInterceptHorizonRecyclerView rvButtonList;

    private LayoutPodcastSettingsButtonListBinding(@NonNull LinearLayout rootView,
            @NonNull TYInterceptHorizonRecyclerView rvButtonList) {
        this.rootView = rootView;
        this.rvButtonList = rvButtonList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1387400301")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1387400301", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutPodcastSettingsButtonListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2052121344")) {
            return (LayoutPodcastSettingsButtonListBinding) surgeon.surgeon$dispatch("-2052121344", new Object[]{inflater});
        }
        // Inflates detached, with no parent supplying layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPodcastSettingsButtonListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1737553537")) {
            return (LayoutPodcastSettingsButtonListBinding) surgeon.surgeon$dispatch("1737553537", new Object[]{inflater, parent, attachToParent});
        }
        // The root is inflated unattached and returned as the layout root. It is added below only
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_podcast_settings_button_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPodcastSettingsButtonListBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "743355336")) {
            return (LayoutPodcastSettingsButtonListBinding) surgeon.surgeon$dispatch("743355336", new Object[]{rootView});
        }
        // Only one child is required, so a null lookup always reports rv_button_list; no progress
        // variable is needed.
        TYInterceptHorizonRecyclerView rvButtonList = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_button_list);
        if (rvButtonList != null) {
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new LayoutPodcastSettingsButtonListBinding((LinearLayout) rootView, rvButtonList);
        }
        String resourceName = rootView.getResources().getResourceName(R.id.rv_button_list);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
