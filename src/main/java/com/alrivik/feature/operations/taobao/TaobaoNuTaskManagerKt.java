/*
 * Holds private constants: a log tag, a cloud namespace and key, three key names for a dialog show
 * time, a clicked video tip and a finished task, and an int task type of 1; the static block
 * registers the class with ReportUtil.
 */
package com.alrivik.feature.operations.taobao;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class TaobaoNuTaskManagerKt {
    @NotNull
    private static final String logTag = "TaobaoNuTaskManager";
    @NotNull
    private static final String cloudNamespace = "quark_cloud_collection_nu";
    @NotNull
    private static final String cloudKey = "YOUR_CLOUD_COLLECTION_KEY";
    @NotNull
    private static final String hongbaoDialogShowTimeKey = "hongbao_dialog_show_time";
    private static final int taskType = 1;
    @NotNull
    private static final String videoTipsClickedKey = "video_tips_is_clicked";
    @NotNull
    private static final String taskFinishedKey = "taobao_nu_task_finished";

    static {
        ReportUtil.addClassCallTime(1328807154);
    }
}
