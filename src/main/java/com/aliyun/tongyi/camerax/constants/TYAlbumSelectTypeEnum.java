/*
 * Album selection filters, each mapped to an integer type code exposed through getType.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TYAlbumSelectTypeEnum {
  /** 可选择任意类型 */
  SELECT_ALL(0),
  /** 只可以选择图片 */
  SELECT_IMAGE(1),
  /** 只可以选择视频 */
  SELECT_VIDEO(2);

  /**
   * Equals ordinal() for all three constants (0, 1, 2), but it is stored explicitly, so reordering
   * the constants would not change the codes.
   */
  private final int type;

  /**
   * @return 对应的 type
   */
  public final int getType() {
    return this.type;
  }

  TYAlbumSelectTypeEnum(int type) {
    this.type = type;
  }

  @NotNull
  public static EnumEntries<TYAlbumSelectTypeEnum> getEntries() {
    return entries;
  }

  /**
   * Fixed at class initialization from values(), listing SELECT_ALL, SELECT_IMAGE and SELECT_VIDEO
   * in that order.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
