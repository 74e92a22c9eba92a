/*
 * Binds the layout_podcast_double_wheel_popup_menu layout, a LinearLayout root carrying two
 * PodcastWheelView children, wheel_first and wheel_second. Both inflate overloads finish in bind,
 * which requires both wheels and names the first absent one in a NullPointerException. Each public
 * method is routed to the static $surgeonFlag handler instead when InstrumentAPI.support accepts
 * its key.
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
import com.aliyun.tongyi.camerax.wheelview.widget.PodcastWheelView;

public final class LayoutPodcastDoubleWheelPopupMenuBinding implements ViewBinding {
    /**
     * Static and shared by every instance. Each method reads it once and dispatches the call
     * through it when support accepts that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both wheel fields are set only after both lookups succeed, so neither is null on a
     * constructed binding.
     */
    @NonNull
    public final PodcastWheelView wheelFirst;

    @NonNull
    public final PodcastWheelView wheelSecond;

    private LayoutPodcastDoubleWheelPopupMenuBinding(@NonNull LinearLayout rootView,
            @NonNull PodcastWheelView wheelFirst, @NonNull PodcastWheelView wheelSecond) {
        this.rootView = rootView;
        this.wheelFirst = wheelFirst;
        this.wheelSecond = wheelSecond;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1543360673")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-1543360673", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutPodcastDoubleWheelPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1409474560")) {
            return (LayoutPodcastDoubleWheelPopupMenuBinding) surgeon.surgeon$dispatch("1409474560", new Object[]{inflater});
        }
        // Same as calling the three-argument overload with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPodcastDoubleWheelPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "823652253")) {
            return (LayoutPodcastDoubleWheelPopupMenuBinding) surgeon.surgeon$dispatch("823652253", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates without attaching so the layout root is returned, then attaches it below only
        // when asked; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_podcast_double_wheel_popup_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPodcastDoubleWheelPopupMenuBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1596080548")) {
            return (LayoutPodcastDoubleWheelPopupMenuBinding) surgeon.surgeon$dispatch("1596080548", new Object[]{rootView});
        }
        // missingId advances before each lookup. If wheel_first is absent, the error names
        // wheel_first and wheel_second is never searched. If only wheel_second is absent, the
        // error names wheel_second.
        int missingId = R.id.wheel_first;
        PodcastWheelView wheelFirst = (PodcastWheelView) ViewBindings.findChildViewById(rootView, R.id.wheel_first);
        if (wheelFirst != null) {
            missingId = R.id.wheel_second;
            PodcastWheelView wheelSecond = (PodcastWheelView) ViewBindings.findChildViewById(rootView, R.id.wheel_second);
            if (wheelSecond != null) {
                // A root that is not a LinearLayout fails here with ClassCastException.
                return new LayoutPodcastDoubleWheelPopupMenuBinding((LinearLayout) rootView, wheelFirst, wheelSecond);
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
