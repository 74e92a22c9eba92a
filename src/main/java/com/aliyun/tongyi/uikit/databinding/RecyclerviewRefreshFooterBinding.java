/*
 * Gives typed references to six child views of R.layout.recyclerview_refresh_footer under a
 * LinearLayout root: a RelativeLayout, a SimpleViewSwitcher, a LinearLayout, a LottieAnimationView
 * and two TextViews. The inflate overloads create the tree and pass its root to bind. bind looks
 * each child up in a fixed order and builds the binding only when all six exist; otherwise it
 * throws NullPointerException naming the first missing id. Before that, each method hands the call
 * to a static ISurgeon hook when InstrumentAPI.support accepts that method's key, returning the
 * hook's result cast to the declared type.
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

public final class RecyclerviewRefreshFooterBinding implements ViewBinding {
    /**
     * Shared static hook checked by getRoot, both inflate overloads and bind, each with its own
     * string key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final RelativeLayout listviewFooterContent;
    @NonNull
    public final SimpleViewSwitcher listviewFooterProgressbar;
    @NonNull
    public final LinearLayout listviewFooterText;
    @NonNull
    public final LottieAnimationView loadingIconFooter;
    @NonNull
    public final TextView refreshStatusTextview;
    @NonNull
    public final TextView refreshStatusTextview2;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; bind is its only caller here and passes views it has null-checked, in the same
     * order as the fields.
     */
    private RecyclerviewRefreshFooterBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout listviewFooterContent, @NonNull SimpleViewSwitcher listviewFooterProgressbar, @NonNull LinearLayout listviewFooterText, @NonNull LottieAnimationView loadingIconFooter, @NonNull TextView refreshStatusTextview, @NonNull TextView refreshStatusTextview2) {
        this.rootView = rootView;
        this.listviewFooterContent = listviewFooterContent;
        this.listviewFooterProgressbar = listviewFooterProgressbar;
        this.listviewFooterText = listviewFooterText;
        this.loadingIconFooter = loadingIconFooter;
        this.refreshStatusTextview = refreshStatusTextview;
        this.refreshStatusTextview2 = refreshStatusTextview2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-32190220")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-32190220", new Object[]{this});
        }
        // The stored root is the very view bind received, cast to LinearLayout.
        return this.rootView;
    }

    @NonNull
    public static RecyclerviewRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "405250687")) {
            return (RecyclerviewRefreshFooterBinding) surgeon.surgeon$dispatch("405250687", new Object[]{inflater});
        }
        // Delegates with a null parent and no attaching; the caller must add the returned root to
        // a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewRefreshFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-390900910")) {
            return (RecyclerviewRefreshFooterBinding) surgeon.surgeon$dispatch("-390900910", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot stays false so inflate returns the footer root, not parent; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.recyclerview_refresh_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewRefreshFooterBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-650847399")) {
            return (RecyclerviewRefreshFooterBinding) surgeon.surgeon$dispatch("-650847399", new Object[]{rootView});
        }
        // Lookups run in order: content, progressbar, text, loading icon, status text, then second
        // status text, each nested inside the previous success. id is updated before each lookup
        // so the first null names the failed view. For instance, if the first three succeed but
        // loading_icon_footer is absent, the throw reports loading_icon_footer and the two status
        // views are never searched.
        int id = R.id.listview_footer_content;
        RelativeLayout listviewFooterContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (listviewFooterContent != null) {
            id = R.id.listview_footer_progressbar;
            SimpleViewSwitcher listviewFooterProgressbar = (SimpleViewSwitcher) ViewBindings.findChildViewById(rootView, id);
            if (listviewFooterProgressbar != null) {
                id = R.id.listview_footer_text;
                LinearLayout listviewFooterText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (listviewFooterText != null) {
                    id = R.id.loading_icon_footer;
                    LottieAnimationView loadingIconFooter = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                    if (loadingIconFooter != null) {
                        id = R.id.refresh_status_textview;
                        TextView refreshStatusTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (refreshStatusTextview != null) {
                            id = R.id.refresh_status_textview2;
                            TextView refreshStatusTextview2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (refreshStatusTextview2 != null) {
                                // Casting rootView to LinearLayout means a view with another root
                                // type throws ClassCastException, and only after all six lookups
                                // succeed.
                                return new RecyclerviewRefreshFooterBinding((LinearLayout) rootView, listviewFooterContent, listviewFooterProgressbar, listviewFooterText, loadingIconFooter, refreshStatusTextview, refreshStatusTextview2);
                            }
                        }
                    }
                }
            }
        }
        // Only one missing view is reported even when several are absent, because the search stops
        // at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
