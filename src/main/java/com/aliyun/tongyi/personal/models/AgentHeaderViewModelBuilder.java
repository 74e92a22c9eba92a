/*
 * Declares the chainable setup calls for an Epoxy model that shows an AgentHeaderView. Each method
 * sets one option and returns the builder, so calls can be strung together. The options are
 * lifecycle and visibility callbacks, the model id, the handler for the header's action click, and
 * grid span sizing.
 */
package com.aliyun.tongyi.personal.models;

import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

@EpoxyBuildScope
public interface AgentHeaderViewModelBuilder {

    AgentHeaderViewModelBuilder onBind(
            OnModelBoundListener<AgentHeaderViewModel_, AgentHeaderView> listener);

    AgentHeaderViewModelBuilder onUnbind(
            OnModelUnboundListener<AgentHeaderViewModel_, AgentHeaderView> listener);

    AgentHeaderViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AgentHeaderViewModel_, AgentHeaderView> listener);

    AgentHeaderViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AgentHeaderViewModel_, AgentHeaderView> listener);

    /**
     * The id overloads let callers key the model by numbers, strings or a mix of both. Epoxy folds
     * multi-part keys into one long id, which needs to stay the same across builds for diffing to
     * match rows.
     */
    AgentHeaderViewModelBuilder id(long id);

    AgentHeaderViewModelBuilder id(long id1, long id2);

    AgentHeaderViewModelBuilder id(@Nullable CharSequence key);

    AgentHeaderViewModelBuilder id(@Nullable CharSequence key1, long id2);

    AgentHeaderViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

    AgentHeaderViewModelBuilder id(@Nullable Number... ids);

    /**
     * Both click overloads end in one stored View.OnClickListener. The model-aware form also hands
     * the model and view to the listener when the action is clicked.
     */
    AgentHeaderViewModelBuilder onActionClickListener(
            @org.jetbrains.annotations.Nullable("") OnModelClickListener<AgentHeaderViewModel_, AgentHeaderView> listener);

    AgentHeaderViewModelBuilder onActionClickListener(
            @org.jetbrains.annotations.Nullable("") android.view.View.OnClickListener listener);

    AgentHeaderViewModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback callback);
}
