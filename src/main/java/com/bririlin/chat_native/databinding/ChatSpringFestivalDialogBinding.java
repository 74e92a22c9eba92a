/*
 * Binds the spring-festival dialog layout, a ConstraintLayout holding a close icon and a PAGView
 * animation, into a typed holder. inflate and inflateAndAttach create the view tree and pass its
 * root to bind. bind resolves both children in order and throws NullPointerException naming the
 * first one that is missing. Each public method defers to the static $surgeonFlag hook when the
 * hook supports that method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.libpag.PAGView;

public final class ChatSpringFestivalDialogBinding implements ViewBinding {
    /**
     * Keys per method: "1" getRoot, "2" inflate, "3" inflateAndAttach, "4" bind. Only the method
     * whose key the hook supports is redirected.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final PAGView redPacketAnimation;

    static {
        // Runs once at class initialization and passes a fixed constant to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1043122163);
    }

    private ChatSpringFestivalDialogBinding(@NonNull ConstraintLayout rootLayout,
                                            @NonNull ImageView closeIcon,
                                            @NonNull PAGView redPacketAnimation) {
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.redPacketAnimation = redPacketAnimation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootLayout;
    }

    @NonNull
    public static ChatSpringFestivalDialogBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSpringFestivalDialogBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // id always holds the id of the lookup being attempted, so after a break it names the view
        // that was not found.
        int id;
        // Leaving this labeled block early skips the return and falls through to the error. For
        // example, if iv_close is found but iv_red_packet is not, id is R.id.iv_red_packet and the
        // message names that resource.
        missingId:
        {
            id = R.id.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(view, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.iv_red_packet;
            PAGView redPacketView = ViewBindings.findChildViewById(view, id);
            if (redPacketView == null) {
                break missingId;
            }

            // The root is cast only after both children are found; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ChatSpringFestivalDialogBinding((ConstraintLayout) view, closeIcon, redPacketView);
        }
        String missingIdName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    public static ChatSpringFestivalDialogBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSpringFestivalDialogBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // With a null parent and attachToParent false, the view is created detached and without
        // layout parameters derived from a parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ChatSpringFestivalDialogBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSpringFestivalDialogBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The parent is used only for layout parameters here. Attaching happens afterwards, so a
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.chat_spring_festival_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
