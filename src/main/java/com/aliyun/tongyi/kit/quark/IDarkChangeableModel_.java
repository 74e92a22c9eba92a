/*
 * Builder-style model contract whose setters each return the same interface, so that id, darkMode
 * and spanSizeOverride calls can be chained on one Epoxy model.
 */
package com.aliyun.tongyi.kit.quark;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

public interface IDarkChangeableModel_ {
    IDarkChangeableModel_ id(@Nullable CharSequence key);

    IDarkChangeableModel_ id(@Nullable CharSequence key, long identifier);

    IDarkChangeableModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    IDarkChangeableModel_ id(@Nullable Number... id);

    IDarkChangeableModel_ id(long id);

    IDarkChangeableModel_ id(long id, long id2);

    /**
     * Passes the night flag on, in the same chain as the id setters.
     */
    IDarkChangeableModel_ darkMode(boolean darkMode);

    IDarkChangeableModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
