/*
 * Binds the main chat title bar layout, whose ConstraintLayout root holds the model switcher, menu
 * icons, side buttons and a VoicePlayButton, to typed fields. The two inflate overloads inflate
 * R.layout.layout_main_chat_titlebar and hand the root to bind. bind checks nine child IDs in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. The root is
 * kept both as rootView and as clTop. As with the other bindings here, every method is skipped in
 * favour of surgeon$dispatch when InstrumentAPI.support accepts $surgeonFlag with that method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.mainchat.guide.VoicePlayButton;
import com.aliyun.tongyi.widget.dot.DotImageView;

public final class LayoutMainChatTitlebarBinding implements ViewBinding {
    /**
     * Static hook consulted before each method body; a method whose key it accepts returns the
     * dispatcher's result instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private final ConstraintLayout rootView;
    public final LinearLayout changeModelContainer;
    /**
     * The root itself, so clTop and getRoot() are the same object.
     */
    public final ConstraintLayout clTop;
    public final ImageView ivAppName;
    public final DotImageView ivLeftMore;
    /**
     * ivPopupMenu and ivPopupMenuNewTag are separate ImageViews, and bind requires both to be
     * present.
     */
    public final ImageView ivPopupMenu;
    public final ImageView ivPopupMenuNewTag;
    public final DotImageView ivRightMore;
    /**
     * bind casts the ivTTS view to VoicePlayButton, so the layout must declare that exact class or
     * a subclass there.
     */
    public final VoicePlayButton ivTTS;
    public final LinearLayout llChangeModel;
    public final TextView tvSelectedModel;

    public static LayoutMainChatTitlebarBinding inflate(LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "571106584")) {
            return (LayoutMainChatTitlebarBinding) $surgeonFlag.surgeon$dispatch("571106584", new Object[]{inflater});
        }
        // Null parent, no attaching: the caller must insert getRoot() into the hierarchy.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutMainChatTitlebarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "1461887941")) {
            return (LayoutMainChatTitlebarBinding) $surgeonFlag.surgeon$dispatch("1461887941", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attach is false so the return value is the title bar root; the addView below is what
        // attaches it, and it needs a non-null parent.
        View rootView = inflater.inflate(R.layout.layout_main_chat_titlebar, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LayoutMainChatTitlebarBinding bind(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "45759454")) {
            return (LayoutMainChatTitlebarBinding) $surgeonFlag.surgeon$dispatch("45759454", new Object[]{rootView});
        }
        // i always holds the ID under lookup. For example, if iv_right_more is missing, i has just
        // been set to R.id.iv_right_more, so the exception names it even though five earlier IDs
        // were found.
        int i = R.id.changeModelContainer;
        LinearLayout changeModelContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.changeModelContainer);
        if (changeModelContainer != null) {
            // The root is cast only after changeModelContainer is found, so a missing container is
            // reported before a wrong root type would raise ClassCastException.
            ConstraintLayout clTop = (ConstraintLayout) rootView;
            i = R.id.iv_app_name;
            ImageView ivAppName = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_app_name);
            if (ivAppName != null) {
                i = R.id.iv_left_more;
                // Both side buttons are cast to DotImageView, so the layout must declare that type
                // for iv_left_more and iv_right_more.
                DotImageView ivLeftMore = (DotImageView) ViewBindings.findChildViewById(rootView, R.id.iv_left_more);
                if (ivLeftMore != null) {
                    i = R.id.ivPopupMenu;
                    ImageView ivPopupMenu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivPopupMenu);
                    if (ivPopupMenu != null) {
                        i = R.id.ivPopupMenuNewTag;
                        ImageView ivPopupMenuNewTag = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivPopupMenuNewTag);
                        if (ivPopupMenuNewTag != null) {
                            i = R.id.iv_right_more;
                            DotImageView ivRightMore = (DotImageView) ViewBindings.findChildViewById(rootView, R.id.iv_right_more);
                            if (ivRightMore != null) {
                                i = R.id.ivTTS;
                                VoicePlayButton ivTTS = (VoicePlayButton) ViewBindings.findChildViewById(rootView, R.id.ivTTS);
                                if (ivTTS != null) {
                                    i = R.id.ll_change_model;
                                    LinearLayout llChangeModel = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_change_model);
                                    if (llChangeModel != null) {
                                        i = R.id.tvSelectedModel;
                                        TextView tvSelectedModel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSelectedModel);
                                        if (tvSelectedModel != null) {
                                            // Only reached once all nine lookups are non-null;
                                            // clTop is passed twice, filling both rootView and
                                            // clTop.
                                            return new LayoutMainChatTitlebarBinding(clTop, changeModelContainer, clTop, ivAppName, ivLeftMore, ivPopupMenu, ivPopupMenuNewTag, ivRightMore, ivTTS, llChangeModel, tvSelectedModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through every nested if to this line. getResourceName turns the
        // numeric ID in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Private; bind is the only creator, so no field is ever null.
     */
    private LayoutMainChatTitlebarBinding(ConstraintLayout rootView, LinearLayout changeModelContainer, ConstraintLayout clTop, ImageView ivAppName, DotImageView ivLeftMore, ImageView ivPopupMenu, ImageView ivPopupMenuNewTag, DotImageView ivRightMore, VoicePlayButton ivTTS, LinearLayout llChangeModel, TextView tvSelectedModel) {
        this.rootView = rootView;
        this.changeModelContainer = changeModelContainer;
        this.clTop = clTop;
        this.ivAppName = ivAppName;
        this.ivLeftMore = ivLeftMore;
        this.ivPopupMenu = ivPopupMenu;
        this.ivPopupMenuNewTag = ivPopupMenuNewTag;
        this.ivRightMore = ivRightMore;
        this.ivTTS = ivTTS;
        this.llChangeModel = llChangeModel;
        this.tvSelectedModel = tvSelectedModel;
    }

    @Override
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-149910162")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-149910162", new Object[]{this});
        }
        // Returns the ConstraintLayout stored at bind time, identical to clTop.
        return this.rootView;
    }
}
