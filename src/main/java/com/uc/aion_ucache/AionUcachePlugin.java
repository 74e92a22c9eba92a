/*
 * Bridges a native bundle cache to Flutter. Dart calls on the "aion_ucache" method channel are
 * dispatched in onMethodCall to the AionUCacheManager singleton, and bundle results come back
 * through IAionBundleGetter callbacks that answer the pending Result. In the other direction, the
 * manager reports downloads to this plugin as its bundle listener. onBundleDownload sends them on
 * the "aion_ucache/event" stream, whose sink delegate is set in onListen and cleared in onCancel
 * or on engine detach.
 */
package com.uc.aion_ucache;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class AionUcachePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, AionUCacheManager.IAionBundleListener {
  // The MethodChannel that will the communication between Flutter and native Android
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  private EventChannel eventChannel;
  /**
   * Created with the plugin and kept for its whole lifetime, so onBundleDownload always has a sink
   * to call; only its delegate changes as Dart listens and cancels.
   */
  private QueuingEventSink mEventSink = new QueuingEventSink();

  static {
    ReportUtil.addClassCallTime(1151318829);
    ReportUtil.addClassCallTime(349546779);
    ReportUtil.addClassCallTime(891579524);
    ReportUtil.addClassCallTime(833553629);
    ReportUtil.addClassCallTime(385142327);
  }

  /**
   * Registration for the older embedding. It wires only the method channel to a new instance, so
   * that instance has no event channel and is not set as the manager's bundle listener.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "aion_ucache");
    channel.setMethodCallHandler(new AionUcachePlugin());

  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "aion_ucache");
    channel.setMethodCallHandler(this);

    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "aion_ucache/event");
    eventChannel.setStreamHandler(this);
    // From here on, download notifications from the manager reach onBundleDownload; the listener
    // is cleared again in onDetachedFromEngine.
    AionUCacheManager.getInstance().setBundleListener(this);
  }

  @Override
  public void onBundleDownload(final String bundleName, Map<String, Object> bundle) {
    // Dart receives a map with the keys event, bundle_name and bundle, where event is always
    // "onBundleDownload" here.
    final Map<String, Object> event = new HashMap<>();
    event.put("event", "onBundleDownload");
    event.put("bundle_name", bundleName);
    event.put("bundle", bundle);

    // Events must be delivered to Flutter on the main thread
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        mEventSink.success(event);
      }
    });
  }

  @Override
  public void onCancel(Object arguments) {
    // Clears the delegate set in onListen when Dart cancels its stream subscription.
    mEventSink.setDelegate(null);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // The method handler, the event stream handler and the manager's bundle listener are cleared.
    channel.setMethodCallHandler(null);
    eventChannel.setStreamHandler(null);
    mEventSink.setDelegate(null);
    AionUCacheManager.getInstance().setBundleListener(null);
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    mEventSink.setDelegate(events);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
    switch (call.method) {
      case "loadBundleByUrl":
        final String urlName = call.argument("name");
        final String url = call.argument("url");

        // The Result is answered inside the callback, so the reply may come after onMethodCall
        // returns. A null bundle sends null to Dart; otherwise a one-entry map keyed by the
        // requested name is converted by AionUCacheHelper.
        AionUCacheManager.getInstance().loadBundleByUrl(urlName, url, new IAionBundleGetter() {
          @Override
          public void onBundleGetter(AionBundleInfo aionBundleInfo) {
            if (aionBundleInfo == null) {
              result.success(null);
            } else {
              Map<String, UCacheBundleInfo> bundleInfoMap = new HashMap<>();
              bundleInfoMap.put(urlName, aionBundleInfo);
              result.success(AionUCacheHelper.bundleInfosToMap(bundleInfoMap));
            }
          }
        });
        break;
      case "lockInUseBundle":
        final String nName = call.argument("name");
        // Replies true as soon as the call returns; the reply does not report whether a bundle was
        // locked.
        AionUCacheManager.getInstance().lockInUseBundle(nName);
        result.success(true);
        break;
      case "loadBundleByName":
        final String name = call.argument("name");
        // Nullable because Dart may omit the argument; the call below treats null as false.
        Boolean forceFetch = call.argument("forceFetch");

        AionUCacheManager.getInstance().loadBundleByName(
                name,
                new IAionBundleGetter() {
                  @Override
                  public void onBundleGetter(AionBundleInfo aionBundleInfo) {
                    if (aionBundleInfo == null) {
                      result.success(null);
                    } else {
                      Map<String, UCacheBundleInfo> bundleInfoMap = new HashMap<>();
                      bundleInfoMap.put(name, aionBundleInfo);
                      result.success(AionUCacheHelper.bundleInfosToMap(bundleInfoMap));
                    }
                  }
                },
                forceFetch != null && forceFetch
        );
        break;
      case "deleteBundleByName":
        final String dName = call.argument("name");
        // As with locking, true is returned without any result from the delete.
        AionUCacheManager.getInstance().deleteBundleByName(dName);
        result.success(true);
        break;
      case "loadAllBundle":
        // Any exception from getAllBundleInfo is answered with null rather than an error, so Dart
        // cannot tell a failure from a null result.
        try {
          result.success(AionUCacheManager.getInstance().getAllBundleInfo());
        } catch (Exception exception) {
          result.success(null);
        }
        break;
      default:
        // Unknown method names are reported back as not implemented.
        result.notImplemented();
        break;
    }
  }
}
