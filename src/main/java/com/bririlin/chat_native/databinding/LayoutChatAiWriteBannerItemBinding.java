/*
 * Binds the layout_chat_ai_write_banner_item layout, whose root is a LinearLayout, to two
 * RelativeLayout rows, an icon ImageView for each row and a title TextView for each row. The
 * parentless inflate delegates to the three-argument inflate, which inflates without attaching,
 * adds the root to the parent when asked, and hands the root to bind. bind looks up the six views
 * one by one and either builds the binding from all of them or throws naming the first ID that is
 * missing. Each method consults the static $surgeonFlag under its own key before running its body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutChatAiWriteBannerItemBinding implements ViewBinding {
    // Hook through which a patched implementation can take over each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * Private and reached only through getRoot, which may return a dispatched value instead.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout line1Layout;

    @NonNull
    public final RelativeLayout line2Layout;

    @NonNull
    public final ImageView lineOneIcon;

    @NonNull
    public final ImageView lineTwoIcon;

    @NonNull
    public final TextView titleOneTv;

    @NonNull
    public final TextView titleTwoTv;

    static {
        // Executes a single time at class load, before any binding is built.
        ReportUtil.addClassCallTime(1611684220);
    }

    /**
     * Reached only from bind once all six lookups are non-null, so every field is set.
     */
    private LayoutChatAiWriteBannerItemBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout line1Layout, @NonNull RelativeLayout line2Layout,
            @NonNull ImageView lineOneIcon, @NonNull ImageView lineTwoIcon,
            @NonNull TextView titleOneTv, @NonNull TextView titleTwoTv) {
        this.rootView = rootView;
        this.line1Layout = line1Layout;
        this.line2Layout = line2Layout;
        this.lineOneIcon = lineOneIcon;
        this.lineTwoIcon = lineTwoIcon;
        this.titleOneTv = titleOneTv;
        this.titleTwoTv = titleTwoTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" is getRoot; keys "2", "3" and "4" are used by the two inflate overloads and
        // bind.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutChatAiWriteBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutChatAiWriteBannerItemBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to passing a null parent with attachToParent false, so the returned root is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChatAiWriteBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutChatAiWriteBannerItemBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Always inflates unattached so that inflate returns the layout's root, not the parent,
        // before bind runs.
        View root = inflater.inflate(R.layout.layout_chat_ai_write_banner_item, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true fails here, since addView is called
            // on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChatAiWriteBannerItemBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutChatAiWriteBannerItemBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // After a break this still holds the ID that failed, which the throw turns into a name.
        int id;
        // Lookups run top to bottom, and the first null ends the block, so only the earliest
        // missing ID is reported.
        missingId: {
            id = R.id.line1_layout;
            RelativeLayout line1Layout = ViewBindings.findChildViewById(rootView, id);
            if (line1Layout == null) {
                break missingId;
            }

            id = R.id.line2_layout;
            RelativeLayout line2Layout = ViewBindings.findChildViewById(rootView, id);
            if (line2Layout == null) {
                break missingId;
            }

            id = R.id.line_one_icon;
            ImageView lineOneIcon = ViewBindings.findChildViewById(rootView, id);
            if (lineOneIcon == null) {
                break missingId;
            }

            // lineTwoIcon is filled from R.id.line_tow_icon, so the field name and the layout ID
            // differ, and a rename on either side must keep this lookup in step.
            id = R.id.line_tow_icon;
            ImageView lineTwoIcon = ViewBindings.findChildViewById(rootView, id);
            if (lineTwoIcon == null) {
                break missingId;
            }

            id = R.id.title_one_tv;
            TextView titleOneTv = ViewBindings.findChildViewById(rootView, id);
            if (titleOneTv == null) {
                break missingId;
            }

            id = R.id.title_two_tv;
            TextView titleTwoTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTwoTv == null) {
                break missingId;
            }

            // A root view that is not a LinearLayout fails this cast with ClassCastException.
            return new LayoutChatAiWriteBannerItemBinding((LinearLayout) rootView, line1Layout,
                    line2Layout, lineOneIcon, lineTwoIcon, titleOneTv, titleTwoTv);
        }
        // Example: with both row layouts present and line_one_icon absent, id is
        // R.id.line_one_icon, and its full resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
