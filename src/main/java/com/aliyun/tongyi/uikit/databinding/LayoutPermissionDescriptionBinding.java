/*
 * Binds a permission description layout with a LinearLayout root and two TextViews, following the
 * same inflate-then-bind path. inflate builds R.layout.layout_permission_description, and bind
 * finds tv_content and tv_title, throwing if either is absent. Each public method defers to the
 * static ISurgeon hook through surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutPermissionDescriptionBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;

    static {
        ReportUtil.addClassCallTime(103908735);
    }

    private LayoutPermissionDescriptionBinding(@NonNull LinearLayout rootLayout, @NonNull TextView contentText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootLayout;
    }

    @NonNull
    public static LayoutPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates without a parent, so the root gets no parent layout params and is not attached
        // anywhere.
        return InstrumentAPI.support(iSurgeon, "2") ? (LayoutPermissionDescriptionBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater}) : inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutPermissionDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (LayoutPermissionDescriptionBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates detached so bind receives the layout root itself, then attaches only on
        // request. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.layout_permission_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPermissionDescriptionBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (LayoutPermissionDescriptionBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // tv_content is checked before tv_title, and id keeps the last id tried. If both views are
        // missing, the exception names tv_content; if only tv_title is missing, it names tv_title.
        int id = R.id.tv_content;
        TextView contentText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contentText2 != null) {
            id = R.id.tv_title;
            TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText2 != null) {
                // Casting the root to LinearLayout throws ClassCastException if the inflated
                // layout's root is of another type.
                return new LayoutPermissionDescriptionBinding((LinearLayout) rootView, contentText2, titleText2);
            }
        }
        // Only reached when a lookup returned null, since the success path returns inside the
        // checks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
