/*
 * Binds the item_assistant_header_style_edit layout, a LinearLayout root with one image child and
 * one text child, to an object that exposes both as final fields. inflate creates the views and
 * hands the root to bind, which looks up ivStyleEditImage and then tvStyleEditName and throws if
 * either is absent. Each method first lets $surgeonFlag take the call when InstrumentAPI supports
 * that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.setting.R;

public final class ItemAssistantHeaderStyleEditBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivStyleEditImage;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStyleEditName;

    /**
     * Only bind calls this, after both children have been found.
     */
    private ItemAssistantHeaderStyleEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStyleEditImage,
            @NonNull TextView tvStyleEditName) {
        this.rootView = rootView;
        this.ivStyleEditImage = ivStyleEditImage;
        this.tvStyleEditName = tvStyleEditName;
    }

    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the key is supported, the dispatched result is cast to LinearLayout and returned
        // instead of rootView.
        if (InstrumentAPI.support(surgeon, "721610041")) {
            return (LinearLayout)surgeon.surgeon$dispatch("721610041", new Object[] {this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemAssistantHeaderStyleEditBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "543884271")) {
            return (ItemAssistantHeaderStyleEditBinding)surgeon.surgeon$dispatch("543884271", new Object[] {inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAssistantHeaderStyleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-914446810")) {
            return (ItemAssistantHeaderStyleEditBinding)surgeon.surgeon$dispatch("-914446810", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToRoot false returns the layout's own root, which bind needs;
        // parent only supplies layout params here.
        View root = inflater.inflate(R.layout.item_assistant_header_style_edit, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemAssistantHeaderStyleEditBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-583641537")) {
            return (ItemAssistantHeaderStyleEditBinding)surgeon.surgeon$dispatch("-583641537", new Object[] {rootView});
        }
        // id holds the view that was looked up last, so a failure reports the missing one
        int id;
        // If the image is missing, id still holds R.id.ivStyleEditImage at the break, so the text
        // view is never searched and the error names the image.
        missingId: {
            id = R.id.ivStyleEditImage;
            ImageView ivStyleEditImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivStyleEditImage == null)
                break missingId;
            id = R.id.tvStyleEditName;
            TextView tvStyleEditName = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvStyleEditName == null)
                break missingId;
            // The root is cast to LinearLayout, so bind rejects a root of any other type with a
            // ClassCastException.
            return new ItemAssistantHeaderStyleEditBinding((LinearLayout)rootView, ivStyleEditImage, tvStyleEditName);
        }
        // Turns the id left by the failed lookup into a readable resource name for the exception
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
