/*
 * Fluent Epoxy builder for the session-create row model, where every setter returns the builder so
 * calls can be chained. darkMode, the id methods and spanSizeOverride are redeclared from the
 * supertype only to narrow their return type. A row is set up with dark mode, a click listener and
 * a stable id, then with optional bind, unbind and visibility callbacks typed to
 * SessionCreateViewModel_ and SessionCreateView.
 */
package com.aliyun.tongyi.personal.models;

import android.view.View;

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
 * Marks the builder as a Kotlin DSL scope, so nested model-building lambdas cannot implicitly call
 * an outer builder's setters.
 */
@EpoxyBuildScope

public interface SessionCreateViewModelBuilder extends IDarkChangeableModel_ {
    /**
     * @param isDarkMode Set darkMode
     */
    @Override
    public SessionCreateViewModelBuilder darkMode(boolean isDarkMode);

    /**
     * @param value Set click listener
     */
    public SessionCreateViewModelBuilder clickListener(@Nullable("") View.OnClickListener value);
    /**
     * @param value Set click listener
     */
    public SessionCreateViewModelBuilder clickListener(@Nullable("") OnModelClickListener<SessionCreateViewModel_, SessionCreateView> value);

    /**
     * Ids must stay stable across rebuilds and be unique within one build, because Epoxy diffs
     * rows by id.
     */
    @Override
    public SessionCreateViewModelBuilder id(long id);

    @Override
    public SessionCreateViewModelBuilder id(long id1, long id2);

    @Override
    public SessionCreateViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    @Override
    public SessionCreateViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    @Override
    public SessionCreateViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... otherKeys);

    @Override
    public SessionCreateViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Runs after the model has been bound to a view; the matching onUnbind runs when that view is
     * released.
     */
    public SessionCreateViewModelBuilder onBind(OnModelBoundListener<SessionCreateViewModel_, SessionCreateView> listener);

    public SessionCreateViewModelBuilder onUnbind(OnModelUnboundListener<SessionCreateViewModel_, SessionCreateView> listener);

    public SessionCreateViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SessionCreateViewModel_, SessionCreateView> listener);

    public SessionCreateViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SessionCreateViewModel_, SessionCreateView> listener);

    @Override
    public SessionCreateViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

}
