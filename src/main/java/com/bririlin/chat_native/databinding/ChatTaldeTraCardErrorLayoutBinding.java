/*
 * Binds the chat_ai_track_card_error_layout tree: a LinearLayout root with two TextViews, an
 * ImageView and a nested LinearLayout. inflate creates the views and passes the root to bind. bind
 * looks each child up below the root and builds the binding only when all four are present,
 * throwing otherwise. Each public method starts by asking InstrumentAPI.support about its own key
 * and, when it is handled, returns the result of $surgeonFlag.surgeon$dispatch in place of its
 * normal body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTaldeTraCardErrorLayoutBinding implements ViewBinding {
    /**
     * Dispatch hook consulted at the top of each method with that method's key and its arguments
     * packed in an Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView failText;
    @NonNull
    public final TextView rebuild;
    @NonNull
    public final ImageView rebuildImg;
    @NonNull
    public final LinearLayout refresh;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Runs once at class initialization, reporting the class to ReportUtil under a fixed
        // numeric id.
        ReportUtil.addClassCallTime(1497858454);
    }

    /**
     * Reached only from bind, which has already confirmed every child argument is non-null.
     */
    private ChatTaldeTraCardErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView failText, @NonNull TextView rebuild, @NonNull ImageView rebuildImg, @NonNull LinearLayout refresh) {
        this.rootView = rootView;
        this.failText = failText;
        this.rebuild = rebuild;
        this.rebuildImg = rebuildImg;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatTaldeTraCardErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ChatTaldeTraCardErrorLayoutBinding) $surgeonFlag.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatTaldeTraCardErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ChatTaldeTraCardErrorLayoutBinding) $surgeonFlag.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates unattached so the parent only provides layout params; if attachToParent is
        // true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.chat_ai_track_card_error_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatTaldeTraCardErrorLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ChatTaldeTraCardErrorLayoutBinding) $surgeonFlag.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Checks fail_text, rebuild, rebuild_img and refresh in that order and stops at the first
        // null; id is updated before each lookup, so the exception message gives the resource name
        // of the missing view, e.g. refresh when the first three exist.
        int id = R.id.fail_text;
        TextView failText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (failText != null) {
            id = R.id.rebuild;
            TextView rebuild = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rebuild != null) {
                id = R.id.rebuild_img;
                ImageView rebuildImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (rebuildImg != null) {
                    id = R.id.refresh;
                    LinearLayout refresh = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (refresh != null) {
                        // The root itself is cast to LinearLayout here, so a tree with all four
                        // children but a different root type throws ClassCastException.
                        return new ChatTaldeTraCardErrorLayoutBinding((LinearLayout) rootView, failText, rebuild, rebuildImg, refresh);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
