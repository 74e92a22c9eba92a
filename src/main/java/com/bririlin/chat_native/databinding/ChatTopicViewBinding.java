/*
 * Binds the topic list screen layout into a holder of fourteen typed view fields: the root, fixed
 * top and bottom areas, a refresh container, a RecyclerView, session and search icons,
 * new-conversation controls, text labels and a divider. inflateAndAttach inflates the layout and
 * passes its root to bind. bind looks up each required child in turn and throws
 * NullPointerException with the resource name of the first missing one, so a binding is returned
 * only when every view exists. Each public method first yields to the static $surgeonFlag hook
 * when the hook supports that method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatTopicViewBinding implements ViewBinding {
    /**
     * Keys per method: "1" getRoot, "2" inflate, "3" inflateAndAttach, "4" bind. A supported key
     * makes that method return the hook's result directly.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getRoot. bind passes the same object here and to contentLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout bottomFixedLayout;

    /**
     * Not a separate child: bind sets this to the root view itself, so it is identical to
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Resolved by id history_recycler_view; the binding only holds the reference and sets no
     * adapter or layout manager.
     */
    @NonNull
    public final RecyclerView historyRecyclerView;

    @NonNull
    public final ImageView moreSessionIcon;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final ImageView newConversationIcon;

    @NonNull
    public final LinearLayout newConversationLayout;

    @NonNull
    public final TextView newConversationText;

    /**
     * Refresh container type from the SmartRefreshLayout library; bind checks only that a view
     * with this id exists and has this type.
     */
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    @NonNull
    public final FrameLayout topFixedLayout;

    @NonNull
    public final TextView moreSessionText;

    @NonNull
    public final TextView topicListText;

    /**
     * Typed as a plain View, so any view class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View lineView;

    static {
        // Runs once at class initialization and passes a fixed constant to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1994374676);
    }

    /**
     * Private, so instances come only from bind, which guarantees every argument was found. The
     * parameter order must match the order bind passes them, because several share a type and a
     * swap would still compile.
     */
    private ChatTopicViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout bottomFixedLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RecyclerView historyRecyclerView,
            @NonNull ImageView moreSessionIcon,
            @NonNull ImageView searchIcon,
            @NonNull ImageView newConversationIcon,
            @NonNull LinearLayout newConversationLayout,
            @NonNull TextView newConversationText,
            @NonNull SmartRefreshLayout swipeRefreshLayout,
            @NonNull FrameLayout topFixedLayout,
            @NonNull TextView moreSessionText,
            @NonNull TextView topicListText,
            @NonNull View lineView) {
        this.rootLayout = rootLayout;
        this.bottomFixedLayout = bottomFixedLayout;
        this.contentLayout = contentLayout;
        this.historyRecyclerView = historyRecyclerView;
        this.moreSessionIcon = moreSessionIcon;
        this.searchIcon = searchIcon;
        this.newConversationIcon = newConversationIcon;
        this.newConversationLayout = newConversationLayout;
        this.newConversationText = newConversationText;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topFixedLayout = topFixedLayout;
        this.moreSessionText = moreSessionText;
        this.topicListText = topicListText;
        this.lineView = lineView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootLayout;
    }


    @NonNull
    public static ChatTopicViewBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatTopicViewBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Declared up front; each local is assigned by its lookup below before the constructor
        // call uses it.
        @NonNull ConstraintLayout contentLayout;

        @NonNull FrameLayout bottomFixedLayout;
        @NonNull RecyclerView historyRecyclerView;
        @NonNull ImageView moreSessionIcon;
        @NonNull ImageView searchIcon;
        @NonNull ImageView newConversationIcon;
        @NonNull LinearLayout newConversationLayout;
        @NonNull TextView newConversationText;
        @NonNull SmartRefreshLayout swipeRefreshLayout;
        @NonNull FrameLayout topFixedLayout;
        @NonNull TextView moreSessionText;
        @NonNull TextView topicListText;
        @NonNull View lineView;

        // Every lookup follows the same pattern: find a descendant by id, and on null convert the
        // id to its resource name for the exception message. The order of checks decides which id
        // is reported when several are missing; bottom_fixed_layout is checked first.
        int bottomFixedLayoutId = R.id.bottom_fixed_layout;
        bottomFixedLayout = ViewBindings.findChildViewById(view, bottomFixedLayoutId);
        if (bottomFixedLayout == null) {
            String missingId = view.getResources().getResourceName(bottomFixedLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is reused as contentLayout with no lookup. This cast throws ClassCastException
        // if the inflated root is not a ConstraintLayout.
        contentLayout = (ConstraintLayout) view;
        int historyRecyclerViewId = R.id.history_recycler_view;
        // findChildViewById searches all descendants of the root, not only direct children, so
        // deeply nested views need no nested lookup.
        historyRecyclerView = ViewBindings.findChildViewById(view, historyRecyclerViewId);
        if (historyRecyclerView == null) {
            String missingId = view.getResources().getResourceName(historyRecyclerViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int moreSessionIconId = R.id.ivMoreSession;
        moreSessionIcon = ViewBindings.findChildViewById(view, moreSessionIconId);
        if (moreSessionIcon == null) {
            String missingId = view.getResources().getResourceName(moreSessionIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int searchIconId = R.id.ivSearch;
        searchIcon = ViewBindings.findChildViewById(view, searchIconId);
        if (searchIcon == null) {
            String missingId = view.getResources().getResourceName(searchIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int newConversationIconId = R.id.new_conversation_iv;
        newConversationIcon = ViewBindings.findChildViewById(view, newConversationIconId);
        if (newConversationIcon == null) {
            String missingId = view.getResources().getResourceName(newConversationIconId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int newConversationLayoutId = R.id.new_conversation_ll;
        newConversationLayout = ViewBindings.findChildViewById(view, newConversationLayoutId);
        if (newConversationLayout == null) {
            String missingId = view.getResources().getResourceName(newConversationLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int newConversationTextId = R.id.new_conversation_tv;
        newConversationText = ViewBindings.findChildViewById(view, newConversationTextId);
        if (newConversationText == null) {
            String missingId = view.getResources().getResourceName(newConversationTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int swipeRefreshLayoutId = R.id.swipe_refresh_layout;
        // The generic lookup returns the found view under the expected type; a view with this id
        // but another class fails with ClassCastException rather than the missing-view message.
        swipeRefreshLayout = ViewBindings.findChildViewById(view, swipeRefreshLayoutId);
        if (swipeRefreshLayout == null) {
            String missingId = view.getResources().getResourceName(swipeRefreshLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int topFixedLayoutId = R.id.top_fixed_layout;
        topFixedLayout = ViewBindings.findChildViewById(view, topFixedLayoutId);
        if (topFixedLayout == null) {
            String missingId = view.getResources().getResourceName(topFixedLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int moreSessionTextId = R.id.tvMoreSession;
        moreSessionText = ViewBindings.findChildViewById(view, moreSessionTextId);
        if (moreSessionText == null) {
            String missingId = view.getResources().getResourceName(moreSessionTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        int topicListTextId = R.id.tvTopicList;
        topicListText = ViewBindings.findChildViewById(view, topicListTextId);
        if (topicListText == null) {
            String missingId = view.getResources().getResourceName(topicListTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Last check; passing it means all thirteen looked-up or cast views are present.
        int lineViewId = R.id.vLine;
        lineView = ViewBindings.findChildViewById(view, lineViewId);
        if (lineView == null) {
            String missingId = view.getResources().getResourceName(lineViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // contentLayout is passed twice, once as the root and once as the content field, so both
        // refer to the same ConstraintLayout.
        return new ChatTopicViewBinding(
                contentLayout,
                bottomFixedLayout,
                contentLayout,
                historyRecyclerView,
                moreSessionIcon,
                searchIcon,
                newConversationIcon,
                newConversationLayout,
                newConversationText,
                swipeRefreshLayout,
                topFixedLayout,
                moreSessionText,
                topicListText,
                lineView);
    }

    @NonNull
    public static ChatTopicViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatTopicViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Creates the view tree without a parent and without attaching it.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ChatTopicViewBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatTopicViewBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // The parent only supplies layout parameters here. Attaching is done separately, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_topic_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root whether or not it was attached, so the same lookups and
        // checks apply in both cases.
        return bind(root);
    }
}
