/*
 * Binds a layout with a LinearLayout root to six required children: three custom button-list views
 * and three InputViewSceneTitle views. Both inflate overloads end in bind, which looks the
 * children up one at a time (the require, scene and template lists, then the three titles) and
 * builds the binding only when all six are found. A caller gets either a binding with every field
 * non-null or an exception naming the first missing id. Each method first checks the static
 * $surgeonFlag through InstrumentAPI.support and, if that accepts the method's key, returns the
 * surgeon$dispatch result cast to its declared type.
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
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIPPTMenuButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIPPTSceneButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIPPTTemplateButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;

/**
 * Binding for layout_input_view_ppt_create.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewPptCreateBinding implements ViewBinding {
  /**
   * Shared by all calls and consulted through InstrumentAPI.support each time a method is entered.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputViewSceneAIPPTMenuButtonListView requireButtonList;

  @NonNull
  public final InputViewSceneAIPPTSceneButtonListView sceneButtonList;

  @NonNull
  public final InputViewSceneAIPPTTemplateButtonListView templateButtonList;

  /**
   * Three fields share the InputViewSceneTitle type, so they are told apart only by the id each
   * one was found under in bind.
   */
  @NonNull
  public final InputViewSceneTitle titleRequire;

  @NonNull
  public final InputViewSceneTitle titleScene;

  @NonNull
  public final InputViewSceneTitle titleTemplate;

  /**
   * Private; bind is its only caller and passes the views in the order the fields are declared.
   */
  private LayoutInputViewPptCreateBinding(@NonNull LinearLayout rootView,
      @NonNull InputViewSceneAIPPTMenuButtonListView requireButtonList,
      @NonNull InputViewSceneAIPPTSceneButtonListView sceneButtonList,
      @NonNull InputViewSceneAIPPTTemplateButtonListView templateButtonList,
      @NonNull InputViewSceneTitle titleRequire, @NonNull InputViewSceneTitle titleScene,
      @NonNull InputViewSceneTitle titleTemplate) {
    this.rootView = rootView;
    this.requireButtonList = requireButtonList;
    this.sceneButtonList = sceneButtonList;
    this.templateButtonList = templateButtonList;
    this.titleRequire = titleRequire;
    this.titleScene = titleScene;
    this.titleTemplate = titleTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-33389809")) {return (LinearLayout)$surgeon.surgeon$dispatch("-33389809",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewPptCreateBinding inflate(@NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1757477314")) {return (LayoutInputViewPptCreateBinding)$surgeon.surgeon$dispatch("1757477314",new Object[]{inflater});}
    // Delegates with a null parent and attachToParent false, so the root starts out detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewPptCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1962558181")) {return (LayoutInputViewPptCreateBinding)$surgeon.surgeon$dispatch("1962558181",new Object[]{inflater,parent,attachToParent});}
    // A given parent only supplies layout params here. Attaching is done by the addView below,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_input_view_ppt_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewPptCreateBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-1075281666")) {return (LayoutInputViewPptCreateBinding)$surgeon.surgeon$dispatch("-1075281666",new Object[]{rootView});}
    // A missing child breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      // The lookup order decides which id gets reported: if both scene_button_list and title_scene
      // were absent, scene_button_list would be named because it is checked first.
      id = R.id.require_button_list;
      InputViewSceneAIPPTMenuButtonListView requireButtonList = ViewBindings.findChildViewById(rootView, id);
      if (requireButtonList == null) {
        break missingId;
      }

      id = R.id.scene_button_list;
      InputViewSceneAIPPTSceneButtonListView sceneButtonList = ViewBindings.findChildViewById(rootView, id);
      if (sceneButtonList == null) {
        break missingId;
      }

      id = R.id.template_button_list;
      InputViewSceneAIPPTTemplateButtonListView templateButtonList = ViewBindings.findChildViewById(rootView, id);
      if (templateButtonList == null) {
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

      // This is the last lookup; getting past it means all six children are non-null.
      id = R.id.title_template;
      InputViewSceneTitle titleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (titleTemplate == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a LinearLayout.
      return new LayoutInputViewPptCreateBinding((LinearLayout) rootView, requireButtonList,
          sceneButtonList, templateButtonList, titleRequire, titleScene, titleTemplate);
    }
    // Reached only through a break, with id holding the first missing child's resource id;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
