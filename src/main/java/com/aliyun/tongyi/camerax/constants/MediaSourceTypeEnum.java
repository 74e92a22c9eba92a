/*
 * Tags where a selected media item came from, pairing each constant with a source string and an
 * integer index, both read through getters.
 */
package com.aliyun.tongyi.camerax.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaSourceTypeEnum {
  /** 未选择任意文件 */
  NONE("none", -1),
  /** camera上面出现的图片、视频 */
  CAMERA("camera", 1),
  /** 相册里面，点击选定的 */
  ALBUM("album", 2);

  /**
   * Only NONE differs from its ordinal(), with -1 instead of 0, so code that needs this value
   * should use getSpmIndex, not ordinal().
   */
  private final int spmIndex;
  @NotNull private final String spmSource;

  public final int getSpmIndex() {
    return this.spmIndex;
  }

  @NotNull
  public final String getSpmSource() {
    return this.spmSource;
  }

  MediaSourceTypeEnum(String spmSource, int spmIndex) {
    this.spmSource = spmSource;
    this.spmIndex = spmIndex;
  }

  @NotNull
  public static EnumEntries<MediaSourceTypeEnum> getEntries() {
    return entries;
  }

  /**
   * Built once from values() at class initialization, in the order NONE, CAMERA, ALBUM.
   */
  private static final EnumEntries entries;

  static {
    entries = EnumEntriesKt.enumEntries(values());
  }
}
