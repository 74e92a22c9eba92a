/*
 * Binds the views of the R.layout.activity_assistant_create layout to typed final fields, so
 * callers get each required widget without their own lookups. Callers either call inflate, which
 * inflates the layout and hands its root to bind, or call bind directly on a view they already
 * inflated. bind checks each required child ID in a fixed order, builds the nested title binding
 * from the view found under R.id.header, and calls the private constructor only when every view
 * was found. Each public method first offers the call to the static hook; only when the hook
 * declines does the local code run.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.setting.assistant.widget.CreateAssistantAvatarLoading;
import com.aliyun.tongyi.setting.assistant.widget.CreateAssistantPersonLoading;
import com.aliyun.tongyi.uikit.widget.DrawableTextView;

public final class ActivityAssistantCreateBinding implements ViewBinding {
    /**
     * Optional static hook checked at the start of every method; while InstrumentAPI.support
     * declines it for a method's key, that method runs its own code.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView btnSubmit;
    @NonNull
    public final EditText etDesignation;
    @NonNull
    public final EditText etPersona;
    @NonNull
    public final FrameLayout flAvatar;
    /**
     * Nested binding for the title layout, built by ActivityAssistantCreateTitleBinding.bind from
     * the view with R.id.header, so its widgets are reached as header.tvTitle and so on.
     */
    @NonNull
    public final ActivityAssistantCreateTitleBinding header;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivCreateSign;
    @NonNull
    public final CreateAssistantAvatarLoading ivLoading;
    @NonNull
    public final ImageView ivReplace;
    @NonNull
    public final ImageView ivUpload;
    @NonNull
    public final LinearLayout llAgentSign;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llRetry;
    @NonNull
    public final LinearLayout llyStyleEdit;
    /**
     * The layout's root, the same view object that was passed to bind; kept private and exposed
     * only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final CreateAssistantPersonLoading textGenerating;
    @NonNull
    public final DrawableTextView tvAiWrite;
    @NonNull
    public final TextView tvCreateSign;
    @NonNull
    public final DrawableTextView tvRevoke;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvUpload;
    @NonNull
    public final TextView voiceName;
    @NonNull
    public final LinearLayout voiceSet;

    private ActivityAssistantCreateBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit, @NonNull EditText etDesignation, @NonNull EditText etPersona, @NonNull FrameLayout flAvatar, @NonNull ActivityAssistantCreateTitleBinding header, @NonNull ImageView ivAvatar, @NonNull ImageView ivCreateSign, @NonNull CreateAssistantAvatarLoading ivLoading, @NonNull ImageView ivReplace, @NonNull ImageView ivUpload, @NonNull LinearLayout llAgentSign, @NonNull LinearLayout llContent, @NonNull LinearLayout llRetry, @NonNull LinearLayout llyStyleEdit, @NonNull ScrollView scrollView, @NonNull CreateAssistantPersonLoading textGenerating, @NonNull DrawableTextView tvAiWrite, @NonNull TextView tvCreateSign, @NonNull DrawableTextView tvRevoke, @NonNull TextView tvTag, @NonNull TextView tvUpload, @NonNull TextView voiceName, @NonNull LinearLayout voiceSet) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etDesignation = etDesignation;
        this.etPersona = etPersona;
        this.flAvatar = flAvatar;
        this.header = header;
        this.ivAvatar = ivAvatar;
        this.ivCreateSign = ivCreateSign;
        this.ivLoading = ivLoading;
        this.ivReplace = ivReplace;
        this.ivUpload = ivUpload;
        this.llAgentSign = llAgentSign;
        this.llContent = llContent;
        this.llRetry = llRetry;
        this.llyStyleEdit = llyStyleEdit;
        this.scrollView = scrollView;
        this.textGenerating = textGenerating;
        this.tvAiWrite = tvAiWrite;
        this.tvCreateSign = tvCreateSign;
        this.tvRevoke = tvRevoke;
        this.tvTag = tvTag;
        this.tvUpload = tvUpload;
        this.voiceName = voiceName;
        this.voiceSet = voiceSet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // If InstrumentAPI.support accepts the hook for this method's key string, the hook's
        // surgeon$dispatch result, cast to LinearLayout, is returned instead of the stored root.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1883909331")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-1883909331", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityAssistantCreateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "111861087")) {
            return (ActivityAssistantCreateBinding) iSurgeon.surgeon$dispatch("111861087", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityAssistantCreateBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1625842016")) {
            return (ActivityAssistantCreateBinding) iSurgeon.surgeon$dispatch("1625842016", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Passing false makes the inflater return the layout root itself rather than the parent,
        // which bind needs; viewGroup is still given so the root's layout params can be built for
        // that parent.
        View root = layoutInflater.inflate(R.layout.activity_assistant_create, viewGroup, false);
        // Attaching is done here, after inflation, so the same root both joins the parent and is
        // bound below.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssistantCreateBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1557328217")) {
            return (ActivityAssistantCreateBinding) iSurgeon.surgeon$dispatch("-1557328217", new Object[]{view});
        }
        // id is reassigned before each lookup, so when a lookup returns null the throw below still
        // holds that view's ID; for example, if btnSubmit is found but etDesignation is not, id is
        // R.id.etDesignation and the message names it.
        int id = R.id.btnSubmit;
        TextView btnSubmit = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnSubmit != null) {
            id = R.id.etDesignation;
            EditText etDesignation = (EditText) ViewBindings.findChildViewById(view, id);
            if (etDesignation != null) {
                id = R.id.etPersona;
                EditText etPersona = (EditText) ViewBindings.findChildViewById(view, id);
                if (etPersona != null) {
                    id = R.id.flAvatar;
                    FrameLayout flAvatar = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (flAvatar != null) {
                        id = R.id.header;
                        // The header is looked up as a plain View and is then handed to the nested
                        // binding's bind, which runs its own checks on that subtree.
                        View headerView = ViewBindings.findChildViewById(view, id);
                        if (headerView != null) {
                            // If the header view lacks one of its own required children, the
                            // NullPointerException comes from the nested bind and leaves this
                            // method before any later ID here is checked.
                            ActivityAssistantCreateTitleBinding header = ActivityAssistantCreateTitleBinding.bind(headerView);
                            id = R.id.ivAvatar;
                            ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivAvatar != null) {
                                id = R.id.iv_create_sign;
                                ImageView ivCreateSign = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivCreateSign != null) {
                                    id = R.id.ivLoading;
                                    CreateAssistantAvatarLoading ivLoading = (CreateAssistantAvatarLoading) ViewBindings.findChildViewById(view, id);
                                    if (ivLoading != null) {
                                        id = R.id.ivReplace;
                                        ImageView ivReplace = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (ivReplace != null) {
                                            id = R.id.ivUpload;
                                            ImageView ivUpload = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (ivUpload != null) {
                                                id = R.id.ll_agent_sign;
                                                LinearLayout llAgentSign = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (llAgentSign != null) {
                                                    id = R.id.llContent;
                                                    LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (llContent != null) {
                                                        id = R.id.llRetry;
                                                        LinearLayout llRetry = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (llRetry != null) {
                                                            id = R.id.llyStyleEdit;
                                                            LinearLayout llyStyleEdit = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (llyStyleEdit != null) {
                                                                id = R.id.scrollView;
                                                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                                                                if (scrollView != null) {
                                                                    id = R.id.textGenerating;
                                                                    CreateAssistantPersonLoading textGenerating = (CreateAssistantPersonLoading) ViewBindings.findChildViewById(view, id);
                                                                    if (textGenerating != null) {
                                                                        id = R.id.tvAiWrite;
                                                                        DrawableTextView tvAiWrite = (DrawableTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (tvAiWrite != null) {
                                                                            id = R.id.tv_create_sign;
                                                                            TextView tvCreateSign = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (tvCreateSign != null) {
                                                                                id = R.id.tvRevoke;
                                                                                DrawableTextView tvRevoke = (DrawableTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (tvRevoke != null) {
                                                                                    id = R.id.tvTag;
                                                                                    TextView tvTag = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (tvTag != null) {
                                                                                        id = R.id.tvUpload;
                                                                                        TextView tvUpload = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tvUpload != null) {
                                                                                            id = R.id.voiceName;
                                                                                            TextView voiceName = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (voiceName != null) {
                                                                                                id = R.id.voice_set;
                                                                                                LinearLayout voiceSet = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                if (voiceSet != null) {
                                                                                                    // The root is cast to LinearLayout only here, after
                                                                                                    // every lookup has passed, so a root of another type
                                                                                                    // fails with ClassCastException only when all
                                                                                                    // children were found.
                                                                                                    return new ActivityAssistantCreateBinding((LinearLayout) view, btnSubmit, etDesignation, etPersona, flAvatar, header, ivAvatar, ivCreateSign, ivLoading, ivReplace, ivUpload, llAgentSign, llContent, llRetry, llyStyleEdit, scrollView, textGenerating, tvAiWrite, tvCreateSign, tvRevoke, tvTag, tvUpload, voiceName, voiceSet);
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
        // Reached only when some lookup returned null, since every success path returns above;
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
