/*
 * Gives typed access to the views of the layout_video_chat layout. bind looks up 19 child views by
 * id and passes them, with the root, to the private constructor, which stores them in final
 * fields. The one-argument inflate calls the three-argument one, which calls bind, so every path
 * to an instance goes through the same lookup and throws NullPointerException if any required id
 * is absent. Each method first reads the static $surgeonFlag. When InstrumentAPI.support accepts
 * that method's key, the method returns what surgeon$dispatch produces instead of running its own
 * body.
 */
package com.aliyun.tongyi.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;
import com.aliyun.tongyi.voicechatv1.mainchat.module.VoiceChatRespondingAnimView;

public final class LayoutVideoChatBinding implements ViewBinding {
    /**
     * Shared by every method of the class. Each method passes its own string key to
     * InstrumentAPI.support and, on a match, packs its arguments into an Object array for
     * surgeon$dispatch and casts the result to its own return type.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout bottomBtnContainer;
    @NonNull
    public final View captionMask;
    @NonNull
    public final TextView captionSwitch;
    @NonNull
    public final TextView changeTimbre;
    @NonNull
    public final FrameLayout hangUp;
    @NonNull
    public final FrameLayout header;
    @NonNull
    public final ImageView icInterrupt;
    @NonNull
    public final RecognitionProgressView listeningCircle;
    @NonNull
    public final FrameLayout mute;
    @NonNull
    public final ImageView muteIcon;
    @NonNull
    public final FrameLayout previewContainer;
    @NonNull
    public final View readyMask;
    @NonNull
    public final VoiceChatRespondingAnimView respondingAnimView;
    /**
     * Private and reached only through getRoot. bind casts the passed view to ConstraintLayout, so
     * a root of another class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final ScrollView svDebugPanel;
    @NonNull
    public final FrameLayout switchCamera;
    @NonNull
    public final TextView tips;
    @NonNull
    public final EditText tvDebugPanel;
    @NonNull
    public final TYWebView webView;

    /**
     * Arguments are positional and several share a type: five FrameLayouts, four TextViews and two
     * plain Views. A swapped pair in bind would still compile but wire the wrong view to a field,
     * so this order must match the call at the end of bind.
     */
    private LayoutVideoChatBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull View view, @NonNull TextView textView, @NonNull TextView textView2, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull ImageView imageView, @NonNull RecognitionProgressView recognitionProgressView, @NonNull FrameLayout frameLayout3, @NonNull ImageView imageView2, @NonNull FrameLayout frameLayout4, @NonNull View view2, @NonNull VoiceChatRespondingAnimView voiceChatRespondingAnimView, @NonNull TextView textView3, @NonNull ScrollView scrollView, @NonNull FrameLayout frameLayout5, @NonNull TextView textView4, @NonNull EditText editText, @NonNull TYWebView tYWebView) {
        this.rootView = constraintLayout;
        this.bottomBtnContainer = linearLayout;
        this.captionMask = view;
        this.captionSwitch = textView;
        this.changeTimbre = textView2;
        this.hangUp = frameLayout;
        this.header = frameLayout2;
        this.icInterrupt = imageView;
        this.listeningCircle = recognitionProgressView;
        this.mute = frameLayout3;
        this.muteIcon = imageView2;
        this.previewContainer = frameLayout4;
        this.readyMask = view2;
        this.respondingAnimView = voiceChatRespondingAnimView;
        this.stateText = textView3;
        this.svDebugPanel = scrollView;
        this.switchCamera = frameLayout5;
        this.tips = textView4;
        this.tvDebugPanel = editText;
        this.webView = tYWebView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Copying the static into a local means the support check and the dispatch call use the
        // same reference.
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "-1606450341")) {
            return this.rootView;
        }
        return (ConstraintLayout) incrementalChange.surgeon$dispatch("-1606450341", new Object[]{this});
    }

    @NonNull
    public static LayoutVideoChatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "1212298368")) {
            // With a null parent and no attach, the root's layout params are not resolved against
            // any container, and the caller must add the returned root to a container itself.
            return inflate(layoutInflater, null, false);
        }
        return (LayoutVideoChatBinding) incrementalChange.surgeon$dispatch("1212298368", new Object[]{layoutInflater});
    }

    @NonNull
    public static LayoutVideoChatBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "1138917177")) {
            // Passing false lets viewGroup supply layout params for the new root without adding
            // it. The add is done separately below, so if z is true and viewGroup is null, addView
            // throws NullPointerException.
            View inflate = layoutInflater.inflate(R.layout.layout_video_chat, viewGroup, false);
            if (z) {
                viewGroup.addView(inflate);
            }
            // bind runs after any addView, so when z is true a missing child id throws after the
            // root is already attached to viewGroup.
            return bind(inflate);
        }
        return (LayoutVideoChatBinding) incrementalChange.surgeon$dispatch("1138917177", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
    }

    @NonNull
    public static LayoutVideoChatBinding bind(@NonNull View view) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (!InstrumentAPI.support(incrementalChange, "985542528")) {
            // i is set to each id just before that id is looked up. When a lookup returns null,
            // the nested ifs fall through to the throw with i naming that id. For example, if
            // caption_switch is absent, i equals R.id.caption_switch and the message carries its
            // resource name.
            int i = R.id.bottom_btn_container;
            // ViewBindings.findChildViewById searches the root's descendants for the id. The cast
            // means a view with the right id but the wrong class fails with ClassCastException,
            // not with the missing-view exception.
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_btn_container);
            if (linearLayout != null) {
                i = R.id.caption_mask;
                // captionMask and readyMask are bound as plain View, so a view of any class is
                // accepted for caption_mask and ready_mask.
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.caption_mask);
                if (findChildViewById != null) {
                    i = R.id.caption_switch;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.caption_switch);
                    if (textView != null) {
                        i = R.id.change_timbre;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.change_timbre);
                        if (textView2 != null) {
                            i = R.id.hang_up;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.hang_up);
                            if (frameLayout != null) {
                                i = R.id.header;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.header);
                                if (frameLayout2 != null) {
                                    i = R.id.ic_interrupt;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ic_interrupt);
                                    if (imageView != null) {
                                        i = R.id.listening_circle;
                                        // A view with this id must be a RecognitionProgressView or
                                        // a subclass; otherwise the cast throws.
                                        RecognitionProgressView recognitionProgressView = (RecognitionProgressView) ViewBindings.findChildViewById(view, R.id.listening_circle);
                                        if (recognitionProgressView != null) {
                                            i = R.id.mute;
                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mute);
                                            if (frameLayout3 != null) {
                                                i = R.id.mute_icon;
                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.mute_icon);
                                                if (imageView2 != null) {
                                                    i = R.id.preview_container;
                                                    FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.preview_container);
                                                    if (frameLayout4 != null) {
                                                        i = R.id.ready_mask;
                                                        View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.ready_mask);
                                                        if (findChildViewById2 != null) {
                                                            i = R.id.responding_anim_view;
                                                            // The same cast rule applies here, to
                                                            // VoiceChatRespondingAnimView.
                                                            VoiceChatRespondingAnimView voiceChatRespondingAnimView = (VoiceChatRespondingAnimView) ViewBindings.findChildViewById(view, R.id.responding_anim_view);
                                                            if (voiceChatRespondingAnimView != null) {
                                                                i = R.id.state_text;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.state_text);
                                                                if (textView3 != null) {
                                                                    i = R.id.sv_debug_panel;
                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.sv_debug_panel);
                                                                    if (scrollView != null) {
                                                                        i = R.id.switch_camera;
                                                                        FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.switch_camera);
                                                                        if (frameLayout5 != null) {
                                                                            i = R.id.tips;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tips);
                                                                            if (textView4 != null) {
                                                                                i = R.id.tv_debug_panel;
                                                                                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.tv_debug_panel);
                                                                                if (editText != null) {
                                                                                    i = R.id.web_view;
                                                                                    // This is the last lookup. The binding is built only
                                                                                    // when all 19 lookups are non-null, and the root
                                                                                    // itself is cast to ConstraintLayout as the first
                                                                                    // constructor argument.
                                                                                    TYWebView tYWebView = (TYWebView) ViewBindings.findChildViewById(view, R.id.web_view);
                                                                                    if (tYWebView != null) {
                                                                                        return new LayoutVideoChatBinding((ConstraintLayout) view, linearLayout, findChildViewById, textView, textView2, frameLayout, frameLayout2, imageView, recognitionProgressView, frameLayout3, imageView2, frameLayout4, findChildViewById2, voiceChatRespondingAnimView, textView3, scrollView, frameLayout5, textView4, editText, tYWebView);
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
            // Reached whenever any lookup returned null; one throw outside all the ifs serves
            // every id. getResourceName turns the integer id into its package:type/name form.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // The dispatch result replaces the lookup entirely, so no findChildViewById call or
        // missing-view check runs on this path.
        return (LayoutVideoChatBinding) incrementalChange.surgeon$dispatch("985542528", new Object[]{view});
    }
}
