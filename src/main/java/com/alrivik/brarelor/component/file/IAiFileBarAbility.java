/*
 * Declares what a file bar component offers through IComponentAbility: the file items and upload
 * result, checks for files in progress or uploaded, sending and cancelling files, showing the bar,
 * its add item and split view, ImgSugResult suggestion data and an upload count limit.
 * getFileItems is annotated never to return null; getUploadResult may.
 */
package com.alrivik.brarelor.component.file;

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem;
import com.alrivik.brarelor.base.component.IComponentAbility;
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IAiFileBarAbility extends IComponentAbility {
    void cancelAllFiles();

    @NotNull
    List<KmpAiSearchFileItem> getFileItems();

    @Nullable
    Object getUploadResult();

    boolean hasProgressFile();

    boolean hasUploadedFile();

    void hideFileBarSplitView();

    boolean isFileBarVisible();

    void sendFiles(@NotNull List<? extends KmpAiSearchFileItem> list);

    void setFileBarCanShowAddFuncItem(boolean canShow);

    void setFileBarVisible(boolean visible);

    void setFileSugListData(@Nullable ImgSugResult imgSugResult);

    void setMaxFileUploadCount(int count);

    void showFileBarSplitView();
}
