/*
 * Provides one shared instance whose four novel-mode queries all return false, and whose enable
 * setter ignores its argument, so the mode always reads as off.
 */
package com.alrivik.feature.novel.novelmode;

public class NovelModeService {

  private static final NovelModeService sInstance = new NovelModeService();

  public static NovelModeService getInstance() {
    return sInstance;
  }

  public boolean isNovelModeEnabled() {
    return false;
  }

  public boolean isNovelModeShowing() {
    return false;
  }

  public boolean isNovelModeSupported() {
    return false;
  }

  public boolean isNovelModeLocked() {
    return false;
  }

  public void setNovelModeEnabled(boolean enable) {
  }
}
