/*
 * Gathers the list item view type ids and the label for the all-photos entry.
 */
package com.bririlin.elnetia.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumConstantKt {

  //item
  public static final int VIEW_TYPE_CAPTURE = 0;
  public static final int VIEW_TYPE_IMAGE = 1;
  /**
   * The ids are not contiguous, running 0 and 1 and then 17 to 20, but all six are distinct.
   */
  public static final int VIEW_TYPE_TOP_BAR = 18;
  public static final int VIEW_TYPE_DATE_TITLE = 17;
  public static final int VIEW_TYPE_BLANK = 19;

  public static final int VIEW_TYPE_FOLDER_SECTION = 20;


  @NotNull
  public static final String ALL_IMAGE = "全部照片";

  static {
    ReportUtil.addClassCallTime(545913337);
  }
}
