/*
 * Fluent Epoxy builder for the more-entry row, and each setter returns the builder so calls chain.
 * The row carries a list of avatar strings, a dot text, a divider flag, integer icon and tips
 * values, and a title. The title can be given as plain text, a string resource, a formatted string
 * resource, or a plurals resource chosen by quantity. The two clickListener overloads take either
 * a plain View listener or a model-aware one typed to SessionMoreEntryViewModel_ and
 * SessionMoreEntryView. Avatars and dot content are declared non-null.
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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kotlin DSL scope marker that keeps nested builder lambdas from reaching this builder's setters
 * implicitly.
 */
@EpoxyBuildScope

public interface SessionMoreEntryViewModelBuilder extends IDarkChangeableModel_ {
    /**
     * @param value Set avatars
     */
    public SessionMoreEntryViewModelBuilder avatarGroup(@NotNull(exception = Exception.class,value = "") List<String> value);
    /**
     * @param value Set dotContent
     */
    public SessionMoreEntryViewModelBuilder dotContent(@NotNull(exception = Exception.class,value = "") CharSequence value);

    /**
     * @param isShowDivider Set isShowDivider
     */
    public SessionMoreEntryViewModelBuilder isShowDivider(boolean isShowDivider);

    /**
     * @param icon Set icon
     */
    public SessionMoreEntryViewModelBuilder icon(int icon);

    /**
     * @param tipsRes Set tips
     */
    public SessionMoreEntryViewModelBuilder tips(int tipsRes);

    /**
     * @param title Set title
     */
    public SessionMoreEntryViewModelBuilder title(@NonNull CharSequence title);
    /**
     * @param titleRes Set title
     */
    public SessionMoreEntryViewModelBuilder title(@StringRes int titleRes);
    /**
     * @param titleRes Set title
     */
    public SessionMoreEntryViewModelBuilder title(@StringRes int titleRes, Object... formatArgs);
    /**
     * @param pluralsRes Set titleQuantityRes
     */
    public SessionMoreEntryViewModelBuilder titleQuantityRes(@PluralsRes int pluralsRes,
            int quantity,
            Object... formatArgs);

    /**
     * @param value Set click listener
     */
    public SessionMoreEntryViewModelBuilder clickListener(@Nullable("") View.OnClickListener value);
    /**
     * @param value Set click listener
     */
    public SessionMoreEntryViewModelBuilder clickListener(@Nullable("") OnModelClickListener<SessionMoreEntryViewModel_, SessionMoreEntryView> value);

    /**
     * @param isDarkMode Set darkMode
     */
    @Override
    public SessionMoreEntryViewModelBuilder darkMode(boolean isDarkMode);

    /**
     * Single numeric id; whichever overload is used, the resulting id must not change between
     * rebuilds, or Epoxy treats the row as a different item.
     */
    @Override
    public SessionMoreEntryViewModelBuilder id(long id);

    /**
     * The two longs are combined into one 64-bit id.
     */
    @Override
    public SessionMoreEntryViewModelBuilder id(long id1, long id2);

    /**
     * The string key is hashed to a numeric id.
     */
    @Override
    public SessionMoreEntryViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    @Override
    public SessionMoreEntryViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    /**
     * The first key and all the other keys are hashed together into one id.
     */
    @Override
    public SessionMoreEntryViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    /**
     * All the given numbers are hashed together into one id.
     */
    @Override
    public SessionMoreEntryViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    public SessionMoreEntryViewModelBuilder onBind(OnModelBoundListener<SessionMoreEntryViewModel_, SessionMoreEntryView> listener);

    public SessionMoreEntryViewModelBuilder onUnbind(OnModelUnboundListener<SessionMoreEntryViewModel_, SessionMoreEntryView> listener);

    /**
     * Visibility callbacks fire only when a visibility tracker is attached to the RecyclerView.
     */
    public SessionMoreEntryViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SessionMoreEntryViewModel_, SessionMoreEntryView> listener);

    public SessionMoreEntryViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SessionMoreEntryViewModel_, SessionMoreEntryView> listener);

    /**
     * The callback receives the total span count, the position and the item count, and returns how
     * many grid spans this row takes.
     */
    @Override
    public SessionMoreEntryViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

}
