/*
 * Bridges Flutter and the native warmer. On attach, it registers itself as the NativeWarmerApi
 * handler on the binary messenger and creates a FlutterWarmerApi for outgoing calls. Incoming
 * onInit, popRoute and pushRoute messages go to the controller delegate set through
 * setControllerDelegate, and are ignored while none is set. Outgoing hasShownPage,
 * sendPreheatEvent and sendPageEvent throw unless the plugin is attached and the engine is
 * executing Dart. Detaching clears only flutterApi, so later outgoing calls throw while the engine
 * reference and the registered handler remain.
 */
package com.bririlin.warmer;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.Map;

/**
 * The Warmer plugin
 */
public class WarmerPlugin implements FlutterPlugin, Messages.NativeWarmerApi {
  private static final String TAG = "WarmerPlugin";
  private Messages.FlutterWarmerApi flutterApi;
  private FlutterEngine engine;
  private IControllerDelegate controllerDelegate;


  /**
   * Throwing here keeps a message from being sent to an engine that is not running Dart, where it
   * could be dropped silently.
   */
  private void checkEngineReady() {
    if (engine == null || !engine.getDartExecutor().isExecutingDart()) {
      throw new RuntimeException(
          "The engine is not ready for use. The message may be drop silently by the engine. You should check 'DartExecutor.isExecutingDart()' first!");
    }
  }

  public Messages.FlutterWarmerApi getFlutterApi() {
    return flutterApi;
  }

  public IControllerDelegate getControllerDelegate() {
    return controllerDelegate;
  }

  /**
   * Each of the three outgoing methods checks first for attachment, then for a running engine, and
   * only then calls Flutter.
   */
  public void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> result) {
    if (flutterApi == null) {
      throw new RuntimeException(
          "WarmerPlugin might *NOT* have attached to engine yet!");
    }
    checkEngineReady();
    flutterApi.hasShownPage(result);
  }

  public void sendPreheatEvent(String name, Map<String, Object> params) {
    if (flutterApi == null) {
      throw new RuntimeException(
          "WarmerPlugin might *NOT* have attached to engine yet!");
    }
    checkEngineReady();
    // Asks Flutter to push a warmer container for the named route with the given parameters.
    flutterApi.pushWarmerContainer(name, params);
  }

  public void setControllerDelegate(IControllerDelegate delegate) {
    this.controllerDelegate = delegate;
  }

  public void sendPageEvent(String name, Map<String, Object> params) {
    if (flutterApi == null) {
      throw new RuntimeException(
          "WarmerPlugin might *NOT* have attached to engine yet!");
    }
    checkEngineReady();
    // Used by the controller when a preheat task starts.
    flutterApi.startPreheat(name, params);
  }


  /*==================================  NativeWarmerApi methods   =======================================**/
  @Override public void onInit() {
    if (controllerDelegate != null) {
      controllerDelegate.onInit();
    }
  }

  @Override public void popRoute(Messages.CommonParams open) {
    if (controllerDelegate != null) {
      // The params map travels on as the controller's sync map, where a Boolean "state" entry
      // decides whether preheating resumes.
      controllerDelegate.popRoute(open.getPageName(),open.getParams());
    }
  }

  @Override public void pushRoute(Messages.CommonParams open) {
    if (controllerDelegate != null) {
      controllerDelegate.pushRoute(open.getPageName(),open.getParams());
    }
  }

  @Override public void addOptions(WarmerOptions params) {

  }
  /*==========================================  FlutterPlugin methods   =========================================**/

  @Override public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The handler is registered before the engine and flutterApi fields are set.
    Messages.NativeWarmerApi.setup(flutterPluginBinding.getBinaryMessenger(), this);
    this.engine = flutterPluginBinding.getFlutterEngine();
    this.flutterApi = new Messages.FlutterWarmerApi(flutterPluginBinding.getBinaryMessenger());
  }

  @Override public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // engine is kept, so checkEngineReady could still pass, but the null flutterApi makes outgoing
    // calls throw first.
    this.flutterApi = null;
  }


}
