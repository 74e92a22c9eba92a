/*
 * Binds a dialog layout of one RelativeLayout root and five child views, exposing them as final
 * fields. inflate builds the view tree from R.layout.dialog_translate_delete and passes it to
 * bind. bind looks up each required child by id and throws if any is absent, so a returned binding
 * holds non-null views. Every public method first asks InstrumentAPI.support whether the static
 * ISurgeon hook accepts its string key. If it does, the method returns whatever surgeon$dispatch
 * gives back instead of running the code below.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogTranslateDeleteBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout containerLayout;
    /**
     * bind sets this to the same object as rootLayout, so this field and getRoot() return one
     * view.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView titleText;

    static {
        ReportUtil.addClassCallTime(123909174);
    }

    private DialogTranslateDeleteBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout containerLayout, @NonNull RelativeLayout rootView, @NonNull TextView actionText, @NonNull TextView cancelText, @NonNull TextView tipsText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.rootView = rootView;
        this.actionText = actionText;
        this.cancelText = cancelText;
        this.tipsText = tipsText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootLayout;
    }

    @NonNull
    public static DialogTranslateDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Inflates with no parent and no attachment, so the root gets no parent layout params and
        // stays detached until a caller adds getRoot() somewhere.
        return InstrumentAPI.support(iSurgeon, "2") ? (DialogTranslateDeleteBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater}) : inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DialogTranslateDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (DialogTranslateDeleteBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflating with attachToParent false lets parent supply layout params while the returned
        // view is still the layout's own root, which bind needs. The view is then added by hand
        // only when asked. parent must be non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.dialog_translate_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTranslateDeleteBinding bind(@NonNull View rootView2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (DialogTranslateDeleteBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView2});
        }
        // id always holds the id being looked up, and the nested checks stop at the first null
        // result, so the exception names the first missing view. For example, if tv_cancel is
        // absent, the first two lookups succeed and the message names R.id.tv_cancel.
        int id = R.id.rl_container;
        RelativeLayout containerLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView2, id);
        if (containerLayout2 != null) {
            id = R.id.tv_action;
            TextView actionText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
            if (actionText2 != null) {
                id = R.id.tv_cancel;
                TextView cancelText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                if (cancelText2 != null) {
                    id = R.id.tv_tips;
                    TextView tipsText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                    if (tipsText2 != null) {
                        id = R.id.tv_title;
                        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                        if (titleText2 != null) {
                            // The root is cast to RelativeLayout for both root fields, so binding
                            // a view tree whose root is another type throws ClassCastException
                            // here.
                            return new DialogTranslateDeleteBinding((RelativeLayout) rootView2, containerLayout2, (RelativeLayout) rootView2, actionText2, cancelText2, tipsText2, titleText2);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the saved id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
