/*
 * View binding for the speed item layout, giving typed access to its root frame, speed icon and
 * speed text. inflate passes a null parent to inflateWithParent, which inflates the layout,
 * attaches it only when asked, and hands the view to bind. bind looks up both children by ID and
 * builds the binding, or throws if either is absent. Each public method first defers to the
 * instrumentation hook when that hook reports support for the method's key.
 */
package com.alrivik.chatvoicelist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VoiceListQkItemSpeedBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView speedIcon;
    @NonNull
    public final TextView speedText;

    static {
        ReportUtil.addClassCallTime(883272773);
    }

    private VoiceListQkItemSpeedBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.speedIcon = imageView;
        this.speedText = textView;
    }

    @NonNull
    public static VoiceListQkItemSpeedBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (VoiceListQkItemSpeedBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // i keeps the ID being looked up, so the exception below names the first child that was
        // not found: ivSpeed if the icon is missing, otherwise tvSpeed.
        int i = R.id.ivSpeed;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tvSpeed;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The root is cast to FrameLayout, so passing a view of any other type fails with
                // ClassCastException.
                return new VoiceListQkItemSpeedBinding((FrameLayout) view, imageView, textView);
            }
        }
        // Reached when either lookup returns null; getResourceName supplies the full
        // package:type/name of the missing ID for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static VoiceListQkItemSpeedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (VoiceListQkItemSpeedBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static VoiceListQkItemSpeedBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (VoiceListQkItemSpeedBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, z});
        }
        // Inflating with attachToRoot false still lets the parent supply layout params;
        // attachment, if wanted, is done by addView below.
        View inflate = layoutInflater.inflate(R.layout.voice_list_qk_item_speed, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must be non-null, or this throws NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    private final FrameLayout rootView;
}
