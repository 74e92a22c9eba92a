/*
 * Names the key points logged for the short-series channel page, its feed and the video container,
 * and groups them into per-scope lists returned by getters. Each scope has a full list and a short
 * list, and every short list is a subset of its full list. A separate list holds the channel
 * timing points. The getters hand out the shared static arrays themselves, so a caller that writes
 * into one changes it for every later caller.
 */
package com.alrivik.feature.solvirex.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesKeyPointKt {
  private static final String LOG_TAG = "MiniSeriesKeyPoint";
  public static final String POINT_CHANNEL_CONSTRUCT = "pg_ch_cst";
  public static final String POINT_CHANNEL_DESTROY = "pg_ch_dest";
  public static final String POINT_CHANNEL_SHOW = "pg_ch_show";
  public static final String POINT_CHANNEL_HIDE = "pg_ch_hide";
  public static final String POINT_CHANNEL_T0 = "pg_ch_t0";
  public static final String POINT_CHANNEL_T1 = "pg_ch_t1";
  public static final String POINT_CHANNEL_T2 = "pg_ch_t2";
  public static final String POINT_CHANNEL_T2_TRACE = "pg_ch_t2_trace";
  /**
   * Appears in the channel and feed lists and in both of their short lists, but in no container
   * list.
   */
  public static final String POINT_BOOK_STORE_HIDE = "bookstore_hide";
  public static final String POINT_FEED_SHOW = "pg_fd_show";
  public static final String POINT_FEED_HIDE = "pf_fd_hide";
  public static final String POINT_FEED_DESTROY = "pf_fd_dest";
  public static final String POINT_CONTAINER_SHOW = "cont_show";
  public static final String POINT_CONTAINER_HIDE = "cont_hide";
  public static final String POINT_CONTAINER_SCROLL = "cont_scroll";
  /**
   * Detach and scroll appear in the feed and container lists and in both of their short lists.
   */
  public static final String POINT_CONTAINER_DETACH = "cont_det";
  /**
   * The first-request and first-response points appear only in the full feed and container lists,
   * never in a short list.
   */
  public static final String POINT_FIRST_ARTICLE_REQUEST = "net_first_req";
  public static final String POINT_FIRST_ARTICLE_RESPONSE = "net_first_resp";
  public static final String POINT_VIDEO_START = "vid_start";
  public static final String POINT_VIDEO_COVER = "vid_cover";
  public static final String POINT_VIDEO_PREPARED = "vid_prep";
  /**
   * The only video point kept in the short lists, for feed and container alike.
   */
  public static final String POINT_VIDEO_FIRST_FRAME = "vid_frame";
  public static final String POINT_VIDEO_PAUSE = "vid_pause";
  public static final String POINT_VIDEO_FIRST_ERROR = "vid_error";
  public static final String POINT_VIDEO_WEB_PAGE_FINISHED = "vid_web_load";
  public static final String POINT_VIDEO_WEB_T2 = "vid_web_t2";
  /**
   * Each scope list except the timing one ends with timeout followed by app_bg.
   */
  public static final String POINT_APP_BG = "app_bg";
  public static final String POINT_TIMEOUT = "timeout";

  static {
    ReportUtil.addClassCallTime(329174036);
  }

  /**
   * 11 entries: the eight channel points plus bookstore_hide, timeout and app_bg.
   */
  private static final String[] CHANNEL_POINTS = {POINT_CHANNEL_CONSTRUCT, POINT_CHANNEL_DESTROY, POINT_CHANNEL_SHOW, POINT_CHANNEL_HIDE, POINT_CHANNEL_T0, POINT_CHANNEL_T1, POINT_CHANNEL_T2, POINT_CHANNEL_T2_TRACE, POINT_BOOK_STORE_HIDE, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * 6 of the 11 channel points; construct, show, t0, t1 and t2 are left out.
   */
  private static final String[] CHANNEL_SHORT_POINTS = {POINT_CHANNEL_T2_TRACE, POINT_BOOK_STORE_HIDE, POINT_CHANNEL_DESTROY, POINT_CHANNEL_HIDE, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * 17 entries: the three feed points, bookstore_hide, container detach and scroll, the two
   * network points and the video points; container show and hide and vid_error are left out.
   */
  private static final String[] FEED_POINTS = {POINT_FEED_SHOW, POINT_FEED_HIDE, POINT_FEED_DESTROY, POINT_BOOK_STORE_HIDE, POINT_CONTAINER_DETACH, POINT_CONTAINER_SCROLL, POINT_FIRST_ARTICLE_REQUEST, POINT_FIRST_ARTICLE_RESPONSE, POINT_VIDEO_START, POINT_VIDEO_COVER, POINT_VIDEO_PREPARED, POINT_VIDEO_FIRST_FRAME, POINT_VIDEO_PAUSE, POINT_VIDEO_WEB_PAGE_FINISHED, POINT_VIDEO_WEB_T2, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * 8 of the 17 feed points: first frame plus the hide, destroy, detach, scroll, timeout and
   * app_bg points.
   */
  private static final String[] FEED_SHORT_POINTS = {POINT_VIDEO_FIRST_FRAME, POINT_BOOK_STORE_HIDE, POINT_FEED_HIDE, POINT_FEED_DESTROY, POINT_CONTAINER_DETACH, POINT_CONTAINER_SCROLL, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * 15 entries: the same network and video points as the feed list, with the four container points
   * in place of the three feed points and bookstore_hide.
   */
  private static final String[] CONTAINER_POINTS = {POINT_CONTAINER_SHOW, POINT_CONTAINER_HIDE, POINT_CONTAINER_DETACH, POINT_CONTAINER_SCROLL, POINT_FIRST_ARTICLE_REQUEST, POINT_FIRST_ARTICLE_RESPONSE, POINT_VIDEO_START, POINT_VIDEO_COVER, POINT_VIDEO_PREPARED, POINT_VIDEO_FIRST_FRAME, POINT_VIDEO_PAUSE, POINT_VIDEO_WEB_PAGE_FINISHED, POINT_VIDEO_WEB_T2, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * 6 of the 15 container points.
   */
  private static final String[] CONTAINER_SHORT_POINTS = {POINT_VIDEO_FIRST_FRAME, POINT_CONTAINER_HIDE, POINT_CONTAINER_DETACH, POINT_CONTAINER_SCROLL, POINT_TIMEOUT, POINT_APP_BG};
  /**
   * The three channel timing points in t0, t1, t2 order; t2_trace is not among them.
   */
  private static final String[] CHANNEL_TIMING_POINTS = {POINT_CHANNEL_T0, POINT_CHANNEL_T1, POINT_CHANNEL_T2};

  public static final String[] getChannelShortPoints() {
    return CHANNEL_SHORT_POINTS;
  }

  public static final String[] getChannelPoints() {
    return CHANNEL_POINTS;
  }

  public static final String[] getContainerShortPoints() {
    return CONTAINER_SHORT_POINTS;
  }

  public static final String[] getContainerPoints() {
    return CONTAINER_POINTS;
  }

  public static final String[] getFeedShortPoints() {
    return FEED_SHORT_POINTS;
  }

  public static final String[] getFeedPoints() {
    return FEED_POINTS;
  }

  public static final String[] getChannelTimingPoints() {
    return CHANNEL_TIMING_POINTS;
  }
}
