/*
 * Flash modes auto, on and off, each carrying its lowercase name as a code string returned by
 * getCode.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** 作用：闪光灯枚举 */
public enum TYCameraFlashModeEnum {
  AUTO("auto"),
  ON("on"),
  OFF("off");

  /**
   * Final and set only in the constructor, so OFF always reports "off".
   */
  @NotNull private final String code;

  @NotNull
  public final String getCode() {
    return this.code;
  }

  TYCameraFlashModeEnum(String code) {
    this.code = code;
  }

  @NotNull
  public static EnumEntries<TYCameraFlashModeEnum> getEntries() {
    return entries;
  }

  /**
   * Populated once at class initialization from values(), giving AUTO, ON, OFF in that order.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
