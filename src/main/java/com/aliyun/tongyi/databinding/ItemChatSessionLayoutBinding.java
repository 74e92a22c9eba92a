/*
 * Binds the item_chat_session_layout views: a LinearLayout root, the btn_exclusive ImageView, and
 * the cellphone_time and session_text TextViews. inflate builds the view tree, attaches it only on
 * request, and hands it to bind. bind finds the three children by ID, or throws an exception
 * naming the missing one. All four public methods route to surgeon$dispatch instead when
 * InstrumentAPI.support accepts their key for $surgeonFlag.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class ItemChatSessionLayoutBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView btnExclusive;
    @NonNull
    public final TextView cellphoneTime;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView sessionText;

    /**
     * The two TextViews are assigned by position: the first becomes cellphoneTime and the second
     * sessionText, in the order bind passes them.
     */
    private ItemChatSessionLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.btnExclusive = imageView;
        this.cellphoneTime = textView;
        this.sessionText = textView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without dispatch this returns rootView, the same view that bind was given.
        return InstrumentAPI.support(iSurgeon, "887205605") ? (LinearLayout) iSurgeon.surgeon$dispatch("887205605", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static ItemChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Uses no parent and does not attach, so the caller must add the returned root to a
        // container.
        return InstrumentAPI.support(iSurgeon, "-1361748928") ? (ItemChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("-1361748928", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChatSessionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "681372945")) {
            return (ItemChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("681372945", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // With attachToRoot false the inflater returns the item root itself; a non-null viewGroup
        // only supplies its layout params.
        View inflate = layoutInflater.inflate(R.layout.item_chat_session_layout, viewGroup, false);
        // Attaching when z is true needs a non-null viewGroup.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ItemChatSessionLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1827499288")) {
            return (ItemChatSessionLayoutBinding) iSurgeon.surgeon$dispatch("1827499288", new Object[]{view});
        }
        // Each lookup sets i first, so the message below names the first of btn_exclusive,
        // cellphone_time or session_text that is absent.
        int i = R.id.btn_exclusive;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.cellphone_time;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.session_text;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    // The root is taken as a LinearLayout; any other root type throws
                    // ClassCastException.
                    return new ItemChatSessionLayoutBinding((LinearLayout) view, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
