/*
 * Abstract base for a picture flow: subclasses start, process, close and clear the flow and attach
 * a UI container, while this base holds a single result listener. Results reach the listener
 * through dispatchResult, and results sent when no listener is set are dropped.
 */
package com.bririlin.takephoto.impl;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 流程管理接口
 */
public abstract class IFlowManager {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(857903294);
  }

  public abstract Picture getPicture();

  public abstract void startFlow(Context context);

  /**
   * 流程处理接口
   */
  public abstract void processPicture(Context context, Picture picture);

  /**
   * 结束流程
   */
  public abstract void closeFlow(Context context);

  /**
   * 清空流程数据，一般在closeFlow后处理
   */
  public abstract void clearFlow(Context context);

  public abstract void attachContainer(IUIContainer container);

  private IFlowProcessListener listener;

  public void setListener(IFlowProcessListener listener) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, listener});
      return;
    }
    this.listener = listener;
  }

  public void dispatchResult(IFlowProcessListener.FLOW_STEP step, Picture picture) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, step, picture});
      return;
    }
    if (listener != null) {
      listener.onResult(step, picture);
      // Cleared after one delivery, so each setListener call lets through at most one result.
      listener = null;
    }
  }
}
