/*
 * Serializable holder for a nullable task ID, read and written through getTaskId and setTaskId;
 * each one defers to the $surgeonFlag hook when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.camerax.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class SceneBean implements Serializable {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Null until setTaskId is called. It is written out when the bean is serialized, while the
   * static hook is not.
   */
  @Nullable
   private String taskId;

  static {
    ReportUtil.addClassCallTime(1037828568);
  }

  @Nullable
  public final String getTaskId() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return this.taskId;
  }

  public final void setTaskId(@Nullable String taskId) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, taskId});
      return;
    }
    this.taskId = taskId;
  }
}
