/*
 * Holds process-wide camera and album settings in static fields: an image engine and three
 * listeners, for permission descriptions, permission denials and picture selection. Callers
 * register them through the setters, components read them back through the getters, and clear()
 * drops every reference at once. Each accessor first asks InstrumentAPI whether the $surgeonFlag
 * hook handles that accessor's string key. If it does, the call goes to surgeon$dispatch and the
 * field is left untouched.
 */
package com.aliyun.tongyi.camerax;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDeniedListener;
import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDescriptionListener;
import com.aliyun.tongyi.camerax.listener.OnSimpleXSelectPictureListener;
import com.luck.picture.lib.engine.ImageEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TYCameraSingletonConfig {
  /**
   * Hook checked by every accessor; when InstrumentAPI.support returns true for a method's key,
   * that method's own body does not run.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Only instance, kept single by the private constructor. The listener accessors are instance
   * methods but write static fields, so any instance would share the same state.
   */
  @NotNull
  public static final TYCameraSingletonConfig INSTANCE;
  @Nullable
  private static ImageEngine imageEngine;
  @Nullable
  private static OnSimpleXPermissionDescriptionListener permissionDescriptionListener;
  @Nullable
  private static OnSimpleXPermissionDeniedListener permissionDeniedListener;
  @Nullable
  private static OnSimpleXSelectPictureListener selectPictureListener;

  static {
    // Runs once during class initialization, before INSTANCE is built, reporting to ReportUtil.
    ReportUtil.addClassCallTime(698629578);
    INSTANCE = new TYCameraSingletonConfig();
  }

  private TYCameraSingletonConfig() {
  }

  /**
   * Returns the engine last passed to setImageEngine, or null if none was set or clear() has run
   * since.
   */
  @Nullable
  public static final ImageEngine getImageEngine() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ImageEngine) surgeon.surgeon$dispatch("1", new Object[0]);
    }
    return imageEngine;
  }

  /**
   * Static, unlike the listener setters, so it is called on the class rather than on INSTANCE;
   * passing null removes the engine just as clear() does.
   */
  public static final void setImageEngine(@Nullable ImageEngine engine) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{engine});
      return;
    }
    imageEngine = engine;
  }

  @JvmStatic
  public static void init() {
  }

  /**
   * Resets all four static references to null, so the getters return null until new values are
   * set; the dispatch passes this as its only argument.
   */
  public final void clear() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this});
      return;
    }
    imageEngine = null;
    permissionDescriptionListener = null;
    permissionDeniedListener = null;
    selectPictureListener = null;
  }

  /**
   * Each instance setter overwrites the shared static field, so a later call replaces the earlier
   * listener rather than adding a second one; passing null unregisters it.
   */
  public final void setPermissionDeniedListener(@Nullable OnSimpleXPermissionDeniedListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, listener});
      return;
    }
    permissionDeniedListener = listener;
  }

  public final void setPermissionDescriptionListener(@Nullable OnSimpleXPermissionDescriptionListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, listener});
      return;
    }
    permissionDescriptionListener = listener;
  }

  public final void setSelectPictureListener(@Nullable OnSimpleXSelectPictureListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      surgeon.surgeon$dispatch("8", new Object[]{this, listener});
      return;
    }
    selectPictureListener = listener;
  }

  /**
   * The getters return null until the matching setter is called, so callers need a null check;
   * getter keys 3, 5 and 7 pair with setter keys 4, 6 and 8.
   */
  @Nullable
  public final OnSimpleXPermissionDeniedListener getPermissionDeniedListener() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (OnSimpleXPermissionDeniedListener) surgeon.surgeon$dispatch("5", new Object[]{this});
    }
    return permissionDeniedListener;
  }

  @Nullable
  public final OnSimpleXPermissionDescriptionListener getPermissionDescriptionListener() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (OnSimpleXPermissionDescriptionListener) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    return permissionDescriptionListener;
  }

  @Nullable
  public final OnSimpleXSelectPictureListener getSelectPictureListener() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (OnSimpleXSelectPictureListener) surgeon.surgeon$dispatch("7", new Object[]{this});
    }
    return selectPictureListener;
  }
}
