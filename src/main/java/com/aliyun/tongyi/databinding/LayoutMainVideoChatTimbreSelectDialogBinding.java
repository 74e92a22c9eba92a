/*
 * Inflates the timbre-select dialog layout and exposes its close icon, list and card as typed
 * fields on top of a LinearLayout root. Calls flow from inflate(inflater) to inflate(inflater,
 * null, false) to bind, and bind is the only place an instance is created. Each public method
 * first checks, through InstrumentAPI.support, whether the shared static $surgeonFlag claims its
 * key. If it does, the call goes to surgeon$dispatch with the arguments packed in an Object array,
 * and that result is returned instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainVideoChatTimbreSelectDialogBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final CardView officialList;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private so that instances come only from bind, which guarantees all four views were found.
     */
    private LayoutMainVideoChatTimbreSelectDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon, @NonNull RecyclerView listView, @NonNull CardView officialList) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.listView = listView;
        this.officialList = officialList;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1165678377") ? (LinearLayout) iSurgeon.surgeon$dispatch("1165678377", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutMainVideoChatTimbreSelectDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "690307264") ? (LayoutMainVideoChatTimbreSelectDialogBinding) iSurgeon.surgeon$dispatch("690307264", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMainVideoChatTimbreSelectDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "948297609")) {
            return (LayoutMainVideoChatTimbreSelectDialogBinding) iSurgeon.surgeon$dispatch("948297609", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflated unattached so that bind receives the layout root itself; a requested attach is
        // done by hand on the next lines, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.layout_main_video_chat_timbre_select_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutMainVideoChatTimbreSelectDialogBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "962641552")) {
            return (LayoutMainVideoChatTimbreSelectDialogBinding) iSurgeon.surgeon$dispatch("962641552", new Object[]{view});
        }
        String str = "Missing required view with ID: ";
        // Lookups run in the order close_icon, list_view, officialList, and i is updated before
        // each one. If list_view is absent, i equals R.id.list_view when the loop of checks falls
        // through, so the message names that ID.
        int i = R.id.close_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.close_icon);
        if (imageView != null) {
            i = R.id.list_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_view);
            if (recyclerView != null) {
                i = R.id.officialList;
                CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.officialList);
                if (cardView != null) {
                    // The root is cast to LinearLayout only once all three children exist, so a
                    // missing child is reported before any cast of the root.
                    return new LayoutMainVideoChatTimbreSelectDialogBinding((LinearLayout) view, imageView, recyclerView, cardView);
                }
            }
        }
        // Thrown as NullPointerException with the missing child's resource name appended to the
        // fixed prefix.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }
}
