package com.aliyun.ut.tracker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Tracker {
   private static transient ISurgeon $surgeonFlag;
   String className;
   boolean enabled = false;
   String pageName;
   String spmId = "0.0.0.0";
   String spmPath;

   static {
      ReportUtil.addClassCallTime(2036058188);
   }

   public Tracker(Object target) {
      // Uses the runtime class, so a subclass reports its own name; a null target throws
      // NullPointerException.
      this.className = target.getClass().getName();
   }

   public Tracker(Object target, boolean enabled, String spmId, String spmPath, String pageName) {
      this.enabled = enabled;
      this.spmId = spmId;
      this.spmPath = spmPath;
      this.className = target.getClass().getName();
      this.pageName = pageName;
   }

   public String getClassName() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "4") ? (String)surgeon.surgeon$dispatch("4", new Object[]{this}) : this.className;
   }

   public String getPageName() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "5") ? (String)surgeon.surgeon$dispatch("5", new Object[]{this}) : this.pageName;
   }

   public String getSpmPath() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "3") ? (String)surgeon.surgeon$dispatch("3", new Object[]{this}) : this.spmPath;
   }

   public String getSpmId() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "2") ? (String)surgeon.surgeon$dispatch("2", new Object[]{this}) : this.spmId;
   }

   public boolean isEnabled() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "1") ? ((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue() : this.enabled;
   }
}
