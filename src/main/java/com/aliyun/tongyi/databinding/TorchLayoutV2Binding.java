/*
 * Binds the torch layout, whose views are inflated straight into a parent the caller supplies, so
 * the binding's root is that parent and not a view of its own. inflate adds the layout to the
 * parent and then calls bind on the parent, which finds the one required image view beneath it. As
 * in the other methods, each call first checks InstrumentAPI with $surgeonFlag and a key, and when
 * that is supported returns the result of surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class TorchLayoutV2Binding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView torchImageView;

    private TorchLayoutV2Binding(@NonNull View view, @NonNull ImageView imageView) {
        this.rootView = view;
        this.torchImageView = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1034758621") ? (View) iSurgeon.surgeon$dispatch("-1034758621", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static TorchLayoutV2Binding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1991971457")) {
            return (TorchLayoutV2Binding) iSurgeon.surgeon$dispatch("1991971457", new Object[]{layoutInflater, viewGroup});
        }
        // The parent is required: a null one throws NullPointerException with the message parent,
        // and the two-argument inflate adds the layout's views into it.
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.torch_layout_v2, viewGroup);
            // Binds the parent, because the inflated views now sit under it and no separate layout
            // root is returned for binding.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static TorchLayoutV2Binding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "155310066")) {
            return (TorchLayoutV2Binding) iSurgeon.surgeon$dispatch("155310066", new Object[]{view});
        }
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.torch_image_view);
        if (imageView != null) {
            return new TorchLayoutV2Binding(view, imageView);
        }
        // Only one child is required, so the missing ID is always torch_image_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.torch_image_view)));
    }
}
