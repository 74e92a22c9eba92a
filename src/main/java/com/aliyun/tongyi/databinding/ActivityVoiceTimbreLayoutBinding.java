/*
 * Binds the activity_voice_timbre_layout layout, with a RelativeLayout root, to typed fields.
 * inflate builds the tree and passes its root to bind. bind looks up eleven required children by
 * id in a fixed order. The busy_page child is wrapped in its own LayoutBusyPageBinding rather than
 * kept as a plain view. A missing child makes bind throw a NullPointerException naming the first
 * absent id. getRoot and each static method first offer the call to the static ISurgeon hook and
 * return its dispatch result when InstrumentAPI.support accepts the key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityVoiceTimbreLayoutBinding implements ViewBinding {
    /**
     * Hook slot that no code in this class assigns. getRoot, both inflate overloads and bind read
     * it once into a local before checking support.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds a nested binding built from the view with id busy_page, not that view itself. The
     * children of that view are reached through this object's own fields.
     */
    @NonNull
    public final LayoutBusyPageBinding busyPage;

    @NonNull
    public final TextView commonHeaderTitle;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final TextView hintTitle;

    @NonNull
    public final LinearLayout llHeader;

    @NonNull
    public final LottieAnimationView loadingIcon;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerCustomize;

    @NonNull
    public final RecyclerView recyclerOfficial;

    /**
     * Set by bind from the view it was given, cast to RelativeLayout only after every child lookup
     * has succeeded.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvCustomize;

    @NonNull
    public final TextView tvOfficial;

    /**
     * Private, so only bind in this class builds instances, after it has checked every argument
     * for null.
     */
    private ActivityVoiceTimbreLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LayoutBusyPageBinding busyPage, @NonNull TextView commonHeaderTitle, @NonNull TYHeader header, @NonNull TextView hintTitle, @NonNull LinearLayout llHeader, @NonNull LottieAnimationView loadingIcon, @NonNull LinearLayout loadingLayout, @NonNull RecyclerView recyclerCustomize, @NonNull RecyclerView recyclerOfficial, @NonNull TextView tvCustomize, @NonNull TextView tvOfficial) {
        this.rootView = rootView;
        this.busyPage = busyPage;
        this.commonHeaderTitle = commonHeaderTitle;
        this.header = header;
        this.hintTitle = hintTitle;
        this.llHeader = llHeader;
        this.loadingIcon = loadingIcon;
        this.loadingLayout = loadingLayout;
        this.recyclerCustomize = recyclerCustomize;
        this.recyclerOfficial = recyclerOfficial;
        this.tvCustomize = tvCustomize;
        this.tvOfficial = tvOfficial;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // If the hook accepts this key, the dispatch result is cast to RelativeLayout and returned
        // in place of the stored root.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1571605193")) {
            return (RelativeLayout) surgeon.surgeon$dispatch("1571605193", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the returned binding's root is detached until
     * the caller adds it.
     */
    @NonNull
    public static ActivityVoiceTimbreLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2106286048")) {
            return (ActivityVoiceTimbreLayoutBinding) surgeon.surgeon$dispatch("-2106286048", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVoiceTimbreLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-75630085")) {
            return (ActivityVoiceTimbreLayoutBinding) surgeon.surgeon$dispatch("-75630085", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so that inflate returns the layout root; viewGroup, when given,
        // only supplies layout params at this step.
        View view = layoutInflater.inflate(R.layout.activity_voice_timbre_layout, viewGroup, false);
        // Attaching by hand here calls addView on viewGroup, so attachToParent true needs a
        // non-null viewGroup.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Verifies and wraps an existing tree; it is used by inflate above but can also be called on a
     * view inflated elsewhere.
     */
    @NonNull
    public static ActivityVoiceTimbreLayoutBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2032569922")) {
            return (ActivityVoiceTimbreLayoutBinding) surgeon.surgeon$dispatch("2032569922", new Object[]{view});
        }
        // id of the first required child that is missing
        int i = R.id.busy_page;
        // busy_page is the first lookup. On success, LayoutBusyPageBinding.bind runs on it at
        // once, before the remaining ten lookups, so anything that nested bind does with a bad
        // child happens before those lookups.
        View busyPageView = ViewBindings.findChildViewById(view, R.id.busy_page);
        if (busyPageView != null) {
            LayoutBusyPageBinding busyPage = LayoutBusyPageBinding.bind(busyPageView);
            i = R.id.common_header_title;
            TextView commonHeaderTitle = (TextView) ViewBindings.findChildViewById(view, R.id.common_header_title);
            if (commonHeaderTitle != null) {
                i = R.id.header;
                // Cast to TYHeader; a view with id header of another class fails here with
                // ClassCastException instead of the missing-view error.
                TYHeader header = (TYHeader) ViewBindings.findChildViewById(view, R.id.header);
                if (header != null) {
                    i = R.id.hint_title;
                    TextView hintTitle = (TextView) ViewBindings.findChildViewById(view, R.id.hint_title);
                    if (hintTitle != null) {
                        i = R.id.llHeader;
                        LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llHeader);
                        if (llHeader != null) {
                            i = R.id.loading_icon;
                            LottieAnimationView loadingIcon = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.loading_icon);
                            if (loadingIcon != null) {
                                i = R.id.loading_layout;
                                LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.loading_layout);
                                if (loadingLayout != null) {
                                    i = R.id.recyclerCustomize;
                                    RecyclerView recyclerCustomize = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerCustomize);
                                    if (recyclerCustomize != null) {
                                        i = R.id.recyclerOfficial;
                                        RecyclerView recyclerOfficial = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerOfficial);
                                        if (recyclerOfficial != null) {
                                            i = R.id.tvCustomize;
                                            TextView tvCustomize = (TextView) ViewBindings.findChildViewById(view, R.id.tvCustomize);
                                            if (tvCustomize != null) {
                                                i = R.id.tvOfficial;
                                                TextView tvOfficial = (TextView) ViewBindings.findChildViewById(view, R.id.tvOfficial);
                                                if (tvOfficial != null) {
                                                    // Reached only after all eleven lookups returned
                                                    // non-null; the nested busyPage binding is passed in
                                                    // alongside the plain views.
                                                    return new ActivityVoiceTimbreLayoutBinding((RelativeLayout) view, busyPage, commonHeaderTitle, header, hintTitle, llHeader, loadingIcon, loadingLayout, recyclerCustomize, recyclerOfficial, tvCustomize, tvOfficial);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends here with i still holding the id that failed. Example: if busy_page
        // through hint_title are found but llHeader is not, i was set to R.id.llHeader just before
        // the failed lookup. The message then ends with that id's full resource name, and no later
        // ids are checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
