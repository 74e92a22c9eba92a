/*
 * Declares what a single short-series video card offers: binding an article along with channel,
 * source, scene, list position and extra JSON data; playback control through play, pause, seek,
 * rate and loop; preloading and reloading or switching the play URL; a small-window mode; listener
 * management; and teardown. It also exposes the underlying QkVFVideoPlayer for callers that need
 * more than these methods.
 */
package com.alrivik.feature.solvirex.view;

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.view.player.IQkVFVideoPlayer;
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer;

import org.json.JSONObject;

public interface IQkSolviRexSingleCard {
  void addPlayerListener(IQkVFVideoPlayer.IQkVFPlayerListener listener);

  void changeLoopStatus(boolean loop);

  void changeNoNetLayerVisibility(int visibility);

  void clearPlayerListener();

  void enablePinch(boolean enable);

  void enterLittleModel(int left, int top, int width, int height);

  void exitLittleModel(boolean animated);

  int getCurrentPosition();

  float getPlayRate();

  QkVFVideoPlayer getQkVFPlayer();

  void impreciseSeek(int position);

  boolean isPlaying();

  void onBind(String channelId, String sourceFrom, String scene, QkVideoPlayArticle article, int position, JSONObject extra);

  void onChangeWindowStyle(boolean small);

  void onDestroy();

  void onRemoveView();

  void pause();

  void play();

  void preload(int position);

  void reloadPlayUrl();

  void seek(int position);

  void seekPlay(int position);

  void setCreateQkVfWindowTime(long time);

  void setPlayRate(float rate);

  void showVideoCover(String coverUrl);

  void switchSameSourceVideoUrl(String url);
}
