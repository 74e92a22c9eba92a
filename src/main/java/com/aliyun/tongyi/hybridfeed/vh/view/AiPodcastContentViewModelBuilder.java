/*
 * Each setter returns the builder, so the calls chain inside one model block. The block sets
 * lifecycle listeners, the view's inputs (duration, state, two click handlers and four text
 * fields), the model's id and its grid span.
 */
package com.aliyun.tongyi.hybridfeed.vh.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder side of AiPodcastContentViewModel_ (the interface Epoxy makes for a @ModelView): the
 * setters that the aiPodcastContentView { } block of a model collector calls.
 */
public interface AiPodcastContentViewModelBuilder {

    /**
     * Runs each time Epoxy binds this model to an AiPodcastContentView.
     */
    AiPodcastContentViewModelBuilder onBind(OnModelBoundListener<AiPodcastContentViewModel_, AiPodcastContentView> listener);

    /**
     * Runs when the view is unbound from the model, before it is recycled or reused.
     */
    AiPodcastContentViewModelBuilder onUnbind(OnModelUnboundListener<AiPodcastContentViewModel_, AiPodcastContentView> listener);

    /**
     * Gets Epoxy's visibility states (visible, focused, fully visible and their opposites) as the
     * view scrolls.
     */
    AiPodcastContentViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> listener);

    /**
     * Gets the visible share of the view as percentages and pixels while it scrolls.
     */
    AiPodcastContentViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AiPodcastContentViewModel_, AiPodcastContentView> listener);

    AiPodcastContentViewModelBuilder duration(long duration);

    AiPodcastContentViewModelBuilder state(@NonNull AiPodcastState state);

    /**
     * Callback form with the model, the view and the adapter position; the overload below takes a
     * plain View.OnClickListener.
     */
    AiPodcastContentViewModelBuilder clickListener(OnModelClickListener<AiPodcastContentViewModel_, AiPodcastContentView> clickListener);

    AiPodcastContentViewModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * A second click handler, separate from clickListener, in the same two forms.
     */
    AiPodcastContentViewModelBuilder actionClickListener(OnModelClickListener<AiPodcastContentViewModel_, AiPodcastContentView> actionClickListener);

    AiPodcastContentViewModelBuilder actionClickListener(View.OnClickListener actionClickListener);

    /**
     * Each text input comes in four forms: a CharSequence, a string resource, a formatted string
     * resource and a plurals resource; Epoxy resolves the resource forms against the view's
     * context when binding.
     */
    AiPodcastContentViewModelBuilder contentTitle(@NonNull CharSequence contentTitle);

    AiPodcastContentViewModelBuilder contentTitle(@StringRes int stringRes);

    AiPodcastContentViewModelBuilder contentTitle(@StringRes int stringRes, Object... formatArgs);

    AiPodcastContentViewModelBuilder contentTitleQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    /**
     * Same four forms as the title, though the value is an address.
     */
    AiPodcastContentViewModelBuilder coverUrl(@NonNull CharSequence coverUrl);

    AiPodcastContentViewModelBuilder coverUrl(@StringRes int stringRes);

    AiPodcastContentViewModelBuilder coverUrl(@StringRes int stringRes, Object... formatArgs);

    AiPodcastContentViewModelBuilder coverUrlQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    AiPodcastContentViewModelBuilder contentChannelName(@NonNull CharSequence contentChannelName);

    AiPodcastContentViewModelBuilder contentChannelName(@StringRes int stringRes);

    AiPodcastContentViewModelBuilder contentChannelName(@StringRes int stringRes, Object... formatArgs);

    AiPodcastContentViewModelBuilder contentChannelNameQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    AiPodcastContentViewModelBuilder contentHostName(@NonNull CharSequence contentHostName);

    AiPodcastContentViewModelBuilder contentHostName(@StringRes int stringRes);

    AiPodcastContentViewModelBuilder contentHostName(@StringRes int stringRes, Object... formatArgs);

    AiPodcastContentViewModelBuilder contentHostNameQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);

    /**
     * Every id form is reduced to one long id, which must stay stable and distinct among the
     * models built together so that Epoxy's diffing can match them.
     */
    AiPodcastContentViewModelBuilder id(long id);

    AiPodcastContentViewModelBuilder id(Number... ids);

    AiPodcastContentViewModelBuilder id(long key1, long key2);

    AiPodcastContentViewModelBuilder id(CharSequence key);

    AiPodcastContentViewModelBuilder id(CharSequence key1, CharSequence... keys);

    AiPodcastContentViewModelBuilder id(CharSequence key, long id);

    /**
     * Sets how many grid spans the model takes under a GridLayoutManager.
     */
    AiPodcastContentViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
