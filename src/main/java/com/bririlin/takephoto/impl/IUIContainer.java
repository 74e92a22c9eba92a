/*
 * Lifecycle contract for a view that hosts a flow's UI, created with its activity, flow manager
 * and router, plus a tag slot.
 */
package com.bririlin.takephoto.impl;

import android.app.Activity;
import android.view.View;

/**
 * 为流程分配一个View，你的流程中的UI交互将在这里实现
 */
public interface IUIContainer<T extends View> {

  void onCreate(Activity context, IFlowManager flowManager, IUIRouter router);

  void onResume();

  void onPause();

  void onDestroy();

  T getView();

  Object getTag();

  void setTag(Object obj);
}
