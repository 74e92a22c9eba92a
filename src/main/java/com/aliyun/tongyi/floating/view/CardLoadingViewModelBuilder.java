package com.aliyun.tongyi.floating.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.Nullable;

/**
 * Builder for creating {@link CardLoadingViewModel_} models.
 */
@EpoxyBuildScope
public interface CardLoadingViewModelBuilder {

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(long id);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(long id1, long id2);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardLoadingViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * Sets an OnBindListener that will be called in {@link EpoxyModel#bind(Object)}.
   */
  CardLoadingViewModelBuilder onBind(
      OnModelBoundListener<CardLoadingViewModel_, CardLoadingView> listener);

  /**
   * Sets an OnUnbindListener that will be called in {@link EpoxyModel#unbind(Object)}.
   */
  CardLoadingViewModelBuilder onUnbind(
      OnModelUnboundListener<CardLoadingViewModel_, CardLoadingView> listener);

  /**
   * Sets an OnVisibilityStateChangedListener on the model that will be called in {@link
   * EpoxyModel#onVisibilityStateChanged(int, Object)}.
   */
  CardLoadingViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardLoadingViewModel_, CardLoadingView> listener);

  /**
   * Sets an OnVisibilityChangedListener on the model that will be called in {@link
   * EpoxyModel#onVisibilityChanged(float, float, int, int, Object)}.
   */
  CardLoadingViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CardLoadingViewModel_, CardLoadingView> listener);

  /**
   * Set a custom span size override callback for this model.
  <p>
  This is invoked to get the span size value for this model.
   */
  CardLoadingViewModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Only the size flag and the action listener can be set on this card. Unlike the image and video
   * cards, it has no title, icon listener or cover status, so code that fills those must branch on
   * card type.
   */
  CardLoadingViewModelBuilder isSingleBig(boolean isSingleBig);

  /**
   * This overload also receives the model, its view and the adapter position when the action is
   * tapped. Use the View.OnClickListener form when only the clicked view is needed.
   */
  CardLoadingViewModelBuilder actionClickListener(
      @Nullable("") OnModelClickListener<CardLoadingViewModel_, CardLoadingView> actionClickListener);

  /**
   * Null is accepted here, as in the model-aware overload.
   */
  CardLoadingViewModelBuilder actionClickListener(
      @Nullable("") View.OnClickListener actionClickListener);
}
