/*
 * Capture-button states, each with a code string that is its constant name in lowercase, read
 * through getCode.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** 作用：拍摄机器状态枚举类 */
public enum TYCameraButtonStateEnum {
  IDLE("idle"),
  PREPARE_RECORD("prepare_record"),
  RECORDING("recording"),
  CAPTURE_DONE("capture_done"),
  RECORD_DONE("record_done"),
  /** 暂时不能拍摄，只能选择照片 */
  BAN("ban");

  /**
   * Example: PREPARE_RECORD maps to "prepare_record". Lookup by code has to compare against
   * getCode, since valueOf expects the uppercase name.
   */
  @NotNull private final String code;

  @NotNull
  public final String getCode() {
    return this.code;
  }

  TYCameraButtonStateEnum(String code) {
    this.code = code;
  }

  @NotNull
  public static EnumEntries<TYCameraButtonStateEnum> getEntries() {
    return entries;
  }

  /**
   * Built from values() once at class initialization, holding the six constants in declaration
   * order.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
