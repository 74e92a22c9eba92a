/*
 * Defines the fluent builder for the Epoxy model AgentFooterViewModel_, which binds an
 * AgentFooterView. Every setter returns the builder so that calls can be chained. The
 * @EpoxyBuildScope marker limits which builder's methods can be called inside Epoxy's Kotlin model
 * DSL blocks.
 */
package com.aliyun.tongyi.personal.models;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

@EpoxyBuildScope
public interface AgentFooterViewModelBuilder {

  /**
   * Epoxy needs each model's id to be stable and unique within its controller. The overloads below
   * are different ways of producing that id.
   */
  AgentFooterViewModelBuilder id(long id);

  AgentFooterViewModelBuilder id(@Nullable CharSequence id);

  /**
   * Two longs are combined into a single model id.
   */
  AgentFooterViewModelBuilder id(long id1, long id2);

  AgentFooterViewModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * The key and any further keys are combined into one id.
   */
  AgentFooterViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  AgentFooterViewModelBuilder id(@Nullable Number... ids);

  /**
   * Called each time the model is bound to an AgentFooterView.
   */
  AgentFooterViewModelBuilder onBind(OnModelBoundListener<AgentFooterViewModel_, AgentFooterView> onBind);

  AgentFooterViewModelBuilder onUnbind(OnModelUnboundListener<AgentFooterViewModel_, AgentFooterView> onUnbind);

  /**
   * Receives visibility state changes, such as fully visible or focused.
   */
  AgentFooterViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AgentFooterViewModel_, AgentFooterView> onVisibilityStateChanged);

  AgentFooterViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AgentFooterViewModel_, AgentFooterView> onVisibilityChanged);

  /**
   * Sets the span the model takes in a grid layout. Passing null leaves the default span.
   */
  AgentFooterViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
