/*
 * Binds the chat_item_search_result layout, a LinearLayout root with three TextView children, and
 * gives callers typed references to them. inflate and inflateWithParent produce the root view and
 * hand it to bind, which finds the children and is the only caller of the private constructor.
 * Before its own body, each method checks the static $surgeonFlag through InstrumentAPI.support
 * under its own key; if accepted, it returns the surgeon$dispatch result instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatItemSearchResultBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout root;

    /**
     * Taken from id tv_result; timeTv and titleTv likewise come from tv_time and tv_title.
     */
    @NonNull
    public final TextView resultTv;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final TextView titleTv;

    static {
        ReportUtil.addClassCallTime(1135630954);
    }

    private ChatItemSearchResultBinding(@NonNull LinearLayout root, @NonNull TextView resultTv,
            @NonNull TextView timeTv, @NonNull TextView titleTv) {
        this.root = root;
        this.resultTv = resultTv;
        this.timeTv = timeTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Hook check under key "1"; when it does not apply, the stored root is returned unchanged.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatItemSearchResultBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatItemSearchResultBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatItemSearchResultBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false, so the returned view is the layout root and not parent. When
        // attachToParent is true, the root is added afterwards, which needs parent to be non-null
        // or addView throws NullPointerException.
        View root2 = inflater.inflate(R.layout.chat_item_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatItemSearchResultBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatItemSearchResultBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Lookups run in the order tv_result, tv_time, tv_title. The first one that returns null
        // ends the search and leaves its id in id. For example, a missing tv_time sets id to id2,
        // so the exception names tv_time, and tv_title is never checked.
        int id = R.id.tv_result;
        TextView resultTv = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (resultTv != null) {
            int id2 = R.id.tv_time;
            TextView timeTv = (TextView) ViewBindings.findChildViewById(rootView, id2);
            if (timeTv != null) {
                int id3 = R.id.tv_title;
                TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id3);
                if (titleTv != null) {
                    // The root is cast only after all three children exist; a root of another type
                    // fails with ClassCastException.
                    return new ChatItemSearchResultBinding((LinearLayout) rootView, resultTv, timeTv, titleTv);
                }
                id = id3;
            } else {
                id = id2;
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
