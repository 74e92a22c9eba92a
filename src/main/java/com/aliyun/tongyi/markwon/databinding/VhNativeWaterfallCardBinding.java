/*
 * Gives typed access to the vh_native_waterfall_card layout: its LinearLayout root and the
 * MDSingleImageView with id image. Inflation goes through the parent-aware inflate into bind,
 * which looks up the image under the root and only then builds the binding, so every instance
 * holds a non-null image. As in each method here, a check on the static ISurgeon hook with a
 * per-method key comes first, and when it passes, the hook's surgeon$dispatch result is returned
 * instead.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDSingleImageView;

public final class VhNativeWaterfallCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MDSingleImageView image;

    private VhNativeWaterfallCardBinding(@NonNull LinearLayout rootView,
                                         @NonNull MDSingleImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-542608442")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-542608442", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeWaterfallCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-283840001")) {
            return (VhNativeWaterfallCardBinding) surgeon.surgeon$dispatch("-283840001", new Object[]{inflater});
        }
        // Produces a detached root with no parent layout params, which callers add to a parent
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeWaterfallCardBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1279547438")) {
            return (VhNativeWaterfallCardBinding) surgeon.surgeon$dispatch("1279547438",
                    new Object[]{inflater, parent, attachToParent});
        }
        // false here leaves attaching to attachToParent; a true flag with a null parent throws
        // NullPointerException in addView.
        View root = inflater.inflate(R.layout.vh_native_waterfall_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeWaterfallCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "439507061")) {
            return (VhNativeWaterfallCardBinding) surgeon.surgeon$dispatch("439507061", new Object[]{rootView});
        }
        int id;
        // Labeled block: when the image is found, the method returns from inside it, and when it
        // is missing, control breaks out to build the error below.
        missingId:
        {
            id = R.id.image;
            // Searches under rootView for the view with id image and yields null when none exists.
            MDSingleImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new VhNativeWaterfallCardBinding((LinearLayout) rootView, image);
        }
        // The message carries the full resource name, which ends in :id/image, so the missing view
        // can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
