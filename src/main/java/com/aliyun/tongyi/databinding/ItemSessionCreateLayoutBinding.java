/*
 * Binds an icon and an action label from the item_session_create_layout layout, whose views are
 * added directly into a caller-supplied parent. inflate adds the layout's views to parent and then
 * binds parent itself, so the binding's root is that parent. bind throws a NullPointerException
 * naming the first of iv_icon or tv_action it cannot find. Each method first defers to
 * $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ItemSessionCreateLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvAction;
    /**
     * Holds whatever view was passed to bind. After inflate, this is the caller's parent, not a
     * view created from the layout.
     */
    @NonNull
    private final View rootView;

    static {
        ReportUtil.addClassCallTime(1218902759);
    }

    private ItemSessionCreateLayoutBinding(@NonNull View rootView2, @NonNull ImageView ivIcon2, @NonNull TextView tvAction2) {
        this.rootView = rootView2;
        this.ivIcon = ivIcon2;
        this.tvAction = tvAction2;
    }

    /**
     * There is no attachToParent flag here. With a non-null root, the two-argument
     * LayoutInflater.inflate attaches the inflated views to parent.
     */
    @NonNull
    public static ItemSessionCreateLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ItemSessionCreateLayoutBinding) iSurgeon.surgeon$dispatch("1", new Object[]{inflater, parent});
        } else if (parent != null) {
            inflater.inflate(R.layout.item_session_create_layout, parent);
            return bind(parent);
        } else {
            // A null parent ends here with a NullPointerException whose message is "parent",
            // before anything is inflated.
            throw new NullPointerException("parent");
        }
    }

    @NonNull
    public static ItemSessionCreateLayoutBinding bind(@NonNull View rootView2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ItemSessionCreateLayoutBinding) iSurgeon.surgeon$dispatch("2", new Object[]{rootView2});
        }
        // iv_icon is checked first, so if both views are missing, the exception names iv_icon.
        int id = R.id.iv_icon;
        ImageView ivIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
        if (ivIcon2 != null) {
            id = R.id.tv_action;
            TextView tvAction2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
            if (tvAction2 != null) {
                return new ItemSessionCreateLayoutBinding(rootView2, ivIcon2, tvAction2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override 
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.rootView;
    }
}
