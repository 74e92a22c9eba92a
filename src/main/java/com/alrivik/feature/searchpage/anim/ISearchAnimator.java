/*
 * Contract for search page enter and leave transitions, each tagged with a trace id and an
 * optional listener, plus a way to cancel.
 */
package com.alrivik.feature.searchpage.anim;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISearchAnimator {

    void onEnter(@NotNull String traceId, @Nullable IAnimListener listener, boolean enableAnim);

    void onLeave(@NotNull String traceId, @Nullable IAnimListener listener);

    void cancel();

}
