/*
 * Declares the chainable setters for building a ReferenceItemViewModel_ Epoxy model. Each call
 * returns the builder, so settings can be strung together before the model is added to a list. The
 * four text properties, title, content, linkTag and linkContent, each accept a string resource, a
 * formatted string resource, literal text, or a plurals resource with a quantity. linkIcon takes a
 * single triple. The remaining methods attach bind, unbind, visibility, span-size and click
 * callbacks, all typed to ReferenceItemViewModel_ and ReferenceItemView.
 */
package com.aliyun.tongyi.messagelist.reference.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;

/**
 * The build-scope annotation marks this builder for Epoxy's Kotlin DSL, so a nested builder block
 * cannot call an outer builder's setters by mistake.
 */
@EpoxyBuildScope
public interface ReferenceItemViewModelBuilder {
    /**
     * Epoxy reduces every id overload to one long id that matches the model across list updates,
     * so two models in the same list should not end up with the same id.
     */
    ReferenceItemViewModelBuilder id(long id);

    ReferenceItemViewModelBuilder id(long id1, long id2);

    ReferenceItemViewModelBuilder id(@Nullable CharSequence key);

    ReferenceItemViewModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * The first key and any further keys combine into a single id, so the same values in the same
     * order give the same id.
     */
    ReferenceItemViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeyValues);

    ReferenceItemViewModelBuilder id(@Nullable Number... ids);

    ReferenceItemViewModelBuilder title(@StringRes int titleRes);

    /**
     * formatArgs fill the format placeholders of the string resource.
     */
    ReferenceItemViewModelBuilder title(@StringRes int titleRes, Object... formatArgs);

    ReferenceItemViewModelBuilder title(@NonNull CharSequence text);

    /**
     * The plurals form picks the entry matching quantity for the current locale and then formats
     * it with formatArgs.
     */
    ReferenceItemViewModelBuilder titleQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    ReferenceItemViewModelBuilder content(@StringRes int contentRes);

    ReferenceItemViewModelBuilder content(@StringRes int contentRes, Object... formatArgs);

    ReferenceItemViewModelBuilder content(@NonNull CharSequence text);

    ReferenceItemViewModelBuilder contentQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    ReferenceItemViewModelBuilder linkTag(@StringRes int linkTagRes);

    ReferenceItemViewModelBuilder linkTag(@StringRes int linkTagRes, Object... formatArgs);

    ReferenceItemViewModelBuilder linkTag(@NonNull CharSequence text);

    ReferenceItemViewModelBuilder linkTagQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    ReferenceItemViewModelBuilder linkContent(@StringRes int linkContentRes);

    ReferenceItemViewModelBuilder linkContent(@StringRes int linkContentRes, Object... formatArgs);

    ReferenceItemViewModelBuilder linkContent(@NonNull CharSequence text);

    ReferenceItemViewModelBuilder linkContentQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    /**
     * Takes two integers and a string together as one triple, annotated as not null.
     */
    ReferenceItemViewModelBuilder linkIcon(
            @NotNull(exception = Exception.class) Triple<Integer, Integer, String> linkIcon);

    /**
     * The listener receives both the model and the view it is bound to; onUnbind below mirrors
     * this on unbinding.
     */
    ReferenceItemViewModelBuilder onBind(
            OnModelBoundListener<ReferenceItemViewModel_, ReferenceItemView> listener);

    ReferenceItemViewModelBuilder onUnbind(
            OnModelUnboundListener<ReferenceItemViewModel_, ReferenceItemView> listener);

    /**
     * Both visibility callbacks receive the model and view as the item's on-screen state or
     * visible portion changes.
     */
    ReferenceItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ReferenceItemViewModel_, ReferenceItemView>
                    listener);

    ReferenceItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ReferenceItemViewModel_, ReferenceItemView> listener);

    /**
     * Nullable; in a grid it lets the item decide how many spans it takes.
     */
    ReferenceItemViewModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * This overload hands the listener the model and its view; the parameter is annotated
     * nullable.
     */
    ReferenceItemViewModelBuilder rootClickListener(
            @org.jetbrains.annotations.Nullable("") OnModelClickListener<ReferenceItemViewModel_, ReferenceItemView>
                    rootClickListener);

    /**
     * Plain view click listener, also annotated nullable.
     */
    ReferenceItemViewModelBuilder rootClickListener(
            @org.jetbrains.annotations.Nullable("") View.OnClickListener rootClickListener);
}
