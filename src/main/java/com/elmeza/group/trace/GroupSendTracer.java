/*
 * Emits tracing spans for each file message sent to a group or to oneself, one trace per message
 * keyed by the message's local id. A single lazily built instance owns one Tracer configured at
 * construction. reportFileSendBegin opens the root span, whose trace and span ids both equal the
 * local id, ends it at once, and then logs a begin span. Later calls to reportUploadProgress,
 * reportSendFinish and reportCancelled rebuild that root's context from the same id with
 * createRootContext and attach their own spans under it, so no Span objects are kept between
 * calls.
 */
package com.elmeza.group.trace;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.GroupHostService;
import com.elmeza.group.GroupUtil;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.FileData;
import com.elmeza.group.model.MessageData;
import com.elmeza.group.model.SendFileMessageData;
import com.elmeza.group.model.message.FileMessage;
import com.elmeza.group.model.message.SelfFileMessage;
import com.efs.tracing.Span;
import com.efs.tracing.SpanContext;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.TraceFlag;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerCacheConfig;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * 群聊发送链路追踪。
 *
 * 事件结构：
 * - im_send_root：本地消息 traceId 根 span，仅携带 trace 上下文
 * - im_send_begin：发送开始时上报（dim_0=file_source, dim_1=conversation_type, dim_2=file_count）
 * - im_send_upload：上传进度变化时上报（dim_0=conversation_type, dim_1=file_format, dim_2=upload_state）
 * - im_send_end：发送结束时上报（dim_0=file_source, dim_1=conversation_type, dim_2=file_format, dim_3=file_count）
 */
public class GroupSendTracer {
	/**
	 * Built once in initTracer and used by every report method.
	 */
	private Tracer tracer;
	private static final String appName = "quark_flutter_cloud_disk";
	private static final String spanName = "im_send";
	public static final String ROOT_SPAN_NAME = "im_send_root";
	private static final String serviceName = "clouddrive_im";

	static {
		ReportUtil.addClassCallTime(745224648);
	}

	/**
	 * Every span created in this class passes through here, so the module, s and t values stay
	 * identical across all four event kinds; a null span is ignored.
	 */
	public static void decorateSpan(Span span) {
		if (span == null) {
			return;
		}
		span.setModule(serviceName).s("native").t("_type_flag", "flutrace");
	}

	/**
	 * The context uses the same id as both trace id and span id, matching the root started in
	 * reportFileSendBegin, so a child built from it points at that root. For local id "m1" the
	 * context is ("m1", "m1") named im_send_root.
	 */
	public static SpanContext createRootContext(String traceId) {
		SpanContext context = new SpanContext(traceId, traceId, TraceFlag.none);
		context.spanName = ROOT_SPAN_NAME;
		return context;
	}

	// 取最后一个 '.' 之后的部分，无 '.' 时返回空串
	private static String extractSimpleName(String className) {
		if (TextUtils.isEmpty(className)) {
			return "";
		}
		// For "/sdcard/doc.pdf" this yields "pdf", and for "a.tar.gz" only "gz".
		int lastDot = className.lastIndexOf('.');
		return lastDot >= 0 ? className.substring(lastDot + 1) : "";
	}

	/**
	 * The JVM initializes InstanceHolder on the first getInstance call only, so the tracer and the
	 * host setup are built once and not when GroupSendTracer itself is loaded.
	 */
	private static class InstanceHolder {
		private static final GroupSendTracer instance;

		static {
			ReportUtil.addClassCallTime(1389864824);
			instance = new GroupSendTracer();
		}
	}

	public static GroupSendTracer getInstance() {
		return InstanceHolder.instance;
	}

	private GroupSendTracer() {
		initTracer();
	}

	private void initTracer() {
		// Host setup is requested before the provider builds the tracer, and it runs only once
		// because the constructor runs only once.
		GroupHostService.getInstance().ensureInitTracer();
		TracerConfig config = new TracerConfig();
		config.bid = appName;
		// Every span is sampled, spanTimeout is 120000, and the cache holds at most 50 entries for
		// at most 300000 ms.
		config.sampleRate = 1.0;
		config.spanTimeout = 120000;
		TracerCacheConfig cacheConfig = config.tracerCacheConfig;
		cacheConfig.maxCount = 50;
		cacheConfig.maxAgeMillis = 300000;
		tracer = TracerProvider.builder().setName(spanName).setConfig(config).build();
	}

	public Tracer getTracer() {
		return tracer;
	}

	/**
	 * im_send_begin：发送开始时上报。
	 *
	 * @param messageDataList 消息数据列表
	 * @param isLocalFile     是否为本地文件
	 */
	public void reportFileSendBegin(List<SendFileMessageData> messageDataList, boolean isLocalFile) {
		String fileSourceT = isLocalFile ? "local_file" : "cloud_file";

		// One root span and one begin span are produced per MessageData, not per
		// SendFileMessageData, because each file message has its own local id.
		for (SendFileMessageData sendFileMessageData : messageDataList) {
			for (MessageData messageData : sendFileMessageData.getFileList()) {
				String traceId = messageData.getLocalMsgId();
				FileData file = null;
				int fileCount = 0;
				// Types are matched as strings against String.valueOf of the constants. Any other
				// type keeps file null and count 0, so size 0 and an empty fid are reported.
				if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
					SelfFileMessage fileMessage = SelfFileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
					file = fileMessage.getFile();
					fileCount = 1;
				} else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(messageData.getMessageType())) {
					FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(messageData.getExtra()));
					// For a multi-file message only the first top-layer file supplies size and
					// fid, while dim_2 carries the full list size; three files give dim_2 = 3.
					if (!fileMessage.getTopLayerFiles().isEmpty()) {
						file = fileMessage.getTopLayerFiles().get(0);
						fileCount = fileMessage.getTopLayerFiles().size();
					}
				}

				long size = 0L;
				String fileName = "";
				if (file != null) {
					size = file.getSize();
					// fileName holds the fid, not a display name.
					fileName = file.getFid();
				}

				// 1. 创建根 span，开始 TraceID
				Span rootSpan = tracer.spanBuilder(ROOT_SPAN_NAME)
						.setTraceId(traceId)
						.setSpanId(traceId)
						.startSpan();
				decorateSpan(rootSpan);
				rootSpan.setStatus(SpanStatus.SpanStatusCode.ok, "");
				// The root is ended straight away with ok status; it only anchors the trace so
				// that the begin, upload and end spans share a parent.
				rootSpan.end();

				// 2. im_send_begin 子 span：记录本次发送的完整上下文
				Span span = tracer.spanBuilder("im_send_begin")
						.setTraceId(traceId)
						.setParentContext(createRootContext(traceId))
						.startSpan();
				decorateSpan(span);
				span.setAttribute("dim_0", fileSourceT);
				// dim_1 is "send" only for the self conversation type, and every other type counts
				// as group_chat.
				span.setAttribute("dim_1", Constant.SELF_GROUP.equals(sendFileMessageData.getConversationType()) ? "send" : "group_chat");
				span.setAttribute("dim_2", fileCount);
				span.setAttribute("group_id", messageData.getConversationId());
				span.setAttribute("content", messageData.getMessage());
				span.setAttribute("size", size);
				span.setAttribute("fid", fileName);
				span.setStatus(SpanStatus.SpanStatusCode.ok, "");
				span.end();
			}
		}
	}

	/**
	 * im_send_upload：上传进度变化时上报。
	 *
	 * @param messageData    消息数据
	 * @param progressData   上传进度数据
	 */
	public void reportUploadProgress(MessageData messageData, JSONObject progressData) {
		// A missing state reads as 0, which sets neither ok nor error below.
		int state = progressData.getIntValue("state");
		String traceId = messageData.getLocalMsgId();

		// 子 span：上传进度事件
		Span span = tracer.spanBuilder("im_send_upload")
				.setTraceId(traceId)
				.setParentContext(createRootContext(traceId))
				.startSpan();
		decorateSpan(span);
		String filePath = progressData.getString("file_path");

		span.setAttribute("dim_0", Constant.SELF_GROUP.equals(messageData.getConversationType()) ? "send" : "group_chat");
		// dim_1 is the extension taken from file_path, or empty when the path is missing or has no
		// dot.
		span.setAttribute("dim_1", extractSimpleName(filePath));
		span.setAttribute("dim_2", state);
		span.setAttribute("record_id", progressData.getString("record_id"));
		span.setAttribute("file_path", progressData.getString("file_path"));
		// total_size is read as a string here, unlike the numeric size on the begin and end spans.
		span.setAttribute("size", progressData.getString("total_size"));
		span.setAttribute("pause_code", progressData.getString("pause_code"));

		// Only state 3 marks the span ok, and only -1 marks it error with fail_code as business
		// status; any other state ends with no status set.
		if (state == 3) {
			span.setStatus(SpanStatus.SpanStatusCode.ok, "");
		} else if (state == -1) {
			span.setStatus(SpanStatus.SpanStatusCode.error, "");
			span.setBizStatus(progressData.getString("fail_code"), "");
		}

		span.end();
	}

	/**
	 * 取消发送时上报
	 * @param cancelList 取消的消息列表
	 */
	public void reportCancelled(List<MessageData> cancelList) {
		for (MessageData item : cancelList) {
			// Each cancelled item becomes an end span with cost 0, so its start and end coincide,
			// and it counts as local_file when it has a non-empty record id.
			reportSendEnd(item, true, !TextUtils.isEmpty(item.getRecordId()), 0L);
		}
	}

	/**
	 * im_send_end：发送结束时上报。
	 *
	 * <p>dim_0：local_file=来自本地文件, cloud_file=来自网盘
	 * <p>dim_1：send=发送给自己, group_chat=群聊
	 * <p>dim_2：file_format
	 * <p>dim_3：file_count（文件数量）
	 *
	 * @param item          消息数据
	 * @param isCancel      是否取消
	 * @param isLocalFile   是否为本地文件
	 * @param cost          发送耗时（ms）
	 */
	private void reportSendEnd(MessageData item, boolean isCancel, boolean isLocalFile, long cost) {
		// now is taken once and used for both ends: the start is now - cost and the end is now, so
		// the duration equals cost. With cost 1500 and now 10000, the span runs from 8500 to
		// 10000.
		long now = System.currentTimeMillis();
		String traceId = item.getLocalMsgId();
		FileData file = null;
		int fileCount = 0;
		// Same file lookup as reportFileSendBegin, so for one message dim_3 here matches dim_2 on
		// the begin span.
		if (String.valueOf(Constant.SELF_FILE_MESSAGE_TYPE).equals(item.getMessageType())) {
			SelfFileMessage fileMessage = SelfFileMessage.fromJson(JSON.parseObject(item.getExtra()));
			file = fileMessage.getFile();
			fileCount = 1; // 自己文件消息决定恒为 1
		} else if (String.valueOf(Constant.FILE_MESSAGE_TYPE).equals(item.getMessageType())) {
			FileMessage fileMessage = FileMessage.fromJson(JSON.parseObject(item.getExtra()));
			if (!fileMessage.getTopLayerFiles().isEmpty()) {
				file = fileMessage.getTopLayerFiles().get(0);
				fileCount = fileMessage.getTopLayerFiles().size();
			}
		}

		String fileFormat = "";
		long fileSize = 0L;
		String fid = "";
		if (file != null) {
			fileFormat = file.getFormatType();
			fileSize = file.getSize();
			fid = file.getFid();
		}

		// Order of precedence: cancel wins over everything, then audit pass counts as success,
		// then the upload-failure code, and any other code falls through to send_fail.
		boolean success = String.valueOf(Constant.auditPass).equals(item.getStatusCode());
		String status;
		if (isCancel) {
			status = "cancel";
		} else if (success) {
			status = "success";
		} else if (String.valueOf(Constant.uploadFail).equals(item.getStatusCode())) {
			status = "upload_fail";
		} else {
			status = "send_fail";
		}

		Span span = tracer.spanBuilder("im_send_end")
				.setTraceId(item.getLocalMsgId())
				.setStartTimestamp(now - cost)
				.setParentContext(createRootContext(traceId))
				.startSpan();
		decorateSpan(span);
		span.setAttribute("dim_0", isLocalFile ? "local_file" : "cloud_file");
		span.setAttribute("dim_1", Constant.SELF_GROUP.equals(item.getConversationType()) ? "send" : "group_chat");
		span.setAttribute("dim_2", fileFormat);
		span.setAttribute("dim_3", fileCount);
		span.setAttribute("dim_4", status);
		span.setAttribute("dim_5", item.getStatusCode());
		span.setAttribute("indavg_0", cost);
		span.setAttribute("group_id", item.getConversationId());
		span.setAttribute("content", item.getMessage());
		span.setAttribute("size", fileSize);
		span.setAttribute("fid", fid);
		span.setAttribute("msg_id", item.getMessageId());

		String errorMsg = "";
		// When GroupUtil supplies error info, its code and message become the business status, and
		// the message is reused as the span status text.
		Map<String, String> errorInfo = GroupUtil.getErrorInfo(item);
		if (errorInfo != null) {
			String errorCode = errorInfo.get("error_code");
			errorMsg = errorInfo.get("error_msg");
			span.setBizStatus(errorCode, errorMsg);
		}
		// The span status is ok only on audit pass, so a cancelled item ends as error unless its
		// code is audit pass, and for cancels the status text is always empty.
		span.setStatus(success ? SpanStatus.SpanStatusCode.ok : SpanStatus.SpanStatusCode.error, isCancel ? "" : errorMsg);
		span.end(now);
	}

	/**
	 * im_send_end：发送结束时上报。
	 *
	 * @param data          消息数据
	 * @param isLocalFile   是否为本地文件
	 * @param cost          发送耗时（ms）
	 */
	public void reportSendFinish(MessageData data, boolean isLocalFile, long cost) {
		// Normal completion path: isCancel is false, so dim_4 depends on the status code alone.
		reportSendEnd(data, false, isLocalFile, cost);
	}
}
