/*
 * Collects the views of the activity_agent layout into typed fields so callers need no lookups of
 * their own. Both inflate overloads end in bind, which finds eight child views by id in a fixed
 * order. It builds the binding only when every one is present, and otherwise throws naming the
 * first id it could not find. Every method first offers its call to the static $surgeonFlag
 * through InstrumentAPI.support, and runs its own body only when that check declines.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.tabs.TabLayout;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ActivityAgentBinding implements ViewBinding {
    /**
     * Read at the start of each method. When InstrumentAPI.support accepts it for that method's
     * key ("1" to "4"), the method returns the cast result of surgeon$dispatch and skips its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final FrameLayout layoutBack;
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final FrameLayout layoutSearch;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ViewPager2 viewPager;
    /**
     * The view passed to bind, cast to LinearLayout; it is reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    static {
        // Runs once, when the class is initialized, before any binding exists.
        ReportUtil.addClassCallTime(569129560);
    }

    /**
     * Private, so instances come only from bind, after it has checked that each argument is
     * non-null.
     */
    private ActivityAgentBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon, @NonNull FrameLayout layoutBack, @NonNull LinearLayout layoutHeader, @NonNull FrameLayout layoutSearch, @NonNull ImageView searchIcon, @NonNull TabLayout tabLayout, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.layoutBack = layoutBack;
        this.layoutHeader = layoutHeader;
        this.layoutSearch = layoutSearch;
        this.searchIcon = searchIcon;
        this.tabLayout = tabLayout;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a view tree
     * itself.
     */
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ActivityAgentBinding) iSurgeon.surgeon$dispatch("1", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * Passes attachToRoot as false so that parent only supplies layout params, then adds the view
     * itself when asked. With attachToParent true and a null parent, the addView call throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ActivityAgentBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = inflater.inflate(R.layout.activity_agent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAgentBinding bind(@NonNull View rootView2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ActivityAgentBinding) iSurgeon.surgeon$dispatch("3", new Object[]{rootView2});
        }
        // id is set before each lookup, so on failure it still holds the id that missed. For
        // example, a missing tab_layout leaves id at R.id.tab_layout, skips tvTitle and
        // view_pager, and puts tab_layout in the exception.
        int id = R.id.back_icon;
        ImageView backIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
        if (backIcon2 != null) {
            id = R.id.layout_back;
            FrameLayout layoutBack2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
            if (layoutBack2 != null) {
                id = R.id.layout_header;
                LinearLayout layoutHeader2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                if (layoutHeader2 != null) {
                    id = R.id.layout_search;
                    FrameLayout layoutSearch2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
                    if (layoutSearch2 != null) {
                        id = R.id.search_icon;
                        ImageView searchIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                        if (searchIcon2 != null) {
                            id = R.id.tab_layout;
                            TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(rootView2, id);
                            if (tabLayout2 != null) {
                                id = R.id.tvTitle;
                                TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                if (tvTitle2 != null) {
                                    id = R.id.view_pager;
                                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView2, id);
                                    if (viewPager2 != null) {
                                        // The root is cast to LinearLayout only after all eight
                                        // lookups succeed. A root of another class therefore
                                        // throws ClassCastException here instead of the
                                        // missing-view exception.
                                        return new ActivityAgentBinding((LinearLayout) rootView2, backIcon2, layoutBack2, layoutHeader2, layoutSearch2, searchIcon2, tabLayout2, tvTitle2, viewPager2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override 
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.rootView;
    }
}
