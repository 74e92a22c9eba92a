/*
 * Request that adds a mutable page number to AgentRequest, whose other constructor arguments are
 * fixed here. Both accessors can be taken over by the surgeon hook before the field is touched.
 */
package com.aliyun.tongyi.discovery.models;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MineRequest extends AgentRequest {
   private static transient ISurgeon $surgeonFlag;
   private int pageNo;

   static {
      ReportUtil.addClassCallTime(1588703239);
   }

   public MineRequest(int type, int pageNo) {
      super(type, 0, null);
      this.pageNo = pageNo;
   }

   public final int getPageNo() {
      ISurgeon surgeon = $surgeonFlag;
      // When support reports the surgeon handles id "1", its boxed result is returned and the
      // field is not read.
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      return this.pageNo;
   }

   public final void setPageNo(int pageNo) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, pageNo});
         return;
      }
      this.pageNo = pageNo;
   }


}
