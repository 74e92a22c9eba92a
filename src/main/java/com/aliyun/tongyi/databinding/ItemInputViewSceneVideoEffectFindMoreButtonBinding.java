/*
 * Binds the item_input_view_scene_video_effect_find_more_button layout, which exposes no child
 * views, so the binding holds only the CardView root. inflate creates the layout and forwards the
 * root to bind, and bind only checks for null and casts. The static ISurgeon hook can take over
 * any method whose key it supports.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemInputViewSceneVideoEffectFindMoreButtonBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final CardView rootView;

    private ItemInputViewSceneVideoEffectFindMoreButtonBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-494769908")) {
            return (CardView) surgeon.surgeon$dispatch("-494769908", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectFindMoreButtonBinding inflate(
            @NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1461418080")) {
            return (ItemInputViewSceneVideoEffectFindMoreButtonBinding) surgeon.surgeon$dispatch("1461418080",
                    new Object[]{inflater});
        }
        // A null parent and false leave the inflated CardView detached and without layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectFindMoreButtonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-872362209")) {
            return (ItemInputViewSceneVideoEffectFindMoreButtonBinding) surgeon.surgeon$dispatch("-872362209",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflated unattached. When attachToParent is true, the explicit addView attaches the view
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_input_view_scene_video_effect_find_more_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputViewSceneVideoEffectFindMoreButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1785154266")) {
            return (ItemInputViewSceneVideoEffectFindMoreButtonBinding) surgeon.surgeon$dispatch("-1785154266",
                    new Object[]{rootView});
        }
        // With no children to look up, this null check and the CardView cast below are the only
        // checks. A root that is not a CardView throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemInputViewSceneVideoEffectFindMoreButtonBinding((CardView) rootView);
    }
}
