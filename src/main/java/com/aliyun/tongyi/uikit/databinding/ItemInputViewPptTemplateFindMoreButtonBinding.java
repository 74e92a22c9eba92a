/*
 * Binds the layout for one poster image in a LinearLayout root, so callers reach the image without
 * doing their own lookups. A caller either inflates the layout, which builds the view tree and
 * passes its root to bind, or calls bind on a tree it already has. bind looks up the image by ID
 * and throws at once if it is absent. Every public method first asks InstrumentAPI whether the
 * static ISurgeon field supports that method's key; if it does, the method returns the hook's
 * dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class ItemInputViewPptTemplateFindMoreButtonBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and all static methods of this class; transient keeps it
     * out of Java serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPptPoster;

    private ItemInputViewPptTemplateFindMoreButtonBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivPptPoster
    ) {
        this.rootView = rootView;
        this.ivPptPoster = ivPptPoster;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The key string identifies this method to the hook, and the arguments go in an Object
        // array, with this as the only element for an instance method.
        if (InstrumentAPI.support(iSurgeon, "-2079291524")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-2079291524", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewPptTemplateFindMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1189823639")) {
            return (ItemInputViewPptTemplateFindMoreButtonBinding) iSurgeon.surgeon$dispatch("-1189823639", new Object[]{inflater});
        }
        // Same as inflating with no parent and no attach, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputViewPptTemplateFindMoreButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-109095034")) {
            return (ItemInputViewPptTemplateFindMoreButtonBinding) iSurgeon.surgeon$dispatch("-109095034", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Attach is always false here so that inflate returns the layout root itself rather than
        // the parent. Attaching is done by hand below, and a given parent still supplies the
        // layout params.
        View root = inflater.inflate(R.layout.item_input_view_ppt_template_find_more_button, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent at this point throws
            // NullPointerException, so a caller asking to attach must pass a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputViewPptTemplateFindMoreButtonBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1201404127")) {
            return (ItemInputViewPptTemplateFindMoreButtonBinding) iSurgeon.surgeon$dispatch("1201404127", new Object[]{rootView});
        }
        int id = R.id.iv_ppt_poster;
        ImageView ivPptPoster = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivPptPoster == null) {
            // Turns the numeric ID into its "package:id/name" resource name, so the exception
            // message names the missing view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a LinearLayout throws ClassCastException here, after the image lookup
        // has succeeded.
        return new ItemInputViewPptTemplateFindMoreButtonBinding((LinearLayout) rootView, ivPptPoster);
    }
}
