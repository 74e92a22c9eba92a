/*
 * Capture kinds (image, video or both), each holding a lowercase code string read through getCode.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** 作用：状态枚举 */
public enum TYCameraCaptureBindEnum {
  IMAGE("image"),
  VIDEO("video"),
  ALL("all");

  /**
   * "image" for IMAGE, "video" for VIDEO, "all" for ALL; set in the constructor and never
   * reassigned.
   */
  @NotNull
  private final String code;

  @NotNull
  public final String getCode() {
    return this.code;
  }

  TYCameraCaptureBindEnum(String code) {
    this.code = code;
  }

  @NotNull
  public static EnumEntries<TYCameraCaptureBindEnum> getEntries() {
    return entries;
  }

  /**
   * Initialized once from values(), holding the three constants in declaration order.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
