/*
 * Short-lived activity that receives WeChat payment results. onCreate and onNewIntent both pass
 * their intent to the IWXAPI obtained from PayService, which calls back onReq or onResp on this
 * handler, and then finish. Payment responses are forwarded to PayService, while requests are
 * ignored. When InstrumentAPI supports a method's key, that method routes through the surgeon
 * dispatcher.
 */
package com.aliyun.tongyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.alrivik.feature.pay.PayService;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Set only in onCreate and reused by onNewIntent; if PayService returns null, intents are not
    * handled but the activity still finishes.
    */
   private IWXAPI mWXApi;

   static {
      ReportUtil.addClassCallTime(38860776);
      ReportUtil.addClassCallTime(1026086999);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
      } else {
         super.onCreate(savedInstanceState);
         this.mWXApi = PayService.getInstance().getWXApi();
         IWXAPI api = this.mWXApi;
         if (api != null) {
            api.handleIntent(this.getIntent(), this);
         }

         this.finish();
      }
   }

   @Override
   protected void onNewIntent(Intent intent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, intent});
      } else {
         super.onNewIntent(intent);
         // Replaces the stored intent so later getIntent calls return this one rather than the
         // launch intent.
         this.setIntent(intent);
         IWXAPI api = this.mWXApi;
         if (api != null) {
            api.handleIntent(intent, this);
         }

         this.finish();
      }
   }

   @Override
   public void onReq(BaseReq req) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, req});
      }
   }

   @Override
   public void onResp(BaseResp resp) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, resp});
      } else {
         // 5: payment response
         if (resp.getType() == 5) {
            // The cast relies on type 5 responses being PayResp instances.
            PayService.getInstance().onPayResp((PayResp)resp);
         }

         this.finish();
      }
   }
}
