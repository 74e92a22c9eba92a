/*
 * Binds the item_voice_speed layout, whose root is a RelativeLayout, to a holder with the
 * ImageView ivSpeed and the TextView tvSpeed. inflate creates the tree from the layout and passes
 * its root to bind. bind looks up ivSpeed first and then tvSpeed, and it throws a
 * NullPointerException naming the first one it cannot find. As in the other bindings, each public
 * method defers to the static ISurgeon flag whenever InstrumentAPI.support accepts that method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVoiceSpeedBinding implements ViewBinding {
    /**
     * Static hook read once per call into a local before the support check and dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivSpeed;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView tvSpeed;

    private ItemVoiceSpeedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSpeed, @NonNull TextView tvSpeed) {
        this.rootView = rootView;
        this.ivSpeed = ivSpeed;
        this.tvSpeed = tvSpeed;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The root type here is RelativeLayout, so code that treats every item binding root as a
        // LinearLayout does not hold for this class.
        return InstrumentAPI.support(iSurgeon, "-1066537653") ? (RelativeLayout) iSurgeon.surgeon$dispatch("-1066537653", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemVoiceSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "356437436") ? (ItemVoiceSpeedBinding) iSurgeon.surgeon$dispatch("356437436", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoiceSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1661506555")) {
            return (ItemVoiceSpeedBinding) iSurgeon.surgeon$dispatch("-1661506555", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so the returned view is the layout root; when attachToParent is
        // true, the addView below attaches it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_voice_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceSpeedBinding bind(@NonNull View view) {
        // ID of the first view not found, used only in the exception message.
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1030459294")) {
            return (ItemVoiceSpeedBinding) iSurgeon.surgeon$dispatch("1030459294", new Object[]{view});
        }
        // ivSpeed is checked before tvSpeed; if both are missing, only ivSpeed is reported.
        ImageView ivSpeed = (ImageView) ViewBindings.findChildViewById(view, R.id.ivSpeed);
        if (ivSpeed != null) {
            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(view, R.id.tvSpeed);
            if (tvSpeed != null) {
                // The cast throws ClassCastException if bind receives a view that is not a
                // RelativeLayout.
                return new ItemVoiceSpeedBinding((RelativeLayout) view, ivSpeed, tvSpeed);
            }
            i = R.id.tvSpeed;
        } else {
            i = R.id.ivSpeed;
        }
        // For example, with ivSpeed present and tvSpeed absent, i is R.id.tvSpeed and the message
        // carries that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
