/*
 * Binds the item_schedule_task layout, whose root is a LinearLayout holding two ImageViews, a
 * Switch and two TextViews, into one object with a public final field per view. Both inflate
 * overloads end in bind, and bind can also be called directly on a view that is already inflated.
 * Each method first reads the static $surgeonFlag and, when InstrumentAPI.support accepts that
 * method's key, returns the dispatched result in place of the body below it.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ItemScheduleTaskBinding implements ViewBinding {
    // Hook through which a patched implementation can take over each method
    private static transient ISurgeon $surgeonFlag;

    /**
     * Private and reached only through getRoot, which may return the hook's result instead of this
     * field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final Switch switchEnable;

    @NonNull
    public final TextView tvTaskName;

    @NonNull
    public final TextView tvTime;

    static {
        ReportUtil.addClassCallTime(738588015);
    }

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each field is non-null
     * as annotated.
     */
    private ItemScheduleTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
            @NonNull ImageView ivMore, @NonNull Switch switchEnable, @NonNull TextView tvTaskName,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivMore = ivMore;
        this.switchEnable = switchEnable;
        this.tvTaskName = tvTaskName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // The keys are fixed per method: "1" for getRoot, "2" and "3" for the inflate overloads
        // and "4" for bind; arguments go in an Object array, with this first for the instance
        // method.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ItemScheduleTaskBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ItemScheduleTaskBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Delegates with no parent and no attach, so the root has no parent and no layout params
        // from one until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScheduleTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ItemScheduleTaskBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflates with attach set to false even when attaching, so inflate returns the layout's
        // own root rather than the parent, and bind gets the right view; a non-null parent still
        // supplies the layout params.
        View root = inflater.inflate(R.layout.item_schedule_task, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScheduleTaskBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ItemScheduleTaskBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Holds the ID being looked up, so after a break it still names the first view that was
        // not found.
        int id;
        // A failed lookup breaks out of this block to the throw below; reaching the return means
        // all five views were found.
        missingId: {
            id = R.id.iv_icon;
            // Searches the views under rootView and returns null when none has this ID.
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.switch_enable;
            Switch switchEnable = ViewBindings.findChildViewById(rootView, id);
            if (switchEnable == null) {
                break missingId;
            }

            id = R.id.tv_task_name;
            TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskName == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // A layout root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemScheduleTaskBinding((LinearLayout) rootView, ivIcon, ivMore,
                    switchEnable, tvTaskName, tvTime);
        }
        // Example: if iv_icon is found but iv_more is absent, id still holds R.id.iv_more, and the
        // message ends with its full name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
