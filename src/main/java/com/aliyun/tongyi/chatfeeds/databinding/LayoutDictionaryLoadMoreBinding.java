/*
 * Binds the dictionary load-more layout to a holder exposing its root, an inner ConstraintLayout
 * container and the tv_content text view. inflate builds the view tree from the resource, attaches
 * it only on request, and hands its root to bind. bind requires load_more_container first and
 * tv_content second, and throws naming whichever it could not find. When InstrumentAPI.support
 * returns true for a method's id string, that method returns the result of
 * $surgeonFlag.surgeon$dispatch instead of running its body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryLoadMoreBinding implements ViewBinding {
    /**
     * Shared by all instances; every method checks it through InstrumentAPI.support before taking
     * its own path.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;

    /**
     * A second ConstraintLayout found by id beneath the root, distinct from root and rootView.
     */
    @NonNull
    public final ConstraintLayout loadMoreContainer;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContent;

    /**
     * Only bind creates instances, always with the same ConstraintLayout as root and rootView.
     */
    private LayoutDictionaryLoadMoreBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout loadMoreContainer, @NonNull ConstraintLayout rootView, @NonNull TextView tvContent) {
        this.root = root;
        this.loadMoreContainer = loadMoreContainer;
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (!InstrumentAPI.support($surgeonFlag, "261599064")) {
            return root;
        }
        return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("261599064", new Object[]{this});
    }

    @NonNull
    public static LayoutDictionaryLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        if (!InstrumentAPI.support($surgeonFlag, "671040133")) {
            // Passes a null parent and false, so the result is detached and needs adding to a
            // container by the caller.
            return inflate(inflater, null, false);
        }
        return (LayoutDictionaryLoadMoreBinding) $surgeonFlag.surgeon$dispatch("671040133", new Object[]{inflater});
    }

    @NonNull
    public static LayoutDictionaryLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (!InstrumentAPI.support($surgeonFlag, "1749995206")) {
            // attachToRoot false returns the layout's own root; the parent, when present, only
            // shapes its layout params.
            View root = inflater.inflate(R.layout.layout_dictionary_load_more, parent, false);
            if (attachToParent) {
                // Throws NullPointerException if attachToParent is true while parent is null.
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutDictionaryLoadMoreBinding) $surgeonFlag.surgeon$dispatch("1749995206", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static LayoutDictionaryLoadMoreBinding bind(@NonNull View rootView) {
        if (!InstrumentAPI.support($surgeonFlag, "-1392432929")) {
            ConstraintLayout rootLayout;
            ConstraintLayout loadMoreContainer;

            int id = R.id.load_more_container;
            // A view with this id that is not a ConstraintLayout fails the cast with
            // ClassCastException instead of reaching the missing-view exception.
            loadMoreContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadMoreContainer != null) {
                TextView tvContent;
                // Cast deferred until the container is found, so a missing container is reported
                // before a wrong root type.
                rootLayout = (ConstraintLayout) rootView;
                id = R.id.tv_content;
                tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    return new LayoutDictionaryLoadMoreBinding(rootLayout, loadMoreContainer, rootLayout, tvContent);
                }
            }
            // id still holds the last id looked up: R.id.load_more_container if the first lookup
            // failed, otherwise R.id.tv_content.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (LayoutDictionaryLoadMoreBinding) $surgeonFlag.surgeon$dispatch("-1392432929", new Object[]{rootView});
    }
}
