/*
 * Ties the item_session_more_entry_layout resource to typed references for its eight child views.
 * inflate attaches the layout to a parent and passes that parent to bind. bind looks up each child
 * by id and either builds an instance or throws, naming the first id it could not find. Each
 * public method first asks InstrumentAPI whether its key ("1", "2" or "3") is supported for
 * $surgeonFlag; if so, it returns the result of surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.personal.models.AgentAvatarGroupView;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ItemSessionMoreEntryLayoutBinding implements ViewBinding {
    /**
     * Starts as null, and no method here assigns it; every public method passes it to
     * InstrumentAPI.support before doing any work.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    public final AgentAvatarGroupView avatarGroup;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivDivider;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivTips;
    @NonNull
    public final FrameLayout layoutDotContainer;
    /**
     * Holds the view that bind received; after inflate this is the parent ViewGroup, not the top
     * view of the inflated layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvDotContent;
    @NonNull
    public final TextView tvTitle;

    static {
        ReportUtil.addClassCallTime(1798475927);
    }

    /**
     * Private, so instances only come from bind, and only after all eight lookups returned
     * non-null views; several parameters share a type, so swapping two of them would still compile
     * but fill the wrong fields.
     */
    private ItemSessionMoreEntryLayoutBinding(@NonNull View rootView, @NonNull AgentAvatarGroupView avatarGroup, @NonNull ImageView ivArrow, @NonNull ImageView ivDivider, @NonNull ImageView ivIcon, @NonNull ImageView ivTips, @NonNull FrameLayout layoutDotContainer, @NonNull TextView tvDotContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.avatarGroup = avatarGroup;
        this.ivArrow = ivArrow;
        this.ivDivider = ivDivider;
        this.ivIcon = ivIcon;
        this.ivTips = ivTips;
        this.layoutDotContainer = layoutDotContainer;
        this.tvDotContent = tvDotContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemSessionMoreEntryLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ItemSessionMoreEntryLayoutBinding) iSurgeon.surgeon$dispatch("2", new Object[]{view});
        }
        // id is reassigned before every lookup, so when a lookup returns null, id still holds the
        // missing view's id; for example, a missing iv_tips leaves id at R.id.iv_tips. Each cast
        // throws ClassCastException if the view found has a different class.
        int id = R.id.avatar_group;
        AgentAvatarGroupView agentAvatarGroupView = (AgentAvatarGroupView) ViewBindings.findChildViewById(view, id);
        if (agentAvatarGroupView != null) {
            id = R.id.iv_arrow;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.iv_divider;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.iv_icon;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView3 != null) {
                        id = R.id.iv_tips;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView4 != null) {
                            id = R.id.layout_dot_container;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                            if (frameLayout != null) {
                                id = R.id.tv_dot_content;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = R.id.tv_title;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        return new ItemSessionMoreEntryLayoutBinding(view, agentAvatarGroupView, imageView, imageView2, imageView3, imageView4, frameLayout, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the int id into its
        // package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemSessionMoreEntryLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ItemSessionMoreEntryLayoutBinding) iSurgeon.surgeon$dispatch("1", new Object[]{layoutInflater, viewGroup});
        }
        // The parameter is marked @NonNull, yet a null parent is still rejected here with a
        // NullPointerException whose message is "parent".
        if (viewGroup != null) {
            // The two-argument inflate attaches the new views to viewGroup, and bind then receives
            // the parent itself, so its lookups search everything under the parent.
            layoutInflater.inflate(R.layout.item_session_more_entry_layout, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the stored rootView unless key "3" is supported, in which case the dispatched
        // result is cast to View.
        return InstrumentAPI.support(iSurgeon, "3") ? (View) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.rootView;
    }
}
