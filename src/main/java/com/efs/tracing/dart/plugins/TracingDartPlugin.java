/*
 * Bridges the Flutter method channel tracing.efs.com/dart to an EfsReporter. onAttachedToEngine
 * must run first; it installs the handler and keeps the binding for its application context. An
 * "init" call then builds the reporter from that context. Each "wpkReport" or "wpkReportBatch"
 * call wraps every data map in a Dart TraceLog and sends it. Reports made before init get an error
 * result.
 */
package com.efs.tracing.dart.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import com.efs.sdk.base.EfsReporter;
import com.efs.sdk.base.protocol.record.AbsRecordLog;
import com.efs.sdk.base.protocol.record.TraceLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TracingDartPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private final static String CHANNEL_NAME = "tracing.efs.com/dart";
  private final static String LOG_TAG = "WPK.Tracing";

  private FlutterPlugin.FlutterPluginBinding engineBinding = null;
  private MethodChannel channel;
  private EfsReporter reporter;

  static {
    ReportUtil.addClassCallTime(1361214214);
    ReportUtil.addClassCallTime(349546779);
    ReportUtil.addClassCallTime(891579524);
  }

  private void handleInit(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    final String appId = call.argument("appId");

    final String appSecret = call.argument("appSecret");
    final String uid = call.argument("uid");

    // True only when the argument is Boolean.TRUE. A missing argument or a string "true" gives
    // false.
    final boolean isIntl = Boolean.TRUE.equals(call.argument("intl"));
    final boolean debug = Boolean.TRUE.equals(call.argument("debug"));

    // The reporter is built at most once per attachment, because the binding is cleared right
    // after. A repeated init, or one after detach, just returns success.
    if (engineBinding != null) {
      reporter = new EfsReporter.Builder(engineBinding.getApplicationContext(), appId, appSecret)
              .uid(uid)
              .debug(debug)
              .intl(isIntl)
              .build();

      engineBinding = null;
    }

    result.success(null);
  }

  @SuppressWarnings("unchecked")
  private void handleReport(@NonNull MethodCall call, MethodChannel.Result result) {
    if (reporter == null) {
      result.error("Exception", "Please init reporter first", null);
      return;
    }

    if (call.argument("data") == null) {
      result.error("Exception", "Data argument is null, please check it", null);
      return;
    }

    List<Map<String, Object>> dataList;
    // wpkReport sends one map under data, while wpkReportBatch sends a list of maps, so both
    // become a list here.
    if ("wpkReport".equals(call.method)) {
      dataList = Collections.singletonList((Map<String, Object>) call.argument("data"));
    } else {
      dataList = call.argument("data");
    }

    final boolean uploadRightNow = Boolean.TRUE.equals(call.argument("uploadRightNow"));

    // Each map becomes its own TraceLog and its own send call.
    for (Map<String, Object> data : dataList) {
      AbsRecordLog log = new TraceLog(TraceLog.TRACING_FOR_DART);
      log.putMap(data);

      reporter.send(log, uploadRightNow);
    }

    result.success(null);
  }


  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
    channel.setMethodCallHandler(this);
    engineBinding = flutterPluginBinding;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Stops channel calls from reaching this plugin. The reporter is kept.
    channel.setMethodCallHandler(null);
    engineBinding = null;
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    try {
      if (call.method.equals("init")) {
        handleInit(call, result);
      } else if (call.method.equals("wpkReport") || call.method.equals("wpkReportBatch")) {
        handleReport(call, result);
      } else {
        result.notImplemented();
      }
    } catch (Throwable e) {
      Log.e(LOG_TAG, "call.method '" + call.method + "' error!", e);
      result.error("MethodCallError", "call.method '" + call.method + "' error!", e);
    }
  }
}
