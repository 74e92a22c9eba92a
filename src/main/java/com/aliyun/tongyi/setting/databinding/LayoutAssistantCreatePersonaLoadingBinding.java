/*
 * Holds typed references to the LinearLayout root and the two ImageViews of the
 * layout_assistant_create_persona_loading layout. inflate creates the tree from that resource and
 * passes it to bind, which looks up both images by ID and fails with the missing ID's name if
 * either is absent. Every public method can be redirected through surgeon$dispatch when
 * InstrumentAPI reports support for its key on $surgeonFlag.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.setting.R;

public final class LayoutAssistantCreatePersonaLoadingBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    private LayoutAssistantCreatePersonaLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
            @NonNull ImageView imageView2) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // If the key is supported, the dispatcher's return value replaces rootView, and it must be
        // a LinearLayout or the cast throws.
        if (InstrumentAPI.support(surgeon, "1221230328")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1221230328", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayoutAssistantCreatePersonaLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-740919041")) {
            return (LayoutAssistantCreatePersonaLoadingBinding) surgeon.surgeon$dispatch("-740919041", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, giving a detached root with no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAssistantCreatePersonaLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1878280138")) {
            return (LayoutAssistantCreatePersonaLoadingBinding) surgeon.surgeon$dispatch("1878280138", new Object[]{inflater, parent, attachToParent});
        }
        // The root is added to parent by hand rather than through inflate's attachToRoot, so root
        // stays the inflated view itself for bind.
        View root = inflater.inflate(R.layout.layout_assistant_create_persona_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAssistantCreatePersonaLoadingBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1318468177")) {
            return (LayoutAssistantCreatePersonaLoadingBinding) surgeon.surgeon$dispatch("1318468177", new Object[]{rootView});
        }
        // imageView1 is looked up first, so if both views are missing the error reports
        // imageView1; id moves to imageView2 only after imageView1 is found.
        int id = R.id.imageView1;
        ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView1 != null) {
            id = R.id.imageView2;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                return new LayoutAssistantCreatePersonaLoadingBinding((LinearLayout) rootView, imageView1, imageView2);
            }
        }
        // Reached only when one of the lookups returned null, and id still holds that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
