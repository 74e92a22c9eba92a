/*
 * Flutter plugin that opens the method channel "aion_sdk/aion_channel" and forwards three method
 * names to the RunningBundleVersionManager singleton, which records the running version of each
 * business bundle. onAttachedToEngine must run before any call arrives, because it creates the
 * channel and installs this object as the handler; onDetachedFromEngine removes the handler. Each
 * recognised call replies success with null, and any other method name gets notImplemented.
 */
package com.uc.aion_sdk;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** AionSdkPlugin */
public class AionSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  //--- 多版本动态加载扩展 (Begin)---//
  static final String ADD_RUNNING_VERSION_KEY = "ADD_RUNNING_VERSION";
  /**
   * Removes the entry for the bundleName argument only.
   */
  static final String REMOVE_RUNNING_VERSION_KEY = "REMOVE_RUNNING_VERSION";
  static final String REMOVE_ALL_VERSION_KEY = "REMOVE_ALL_VERSION";
  /**
   * Argument keys read from the call's argument map.
   */
  static final String BIZ_NAME = "bizName";
  static final String VERSION = "version";
  //--- 多版本动态加载扩展 (End)---//

  static {
    ReportUtil.addClassCallTime(560848602);
    ReportUtil.addClassCallTime(349546779);
    ReportUtil.addClassCallTime(891579524);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the name the Dart side uses.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "aion_sdk/aion_channel");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals(ADD_RUNNING_VERSION_KEY)) {
      // call.argument returns null for a missing key, and the value is passed on unchanged to the
      // version map.
      String bizName = call.argument(BIZ_NAME);
      String version = call.argument(VERSION);
      RunningBundleVersionManager.getInstance().addRunningVersion(bizName, version);
      result.success(null);
    } else if (call.method.equals(REMOVE_RUNNING_VERSION_KEY)) {
      String bizName = call.argument(BIZ_NAME);
      RunningBundleVersionManager.getInstance().removeRunningVersion(bizName);
      result.success(null);
    } else if (call.method.equals(REMOVE_ALL_VERSION_KEY)) {
      RunningBundleVersionManager.getInstance().removeAllVersion();
      result.success(null);
    } else {
      // Unknown method names are reported as not implemented rather than as errors.
      result.notImplemented();
    }
  }
}
