/*
 * Wraps the activity_conversation layout, whose FrameLayout root is exposed both through getRoot
 * and as pageRootView, together with the ViewPager2 found under view_pager. The inflate overloads
 * build the view tree and hand it to bind, which locates the pager and calls the private
 * constructor; bind can also be applied to a tree that is already inflated. Each method defers to
 * the ISurgeon hook in $surgeonFlag when InstrumentAPI.support accepts its key.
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
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityConversationBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final FrameLayout pageRootView;
    
    @NonNull
    public final ViewPager2 viewPager;
    
    private ActivityConversationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout pageRootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.pageRootView = pageRootView;
        this.viewPager = viewPager;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "486606984")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("486606984", new Object[]{this});
        }
        return this.rootView;
    }
    
    @NonNull
    public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "1278653392")) {
            return (ActivityConversationBinding) $surgeonFlag.surgeon$dispatch("1278653392", new Object[]{inflater});
        }
        // Delegates with no parent, so the returned root is detached and its layout_ attributes
        // from XML are not turned into layout parameters.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "-816189307")) {
            return (ActivityConversationBinding) $surgeonFlag.surgeon$dispatch("-816189307", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = inflater.inflate(R.layout.activity_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ActivityConversationBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-286493218")) {
            return (ActivityConversationBinding) $surgeonFlag.surgeon$dispatch("-286493218", new Object[]{rootView});
        }
        // The cast happens before the pager lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when view_pager is present.
        FrameLayout frameLayout = (FrameLayout) rootView;
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.view_pager);
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(R.id.view_pager);
            // Turns the id into its resource name for the message, a name of the form
            // package:id/view_pager.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivityConversationBinding(frameLayout, frameLayout, viewPager);
    }
}
