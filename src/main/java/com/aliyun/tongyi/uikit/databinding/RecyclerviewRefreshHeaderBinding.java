/*
 * Gives typed references to six child views of R.layout.recyclerview_refresh_header under a
 * LinearLayout root: two TextViews, a RelativeLayout, a SimpleViewSwitcher, a LinearLayout and a
 * LottieAnimationView. inflate builds the tree and hands the root to bind. bind finds the children
 * one by one in a fixed order and constructs the binding only if every lookup succeeds; otherwise
 * it throws NullPointerException naming the first missing id. Each method first lets a static
 * ISurgeon hook take the call when InstrumentAPI.support accepts that method's string key,
 * returning the hook's result cast to the declared type.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.ui.SimpleViewSwitcher;

public final class RecyclerviewRefreshHeaderBinding implements ViewBinding {
    /**
     * Static hook consulted at the start of getRoot, both inflate overloads and bind, each with a
     * distinct key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView lastRefreshTime;
    @NonNull
    public final RelativeLayout listviewHeaderContent;
    @NonNull
    public final SimpleViewSwitcher listviewHeaderProgressbar;
    @NonNull
    public final LinearLayout listviewHeaderText;
    @NonNull
    public final LottieAnimationView loadingIconHeader;
    @NonNull
    public final TextView refreshStatusTextview;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; only bind calls it, passing views already checked for null, so each public field
     * references a view found in the bound tree.
     */
    private RecyclerviewRefreshHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView lastRefreshTime, @NonNull RelativeLayout listviewHeaderContent, @NonNull SimpleViewSwitcher listviewHeaderProgressbar, @NonNull LinearLayout listviewHeaderText, @NonNull LottieAnimationView loadingIconHeader, @NonNull TextView refreshStatusTextview) {
        this.rootView = rootView;
        this.lastRefreshTime = lastRefreshTime;
        this.listviewHeaderContent = listviewHeaderContent;
        this.listviewHeaderProgressbar = listviewHeaderProgressbar;
        this.listviewHeaderText = listviewHeaderText;
        this.loadingIconHeader = loadingIconHeader;
        this.refreshStatusTextview = refreshStatusTextview;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2116146750")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-2116146750", new Object[]{this});
        }
        // Returns the same view that bind received, cast to LinearLayout.
        return this.rootView;
    }

    @NonNull
    public static RecyclerviewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1533783105")) {
            return (RecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("-1533783105", new Object[]{inflater});
        }
        // Equivalent to inflate(inflater, null, false); the header root comes back detached with
        // no parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-242685002")) {
            return (RecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("-242685002", new Object[]{inflater, parent, attachToParent});
        }
        // With attachToRoot false, inflate returns the header root itself, which bind needs;
        // parent only supplies LayoutParams. Attaching is done by hand below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.recyclerview_refresh_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewRefreshHeaderBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2095200573")) {
            return (RecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("2095200573", new Object[]{rootView});
        }
        // id tracks the view currently being looked up so the final exception can name it; e.g. if
        // last_refresh_time and listview_header_content are found but listview_header_progressbar
        // is not, the message names listview_header_progressbar.
        int id = R.id.last_refresh_time;
        TextView lastRefreshTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (lastRefreshTime != null) {
            id = R.id.listview_header_content;
            RelativeLayout listviewHeaderContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (listviewHeaderContent != null) {
                id = R.id.listview_header_progressbar;
                SimpleViewSwitcher listviewHeaderProgressbar = (SimpleViewSwitcher) ViewBindings.findChildViewById(rootView, id);
                if (listviewHeaderProgressbar != null) {
                    id = R.id.listview_header_text;
                    LinearLayout listviewHeaderText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (listviewHeaderText != null) {
                        id = R.id.loading_icon_header;
                        LottieAnimationView loadingIconHeader = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                        if (loadingIconHeader != null) {
                            // This is the same R.id constant the footer binding uses, but the
                            // lookup is limited to rootView, so it finds the header's own view.
                            id = R.id.refresh_status_textview;
                            TextView refreshStatusTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (refreshStatusTextview != null) {
                                // The LinearLayout cast means a root of another type fails with
                                // ClassCastException after all six lookups have passed.
                                return new RecyclerviewRefreshHeaderBinding((LinearLayout) rootView, lastRefreshTime, listviewHeaderContent, listviewHeaderProgressbar, listviewHeaderText, loadingIconHeader, refreshStatusTextview);
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported; lookups after it are never attempted.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
