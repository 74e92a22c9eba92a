/*
 * Inflates or binds the layout_input_view_training_record layout and exposes its LinearLayout root
 * and five children: a selector switch, case and type button lists, and two InputViewSceneTitle
 * headers. The two inflate overloads lead to bind. bind finds each child by id in a fixed order,
 * and either constructs the binding with all five or throws NullPointerException naming the first
 * absent id. Each public method first checks the static ISurgeon handler with a per-method key.
 * When InstrumentAPI.support accepts it, the handler's dispatch result replaces the body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneSelectorSwitch;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTrainingRecordCaseButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTrainingRecordTypeButtonListView;

public final class LayoutInputViewTrainingRecordBinding implements ViewBinding {
/**
 * The single handler consulted by all four methods through InstrumentAPI.support; this class reads
 * it but never assigns it.
 */
private static transient ISurgeon $surgeonFlag;


    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final InputViewSceneSelectorSwitch recordTemplate;

    @NonNull
    public final InputViewSceneTrainingRecordCaseButtonListView requireButtonList;

    @NonNull
    public final InputViewSceneTrainingRecordTypeButtonListView sceneButtonList;

    @NonNull
    public final InputViewSceneTitle titleRequire;

    @NonNull
    public final InputViewSceneTitle titleScene;

    private LayoutInputViewTrainingRecordBinding(@NonNull LinearLayout rootView,
            @NonNull InputViewSceneSelectorSwitch recordTemplate,
            @NonNull InputViewSceneTrainingRecordCaseButtonListView requireButtonList,
            @NonNull InputViewSceneTrainingRecordTypeButtonListView sceneButtonList,
            @NonNull InputViewSceneTitle titleRequire, @NonNull InputViewSceneTitle titleScene) {
        this.rootView = rootView;
        this.recordTemplate = recordTemplate;
        this.requireButtonList = requireButtonList;
        this.sceneButtonList = sceneButtonList;
        this.titleRequire = titleRequire;
        this.titleScene = titleScene;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // An accepted key makes getRoot return the dispatch result cast to LinearLayout, with this
    // instance as the argument, instead of the stored root.
    if(InstrumentAPI.support(surgeon,"1305575658")){return (LinearLayout) surgeon.surgeon$dispatch("1305575658",new Object[]{this});}


        return rootView;
    }

    @NonNull
    public static LayoutInputViewTrainingRecordBinding inflate(@NonNull LayoutInflater inflater
    ) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"-716665760")){return (LayoutInputViewTrainingRecordBinding) surgeon.surgeon$dispatch("-716665760",new Object[]{inflater});}


        // Equivalent to inflate(inflater, null, false): no parent params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewTrainingRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    // If accepted, the inflater, parent and the boxed attach flag are passed in that order and the
    // result is cast to this binding type.
    if(InstrumentAPI.support(surgeon,"1160416455")){return (LayoutInputViewTrainingRecordBinding) surgeon.surgeon$dispatch("1160416455",new Object[]{inflater,parent,attachToParent});}


        // Passing false keeps inflate returning the inflated root, not the parent, so bind below
        // searches the right tree; layout params still come from parent when it is non-null.
        View root = inflater.inflate(R.layout.layout_input_view_training_record, parent, false);
        // With attachToParent true the caller must supply a parent, since a null parent makes
        // addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewTrainingRecordBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"-2004143602")){return (LayoutInputViewTrainingRecordBinding) surgeon.surgeon$dispatch("-2004143602",new Object[]{rootView});}


        // Look up each required child; the first missing id is reported below.
        int id;
        // Order matters for the error only. For example, if scene_button_list and title_scene are
        // both absent, record_template and require_button_list resolve and the message names
        // scene_button_list.
        missingId: {
            id = R.id.record_template;
            // A view carrying this id but of another class fails at this assignment with
            // ClassCastException instead of reaching the missing-id message.
            InputViewSceneSelectorSwitch recordTemplate = ViewBindings.findChildViewById(rootView, id);
            if (recordTemplate == null) {
                break missingId;
            }

            id = R.id.require_button_list;
            InputViewSceneTrainingRecordCaseButtonListView requireButtonList = ViewBindings.findChildViewById(rootView, id);
            if (requireButtonList == null) {
                break missingId;
            }

            id = R.id.scene_button_list;
            InputViewSceneTrainingRecordTypeButtonListView sceneButtonList = ViewBindings.findChildViewById(rootView, id);
            if (sceneButtonList == null) {
                break missingId;
            }

            id = R.id.title_require;
            InputViewSceneTitle titleRequire = ViewBindings.findChildViewById(rootView, id);
            if (titleRequire == null) {
                break missingId;
            }

            id = R.id.title_scene;
            InputViewSceneTitle titleScene = ViewBindings.findChildViewById(rootView, id);
            if (titleScene == null) {
                break missingId;
            }

            // Only reached when all five lookups found a view; casting rootView throws
            // ClassCastException if the bound root is not a LinearLayout.
            return new LayoutInputViewTrainingRecordBinding((LinearLayout) rootView, recordTemplate,
                    requireButtonList, sceneButtonList, titleRequire, titleScene);
        }
        // id holds the lookup that returned null, and getResourceName expands it to
        // package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
