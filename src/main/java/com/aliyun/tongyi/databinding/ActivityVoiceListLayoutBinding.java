/*
 * Turns the voice list layout into a binding object that holds typed references to its views. One
 * of these is a nested LayoutBusyPageBinding for the busy page section. Either inflate method
 * builds the tree from activity_voice_list_layout and passes the root to bind. bind resolves
 * fourteen required children in a fixed order, binds the busy page section as soon as it is found,
 * and then builds the instance. Every public method first checks the static surgeon hook. If the
 * hook supports that method's key, the hook's result is returned in place of the normal path.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.tab.TabSwitchLayout;

public final class ActivityVoiceListLayoutBinding implements ViewBinding {
    /**
     * Static, so one hook value covers every instance and the static factory methods. Each method
     * reads it once into a local before the support check.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout back;

    /**
     * A nested binding rather than a raw View. The views inside the busy page section are resolved
     * by LayoutBusyPageBinding.bind, not by this class.
     */
    @NonNull
    public final LayoutBusyPageBinding busyPage;

    @NonNull
    public final TextView commonHeaderTitle;

    @NonNull
    public final ImageView imSpeed;

    @NonNull
    public final LinearLayout llChoiceSpeed;

    @NonNull
    public final LinearLayout llContent;

    /**
     * A Lottie animation view. bind casts the view under loading_icon to this type, so the layout
     * must use LottieAnimationView or a subclass there.
     */
    @NonNull
    public final LottieAnimationView loadingIcon;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final LinearLayout microphone;

    @NonNull
    public final RelativeLayout rlTitle;

    /**
     * The project's own TabSwitchLayout. The view under tab_layout must be this class or a
     * subclass, or the cast in bind throws a ClassCastException.
     */
    @NonNull
    public final TabSwitchLayout tabLayout;

    /**
     * Typed as ConstraintLayout, so the layout element under tv_add_new_sound must be a
     * ConstraintLayout (or a subclass) for bind to succeed.
     */
    @NonNull
    public final ConstraintLayout tvAddNewSound;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityVoiceListLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout back, @NonNull LayoutBusyPageBinding busyPage,
            @NonNull TextView commonHeaderTitle, @NonNull ImageView imSpeed,
            @NonNull LinearLayout llChoiceSpeed, @NonNull LinearLayout llContent,
            @NonNull LottieAnimationView loadingIcon, @NonNull LinearLayout loadingLayout,
            @NonNull LinearLayout microphone, @NonNull RelativeLayout rlTitle,
            @NonNull TabSwitchLayout tabLayout, @NonNull ConstraintLayout tvAddNewSound,
            @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
        // The constructor only stores the references. bind checks each one for null before calling
        // it, and the busy page binding is built before the constructor runs.
        this.rootView = rootView;
        this.back = back;
        this.busyPage = busyPage;
        this.commonHeaderTitle = commonHeaderTitle;
        this.imSpeed = imSpeed;
        this.llChoiceSpeed = llChoiceSpeed;
        this.llContent = llContent;
        this.loadingIcon = loadingIcon;
        this.loadingLayout = loadingLayout;
        this.microphone = microphone;
        this.rlTitle = rlTitle;
        this.tabLayout = tabLayout;
        this.tvAddNewSound = tvAddNewSound;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this key, the receiver is passed as the only dispatch argument
        // and the result is cast to RelativeLayout. Otherwise the stored root is returned
        // unchanged.
        if (InstrumentAPI.support(surgeon, "1293248200")) {
            return (RelativeLayout) surgeon.surgeon$dispatch("1293248200", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ActivityVoiceListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1859816256")) {
            return (ActivityVoiceListLayoutBinding) surgeon.surgeon$dispatch("-1859816256", new Object[]{inflater});
        }
        // Delegates with a null parent and attachToParent false, so the inflated root has no
        // parent and no parent-derived layout params until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoiceListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-223334595")) {
            return (ActivityVoiceListLayoutBinding) surgeon.surgeon$dispatch("-223334595", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attach false means the returned view is always the layout root, which
        // bind requires. Attaching is then done by hand with addView. That call throws a
        // NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_voice_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVoiceListLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2012165628")) {
            return (ActivityVoiceListLayoutBinding) surgeon.surgeon$dispatch("-2012165628", new Object[]{rootView});
        }
        // id is updated before each lookup, so if any find returns null the chain exits to the
        // throw below with the ID of the first missing view. Example: if back and busy_page are
        // found but common_header_title is not, the message names common_header_title.
        int id = R.id.back;
        LinearLayout back = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            id = R.id.busy_page;
            View busyPage = ViewBindings.findChildViewById(rootView, R.id.busy_page);
            if (busyPage != null) {
                // The busy page section is bound right away, before any later ID is checked. If
                // that call throws, the exception propagates from here and the remaining lookups
                // are skipped.
                LayoutBusyPageBinding busyPageBinding = LayoutBusyPageBinding.bind(busyPage);
                id = R.id.common_header_title;
                TextView commonHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.common_header_title);
                if (commonHeaderTitle != null) {
                    id = R.id.imSpeed;
                    ImageView imSpeed = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imSpeed);
                    if (imSpeed != null) {
                        id = R.id.llChoiceSpeed;
                        LinearLayout llChoiceSpeed = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llChoiceSpeed);
                        if (llChoiceSpeed != null) {
                            id = R.id.llContent;
                            LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llContent);
                            if (llContent != null) {
                                id = R.id.loading_icon;
                                LottieAnimationView loadingIcon = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.loading_icon);
                                if (loadingIcon != null) {
                                    id = R.id.loading_layout;
                                    LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loading_layout);
                                    if (loadingLayout != null) {
                                        id = R.id.microphone;
                                        LinearLayout microphone = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.microphone);
                                        if (microphone != null) {
                                            id = R.id.rlTitle;
                                            RelativeLayout rlTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlTitle);
                                            if (rlTitle != null) {
                                                id = R.id.tab_layout;
                                                TabSwitchLayout tabLayout = (TabSwitchLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                                                if (tabLayout != null) {
                                                    id = R.id.tv_add_new_sound;
                                                    ConstraintLayout tvAddNewSound = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.tv_add_new_sound);
                                                    if (tvAddNewSound != null) {
                                                        id = R.id.tvTitle;
                                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                                                        if (tvTitle != null) {
                                                            id = R.id.viewPager;
                                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.viewPager);
                                                            if (viewPager != null) {
                                                                // Reached only after all fourteen lookups succeed.
                                                                // Casting rootView to RelativeLayout throws a
                                                                // ClassCastException if the root passed to bind is a
                                                                // different view type.
                                                                return new ActivityVoiceListLayoutBinding((RelativeLayout) rootView, back, busyPageBinding, commonHeaderTitle, imSpeed, llChoiceSpeed, llContent, loadingIcon, loadingLayout, microphone, rlTitle, tabLayout, tvAddNewSound, tvTitle, viewPager);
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
                }
            }
        }
        // Reached only when a lookup returned null. The int ID is converted to its full resource
        // name, so the NullPointerException message identifies the view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
