/*
 * Wraps the widget_banner_layout layout, exposing its ViewPager and the LinearLayout that holds
 * the banner indicators as typed fields. The inflate overloads inflate the layout and pass the
 * root to bind, which finds both children by id and builds the binding through the private
 * constructor. Each public method first lets $surgeonFlag take the call through surgeon$dispatch
 * when InstrumentAPI reports support for its key, returning that result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class WidgetBannerLayoutBinding implements ViewBinding {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Looks up banner_indicator_container first and banner_vp only if that succeeded. The
     * exception therefore names whichever of the two was missing first. The root must be a
     * RelativeLayout or the cast throws ClassCastException.
     */
    @NonNull
    public static WidgetBannerLayoutBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "-588470690")) {
            return (WidgetBannerLayoutBinding) $surgeonFlag.surgeon$dispatch("-588470690", new Object[]{view});
        }
        // tracks the id of the view being looked up, for the error message
        int id = R.id.banner_indicator_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.banner_indicator_container);
        if (linearLayout != null) {
            id = R.id.banner_vp;
            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, R.id.banner_vp);
            if (viewPager != null) {
                return new WidgetBannerLayoutBinding((RelativeLayout) view, linearLayout, viewPager);
            }
        }
        // Reached only when one of the lookups returned null; id holds the id of that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The root comes back unattached, with no parent.
     */
    @NonNull
    public static WidgetBannerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1938083040")) {
            return (WidgetBannerLayoutBinding) $surgeonFlag.surgeon$dispatch("-1938083040", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view given to bind, which getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final LinearLayout bannerIndicatorContainer;
    @NonNull
    public final ViewPager bannerVp;

    private WidgetBannerLayoutBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout,
            @NonNull ViewPager viewPager) {
        this.rootView = relativeLayout;
        this.bannerIndicatorContainer = linearLayout;
        this.bannerVp = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "622314329")) {
            return (RelativeLayout) $surgeonFlag.surgeon$dispatch("622314329", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * The inflater never attaches the root itself. viewGroup supplies the root's layout params,
     * and only when z is true is the root added to it, after inflation and before bind.
     */
    @NonNull
    public static WidgetBannerLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "-1032577851")) {
            return (WidgetBannerLayoutBinding) $surgeonFlag.surgeon$dispatch("-1032577851", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        View inflate = layoutInflater.inflate(R.layout.widget_banner_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
