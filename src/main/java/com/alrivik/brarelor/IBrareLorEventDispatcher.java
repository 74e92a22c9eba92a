/*
 * Declares the AI editor's event hub. For each event family (voice mode, files, file status, file
 * suggestions, modality, editor status, single-line animation, single-line clicks, camera and
 * voice bar) it offers a non-null listener list getter, add and remove methods, and dispatch
 * methods carrying that event's data. It extends the compose editor dispatcher, so an implementer
 * must also supply those events.
 */
package com.alrivik.brarelor;

import android.view.MotionEvent;

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem;
import com.alrivik.brarelor.anim.SingleLineAnimListener;
import com.alrivik.brarelor.base.editor.IComposeEditorEventDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * aiEditor事件通知接口
 */
public interface IBrareLorEventDispatcher extends IComposeEditorEventDispatcher {

    @NotNull
    List<BrareLorVoiceModeListener> getVoiceModeListeners();

    void dispatchAiVoiceModeChange(boolean voiceMode);

    @NotNull
    List<BrareLorFileListener> getOnFileListeners();

    /**
     * Takes the picked files as a wildcard-typed list, so a list of any KmpAiSearchFileItem
     * subtype can be passed.
     */
    void dispatchFilePick(@NotNull List<? extends KmpAiSearchFileItem> fileList);

    void dispatchFileDeleteClick(@NotNull KmpAiSearchFileItem kmpAiSearchFileItem);

    /**
     * Takes both the deleted item and a file list, unlike dispatchFileDeleteClick, which takes
     * only the item.
     */
    void dispatchFileItemDeleted(@NotNull KmpAiSearchFileItem kmpAiSearchFileItem,
            @NotNull List<? extends KmpAiSearchFileItem> fileList);

    void dispatchFileItemRetryClick(@NotNull KmpAiSearchFileItem kmpAiSearchFileItem);

    void dispatchFileContinueIconClick();

    void dispatchFilePickIconClick(boolean clear);


    @NotNull
    List<AiFileStatusChangedListener> getOnFileStatusChangedListeners();

    /**
     * Takes the full file list and, as a separate list, the items whose status changed.
     */
    void dispatchFileStatusChanged(@NotNull List<? extends KmpAiSearchFileItem> fileList,
            @NotNull List<? extends KmpAiSearchFileItem> changedList);

    @NotNull
    List<AiFileSugClickListener> getOnFileSugClickListeners();

    /**
     * The data argument is nullable and untyped, so a suggestion click can be reported with no
     * payload.
     */
    void dispatchFileSugClick(@NotNull String text, @Nullable Object data);

    @NotNull
    List<AiModalityListener> getAiModalityListeners();

    void dispatchAiModalityChanged(@NotNull String modelId, @NotNull String mode);

    void dispatchStatusChange(@NotNull BrareLorStatus brareLorStatus);

    @NotNull
    List<BrareLorStatusListener> getStatusListeners();

    @NotNull
    List<SingleLineAnimListener> getSingleLineAnimListeners();

    void dispatchSingleLineAnimStart(@NotNull BrareLorStatus brareLorStatus);

    /**
     * Of the three single-line animation dispatches, only this one carries a float progress, next
     * to the same BrareLorStatus argument the start and end dispatches take.
     */
    void dispatchSingleLineAnimProgress(@NotNull BrareLorStatus brareLorStatus, float progress);

    void dispatchSingleLineAnimEnd(@NotNull BrareLorStatus brareLorStatus);

    @NotNull
    List<SingleLineClickListener> getOnSingleLineClickListeners();

    void dispatchSingleLineClick();

    void dispatchSingleLineLongClick();

    @NotNull
    List<AiCameraClickListener> getCameraClickListeners();

    void dispatchCameraClick();

    /**
     * The five voice-bar dispatches match the five AiVoiceBarListener callbacks one to one, with
     * the same boolean arguments.
     */
    void dispatchVoiceBarStateUpdate(boolean start);

    void dispatchVoiceBarClick();

    void dispatchVoiceBarTouchTooShort();

    void dispatchVoiceBarEnd(boolean send);

    void dispatchVoiceBarCancel(boolean cancel);

    @NotNull
    List<AiVoiceBarListener> getVoiceBarListeners();

    /**
     * Takes a raw MotionEvent rather than a flag, unlike the other voice-bar dispatches.
     */
    void dispatchVoiceTouchEvent(@NotNull MotionEvent motionEvent);

    /**
     * BrareLorListener has add and remove methods, but this interface offers no list getter for
     * it.
     */
    void addBrareLorListener(@NotNull BrareLorListener brareLorListener);

    void removeBrareLorListener(@NotNull BrareLorListener brareLorListener);

    void addVoiceModeListener(@NotNull BrareLorVoiceModeListener brareLorVoiceModeListener);

    void removeVoiceModeListener(@NotNull BrareLorVoiceModeListener brareLorVoiceModeListener);

    /**
     * Registers an AiModalityListener under the AiModel name. This is the same listener type
     * returned by getAiModalityListeners and reached by dispatchAiModalityChanged.
     */
    void addAiModelListener(@NotNull AiModalityListener aiModalityListener);

    void removeAiModelListener(@NotNull AiModalityListener aiModalityListener);

    void addStatusListener(@NotNull BrareLorStatusListener brareLorStatusListener);

    void removeStatusListener(@NotNull BrareLorStatusListener brareLorStatusListener);

    void addFileSugClickListener(@NotNull AiFileSugClickListener aiFileSugClickListener);

    void removeFileSugClickListener(@NotNull AiFileSugClickListener aiFileSugClickListener);

    void addFileStatusChangedListener(@NotNull AiFileStatusChangedListener aiFileStatusChangedListener);

    void removeFileStatusChangedListener(@NotNull AiFileStatusChangedListener aiFileStatusChangedListener);

    void addFileListener(@NotNull BrareLorFileListener brareLorFileListener);

    void removeFileListener(@NotNull BrareLorFileListener brareLorFileListener);

    void addSingleLineAnimListener(@NotNull SingleLineAnimListener singleLineAnimListener);

    void removeSingleLineAnimListener(@NotNull SingleLineAnimListener singleLineAnimListener);

    void addSingleLineClickListener(@NotNull SingleLineClickListener singleLineClickListener);

    void removeSingleLineClickListener(@NotNull SingleLineClickListener singleLineClickListener);

    void addCameraClickListener(@NotNull AiCameraClickListener aiCameraClickListener);

    void removeCameraClickListener(@NotNull AiCameraClickListener aiCameraClickListener);

    void addVoiceBarListener(@NotNull AiVoiceBarListener aiVoiceBarListener);

    void removeVoiceBarListener(@NotNull AiVoiceBarListener aiVoiceBarListener);
}
