/*
 * Hands suggestions for a list of KmpAiSearchFileItem to a Kotlin Function1 callback taking an
 * ImgSugResult, instead of returning them.
 */
package com.alrivik.brarelor.component.file;

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem;
import com.alrivik.aiuploader.fileupload.factory.ImgSugResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface IAiFileSugModel {
    void getSug(@NotNull List<? extends KmpAiSearchFileItem> list, @NotNull Function1<? super ImgSugResult, Unit> callback);
}
