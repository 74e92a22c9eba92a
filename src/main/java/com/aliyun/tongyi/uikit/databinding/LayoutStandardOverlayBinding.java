/*
 * Wraps an inflated overlay whose root is a LinearLayout holding an ImageView and three TextViews,
 * so callers get typed references instead of repeated id lookups. The inflate overloads build the
 * view tree from R.layout.layout_standard_overlay and pass its root to bind, which finds all four
 * children or throws. Each public method first checks a static ISurgeon hook. When
 * InstrumentAPI.support accepts that method's string key, the method returns the hook's dispatch
 * result, cast to its own return type, instead of running the code below.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutStandardOverlayBinding implements ViewBinding {
    /**
     * Static hook read at the top of every method; when it does not accept a method's key, the
     * plain view-binding logic runs.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView img;
    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final TextView refreshButton;
    @NonNull
    public final TextView subTitle;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from inside this class; bind passes it only views whose
     * lookups returned non-null.
     */
    private LayoutStandardOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView img, @NonNull TextView mainTitle, @NonNull TextView refreshButton, @NonNull TextView subTitle) {
        this.rootView = rootView;
        this.img = img;
        this.mainTitle = mainTitle;
        this.refreshButton = refreshButton;
        this.subTitle = subTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2001817827")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-2001817827", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutStandardOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-282432033")) {
            return (LayoutStandardOverlayBinding) surgeon.surgeon$dispatch("-282432033", new Object[]{inflater});
        }
        // Same as passing a null parent and false, so layout_ attributes on the layout's root
        // element become no LayoutParams and the result is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStandardOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "379496576")) {
            return (LayoutStandardOverlayBinding) surgeon.surgeon$dispatch("379496576", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is always false so inflate returns the layout root itself rather than
        // parent, which bind needs; parent, when given, only supplies LayoutParams. Attaching is
        // done by hand below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_standard_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStandardOverlayBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1431364281")) {
            return (LayoutStandardOverlayBinding) surgeon.surgeon$dispatch("-1431364281", new Object[]{rootView});
        }
        // id is reassigned before each lookup so that the exception below names the first view
        // that was not found; e.g. if img is found but main_title is not, id still holds
        // R.id.main_title and the later views are never searched.
        int id = R.id.img;
        ImageView img = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (img != null) {
            id = R.id.main_title;
            TextView mainTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mainTitle != null) {
                id = R.id.refresh_button;
                TextView refreshButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (refreshButton != null) {
                    id = R.id.sub_title;
                    TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subTitle != null) {
                        // rootView is cast to LinearLayout, so binding a view whose root is
                        // another type fails with ClassCastException rather than the missing-view
                        // error.
                        return new LayoutStandardOverlayBinding((LinearLayout) rootView, img, mainTitle, refreshButton, subTitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
