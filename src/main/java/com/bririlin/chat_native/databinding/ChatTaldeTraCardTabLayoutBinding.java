/*
 * Binds the chat_ai_track_card_tab_layout tree: a LinearLayout root holding a LinearLayout tab
 * strip, two TextView tabs and a ViewPager2. inflate builds the tree and hands the root to bind.
 * bind verifies all four children before calling the private constructor and throws on the first
 * one missing. Before doing its own work, each public method checks InstrumentAPI.support for its
 * key and, when the key is handled, returns the value from $surgeonFlag.surgeon$dispatch.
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

public final class ChatTaldeTraCardTabLayoutBinding implements ViewBinding {
    /**
     * Dispatch hook consulted at the top of each method, keyed "1" to "4".
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout tabLayout;
    @NonNull
    public final TextView tab1;
    @NonNull
    public final TextView tab2;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Runs once at class initialization, reporting the class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(1461476568);
    }

    /**
     * The parameter order differs from the field order, with viewPager before tab1 and tab2; bind
     * passes arguments in this constructor's order, so reordering one means reordering the other.
     */
    private ChatTaldeTraCardTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull TextView tab1, @NonNull TextView tab2) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tab1 = tab1;
        this.tab2 = tab2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraCardTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ChatTaldeTraCardTabLayoutBinding) $surgeonFlag.surgeon$dispatch("2", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraCardTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ChatTaldeTraCardTabLayoutBinding) $surgeonFlag.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates unattached so the parent only lends layout params; a true attachToParent needs
        // a non-null parent for addView.
        View root = inflater.inflate(R.layout.chat_ai_track_card_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraCardTabLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ChatTaldeTraCardTabLayoutBinding) $surgeonFlag.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Lookup order is ai_track_tab_layout, ai_track_viewpager, tab1, tab2, which is also the
        // order in which a missing view is reported: with the tab strip and pager present but tab1
        // absent, the message names R.id.tab1 even if tab2 is also missing.
        int id = R.id.ai_track_tab_layout;
        LinearLayout tabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout != null) {
            id = R.id.ai_track_viewpager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
                id = R.id.tab1;
                TextView tab1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tab1 != null) {
                    id = R.id.tab2;
                    TextView tab2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tab2 != null) {
                        // The root is cast to LinearLayout only here, after all four children have
                        // been found, so a wrong root type surfaces as ClassCastException at this
                        // point.
                        return new ChatTaldeTraCardTabLayoutBinding((LinearLayout) rootView, tabLayout, viewPager, tab1, tab2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
