/*
 * Fluent Epoxy builder for a session time row that shows a title and a previous title. Each of the
 * two can be set as plain text, a string resource, a formatted resource, or a plurals resource
 * picked by quantity. Setters return the builder for chaining. The click listener is either a
 * plain View listener or one that also gets the SessionTimeItemViewModel_ model and the
 * SessionTimeItemView. Dark mode, ids, span size and lifecycle callbacks complete the row.
 */
package com.aliyun.tongyi.personal.models;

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
import com.aliyun.tongyi.kit.quark.IDarkChangeableModel_;

import org.jetbrains.annotations.Nullable;

/**
 * DSL scope marker for Kotlin builder lambdas that prevents implicit calls to an enclosing
 * builder.
 */
@EpoxyBuildScope

public interface SessionTimeItemViewModelBuilder extends IDarkChangeableModel_ {

    /**
     * @param title Set previousTitle
     */
    public SessionTimeItemViewModelBuilder previousTitle(@NonNull CharSequence title);
    /**
     * @param previousTitleRes Set previousTitle
     */
    public SessionTimeItemViewModelBuilder previousTitle(@StringRes int previousTitleRes);
    /**
     * @param previousTitleRes Set previousTitle
     */
    public SessionTimeItemViewModelBuilder previousTitle(@StringRes int previousTitleRes, Object... formatArgs);
    /**
     * @param pluralsRes Set previousTitle
     */
    public SessionTimeItemViewModelBuilder previousTitleQuantityRes(@PluralsRes int pluralsRes,
            int quantity,
            Object... formatArgs);

    /**
     * @param title Set title
     */
    public SessionTimeItemViewModelBuilder title(@NonNull CharSequence title);
    /**
     * @param titleRes Set title
     */
    public SessionTimeItemViewModelBuilder title(@StringRes int titleRes);
    /**
     * @param titleRes Set title
     */
    public SessionTimeItemViewModelBuilder title(@StringRes int titleRes, Object... formatArgs);
    /**
     * @param pluralsRes Set title
     */
    public SessionTimeItemViewModelBuilder titleQuantityRes(@PluralsRes int pluralsRes,
            int quantity,
            Object... formatArgs);

    /**
     * @param value Set click listener
     */
    public SessionTimeItemViewModelBuilder clickListener(@Nullable("") View.OnClickListener value);
    /**
     * @param value Set click listener
     */
    public SessionTimeItemViewModelBuilder clickListener(@Nullable("") OnModelClickListener<SessionTimeItemViewModel_, SessionTimeItemView> value);

    /**
     * @param isDarkMode Set darkMode
     */
    @Override
    public SessionTimeItemViewModelBuilder darkMode(boolean isDarkMode);

    /**
     * Epoxy's diffing uses this numeric id to match the row across rebuilds, so it should not
     * change while the row stands for the same item.
     */
    @Override
    public SessionTimeItemViewModelBuilder id(long id);

    /**
     * Both longs feed one combined id.
     */
    @Override
    public SessionTimeItemViewModelBuilder id(long id1, long id2);

    /**
     * The text key is hashed to a long id, so equal strings give equal ids.
     */
    @Override
    public SessionTimeItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    /**
     * The key and the number are combined, so rows that share a key stay distinct by their number.
     */
    @Override
    public SessionTimeItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    @Override
    public SessionTimeItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    @Override
    public SessionTimeItemViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Called each time the model is bound to a view, which can happen again when rows scroll back
     * into view.
     */
    public SessionTimeItemViewModelBuilder onBind(OnModelBoundListener<SessionTimeItemViewModel_, SessionTimeItemView> listener);

    public SessionTimeItemViewModelBuilder onUnbind(OnModelUnboundListener<SessionTimeItemViewModel_, SessionTimeItemView> listener);

    /**
     * Both visibility listeners need a visibility tracker on the RecyclerView; without one they
     * are never called.
     */
    public SessionTimeItemViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SessionTimeItemViewModel_, SessionTimeItemView> listener);

    public SessionTimeItemViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SessionTimeItemViewModel_, SessionTimeItemView> listener);

    /**
     * Returning a span count lets this row take a different width in a grid layout.
     */
    @Override
    public SessionTimeItemViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

}
