/*
 * Declares the chainable setters used to configure an Epoxy model that shows an agent entry in an
 * AgentItemView. Every setter returns the same builder type, so a caller can chain id, text,
 * image, listeners and state flags in one expression before the model is added to a controller.
 * Each text field offers a literal, a string-resource and a plurals-resource form.
 */
package com.aliyun.tongyi.personal.models;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelLongClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.NotNull;

/**
 * Marks this builder as an Epoxy DSL scope, so Kotlin builder blocks cannot implicitly call an
 * outer builder's setters from inside a nested one.
 */
@EpoxyBuildScope
public interface AgentItemViewModelBuilder {

    /**
     * Bind and unbind listeners receive both the typed model and the view, so callers can act on
     * the view each time it is attached to or detached from the model.
     */
    AgentItemViewModelBuilder onBind(
            OnModelBoundListener<AgentItemViewModel_, AgentItemView> listener);

    AgentItemViewModelBuilder onUnbind(
            OnModelUnboundListener<AgentItemViewModel_, AgentItemView> listener);

    AgentItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AgentItemViewModel_, AgentItemView> listener);

    AgentItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AgentItemViewModel_, AgentItemView> listener);

    /**
     * The id overloads give the model its identity within the adapter; items shown together need
     * distinct ids for Epoxy diffing to match them across updates.
     */
    AgentItemViewModelBuilder id(long id);

    AgentItemViewModelBuilder id(long id1, long id2);

    AgentItemViewModelBuilder id(@Nullable CharSequence key);

    AgentItemViewModelBuilder id(@Nullable CharSequence key, long id);

    AgentItemViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    AgentItemViewModelBuilder id(@Nullable Number... ids);

    AgentItemViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    AgentItemViewModelBuilder title(@NonNull CharSequence title);

    AgentItemViewModelBuilder title(@StringRes int titleRes);

    /**
     * Formats the string resource with the given arguments, as Android's getString(res, args)
     * does.
     */
    AgentItemViewModelBuilder title(@StringRes int titleRes, Object... formatArgs);

    /**
     * Picks the plural form for quantity from a plurals resource, e.g. quantity 1 selects the
     * "one" form and 3 the "other" form in English.
     */
    AgentItemViewModelBuilder titleQuantityRes(
            @PluralsRes int titleRes, int quantity, Object... formatArgs);

    AgentItemViewModelBuilder description(@NonNull CharSequence description);

    AgentItemViewModelBuilder description(@StringRes int descriptionRes);

    AgentItemViewModelBuilder description(@StringRes int descriptionRes, Object... formatArgs);

    AgentItemViewModelBuilder descriptionQuantityRes(
            @PluralsRes int descriptionRes, int quantity, Object... formatArgs);

    AgentItemViewModelBuilder image(
            @NotNull("")
                    String image);

    AgentItemViewModelBuilder onItemClickListener(
            @org.jetbrains.annotations.Nullable("")
                    OnModelClickListener<AgentItemViewModel_, AgentItemView> onItemClickListener);

    /**
     * The plain View.OnClickListener form is for callers that do not need the model or position
     * passed to the model-aware form above.
     */
    AgentItemViewModelBuilder onItemClickListener(
            @org.jetbrains.annotations.Nullable("") View.OnClickListener onItemClickListener);

    AgentItemViewModelBuilder onItemLongClickListener(
            @org.jetbrains.annotations.Nullable("")
                    OnModelLongClickListener<AgentItemViewModel_, AgentItemView> onItemLongClickListener);

    AgentItemViewModelBuilder onItemLongClickListener(
            @org.jetbrains.annotations.Nullable("")
                    View.OnLongClickListener onItemLongClickListener);

    /**
     * These flags set the entry's pinned, recommended, selected and hasReaDot states.
     */
    AgentItemViewModelBuilder isPinTop(boolean isPinTop);

    AgentItemViewModelBuilder isRecommend(boolean isRecommend);

    AgentItemViewModelBuilder isSelected(boolean isSelected);

    AgentItemViewModelBuilder hasReaDot(boolean hasReaDot);
}
