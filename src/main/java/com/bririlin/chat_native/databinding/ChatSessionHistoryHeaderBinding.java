/*
 * Holds typed references to the fifteen views of the chat_session_history_header layout: the root
 * and user_tool ConstraintLayouts, a divider view, and an ImageView, LinearLayout and TextView for
 * each of account, new conversation, novel and wangpan. Callers either wrap an existing view with
 * bind or create one with an inflate overload. Without a patch, the one-argument inflate calls the
 * three-argument one, and that one ends in bind. bind looks up every child before building the
 * object, so a layout that lacks one fails there, not when a field is first used.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatSessionHistoryHeaderBinding implements ViewBinding {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Reachable only through getRoot; bind stores the same view it was given, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView accountIv;
    @NonNull
    public final LinearLayout accountLl;
    @NonNull
    public final TextView accountTv;
    @NonNull
    public final View historyHeaderLine;
    @NonNull
    public final ImageView newConversationIv;
    @NonNull
    public final LinearLayout newConversationLl;
    @NonNull
    public final TextView newConversationTv;
    @NonNull
    public final ImageView novelIv;
    @NonNull
    public final LinearLayout novelLl;
    @NonNull
    public final TextView novelTv;
    @NonNull
    public final ConstraintLayout userTool;
    @NonNull
    public final ImageView wangpanIv;
    @NonNull
    public final LinearLayout wangpanLl;
    @NonNull
    public final TextView wangpanTv;

    static {
        // Runs once when the class is loaded, before any bind or inflate call, and passes
        // ReportUtil this class's fixed numeric code.
        ReportUtil.addClassCallTime(776454336);
    }

    /**
     * Private, so bind is the only path here that creates an instance. It only stores the
     * references and checks nothing, relying on bind having found every view.
     */
    private ChatSessionHistoryHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView accountIv, @NonNull LinearLayout accountLl, @NonNull TextView accountTv,
            @NonNull View historyHeaderLine, @NonNull ImageView newConversationIv,
            @NonNull LinearLayout newConversationLl, @NonNull TextView newConversationTv,
            @NonNull ImageView novelIv, @NonNull LinearLayout novelLl, @NonNull TextView novelTv,
            @NonNull ConstraintLayout userTool, @NonNull ImageView wangpanIv,
            @NonNull LinearLayout wangpanLl, @NonNull TextView wangpanTv) {
        this.rootView = rootView;
        this.accountIv = accountIv;
        this.accountLl = accountLl;
        this.accountTv = accountTv;
        this.historyHeaderLine = historyHeaderLine;
        this.newConversationIv = newConversationIv;
        this.newConversationLl = newConversationLl;
        this.newConversationTv = newConversationTv;
        this.novelIv = novelIv;
        this.novelLl = novelLl;
        this.novelTv = novelTv;
        this.userTool = userTool;
        this.wangpanIv = wangpanIv;
        this.wangpanLl = wangpanLl;
        this.wangpanTv = wangpanTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The static hook is read into a local once, so the support check and the dispatch both
        // use the same object even if the field is reassigned in between.
        ISurgeon surgeon = $surgeonFlag;
        // Key "1" stands for getRoot. When the hook accepts it, the hook's result is cast to
        // ConstraintLayout and returned, and rootView is not read at all.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ChatSessionHistoryHeaderBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSessionHistoryHeaderBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // Each lookup first stores its ID in id, so a failed null check falls out of the nesting
        // with id naming the missing view. Example: if account_iv and account_ll are found but
        // account_tv is absent, id is R.id.account_tv when control reaches the throw.
        int id = R.id.account_iv;
        // findChildViewById only searches below view, so the root itself never matches an ID. The
        // cast throws ClassCastException if the view found has a different type.
        ImageView accountIv = (ImageView) ViewBindings.findChildViewById(view, id);
        if (accountIv != null) {
            id = R.id.account_ll;
            LinearLayout accountLl = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (accountLl != null) {
                id = R.id.account_tv;
                TextView accountTv = (TextView) ViewBindings.findChildViewById(view, id);
                if (accountTv != null) {
                    id = R.id.history_header_line;
                    View historyHeaderLine = ViewBindings.findChildViewById(view, id);
                    if (historyHeaderLine != null) {
                        id = R.id.new_conversation_iv;
                        ImageView newConversationIv = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (newConversationIv != null) {
                            id = R.id.new_conversation_ll;
                            LinearLayout newConversationLl = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (newConversationLl != null) {
                                id = R.id.new_conversation_tv;
                                TextView newConversationTv = (TextView) ViewBindings.findChildViewById(view, id);
                                if (newConversationTv != null) {
                                    id = R.id.novel_iv;
                                    ImageView novelIv = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (novelIv != null) {
                                        id = R.id.novel_ll;
                                        LinearLayout novelLl = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (novelLl != null) {
                                            id = R.id.novel_tv;
                                            TextView novelTv = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (novelTv != null) {
                                                id = R.id.user_tool;
                                                ConstraintLayout userTool = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                if (userTool != null) {
                                                    id = R.id.wangpan_iv;
                                                    ImageView wangpanIv = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (wangpanIv != null) {
                                                        id = R.id.wangpan_ll;
                                                        LinearLayout wangpanLl = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (wangpanLl != null) {
                                                            id = R.id.wangpan_tv;
                                                            TextView wangpanTv = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (wangpanTv != null) {
                                                                // Reached only after all fourteen children are
                                                                // found. The root is cast last, so a root that is
                                                                // not a ConstraintLayout fails here with
                                                                // ClassCastException rather than the missing-view
                                                                // message.
                                                                return new ChatSessionHistoryHeaderBinding((ConstraintLayout) view, accountIv, accountLl, accountTv,
                                                                        historyHeaderLine, newConversationIv, newConversationLl, newConversationTv, novelIv, novelLl, novelTv, userTool,
                                                                        wangpanIv, wangpanLl, wangpanTv);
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
                    }
                }
            }
        }
        // Every failed check ends here. getResourceName turns the last stored ID into its resource
        // name for the message, and the result is a NullPointerException even though nothing was
        // dereferenced.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ChatSessionHistoryHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "2" stands for this overload. Without a patch it inflates with no parent, so the
        // root's layout params are not created from any parent.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSessionHistoryHeaderBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSessionHistoryHeaderBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSessionHistoryHeaderBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, attachToParent});
        }
        // Passing false makes inflate return the layout's own root rather than viewGroup, and bind
        // needs that root to cast it. A non-null viewGroup still supplies the root's layout
        // params.
        View inflate = layoutInflater.inflate(R.layout.chat_session_history_header, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, because addView is called on it. The
        // view is added before bind runs, so if bind throws, the view stays attached.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
