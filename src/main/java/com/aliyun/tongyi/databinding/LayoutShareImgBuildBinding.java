/*
 * Binds the views of the layout_share_img_build layout, whose root is a FrameLayout, to typed
 * fields. The inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id, stops at the first one that is absent and throws, or else builds the
 * binding through the private constructor. Every public method first asks InstrumentAPI whether
 * its key is supported for the static $surgeonFlag, and if so returns the result of
 * surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;

public final class LayoutShareImgBuildBinding implements ViewBinding {
    /**
     * Shared by every instance and static method; each method copies it into a local before the
     * support check.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ScrollView phaAppContainer;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Holds the same object as rootView, because bind passes the root view for both.
     */
    @NonNull
    public final FrameLayout shareOverlayLayout;
    @NonNull
    public final TYWebView webView;

    private LayoutShareImgBuildBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
            @NonNull ScrollView phaAppContainer, @NonNull ProgressBar progress,
            @NonNull FrameLayout progressLayout, @NonNull ScrollView scrollView,
            @NonNull FrameLayout shareOverlayLayout, @NonNull TYWebView webView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.phaAppContainer = phaAppContainer;
        this.progress = progress;
        this.progressLayout = progressLayout;
        this.scrollView = scrollView;
        this.shareOverlayLayout = shareOverlayLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1641092758")) {
            return (FrameLayout)surgeon.surgeon$dispatch("1641092758",new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutShareImgBuildBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "269371104")) {
            return (LayoutShareImgBuildBinding)surgeon.surgeon$dispatch("269371104",new Object[]{inflater});
        }
        // Inflates with no parent, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShareImgBuildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1088628377")) {
            return (LayoutShareImgBuildBinding)surgeon.surgeon$dispatch("-1088628377",new Object[]{inflater, parent, attachToParent});
        }
        // Passing false keeps the inflater from attaching the root; when non-null, parent still
        // supplies its layout params, and attaching is done below only when asked.
        View root = inflater.inflate(R.layout.layout_share_img_build, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShareImgBuildBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "314728302")) {
            return (LayoutShareImgBuildBinding)surgeon.surgeon$dispatch("314728302",new Object[]{rootView});
        }
        int id;
        // Each lookup breaks out of this labeled block when its view is missing, and id still
        // holds that view's id for the code after the block. For example, if image_view is found
        // but pha_app_container is not, the exception names pha_app_container.
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.pha_app_container;
            ScrollView phaAppContainer = ViewBindings.findChildViewById(rootView, id);
            if (phaAppContainer == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root itself is used as the overlay layout rather than searched for; the cast
            // throws ClassCastException if the root is not a FrameLayout.
            FrameLayout shareOverlayLayout = (FrameLayout) rootView;

            id = R.id.web_view;
            TYWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new LayoutShareImgBuildBinding((FrameLayout) rootView, imageView, phaAppContainer,
                    progress, progressLayout, scrollView, shareOverlayLayout, webView);
        }
        // getResourceName gives the id in its full "package:type/entry" form, which ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
