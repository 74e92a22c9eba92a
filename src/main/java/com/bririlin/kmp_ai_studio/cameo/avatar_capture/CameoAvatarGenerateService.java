/*
 * Declares how a generated avatar is produced and removed; generation is a Kotlin suspending call
 * whose Boolean result reports success.
 */
package com.bririlin.kmp_ai_studio.cameo.avatar_capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameoAvatarGenerateService {
    /**
     * 调用生成大头照。
     */
    @Nullable
    Object generateAvatar(@NotNull Continuation<? super Boolean> continuation);

    void removeAvatar();
}
