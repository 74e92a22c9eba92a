/*
 * Holds typed references to the views of the input_view_new_ty layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout, attaches it to a parent
 * if asked, and passes the root to bind. bind finds each required child by id and builds the
 * binding only when all of them exist; otherwise it throws an exception naming the first missing
 * id. Every method first checks the static surgeon hook, and when InstrumentAPI.support accepts
 * that method's key it returns the dispatched result instead of running its own body. Instances
 * never change after construction.
 */
package com.aliyun.tongyi.databinding;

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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.DeepResearchSwitchButton;
import com.aliyun.tongyi.widget.inputview.DeepThinkSwitchButton;
import com.aliyun.tongyi.widget.inputview.OnlineSearchButton;
import com.aliyun.tongyi.widget.inputview.TYEditText;
import com.aliyun.tongyi.widget.inputview.TYInputFieldBottomPanel;
import com.aliyun.tongyi.widget.inputview.TYInputFieldTopToolBar;
import com.aliyun.tongyi.widget.inputview.TYInputPressSpeakButton;
import com.aliyun.tongyi.widget.inputview.TYInputViewVoiceBar;
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptListView;
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptListView2;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneHeader;

/**
 * Implements ViewBinding so getRoot exposes the layout's top view; every child field is public and
 * final and is set once by the private constructor.
 */
public final class InputViewNewTyBinding implements ViewBinding {
    /**
     * Static hook shared by all instances; each method copies it into a local before using it.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Typed as ConstraintLayout because bind casts its argument to that type; it is private and
     * reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below is filled from the lookup of the matching id in bind. It stays
     * non-null for the life of the binding, because bind builds no binding when any view is
     * missing.
     */
    @NonNull
    public final LinearLayout backgroundContainer;

    @NonNull
    public final TYInputFieldBottomPanel bottomPanel;

    @NonNull
    public final DeepResearchSwitchButton btnDeepResearchSwitch;

    @NonNull
    public final DeepThinkSwitchButton btnDeepThinkSwitch;

    @NonNull
    public final ImageView btnFastFunction;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final OnlineSearchButton btnOnlineSearch;

    @NonNull
    public final TYInputPressSpeakButton btnPressToSpeak;

    @NonNull
    public final ImageView btnSceneUpload;

    @NonNull
    public final ImageView btnSend;

    @NonNull
    public final ImageView btnStopAnswer;

    @NonNull
    public final FrameLayout btnStopAnswerContainer;

    @NonNull
    public final ImageView btnToggleVoice;

    @NonNull
    public final View containerDivider;

    @NonNull
    public final View containerHeadDivider;

    @NonNull
    public final TYEditText editText;

    @NonNull
    public final LinearLayout fileUnderstandContainer;

    @NonNull
    public final LinearLayout innerMediaUnderstandContainer;

    @NonNull
    public final LinearLayout mainContainer;

    @NonNull
    public final FrameLayout mainToolBar;

    @NonNull
    public final LinearLayout mainToolBarBackground;

    @NonNull
    public final LinearLayout pluginContainer;

    @NonNull
    public final NestedScrollView pluginScrollView;

    @NonNull
    public final TYInputPromptListView promptTipContainer;

    @NonNull
    public final TYInputPromptListView2 rvRecommendCapsule;

    @NonNull
    public final LinearLayout sceneContainer;

    @NonNull
    public final InputViewSceneHeader sceneHeader;

    @NonNull
    public final TYInputFieldTopToolBar topToolBar;

    @NonNull
    public final TextView tvAiWaterMark;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TYInputViewVoiceBar voiceBar;

    /**
     * Private, so bind is the only way to create an instance; it just stores references and checks
     * nothing, relying on bind having verified every view first.
     */
    private InputViewNewTyBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout backgroundContainer, @NonNull TYInputFieldBottomPanel bottomPanel,
            @NonNull DeepResearchSwitchButton btnDeepResearchSwitch,
            @NonNull DeepThinkSwitchButton btnDeepThinkSwitch, @NonNull ImageView btnFastFunction,
            @NonNull ImageView btnMore, @NonNull OnlineSearchButton btnOnlineSearch,
            @NonNull TYInputPressSpeakButton btnPressToSpeak, @NonNull ImageView btnSceneUpload,
            @NonNull ImageView btnSend, @NonNull ImageView btnStopAnswer,
            @NonNull FrameLayout btnStopAnswerContainer, @NonNull ImageView btnToggleVoice,
            @NonNull View containerDivider, @NonNull View containerHeadDivider,
            @NonNull TYEditText editText, @NonNull LinearLayout fileUnderstandContainer,
            @NonNull LinearLayout innerMediaUnderstandContainer,
            @NonNull LinearLayout mainContainer, @NonNull FrameLayout mainToolBar,
            @NonNull LinearLayout mainToolBarBackground, @NonNull LinearLayout pluginContainer,
            @NonNull NestedScrollView pluginScrollView,
            @NonNull TYInputPromptListView promptTipContainer,
            @NonNull TYInputPromptListView2 rvRecommendCapsule,
            @NonNull LinearLayout sceneContainer, @NonNull InputViewSceneHeader sceneHeader,
            @NonNull TYInputFieldTopToolBar topToolBar, @NonNull TextView tvAiWaterMark,
            @NonNull TextView tvHint, @NonNull TYInputViewVoiceBar voiceBar) {
        this.rootView = rootView;
        this.backgroundContainer = backgroundContainer;
        this.bottomPanel = bottomPanel;
        this.btnDeepResearchSwitch = btnDeepResearchSwitch;
        this.btnDeepThinkSwitch = btnDeepThinkSwitch;
        this.btnFastFunction = btnFastFunction;
        this.btnMore = btnMore;
        this.btnOnlineSearch = btnOnlineSearch;
        this.btnPressToSpeak = btnPressToSpeak;
        this.btnSceneUpload = btnSceneUpload;
        this.btnSend = btnSend;
        this.btnStopAnswer = btnStopAnswer;
        this.btnStopAnswerContainer = btnStopAnswerContainer;
        this.btnToggleVoice = btnToggleVoice;
        this.containerDivider = containerDivider;
        this.containerHeadDivider = containerHeadDivider;
        this.editText = editText;
        this.fileUnderstandContainer = fileUnderstandContainer;
        this.innerMediaUnderstandContainer = innerMediaUnderstandContainer;
        this.mainContainer = mainContainer;
        this.mainToolBar = mainToolBar;
        this.mainToolBarBackground = mainToolBarBackground;
        this.pluginContainer = pluginContainer;
        this.pluginScrollView = pluginScrollView;
        this.promptTipContainer = promptTipContainer;
        this.rvRecommendCapsule = rvRecommendCapsule;
        this.sceneContainer = sceneContainer;
        this.sceneHeader = sceneHeader;
        this.topToolBar = topToolBar;
        this.tvAiWaterMark = tvAiWaterMark;
        this.tvHint = tvHint;
        this.voiceBar = voiceBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Reading the static field once means the support check and the dispatch both use the same
        // hook, even if the field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        // When the hook accepts this key, the dispatched object is cast to ConstraintLayout and
        // returned in place of rootView, with the receiver passed as the only argument.
        if (InstrumentAPI.support(surgeon, "-1086941362")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1086941362", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * parent and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static InputViewNewTyBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-615807656")) {
            return (InputViewNewTyBinding) surgeon.surgeon$dispatch("-615807656", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; attaching calls parent.addView, which
     * throws NullPointerException on a null parent.
     */
    @NonNull
    public static InputViewNewTyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1090384069")) {
            return (InputViewNewTyBinding) surgeon.surgeon$dispatch("1090384069", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout
        // parameters from parent without adding the view, so the attach step below happens
        // explicitly and only once.
        View root = inflater.inflate(R.layout.input_view_new_ty, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if a child is missing the root stays attached
            // to parent when bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child under rootView and returns a binding only if all are found.
     * rootView must be a ConstraintLayout; otherwise the cast at construction throws
     * ClassCastException after all lookups succeed.
     */
    @NonNull
    public static InputViewNewTyBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "744757726")) {
            return (InputViewNewTyBinding) surgeon.surgeon$dispatch("744757726", new Object[]{rootView});
        }
        // Declared outside the labeled block and set before each lookup, so after any break it
        // still holds the id that failed, which the error message below needs.
        int id;
        // Any lookup that returns null leaves the block through break missingId and skips the
        // return. Lookups run in a fixed order, so when several views are missing only the first
        // one in that order is reported. For example, if bottomPanel is absent, id equals
        // R.id.bottomPanel at the break, and the exception message ends with that id's resource
        // name.
        missingId: {
            id = R.id.backgroundContainer;
            // findChildViewById searches the descendants of rootView, and its result is assigned
            // to the declared view type. A view that has the right id but a different class
            // therefore fails with ClassCastException instead of returning null.
            LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundContainer == null) {break missingId;}

            id = R.id.bottomPanel;
            TYInputFieldBottomPanel bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {break missingId;}

            id = R.id.btnDeepResearchSwitch;
            DeepResearchSwitchButton btnDeepResearchSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnDeepResearchSwitch == null) {break missingId;}

            id = R.id.btnDeepThinkSwitch;
            DeepThinkSwitchButton btnDeepThinkSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnDeepThinkSwitch == null) {break missingId;}

            id = R.id.btnFastFunction;
            ImageView btnFastFunction = ViewBindings.findChildViewById(rootView, id);
            if (btnFastFunction == null) {break missingId;}

            id = R.id.btnMore;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {break missingId;}

            id = R.id.btnOnlineSearch;
            OnlineSearchButton btnOnlineSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnOnlineSearch == null) {break missingId;}

            id = R.id.btnPressToSpeak;
            TYInputPressSpeakButton btnPressToSpeak = ViewBindings.findChildViewById(rootView, id);
            if (btnPressToSpeak == null) {break missingId;}

            id = R.id.btnSceneUpload;
            ImageView btnSceneUpload = ViewBindings.findChildViewById(rootView, id);
            if (btnSceneUpload == null) {break missingId;}

            id = R.id.btnSend;
            ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {break missingId;}

            id = R.id.btnStopAnswer;
            ImageView btnStopAnswer = ViewBindings.findChildViewById(rootView, id);
            if (btnStopAnswer == null) {break missingId;}

            id = R.id.btnStopAnswerContainer;
            FrameLayout btnStopAnswerContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnStopAnswerContainer == null) {break missingId;}

            id = R.id.btnToggleVoice;
            ImageView btnToggleVoice = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleVoice == null) {break missingId;}

            id = R.id.containerDivider;
            View containerDivider = ViewBindings.findChildViewById(rootView, id);
            if (containerDivider == null) {break missingId;}

            id = R.id.containerHeadDivider;
            View containerHeadDivider = ViewBindings.findChildViewById(rootView, id);
            if (containerHeadDivider == null) {break missingId;}

            // The resource id is edit_text while the field is editText; file_understand_container,
            // inner_media_understand_container, prompt_tip_container and tv_ai_water_mark follow
            // the same pattern, so renaming an id means editing the lookup, not the field.
            id = R.id.edit_text;
            TYEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {break missingId;}

            id = R.id.file_understand_container;
            LinearLayout fileUnderstandContainer = ViewBindings.findChildViewById(rootView, id);
            if (fileUnderstandContainer == null) {break missingId;}

            id = R.id.inner_media_understand_container;
            LinearLayout innerMediaUnderstandContainer = ViewBindings.findChildViewById(rootView, id);
            if (innerMediaUnderstandContainer == null) {break missingId;}

            id = R.id.mainContainer;
            LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {break missingId;}

            id = R.id.mainToolBar;
            FrameLayout mainToolBar = ViewBindings.findChildViewById(rootView, id);
            if (mainToolBar == null) {break missingId;}

            id = R.id.mainToolBarBackground;
            LinearLayout mainToolBarBackground = ViewBindings.findChildViewById(rootView, id);
            if (mainToolBarBackground == null) {break missingId;}

            id = R.id.pluginContainer;
            LinearLayout pluginContainer = ViewBindings.findChildViewById(rootView, id);
            if (pluginContainer == null) {break missingId;}

            id = R.id.pluginScrollView;
            NestedScrollView pluginScrollView = ViewBindings.findChildViewById(rootView, id);
            if (pluginScrollView == null) {break missingId;}

            id = R.id.prompt_tip_container;
            TYInputPromptListView promptTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (promptTipContainer == null) {break missingId;}

            id = R.id.rvRecommendCapsule;
            TYInputPromptListView2 rvRecommendCapsule = ViewBindings.findChildViewById(rootView, id);
            if (rvRecommendCapsule == null) {break missingId;}

            id = R.id.sceneContainer;
            LinearLayout sceneContainer = ViewBindings.findChildViewById(rootView, id);
            if (sceneContainer == null) {break missingId;}

            id = R.id.sceneHeader;
            InputViewSceneHeader sceneHeader = ViewBindings.findChildViewById(rootView, id);
            if (sceneHeader == null) {break missingId;}

            id = R.id.topToolBar;
            TYInputFieldTopToolBar topToolBar = ViewBindings.findChildViewById(rootView, id);
            if (topToolBar == null) {break missingId;}

            id = R.id.tv_ai_water_mark;
            TextView tvAiWaterMark = ViewBindings.findChildViewById(rootView, id);
            if (tvAiWaterMark == null) {break missingId;}

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {break missingId;}

            id = R.id.voiceBar;
            TYInputViewVoiceBar voiceBar = ViewBindings.findChildViewById(rootView, id);
            if (voiceBar == null) {break missingId;}

            // Reached only when all thirty-one child lookups succeed. The argument order must
            // match the constructor's parameter order exactly: several parameters share a type
            // such as ImageView or LinearLayout, so a swap would still compile.
            return new InputViewNewTyBinding((ConstraintLayout) rootView, backgroundContainer,
                    bottomPanel, btnDeepResearchSwitch, btnDeepThinkSwitch, btnFastFunction,
                    btnMore, btnOnlineSearch, btnPressToSpeak, btnSceneUpload, btnSend,
                    btnStopAnswer, btnStopAnswerContainer, btnToggleVoice, containerDivider,
                    containerHeadDivider, editText, fileUnderstandContainer,
                    innerMediaUnderstandContainer, mainContainer, mainToolBar, mainToolBarBackground,
                    pluginContainer, pluginScrollView, promptTipContainer, rvRecommendCapsule,
                    sceneContainer, sceneHeader, topToolBar, tvAiWaterMark, tvHint, voiceBar);
        }
        // Converts the failing id into its full resource name, of the form package:id/entry, so
        // the message names the view instead of a raw integer; the failure is reported as a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
