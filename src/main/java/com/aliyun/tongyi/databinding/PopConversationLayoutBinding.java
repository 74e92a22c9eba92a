/*
 * Binds the pop_conversation_layout tree, whose root is a RelativeLayout, to thirty typed fields:
 * five ImageViews, two LinearLayouts, thirteen RelativeLayouts and ten TextViews. inflate builds
 * the tree and passes the new root to bind. bind looks up each child by id and stops at the first
 * one not found; otherwise it calls the private constructor, which only stores the references.
 * Every public method first checks the static $surgeonFlag through InstrumentAPI, and when that
 * method's key is supported, it returns the surgeon$dispatch result in place of its own body. All
 * fields are final and set once, so a binding keeps pointing at the views it was bound to.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class PopConversationLayoutBinding implements ViewBinding {
    /**
     * Read by getRoot, both inflate overloads and bind before their own logic runs; a supported
     * key short-circuits the whole method.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;
    /**
     * The five ImageView fields come from the first five lookups in bind, in the same order as
     * declared here.
     */
    @NonNull
    public final ImageView ivPopAddSj;
    @NonNull
    public final ImageView ivPopApprove;
    @NonNull
    public final ImageView ivPopCopySelectedText;
    @NonNull
    public final ImageView ivPopDisapprove;
    @NonNull
    public final ImageView ivVoice;
    /**
     * llPopApproveDisapprove and rcPopWindowContainer are both required LinearLayout children. If
     * either is missing, bind throws before any RelativeLayout is looked up.
     */
    @NonNull
    public final LinearLayout llPopApproveDisapprove;
    @NonNull
    public final LinearLayout rcPopWindowContainer;
    /**
     * The thirteen RelativeLayout fields follow. Each is found by its own id under the root, and
     * none may be absent.
     */
    @NonNull
    public final RelativeLayout rlDelete;
    @NonNull
    public final RelativeLayout rlMore;
    @NonNull
    public final RelativeLayout rlPopAddSj;
    @NonNull
    public final RelativeLayout rlPopApprove;
    @NonNull
    public final RelativeLayout rlPopCopyAllText;
    @NonNull
    public final RelativeLayout rlPopCopySelectedText;
    @NonNull
    public final RelativeLayout rlPopCreateConversation;
    @NonNull
    public final RelativeLayout rlPopDisapprove;
    @NonNull
    public final RelativeLayout rlPopFill;
    @NonNull
    public final RelativeLayout rlPopMoreClose;
    @NonNull
    public final RelativeLayout rlPopMoreOpen;
    @NonNull
    public final RelativeLayout rlPopShare;
    @NonNull
    public final RelativeLayout rlPopVoiceBroadcast;
    /**
     * The ten TextView fields are looked up last, so a missing TextView is only reported once
     * every ImageView, LinearLayout and RelativeLayout has been found.
     */
    @NonNull
    public final TextView tvDeleteImg;
    @NonNull
    public final TextView tvPopAddSj;
    @NonNull
    public final TextView tvPopApprove;
    @NonNull
    public final TextView tvPopCopyAllText;
    @NonNull
    public final TextView tvPopCopySelectedText;
    @NonNull
    public final TextView tvPopCreateConversation;
    @NonNull
    public final TextView tvPopDisapprove;
    @NonNull
    public final TextView tvPopFill;
    @NonNull
    public final TextView tvPopShare;
    @NonNull
    public final TextView tvPopVoiceBroadcast;

    /**
     * Parameter order matters: bind passes thirty-one views by position, and many share a type.
     * Swapping two parameters of the same type, here or at the call in bind, would still compile
     * but would wire the wrong view to a field.
     */
    private PopConversationLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPopAddSj,
            @NonNull ImageView ivPopApprove, @NonNull ImageView ivPopCopySelectedText,
            @NonNull ImageView ivPopDisapprove, @NonNull ImageView ivVoice,
            @NonNull LinearLayout llPopApproveDisapprove, @NonNull LinearLayout rcPopWindowContainer,
            @NonNull RelativeLayout rlDelete, @NonNull RelativeLayout rlMore, @NonNull RelativeLayout rlPopAddSj,
            @NonNull RelativeLayout rlPopApprove, @NonNull RelativeLayout rlPopCopyAllText,
            @NonNull RelativeLayout rlPopCopySelectedText, @NonNull RelativeLayout rlPopCreateConversation,
            @NonNull RelativeLayout rlPopDisapprove, @NonNull RelativeLayout rlPopFill,
            @NonNull RelativeLayout rlPopMoreClose, @NonNull RelativeLayout rlPopMoreOpen,
            @NonNull RelativeLayout rlPopShare, @NonNull RelativeLayout rlPopVoiceBroadcast,
            @NonNull TextView tvDeleteImg, @NonNull TextView tvPopAddSj, @NonNull TextView tvPopApprove,
            @NonNull TextView tvPopCopyAllText, @NonNull TextView tvPopCopySelectedText,
            @NonNull TextView tvPopCreateConversation, @NonNull TextView tvPopDisapprove,
            @NonNull TextView tvPopFill, @NonNull TextView tvPopShare, @NonNull TextView tvPopVoiceBroadcast) {
        this.rootView = rootView;
        this.ivPopAddSj = ivPopAddSj;
        this.ivPopApprove = ivPopApprove;
        this.ivPopCopySelectedText = ivPopCopySelectedText;
        this.ivPopDisapprove = ivPopDisapprove;
        this.ivVoice = ivVoice;
        this.llPopApproveDisapprove = llPopApproveDisapprove;
        this.rcPopWindowContainer = rcPopWindowContainer;
        this.rlDelete = rlDelete;
        this.rlMore = rlMore;
        this.rlPopAddSj = rlPopAddSj;
        this.rlPopApprove = rlPopApprove;
        this.rlPopCopyAllText = rlPopCopyAllText;
        this.rlPopCopySelectedText = rlPopCopySelectedText;
        this.rlPopCreateConversation = rlPopCreateConversation;
        this.rlPopDisapprove = rlPopDisapprove;
        this.rlPopFill = rlPopFill;
        this.rlPopMoreClose = rlPopMoreClose;
        this.rlPopMoreOpen = rlPopMoreOpen;
        this.rlPopShare = rlPopShare;
        this.rlPopVoiceBroadcast = rlPopVoiceBroadcast;
        this.tvDeleteImg = tvDeleteImg;
        this.tvPopAddSj = tvPopAddSj;
        this.tvPopApprove = tvPopApprove;
        this.tvPopCopyAllText = tvPopCopyAllText;
        this.tvPopCopySelectedText = tvPopCopySelectedText;
        this.tvPopCreateConversation = tvPopCreateConversation;
        this.tvPopDisapprove = tvPopDisapprove;
        this.tvPopFill = tvPopFill;
        this.tvPopShare = tvPopShare;
        this.tvPopVoiceBroadcast = tvPopVoiceBroadcast;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the stored root unless the hook handles this key, in which case the dispatched
        // object is cast to RelativeLayout.
        if (InstrumentAPI.support($surgeonFlag, "-1740954987")) {
            return (RelativeLayout) $surgeonFlag.surgeon$dispatch("-1740954987", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static PopConversationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the resulting root gets no parent-based
        // layout params.
        if (InstrumentAPI.support($surgeonFlag, "-19686496")) {
            return (PopConversationLayoutBinding) $surgeonFlag.surgeon$dispatch("-19686496", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * Full path: inflate the layout, attach it to parent if asked, then bind the result.
     */
    @NonNull
    public static PopConversationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Arguments are boxed into an Object array before dispatch, with the boolean wrapped by
        // Boolean.valueOf.
        if (InstrumentAPI.support($surgeonFlag, "-185411869")) {
            return (PopConversationLayoutBinding) $surgeonFlag.surgeon$dispatch("-185411869", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so that inflate returns the RelativeLayout root itself. With true
        // it would return parent, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.pop_conversation_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // without a check. The view is attached before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all the lookups and throws NullPointerException if the inflated layout lacks
        // any required id.
        return bind(root);
    }

    /**
     * Turns an already inflated root into a binding. Any view works as long as it is a
     * RelativeLayout and carries all thirty ids with the expected view types; otherwise it throws.
     */
    @NonNull
    public static PopConversationLayoutBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "-847573590")) {
            return (PopConversationLayoutBinding) $surgeonFlag.surgeon$dispatch("-847573590", new Object[]{rootView});
        }
        // i is reassigned before each lookup so it names the view being searched for. After a null
        // result, control falls straight through the closing braces to the throw, with i still
        // holding that id.
        int i = R.id.iv_pop_add_sj;
        // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
        // carries the id. The cast then requires the found view to be an ImageView.
        ImageView ivPopAddSj = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivPopAddSj != null) {
            i = R.id.iv_pop_approve;
            ImageView ivPopApprove = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (ivPopApprove != null) {
                i = R.id.iv_pop_copy_selected_text;
                ImageView ivPopCopySelectedText = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (ivPopCopySelectedText != null) {
                    i = R.id.iv_pop_disapprove;
                    ImageView ivPopDisapprove = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (ivPopDisapprove != null) {
                        // Lookups run in field declaration order. For example, if ivVoice is
                        // absent, the four ImageViews before it have already been found, and the
                        // error names iv_voice.
                        i = R.id.iv_voice;
                        ImageView ivVoice = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (ivVoice != null) {
                            i = R.id.ll_pop_approve_disapprove;
                            LinearLayout llPopApproveDisapprove = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (llPopApproveDisapprove != null) {
                                // rcPopWindowContainer is a separate child found by its own id,
                                // not the root itself.
                                i = R.id.rc_pop_window_container;
                                LinearLayout rcPopWindowContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                if (rcPopWindowContainer != null) {
                                    // The thirteen RelativeLayouts are fetched from here on, with
                                    // rl_delete and rl_more first and then the rl_pop_ ones,
                                    // matching the field order.
                                    i = R.id.rl_delete;
                                    RelativeLayout rlDelete = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (rlDelete != null) {
                                        i = R.id.rl_more;
                                        RelativeLayout rlMore = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (rlMore != null) {
                                            i = R.id.rl_pop_add_sj;
                                            RelativeLayout rlPopAddSj = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                            if (rlPopAddSj != null) {
                                                i = R.id.rl_pop_approve;
                                                RelativeLayout rlPopApprove = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (rlPopApprove != null) {
                                                    i = R.id.rl_pop_copy_all_text;
                                                    RelativeLayout rlPopCopyAllText = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (rlPopCopyAllText != null) {
                                                        i = R.id.rl_pop_copy_selected_text;
                                                        RelativeLayout rlPopCopySelectedText = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                        if (rlPopCopySelectedText != null) {
                                                            i = R.id.rl_pop_create_conversation;
                                                            RelativeLayout rlPopCreateConversation = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (rlPopCreateConversation != null) {
                                                                i = R.id.rl_pop_disapprove;
                                                                RelativeLayout rlPopDisapprove = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                if (rlPopDisapprove != null) {
                                                                    i = R.id.rl_pop_fill;
                                                                    RelativeLayout rlPopFill = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (rlPopFill != null) {
                                                                        // rl_pop_more_close and rl_pop_more_open are two
                                                                        // distinct ids, and both must be present for bind to
                                                                        // succeed.
                                                                        i = R.id.rl_pop_more_close;
                                                                        RelativeLayout rlPopMoreClose = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (rlPopMoreClose != null) {
                                                                            i = R.id.rl_pop_more_open;
                                                                            RelativeLayout rlPopMoreOpen = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                            if (rlPopMoreOpen != null) {
                                                                                i = R.id.rl_pop_share;
                                                                                RelativeLayout rlPopShare = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                if (rlPopShare != null) {
                                                                                    i = R.id.rl_pop_voice_broadcast;
                                                                                    RelativeLayout rlPopVoiceBroadcast = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (rlPopVoiceBroadcast != null) {
                                                                                        // TextView lookups begin here; reaching this line
                                                                                        // means all twenty views above were found.
                                                                                        i = R.id.tv_delete_img;
                                                                                        TextView tvDeleteImg = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (tvDeleteImg != null) {
                                                                                            i = R.id.tv_pop_add_sj;
                                                                                            TextView tvPopAddSj = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (tvPopAddSj != null) {
                                                                                                i = R.id.tv_pop_approve;
                                                                                                TextView tvPopApprove = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (tvPopApprove != null) {
                                                                                                    i = R.id.tv_pop_copy_all_text;
                                                                                                    TextView tvPopCopyAllText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (tvPopCopyAllText != null) {
                                                                                                        i = R.id.tv_pop_copy_selected_text;
                                                                                                        TextView tvPopCopySelectedText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (tvPopCopySelectedText != null) {
                                                                                                            i = R.id.tv_pop_create_conversation;
                                                                                                            TextView tvPopCreateConversation = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (tvPopCreateConversation != null) {
                                                                                                                i = R.id.tv_pop_disapprove;
                                                                                                                TextView tvPopDisapprove = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (tvPopDisapprove != null) {
                                                                                                                    i = R.id.tv_pop_fill;
                                                                                                                    TextView tvPopFill = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (tvPopFill != null) {
                                                                                                                        i = R.id.tv_pop_share;
                                                                                                                        TextView tvPopShare = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                        if (tvPopShare != null) {
                                                                                                                            i = R.id.tv_pop_voice_broadcast;
                                                                                                                            TextView tvPopVoiceBroadcast = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                            if (tvPopVoiceBroadcast != null) {
                                                                                                                                // Reached only when all thirty lookups returned
                                                                                                                                // non-null. The root is cast to RelativeLayout, so
                                                                                                                                // binding any other root type fails with
                                                                                                                                // ClassCastException.
                                                                                                                                return new PopConversationLayoutBinding((RelativeLayout) rootView, ivPopAddSj, ivPopApprove, ivPopCopySelectedText, ivPopDisapprove, ivVoice, llPopApproveDisapprove, rcPopWindowContainer, rlDelete, rlMore, rlPopAddSj, rlPopApprove, rlPopCopyAllText, rlPopCopySelectedText, rlPopCreateConversation, rlPopDisapprove, rlPopFill, rlPopMoreClose, rlPopMoreOpen, rlPopShare, rlPopVoiceBroadcast, tvDeleteImg, tvPopAddSj, tvPopApprove, tvPopCopyAllText, tvPopCopySelectedText, tvPopCreateConversation, tvPopDisapprove, tvPopFill, tvPopShare, tvPopVoiceBroadcast);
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
            }
        }
        // Every failed lookup lands here. The message appends the resource name of i; for example,
        // if tv_pop_share was the first missing view, its full package:type/entry name is
        // reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
