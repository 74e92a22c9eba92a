/*
 * Defines ANIM_DURATION, a long constant of 250, for the panel animator code.
 */
package com.alrivik.feature.searchpage.ai.view;

public final class AiFuncViewAnimatorKt {
    public static final long ANIM_DURATION = 250L;
}
