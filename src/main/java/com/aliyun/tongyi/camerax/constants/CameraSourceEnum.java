/*
 * Lists the entry points into the camera screen, each carrying a fixed spmSource string. The
 * static entries list exposes the constants in declaration order.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Camera侧进入来源枚举 */
public enum CameraSourceEnum {
  /** 圈词进入camera */
  BOX_CAMERA("box_camera"),
  /** add进入camera */
  ADD_CAMERA("add_camera"),
  /** add进入相册 */
  ADD_ALBUM("add_album"),
  /** 圈词进入boxcap */
  BOX_CAP("box_cap"),
  /** 其他端 */
  OTHER("other");

  /**
   * Lowercase string fixed per constant, such as "box_cap" for BOX_CAP, and returned by
   * getSpmSource.
   */
  @NotNull private final String spmSource;

  @NotNull
  public final String getSpmSource() {
    return this.spmSource;
  }

  CameraSourceEnum(String spmSource) {
    this.spmSource = spmSource;
  }

  @NotNull
  public static EnumEntries<CameraSourceEnum> getEntries() {
    return entries;
  }

  /**
   * Filled once from values() when the enum class initializes, so getEntries returns a read-only
   * list of the five constants.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
