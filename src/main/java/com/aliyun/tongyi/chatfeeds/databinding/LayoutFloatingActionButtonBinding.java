/*
 * Binds a layout that is inflated straight into a given parent and exposes only its loading
 * ImageView. inflate adds the layout's views to the parent and then binds the parent itself, so
 * getRoot returns that parent rather than a separate root. bind can also be called on any view
 * that contains ivLoading.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutFloatingActionButtonBinding implements ViewBinding {
    /**
     * Static hook checked first by each method, which returns the hook's result when it reports
     * support for that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    private final View rootView;

    private LayoutFloatingActionButtonBinding(@NonNull View rootView, @NonNull ImageView ivLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "665755708") ? (View) iSurgeon.surgeon$dispatch("665755708", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutFloatingActionButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1429446078")) {
            return (LayoutFloatingActionButtonBinding) iSurgeon.surgeon$dispatch("1429446078", new Object[]{layoutInflater, viewGroup});
        }
        if (viewGroup != null) {
            // With a parent and no attach flag, the inflater adds the inflated views to viewGroup,
            // which is why bind then searches viewGroup itself.
            layoutInflater.inflate(R.layout.layout_floating_action_button, viewGroup);
            return bind(viewGroup);
        }
        // A null parent fails here with the message "parent" instead of inside the inflater.
        throw new NullPointerException("parent");
    }

    @NonNull
    public static LayoutFloatingActionButtonBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1019285439")) {
            return (LayoutFloatingActionButtonBinding) iSurgeon.surgeon$dispatch("1019285439", new Object[]{view});
        }
        int id = R.id.ivLoading;
        ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivLoading != null) {
            // Whatever type the view passed to bind has, it becomes the root, since no cast is
            // applied.
            return new LayoutFloatingActionButtonBinding(view, ivLoading);
        }
        // Thrown when ivLoading is absent; getResourceName turns the id into its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
