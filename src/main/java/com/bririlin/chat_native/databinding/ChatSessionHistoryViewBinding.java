/*
 * Holds typed references to the chat_session_history_view layout. Its ConstraintLayout root holds
 * a ChatSessionHistoryHeader, top and bottom fixed FrameLayouts, a SmartRefreshLayout, a
 * CoordinatorLayout, a RecyclerView, two ImageViews, a TextView and a divider view. Both inflate
 * overloads lead into bind when no patch intervenes. bind looks up the ten children in a fixed
 * order, stops at the first missing one and names its resource in the exception. The root
 * ConstraintLayout is stored in two fields, so getRoot and rootLayout return the same object for
 * any instance made by bind.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.slide.ChatSessionHistoryHeader;

public final class ChatSessionHistoryViewBinding implements ViewBinding {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout bottomFixedLayout;
    /**
     * Typed as the custom ChatSessionHistoryHeader, so the cast in bind throws ClassCastException
     * if the layout uses another view class for that ID.
     */
    @NonNull
    public final ChatSessionHistoryHeader chatSessionHistoryHeader;
    /**
     * Not looked up as a child. bind passes the root view for both this field and rootView.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView historyRecyclerView;
    @NonNull
    public final CoordinatorLayout historyScrollContainer;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;
    @NonNull
    public final FrameLayout topFixedLayout;
    @NonNull
    public final TextView tvList;
    @NonNull
    public final View vLine;

    static {
        ReportUtil.addClassCallTime(265450540);
    }

    /**
     * The root arrives twice, as rootView and rootLayout. The arguments are stored without any
     * check, relying on bind having found them all.
     */
    private ChatSessionHistoryViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bottomFixedLayout, @NonNull ChatSessionHistoryHeader chatSessionHistoryHeader,
            @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView historyRecyclerView,
            @NonNull CoordinatorLayout historyScrollContainer, @NonNull ImageView ivSearch, @NonNull ImageView ivSetting,
            @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull FrameLayout topFixedLayout, @NonNull TextView tvList,
            @NonNull View vLine) {
        this.rootView = rootView;
        this.bottomFixedLayout = bottomFixedLayout;
        this.chatSessionHistoryHeader = chatSessionHistoryHeader;
        this.rootLayout = rootLayout;
        this.historyRecyclerView = historyRecyclerView;
        this.historyScrollContainer = historyScrollContainer;
        this.ivSearch = ivSearch;
        this.ivSetting = ivSetting;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topFixedLayout = topFixedLayout;
        this.tvList = tvList;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Read once into a local, so the support check and the dispatch use the same hook object.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatSessionHistoryViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSessionHistoryViewBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // id is overwritten before every lookup so the throw below can name the missing view.
        // Example: with ivSearch found but ivSetting absent, id is R.id.ivSetting when the nesting
        // is left.
        int id = R.id.bottom_fixed_layout;
        FrameLayout bottomFixedLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (bottomFixedLayout != null) {
            id = R.id.chat_session_history_header;
            ChatSessionHistoryHeader chatSessionHistoryHeader = (ChatSessionHistoryHeader) ViewBindings.findChildViewById(view, id);
            if (chatSessionHistoryHeader != null) {
                // Cast right after the header is found, before the remaining eight lookups. A root
                // that is not a ConstraintLayout therefore fails with ClassCastException instead
                // of the missing-view message.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                id = R.id.history_recycler_view;
                RecyclerView historyRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (historyRecyclerView != null) {
                    id = R.id.history_scroll_container;
                    CoordinatorLayout historyScrollContainer = (CoordinatorLayout) ViewBindings.findChildViewById(view, id);
                    if (historyScrollContainer != null) {
                        id = R.id.ivSearch;
                        ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivSearch != null) {
                            id = R.id.ivSetting;
                            ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivSetting != null) {
                                id = R.id.swipe_refresh_layout;
                                SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                if (swipeRefreshLayout != null) {
                                    id = R.id.top_fixed_layout;
                                    FrameLayout topFixedLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (topFixedLayout != null) {
                                        id = R.id.tvList;
                                        TextView tvList = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (tvList != null) {
                                            id = R.id.vLine;
                                            View vLine = ViewBindings.findChildViewById(view, id);
                                            if (vLine != null) {
                                                // Reached only when all ten lookups succeed.
                                                // constraintLayout fills both the rootView and
                                                // rootLayout positions.
                                                return new ChatSessionHistoryViewBinding(constraintLayout, bottomFixedLayout, chatSessionHistoryHeader, constraintLayout, historyRecyclerView, historyScrollContainer,
                                                        ivSearch, ivSetting, swipeRefreshLayout, topFixedLayout, tvList, vLine);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each failed null check falls through to here with id unchanged since the lookup that
        // failed. getResourceName converts it for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ChatSessionHistoryViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSessionHistoryViewBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Inflates with no parent and no attach, so the root gets no parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSessionHistoryViewBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSessionHistoryViewBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Passing false makes inflate return the layout root for bind, not viewGroup. A non-null
        // viewGroup still supplies layout params for that root.
        View inflate = layoutInflater.inflate(R.layout.chat_session_history_view, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null. The view is added before bind,
        // so a bind failure leaves it in the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
