/*
 * Defines what the AI editor offers callers. It extends the input, file, model and toolbar
 * abilities, and adds switching between single-line, multi-line and voice states, clearing
 * content, updating the query tip, resetting state for a clip and showing or hiding the split
 * view. DefaultImpls provides the bridge for calling switchVoiceMode with a defaulted status.
 */
package com.alrivik.brarelor;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.component.aimode.IAiModelAbility;
import com.alrivik.brarelor.component.file.IAiFileBarAbility;
import com.alrivik.brarelor.component.input.IInputBarAbility;
import com.alrivik.brarelor.component.toolbar.IBrareLorToolbarAbility;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * aiEditor能力
 */
public interface IBrareLorAbility extends IInputBarAbility, IAiFileBarAbility, IAiModelAbility, IBrareLorToolbarAbility {


    /**
     * 增加编辑框文本多行状态切换
     */
    void changeMultiLineStatus(@NotNull BrareLorStatus status);

    /**
     * 切换到语音
     */
    void switchVoiceMode(boolean voiceState, @Nullable BrareLorStatus status);


    void changePickIconState(boolean canShowPickIcon, boolean canShowContinueIcon);

    /**
     * 获取当前状态
     */
    @NotNull
    BrareLorStatus getStatus();

    /**
     * 获取当前是否是单行态
     */
    boolean isSingleLine();


    boolean isVoiceMode();

    void clearContent();

    void updateQueryTip(@Nullable String queryTip, boolean clearText);

    void resetAiState(@NotNull String clipId);

    void hideEditorSplitView();
    void showEditorSplitView();

    final class DefaultImpls {
        static {
            ReportUtil.addClassCallTime(1998612353);
        }

        public static void switchVoiceModeWithDefaults(
                IBrareLorAbility ability, boolean voiceState, BrareLorStatus status,
                int mask, Object handler) {
            if (handler == null) {
                // Bit 2 of mask marks status as left at its default, which is null. A mask of 2 or
                // 3 passes null, while a mask of 0 or 1 passes the given status.
                ability.switchVoiceMode(voiceState, (mask & 2) != 0 ? null : status);
                return;
            }
            // A non-null handler stands for a super call with default arguments, which this bridge
            // refuses by throwing.
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: switchVoiceMode");
        }
    }
}
