package com.aliyun.tongyi.floating.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for creating {@link CardAIVideoViewModel_} models.
 */
@EpoxyBuildScope
public interface CardAIVideoViewModelBuilder {

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(long id);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(long id1, long id2);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  /**
   * Set an id to avoid issues during rebinding and reordering if no more stable stable id is
  available.
   */
  CardAIVideoViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * Sets an OnBindListener that will be called in {@link EpoxyModel#bind(Object)}.
   */
  CardAIVideoViewModelBuilder onBind(
      OnModelBoundListener<CardAIVideoViewModel_, CardAIVideoView> listener);

  /**
   * Sets an OnUnbindListener that will be called in {@link EpoxyModel#unbind(Object)}.
   */
  CardAIVideoViewModelBuilder onUnbind(
      OnModelUnboundListener<CardAIVideoViewModel_, CardAIVideoView> listener);

  /**
   * Sets an OnVisibilityStateChangedListener on the model that will be called in {@link
   * EpoxyModel#onVisibilityStateChanged(int, Object)}.
   */
  CardAIVideoViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardAIVideoViewModel_, CardAIVideoView> listener);

  /**
   * Sets an OnVisibilityChangedListener on the model that will be called in {@link
   * EpoxyModel#onVisibilityChanged(float, float, int, int, Object)}.
   */
  CardAIVideoViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CardAIVideoViewModel_, CardAIVideoView> listener);

  /**
   * Set a custom span size override callback for this model.
  <p>
  This is invoked to get the span size value for this model.
   */
  CardAIVideoViewModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Every setter returns the builder, so the whole card can be set up in one chained expression.
   */
  CardAIVideoViewModelBuilder isSingleBig(boolean isSingleBig);

  /**
   * The title can be set in four ways: a string resource, a resource with format arguments,
   * literal text, or a plural resource. Pick the one that matches where the text comes from.
   */
  CardAIVideoViewModelBuilder contentTitle(@StringRes int contentTitleRes);

  CardAIVideoViewModelBuilder contentTitle(@StringRes int contentTitleRes,
      Object... contentTitleFormatArgs);

  /**
   * The literal text must be non-null. Use a resource overload when the title lives in string
   * resources.
   */
  CardAIVideoViewModelBuilder contentTitle(@NonNull CharSequence contentTitle);

  /**
   * The quantity picks the plural form and the format arguments fill its placeholders. For
   * example, in English a quantity of 1 selects the "one" form and 5 selects the "other" form.
   */
  CardAIVideoViewModelBuilder contentTitleQuantityRes(@PluralsRes int contentTitleRes,
      int contentTitleQuantity, Object... contentTitlePluralFormatArgs);

  /**
   * The NotNull annotation marks coverStatus as required, so always pass a CoverStatus value.
   */
  CardAIVideoViewModelBuilder coverStatus(
      @NotNull(exception = Exception.class, value = "") CardAIBaseView.CoverStatus coverStatus);

  /**
   * Each click target has two overloads. This one also receives the model, its view and the
   * adapter position. The View.OnClickListener form only gets the clicked view. Null is accepted
   * by both.
   */
  CardAIVideoViewModelBuilder actionClickListener(
      @Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> actionClickListener);

  CardAIVideoViewModelBuilder actionClickListener(
      @Nullable("") View.OnClickListener actionClickListener);

  /**
   * The title and the icon have separate listeners, so setting one does not cover a tap on the
   * other.
   */
  CardAIVideoViewModelBuilder contentTitleClickListener(
      @Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> contentTitleClickListener);

  CardAIVideoViewModelBuilder contentTitleClickListener(
      @Nullable("") View.OnClickListener contentTitleClickListener);

  CardAIVideoViewModelBuilder contentIconClickListener(
      @Nullable("") OnModelClickListener<CardAIVideoViewModel_, CardAIVideoView> contentIconClickListener);

  CardAIVideoViewModelBuilder contentIconClickListener(
      @Nullable("") View.OnClickListener contentIconClickListener);
}
