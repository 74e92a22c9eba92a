/*
 * Declares numeric priorities, step codes and action names for file upload tasks, plus a private
 * log tag.
 */
package com.alrivik.feature.searchpage.model.fileupload.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchFileTaskKt {
    @NotNull
    private static final String TAG = "SearchFileTask";
    /**
     * PRIORITY_UPLOAD_PART and PRIORITY_INIT are both 1, so comparing priorities cannot tell them
     * apart; PRIORITY_TOP, at 100, sits far above the rest.
     */
    public static final int PRIORITY_TOP = 100;
    public static final int PRIORITY_UPLOAD_PART = 1;
    public static final int PRIORITY_INIT = 1;
    public static final int PRIORITY_COMPLETE = 2;
    public static final int PRIORITY_CANCEL = 3;
    /**
     * Step codes skip 1: INIT is 0 and UPLOAD_PART is 2, so code must not treat steps as
     * consecutive numbers.
     */
    private static final int STEP_INIT = 0;
    private static final int STEP_UPLOAD_PART = 2;
    private static final int STEP_COMPLETE_PART = 3;
    private static final int STEP_DELETE = 4;
    private static final int STEP_CANCEL = 5;
    /**
     * STEP_PROPOSE is the only public step code; the other steps and the action names are private.
     */
    public static final int STEP_PROPOSE = 6;
    @NotNull
    private static final String ACTION_INIT_PART = "initPart";
    @NotNull
    private static final String ACTION_UPLOAD_PART = "uploadPart";
    @NotNull
    private static final String ACTION_COMPLETE_PART = "completePart";
    @NotNull
    private static final String ACTION_DELETE = "delete";

    static {
        ReportUtil.addClassCallTime(953649617);
    }
}
