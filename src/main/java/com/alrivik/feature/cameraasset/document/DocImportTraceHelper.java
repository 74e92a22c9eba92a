/*
 * Records tracing spans for a single document import session, keyed by a random session id fixed
 * in the constructor. startImport opens the top-level span and stores common attributes, which
 * every later span builder copies through applyAttributes. Per-file spans (start_task, oss_upload,
 * add_asset) are kept in maps keyed by file index, and retry and remove spans in maps keyed by
 * task id. oss_upload and add_asset get a start_task parent only if startTask ran for the same
 * index and finishStartTask has not yet removed it. Each finish method removes its span from the
 * map before ending it, and convert failures are started and ended in one call.
 */
package com.alrivik.feature.cameraasset.document;

import android.webkit.URLUtil;

import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.SpanStatus;
import com.alrivik.feature.study.trace.CameraTraceHelper;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 文档导入的业务链路 <br/>
 * 每个 DocImportTraceHelper 实例对应一次导入（sessionId），开始、结束 span 都需要通过同一实例来获取，包括：
 * <ol><li>开始导入文档</li>
 *     <li>单个文档的任务、oss 上传、添加资源</li>
 *     <li>文档转换任务失败</li>
 *     <li>重试、删除单个文档任务</li>
 * </ol>
 */
public class DocImportTraceHelper {
    private static final String MODULE_DOC_IMPORT = "doc_import";
    private static final String SPAN_START_IMPORT = "start_import";
    // 用于记录文件的相关信息
    private static final String SPAN_START_TASK = "start_task";
    // 记录 oss 上传
    private static final String SPAN_OSS_UPLOAD = "oss_upload";
    // 记录添加文档资源
    private static final String SPAN_ADD_ASSET = "add_asset";
    // 记录转换失败的文档
    private static final String SPAN_CONVERT_TASK_FAIL = "convert_task_fail";
    // 记录重试
    private static final String SPAN_RETRY_TASK = "retry_task";
    // 记录删除任务
    private static final String SPAN_REMOVE_TASK = "remove_task";
    /**
     * Fixed to the doc_import module, and passed with sessionId to every newSpanBuilder and
     * getOpenSpan call so that the spans of one import are grouped together.
     */
    private final String moduleName = MODULE_DOC_IMPORT;
    /**
     * A fresh UUID per instance, so spans with the same name from two imports never share a
     * session id; start and finish calls must go through the same instance.
     */
    private final String sessionId;
    /**
     * Only startImport writes into this map, and each builder copies it. Spans built before
     * startImport carry none of these keys, and a second startImport overwrites the same keys.
     */
    private Map<String, Object> attributes = new HashMap<>();
    // 存放创建上传文档任务的span
    private Map<Integer, Span> startTaskSpans = new HashMap<>();
    // 存放oss上传的span
    private Map<Integer, Span> ossUploadSpans = new HashMap<>();
    // 存放添加文档资源的span
    private Map<Integer, Span> addAssetSpans = new HashMap<>();
    // 存放重试任务的span
    private Map<String, Span> retryTaskSpans = new HashMap<>();
    // 存放删除任务的span
    private Map<String, Span> removeTaskSpans = new HashMap<>();

    public DocImportTraceHelper() {
        sessionId = UUID.randomUUID().toString();
    }

    private void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * 将公共属性都加上
     */
    private void applyAttributes(SpanBuilder builder) {
        // Each entry is set on the builder, so the calls below that set the same key afterwards
        // take precedence over a common value.
        if (attributes != null && !attributes.isEmpty()) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                builder.setAttribute(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 顶层开始，记录总文档数和是否 url 导入，并作为后续 span 的公共属性
     */
    public void startImport(int totalFileNum, boolean isUrl) {
        SpanBuilder span = CameraTraceHelper.newSpanBuilder(
                SPAN_START_IMPORT, sessionId, moduleName);
        // The timeout is 3,600,000 ms, which is one hour. That is six times the 600,000 ms given
        // to the per-task spans, because the import span stays open while all files are processed.
        span.setTimeout(3600000L);
        // Each value is written twice, once under a readable key and once under a numbered dim_
        // key.
        putAttribute("total_file_num", totalFileNum);
        putAttribute("dim_0", totalFileNum);
        putAttribute("is_url", isUrl); // 是否是 url 导入
        putAttribute("dim_3", isUrl); // 是否是 url 导入
        applyAttributes(span);
        // The started span is not stored here. finishStartImport and startTask look it up again by
        // name, session id and module.
        span.startSpan();
    }

    public void finishStartImport(boolean success) {
        Span span = CameraTraceHelper.getOpenSpan(
                SPAN_START_IMPORT, sessionId, moduleName);
        if (span != null) {
            // The status message is always empty here, unlike the task spans, which pass their
            // error message.
            span.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, "");
            span.end();
        }
    }

    /**
     * 删除任务的 span，带上任务 id
     */
    public void startRemoveTask(String taskId, String fileName) {
        SpanBuilder spanRemove = CameraTraceHelper.newSpanBuilder(
                SPAN_REMOVE_TASK, sessionId, moduleName);
        applyAttributes(spanRemove);
        // The span id is built from the task id, so task "42" gives "remove_task_42".
        spanRemove.setSpanId("remove_task_" + taskId);
        spanRemove.setAttribute("task_id", taskId);
        spanRemove.setAttribute("file_name", fileName);
        // 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
        spanRemove.setTimeout(10 * 60 * 1000L);
        Span taskRemoveSpan = spanRemove.startSpan();
        // A second start for the same task id replaces the map entry, and the earlier span can
        // then no longer be finished through this class.
        removeTaskSpans.put(taskId, taskRemoveSpan);
    }

    public void finishRemoveTask(String taskId, boolean success, String chid, String errorMessage) {
        // Removing rather than reading makes a repeated finish, or a finish without a start, do
        // nothing.
        Span taskRemoveSpan = removeTaskSpans.remove(taskId);
        if (taskRemoveSpan != null) {
            taskRemoveSpan.setAttribute("chid", chid);
            taskRemoveSpan.setAttribute("error_msg", errorMessage);
            taskRemoveSpan.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, errorMessage);
            taskRemoveSpan.end();
        }
    }

    /**
     * 重试任务的 span，带上任务 id
     */
    public void startRetryTask(String taskId, String fileName) {
        SpanBuilder spanRetry = CameraTraceHelper.newSpanBuilder(
                SPAN_RETRY_TASK, sessionId, moduleName);
        applyAttributes(spanRetry);
        // The span is keyed and named by task id in the same way as the remove spans, but in a
        // separate map, so a retry and a remove of one task do not collide.
        spanRetry.setSpanId("retry_task_" + taskId);
        spanRetry.setAttribute("task_id", taskId);
        spanRetry.setAttribute("file_name", fileName);
        spanRetry.setTimeout(10 * 60 * 1000L);
        Span taskRetrySpan = spanRetry.startSpan();
        retryTaskSpans.put(taskId, taskRetrySpan);
    }

    public void finishRetryTask(String taskId, boolean success, String chid, String errorMsg) {
        Span taskRetrySpan = retryTaskSpans.remove(taskId);
        if (taskRetrySpan != null) {
            taskRetrySpan.setAttribute("chid", chid);
            taskRetrySpan.setAttribute("error_msg", errorMsg);
            taskRetrySpan.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, errorMsg);
            taskRetrySpan.end();
        }
    }

    /**
     * 上传资源时记录文档大小、顺序、格式以及是否走 oss
     *
     * @param bizId      文档地址，为空时使用 bizName
     * @param bizName    上传文档的名称
     * @param bizSize    文档大小
     * @param bizIndex   上传文档的顺序
     * @param useOss     是否用使用oss上传文档
     */
    public void startTask(String bizId, String bizName, long bizSize, int bizIndex, boolean useOss) {
        SpanBuilder spanStartTask = CameraTraceHelper.newSpanBuilder(
                SPAN_START_TASK, sessionId, moduleName);
        spanStartTask.setTimeout(10 * 60 * 1000L);
        applyAttributes(spanStartTask);
        // The index becomes both the span id, so index 3 gives "start_task_3", and the key in
        // startTaskSpans that the OSS upload and add-asset spans use to find this span as their
        // parent.
        spanStartTask.setSpanId("start_task_" + bizIndex);
        String extension;
        // When bizId is not empty, it becomes the path and the extension comes from
        // the file name URLUtil.guessFileName derives from it. Otherwise bizName serves as both
        // path and name.
        if (!StringUtils.isEmpty(bizId)) {
            spanStartTask.setAttribute("file_path", bizId);
            extension = MimeUtils.getExtensionFromPath(URLUtil.guessFileName(bizId, null, null));
        } else {
            spanStartTask.setAttribute("file_path", bizName);
            extension = MimeUtils.getExtensionFromPath(bizName);
        }
        // The size goes under three keys (file_size, dim_4 and indavg_0), and the index goes under
        // two.
        spanStartTask.setAttribute("file_size", bizSize);
        spanStartTask.setAttribute("dim_4", bizSize);
        spanStartTask.setAttribute("file_index", bizIndex);
        spanStartTask.setAttribute("dim_1", bizIndex);
        spanStartTask.setAttribute("indavg_0", bizSize);
        spanStartTask.setAttribute("extension", extension);
        spanStartTask.setAttribute("dim_5", extension);
        // Here the flag is stored as the string "1" or "0", whereas is_url is stored as a boolean.
        spanStartTask.setAttribute("use_oss", useOss ? "1" : "0"); // 是否走 oss
        spanStartTask.setAttribute("dim_6", useOss ? "1" : "0"); // 是否走 oss
        // 作为 start_import 的子 span
        Span fatherSpan = CameraTraceHelper.getOpenSpan(
                SPAN_START_IMPORT, sessionId, moduleName);
        // If startImport was never called, or finishStartImport already ended that span, the task
        // span starts without a parent.
        if (fatherSpan != null) {
            spanStartTask.setParent(fatherSpan);
        }
        Span spanStartTaskTemp = spanStartTask.startSpan();
        // A later startTask with the same index replaces this entry.
        startTaskSpans.put(bizIndex, spanStartTaskTemp);
    }

    public void finishStartTask(int bizIndex, boolean success, String errorMessage) {
        Span spanStartTaskTemp = startTaskSpans.remove(bizIndex);
        if (spanStartTaskTemp != null) {
            // The outcome is recorded both as an is_success attribute and as the span status.
            spanStartTaskTemp.setAttribute("is_success", success);
            spanStartTaskTemp.setAttribute("error_msg", errorMessage);
            spanStartTaskTemp.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, errorMessage);
            spanStartTaskTemp.end();
        }
    }

    /**
     * oss上传，记录文件的大小、文件的顺序、文件的格式
     *
     * @param filePath  文件地址
     * @param fileSize  文件大小
     * @param fileIndex 文件的顺序
     */
    public void startOssUpload(String filePath, long fileSize, int fileIndex) {
        SpanBuilder spanOssUpload = CameraTraceHelper.newSpanBuilder(
                SPAN_OSS_UPLOAD, sessionId, moduleName);
        spanOssUpload.setTimeout(10 * 60 * 1000L);
        spanOssUpload.setSpanId("oss_upload_" + fileIndex);
        applyAttributes(spanOssUpload);
        spanOssUpload.setAttribute("file_path", filePath);
        spanOssUpload.setAttribute("file_size", fileSize);
        spanOssUpload.setAttribute("dim_4", fileSize);
        spanOssUpload.setAttribute("indavg_0", fileSize);
        spanOssUpload.setAttribute("file_index", fileIndex);
        spanOssUpload.setAttribute("dim_1", fileIndex);

        // The extension is taken directly from filePath, whereas startTask first passes a
        // non-empty bizId through URLUtil.guessFileName.
        String extension = MimeUtils.getExtensionFromPath(filePath);
        spanOssUpload.setAttribute("extension", extension);
        spanOssUpload.setAttribute("dim_5", extension);

        // A get rather than a remove keeps the start_task span open, so add_asset can still find
        // it and finishStartTask can still end it.
        Span fatherSpan = startTaskSpans.get(fileIndex); // start_task 的 span
        if (fatherSpan != null) {
            spanOssUpload.setParent(fatherSpan);
        }

        Span spanOssUploadTemp = spanOssUpload.startSpan();
        ossUploadSpans.put(fileIndex, spanOssUploadTemp);
    }

    public void finishOssUpload(boolean success, int fileIndex, String errorMessage) {
        // An index with no open upload span is ignored, so calling this without startOssUpload has
        // no effect.
        Span spanOssUploadTemp = ossUploadSpans.remove(fileIndex);
        if (spanOssUploadTemp != null) {
            spanOssUploadTemp.setAttribute("is_success", success);
            spanOssUploadTemp.setAttribute("error_msg", errorMessage);
            spanOssUploadTemp.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, errorMessage);
            spanOssUploadTemp.end();
        }
    }

    /**
     * 添加当前资源
     *
     * @param bizId    资源地址
     * @param bizName  资源名称
     * @param bizIndex 资源的顺序
     * @param chid     文件chid
     */
    public void startAddAsset(String bizId, String bizName, int bizIndex, String chid) {
        SpanBuilder spanAddAsset = CameraTraceHelper.newSpanBuilder(
                SPAN_ADD_ASSET, sessionId, moduleName);
        spanAddAsset.setTimeout(10 * 60 * 1000L);
        spanAddAsset.setSpanId("add_asset_" + bizIndex);
        applyAttributes(spanAddAsset);
        spanAddAsset.setAttribute("file_url", bizId);
        spanAddAsset.setAttribute("file_name", bizName);
        spanAddAsset.setAttribute("file_index", bizIndex);
        spanAddAsset.setAttribute("chid", chid);
        // Only the index gets a dim_ copy; file_url, file_name and chid are stored under their own
        // keys only.
        spanAddAsset.setAttribute("dim_1", bizIndex);

        // The same parent lookup as in startOssUpload. If finishStartTask has already run for this
        // index, the asset span is not parented.
        Span fatherSpan = startTaskSpans.get(bizIndex);
        if (fatherSpan != null) {
            spanAddAsset.setParent(fatherSpan);
        }
        Span addAssetSpanTemp = spanAddAsset.startSpan();
        addAssetSpans.put(bizIndex, addAssetSpanTemp);
    }

    public void finishAddAsset(boolean success, int bizIndex, String errorMessage) {
        // A duplicate finish finds nothing in the map and does nothing.
        Span addAssetSpanTemp = addAssetSpans.remove(bizIndex);
        if (addAssetSpanTemp != null) {
            addAssetSpanTemp.setAttribute("is_success", success);
            addAssetSpanTemp.setAttribute("error_msg", errorMessage);
            addAssetSpanTemp.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, errorMessage);
            addAssetSpanTemp.end();
        }
    }

    /**
     * 转换任务如果失败 记录下来
     *
     * @param taskId       任务 id
     * @param errorMessage 失败原因
     * @param canRetry     是否可以重试
     */
    public void reportConvertTaskFail(String taskId, String errorMessage, boolean canRetry) {
        SpanBuilder span = CameraTraceHelper.newSpanBuilder(
                SPAN_CONVERT_TASK_FAIL, sessionId, moduleName);
        applyAttributes(span);
        span.setAttribute("task_id", taskId);
        span.setAttribute("error_msg", errorMessage);
        span.setAttribute("can_retry", canRetry);
        // can_retry is also written as dim_2, following the dim_ copies set elsewhere.
        span.setAttribute("dim_2", canRetry);
        // The span is ended right after it starts, as a zero-duration event with no status. It is
        // never stored, so there is no matching finish method.
        span.startSpan().end();
    }
}
