/*
 * Binds a layout whose root is a FrameLayout to typed fields: inflate builds the view and passes
 * it to bind, which looks up the single required child and throws if it is absent, while every
 * public method first lets an instrumentation hook take over the call.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.viewpager.NestedScrollableHost;

public final class FragmentPhaBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final FrameLayout phaFragmentHost;
    @NonNull
    public final NestedScrollableHost phaNestedScrollView;
    @NonNull
    private final FrameLayout rootView;

    private FragmentPhaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout phaFragmentHost, @NonNull NestedScrollableHost phaNestedScrollView) {
        this.rootView = rootView;
        this.phaFragmentHost = phaFragmentHost;
        this.phaNestedScrollView = phaNestedScrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1571055983")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1571055983", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FragmentPhaBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-368781568")) {
            return (FragmentPhaBinding) surgeon.surgeon$dispatch("-368781568", new Object[]{inflater});
        }
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentPhaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1784863399")) {
            return (FragmentPhaBinding) surgeon.surgeon$dispatch("-1784863399", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot false keeps the returned view the layout root; the manual addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_pha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhaBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1474723104")) {
            return (FragmentPhaBinding) surgeon.surgeon$dispatch("1474723104", new Object[]{rootView});
        }
        // The root is cast first and stored as the host, so a root that is not a FrameLayout fails
        // with ClassCastException before any lookup.
        FrameLayout frameLayout = (FrameLayout) rootView;
        // The only lookup, so the error below names this id directly without tracking a variable.
        NestedScrollableHost phaNestedScrollView = (NestedScrollableHost) ViewBindings.findChildViewById(rootView, R.id.pha_nested_scroll_view);
        if (phaNestedScrollView != null) {
            // rootView is cast again for the root field; both arguments refer to one FrameLayout.
            return new FragmentPhaBinding((FrameLayout) rootView, frameLayout, phaNestedScrollView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pha_nested_scroll_view)));
    }
}
