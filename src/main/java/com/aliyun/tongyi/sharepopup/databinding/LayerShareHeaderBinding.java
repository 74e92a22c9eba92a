/*
 * Binds the share-header layout to typed view references. The inflate methods build the view tree
 * from R.layout.layer_share_header and pass its root to bind, which looks up four child views by
 * id and only creates an instance when every one of them is found. The root FrameLayout is stored
 * twice, as the private root and as flBackground. Each method first asks InstrumentAPI whether the
 * static hook supports its key; if it does, the hook's dispatch result is returned instead of
 * running the method's own body.
 */
package com.aliyun.tongyi.sharepopup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.sharepopup.R;

public final class LayerShareHeaderBinding implements ViewBinding {
    /**
     * Static hook read at the top of every method; when InstrumentAPI reports support for that
     * method's key, the call goes to this hook instead.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    /**
     * The same object as rootView, since bind passes the root for both parameters.
     */
    @NonNull
    public final FrameLayout flBackground;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llClose;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView tvHeadTitle;

    /**
     * Private, so instances come only from bind, after all four lookups have returned non-null
     * views.
     */
    private LayerShareHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBackground, @NonNull ImageView ivClose, @NonNull LinearLayout llClose, @NonNull LinearLayout llContainer, @NonNull TextView tvHeadTitle) {
        this.rootView = rootView;
        this.flBackground = flBackground;
        this.ivClose = ivClose;
        this.llClose = llClose;
        this.llContainer = llContainer;
        this.tvHeadTitle = tvHeadTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The arguments are packed into an Object array, here holding just this, and the hook's
        // result is cast to the declared return type.
        if (InstrumentAPI.support(iSurgeon, "565006872")) {
            return (FrameLayout) iSurgeon.surgeon$dispatch("565006872", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static LayerShareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1791340733")) {
            return (LayerShareHeaderBinding) iSurgeon.surgeon$dispatch("-1791340733", new Object[]{inflater});
        }
        // Passes a null parent and false, so the tree is built without parent layout params and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayerShareHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-549973490")) {
            return (LayerShareHeaderBinding) iSurgeon.surgeon$dispatch("-549973490", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToParent false even when attaching was requested, so the parent
        // still supplies layout params while the next step does the attaching. A true flag with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.layer_share_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayerShareHeaderBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-268881259")) {
            return (LayerShareHeaderBinding) iSurgeon.surgeon$dispatch("-268881259", new Object[]{rootView});
        }
        // A root that is not a FrameLayout throws ClassCastException here, before any child
        // lookup.
        FrameLayout frameLayout = (FrameLayout) rootView;
        // missingId ends as the id of the first lookup that fails. For example, if iv_close and
        // ll_close are found but ll_container is not, it becomes ll_container's id and the
        // exception names that entry.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, missingId);
        if (ivClose != null) {
            int llCloseId = R.id.ll_close;
            LinearLayout llClose = (LinearLayout) ViewBindings.findChildViewById(rootView, llCloseId);
            if (llClose != null) {
                int llContainerId = R.id.ll_container;
                LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, llContainerId);
                if (llContainer != null) {
                    int tvHeadTitleId = R.id.tv_head_title;
                    TextView tvHeadTitle = (TextView) ViewBindings.findChildViewById(rootView, tvHeadTitleId);
                    if (tvHeadTitle != null) {
                        return new LayerShareHeaderBinding(frameLayout, frameLayout, ivClose, llClose, llContainer, tvHeadTitle);
                    }
                    missingId = tvHeadTitleId;
                } else {
                    missingId = llContainerId;
                }
            } else {
                missingId = llCloseId;
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
