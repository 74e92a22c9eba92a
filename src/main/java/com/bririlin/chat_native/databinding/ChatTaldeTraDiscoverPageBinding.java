/*
 * Binds the discover page layout, whose LinearLayout root holds a ViewPager2, a title TextView and
 * a PageIndicator, and exposes each through a final field. Both inflate methods end in bind, which
 * looks the three children up in a fixed order and throws an exception naming the first one not
 * found. Each method first lets a replacement registered on the static $surgeonFlag under that
 * method's key answer in its place.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.PageIndicator;

public final class ChatTaldeTraDiscoverPageBinding implements ViewBinding {
    // Set by the Surgeon hotfix framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView pageTitle;
    @NonNull
    public final PageIndicator pageIndicator;
    @NonNull
    public final ViewPager2 viewPager;

    static {
        // Class initialisation records first use through the reporting utility.
        ReportUtil.addClassCallTime(1332610745);
    }

    /**
     * Parameter order differs from field declaration order: the ViewPager2 comes second, then the
     * title and indicator, matching the order in which bind finds them.
     */
    private ChatTaldeTraDiscoverPageBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull TextView pageTitle, @NonNull PageIndicator pageIndicator) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.pageTitle = pageTitle;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraDiscoverPageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTaldeTraDiscoverPageBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Same as calling the three-argument form with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraDiscoverPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTaldeTraDiscoverPageBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The inflater never attaches the root itself; when attachToParent is true the root is
        // added below, which needs a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.chat_ai_track_discover_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraDiscoverPageBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTaldeTraDiscoverPageBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Field names differ from the layout IDs: viewPager comes from ai_track_viewpager and
        // pageTitle from discover_page_title. id is reassigned before each lookup, so a missing
        // page_indicator leaves id at R.id.page_indicator for the message.
        int id = R.id.ai_track_viewpager;
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (viewPager != null) {
            id = R.id.discover_page_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.page_indicator;
                PageIndicator pageIndicator = (PageIndicator) ViewBindings.findChildViewById(rootView, id);
                if (pageIndicator != null) {
                    // Casting the root to LinearLayout throws ClassCastException if the layout's
                    // root is some other type.
                    return new ChatTaldeTraDiscoverPageBinding((LinearLayout) rootView, viewPager, textView, pageIndicator);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
