/*
 * Binds the item_input_view_scene_popup_button layout by inflating it straight into a
 * caller-supplied parent and then treating that parent as the binding's root, so the root is a
 * plain View and needs no cast. bind finds the button image and text among the root's children and
 * throws, naming the first ID it cannot find. Each method defers to the static ISurgeon hook when
 * the hook accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemInputViewScenePopupButtonBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivButton;

    @NonNull
    public final TextView tvButton;

    private ItemInputViewScenePopupButtonBinding(@NonNull View rootView,
            @NonNull ImageView ivButton, @NonNull TextView tvButton) {
        this.rootView = rootView;
        this.ivButton = ivButton;
        this.tvButton = tvButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1324230057")) {
            return (View) surgeon.surgeon$dispatch("-1324230057", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewScenePopupButtonBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-597103359")) {
            return (ItemInputViewScenePopupButtonBinding) surgeon.surgeon$dispatch("-597103359",
                    new Object[]{inflater, parent});
        }
        // The parent is required because it becomes the root. A null parent fails here with an
        // exception named parent, before the inflater is reached.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent. bind then runs on
        // parent, so its lookups cover everything under parent, including any views it already
        // held.
        inflater.inflate(R.layout.item_input_view_scene_popup_button, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemInputViewScenePopupButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-325110390")) {
            return (ItemInputViewScenePopupButtonBinding) surgeon.surgeon$dispatch("-325110390",
                    new Object[]{rootView});
        }
        int id;
        missingId: {
            id = R.id.iv_button;
            ImageView ivButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivButton == null) {
                break missingId;
            }

            id = R.id.tv_button;
            TextView tvButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            return new ItemInputViewScenePopupButtonBinding(rootView, ivButton, tvButton);
        }
        // id holds the lookup that failed. iv_button is checked before tv_button, so only the
        // first absent view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
