/*
 * Binds the dictionary empty-hint layout, whose only looked-up child is the tv_content text view,
 * to a holder with final fields. The two-argument-free inflate delegates to the three-argument
 * one, which inflates the resource, optionally attaches it, and passes the root to bind. bind
 * checks the child exists and builds the holder. Every public method can instead be answered by
 * $surgeonFlag.surgeon$dispatch when InstrumentAPI.support returns true for its id string.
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

public final class LayoutDictionaryEmptyHintBinding implements ViewBinding {
    /**
     * Shared static flag checked at the top of every method; while support reports false for a
     * method's id, that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContent;

    /**
     * Reached only through bind, which passes one ConstraintLayout for both root and rootView, so
     * the two fields always refer to the same view.
     */
    private LayoutDictionaryEmptyHintBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout rootView, @NonNull TextView tvContent) {
        this.root = root;
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (!InstrumentAPI.support($surgeonFlag, "-1736710463")) {
            return root;
        }
        return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-1736710463", new Object[]{this});
    }

    @NonNull
    public static LayoutDictionaryEmptyHintBinding inflate(@NonNull LayoutInflater inflater) {
        if (!InstrumentAPI.support($surgeonFlag, "-1052130913")) {
            // Passes a null parent and false, so the result is detached and the caller must place
            // getRoot() into a container.
            return inflate(inflater, null, false);
        }
        return (LayoutDictionaryEmptyHintBinding) $surgeonFlag.surgeon$dispatch("-1052130913", new Object[]{inflater});
    }

    @NonNull
    public static LayoutDictionaryEmptyHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (!InstrumentAPI.support($surgeonFlag, "377609164")) {
            // attachToRoot is always false here; the parent, when present, only supplies layout
            // params, and any attaching is done by addView below.
            View root = inflater.inflate(R.layout.layout_dictionary_empty_hint, parent, false);
            if (attachToParent) {
                // Throws NullPointerException when attachToParent is true but parent is null.
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutDictionaryEmptyHintBinding) $surgeonFlag.surgeon$dispatch("377609164", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static LayoutDictionaryEmptyHintBinding bind(@NonNull View rootView) {
        if (!InstrumentAPI.support($surgeonFlag, "-586230253")) {
            // The cast runs before the child lookup, so a root of the wrong type fails with
            // ClassCastException even if tv_content exists.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            int id = R.id.tv_content;
            // Returns null when no view with this id exists beneath rootView; a view with this id
            // that is not a TextView fails the cast instead.
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent != null) {
                return new LayoutDictionaryEmptyHintBinding(rootLayout, rootLayout, tvContent);
            }
            // The id is resolved to its resource name so the exception says which required view
            // was absent.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (LayoutDictionaryEmptyHintBinding) $surgeonFlag.surgeon$dispatch("-586230253", new Object[]{rootView});
    }
}
