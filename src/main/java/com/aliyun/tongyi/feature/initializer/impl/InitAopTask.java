/*
 * Startup task named "initAop" whose execute builds a fresh AopInitJob, runs it with the task's
 * name and returns null. A surgeon hook registered for id "1" replaces that work and supplies the
 * result.
 */
package com.aliyun.tongyi.feature.initializer.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.init.job.AopInitJob;
import com.bririlin.launcher.task.StartUpTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class InitAopTask extends StartUpTask {
   private static transient ISurgeon $surgeonFlag;

   static {
      ReportUtil.addClassCallTime(2064931611);
   }

   public InitAopTask(int taskId) {
      // The name given here is what execute later passes on to the job.
      super(taskId, "initAop");
   }

   @Override
   @Nullable
   public Void execute() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Void) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      this.getName();
      AopInitJob aopInitJob = new AopInitJob();
      aopInitJob.execute(this.getName());
      return null;
   }

}
