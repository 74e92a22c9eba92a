/*
 * Binds a loading view made of a title TextView and a Lottie animation. inflate adds the
 * view_webview_loading layout to a required parent and then binds that parent. bind can also be
 * used on any view that already contains both ids. As in the other methods here, a static
 * dispatcher hook may take over each call when it claims the call's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewWebviewLoadingBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView commonHeaderTitle;

    @NonNull
    public final LottieAnimationView loadingIcon;

    private ViewWebviewLoadingBinding(@NonNull View rootView, @NonNull TextView commonHeaderTitle, @NonNull LottieAnimationView loadingIcon) {
        this.rootView = rootView;
        this.commonHeaderTitle = commonHeaderTitle;
        this.loadingIcon = loadingIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-469573219") ? (View) surgeon.surgeon$dispatch("-469573219", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ViewWebviewLoadingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1316093627")) {
            return (ViewWebviewLoadingBinding) surgeon.surgeon$dispatch("1316093627", new Object[]{inflater, parent});
        }
        // Turns a null parent into a NullPointerException with the message parent before
        // inflating, because the content is always added into a container here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's content to parent straight away, so no
        // addView follows.
        inflater.inflate(R.layout.view_webview_loading, parent);
        // The parent, not the inflated content, becomes the binding root. getRoot therefore
        // returns the container that was passed in, and lookups search all of its children.
        return bind(parent);
    }

    @NonNull
    public static ViewWebviewLoadingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1981613154")) {
            return (ViewWebviewLoadingBinding) surgeon.surgeon$dispatch("-1981613154", new Object[]{rootView});
        }
        // i tracks the id being looked up, so the error names whichever of the two views is
        // missing first. With the title present but loading_icon absent, the message names
        // loading_icon.
        int i = R.id.common_header_title;
        TextView commonHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.common_header_title);
        if (commonHeaderTitle != null) {
            i = R.id.loading_icon;
            LottieAnimationView loadingIcon = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.loading_icon);
            if (loadingIcon != null) {
                // Reached only when both lookups succeed. Unlike the item binding, the root is
                // kept as a plain View with no cast, so any container type works.
                return new ViewWebviewLoadingBinding(rootView, commonHeaderTitle, loadingIcon);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
