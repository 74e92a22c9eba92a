/*
 * Extends another WXEntryActivity to add two behaviors. After the superclass handles an incoming
 * intent, the activity may relaunch the current share entrance activity's class with a
 * "login_back" action; this happens only if that activity is a BaseMiniProgramActivity that is not
 * finishing. Mini-program launch responses go to a registered WxCallbackHandler if there is one;
 * otherwise their extMsg is routed as a deep link, and the activity then finishes. All other
 * WeChat SDK responses go to the superclass. When InstrumentAPI supports a method's key, that
 * method routes through the surgeon dispatcher.
 */
package com.aliyun.tongyi.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.solvatia.api.services.IRouterService;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.uc.browser.module.common.ServiceManager;
import com.uc.miniprogram.activity.BaseMiniProgramActivity;
import com.ucweb.share.provide.Provide;
import com.ucweb.wx.WxCallbackHandler;

import javax.annotation.Nullable;

public class WXEntryActivity extends com.evmenex.WXEntryActivity {
   private static transient ISurgeon $surgeonFlag;

   static {
      ReportUtil.addClassCallTime(1809740969);
   }

   @Nullable
   private Activity getShareEntranceActivity() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (Activity)surgeon.surgeon$dispatch("2", new Object[]{this});
      } else {
         Activity activity = null;

         try {
            activity = Provide.getEntranceActivity();
         } catch (Exception e) {
         }

         return activity;
      }
   }

   @Override
   public void onHandleIntent(Intent intent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, intent});
      } else {
         super.onHandleIntent(intent);
         Activity entranceActivity = this.getShareEntranceActivity();
         // The relaunch runs after super.onHandleIntent, and an activity that is already finishing
         // gets no new intent.
         if (entranceActivity != null && entranceActivity instanceof BaseMiniProgramActivity && !entranceActivity.isFinishing()) {
            Intent backIntent = new Intent(this, entranceActivity.getClass());
            backIntent.putExtra("customAction", "login_back");
            this.startActivity(backIntent);
         }
      }
   }

   @Override
   public void onResp(BaseResp resp) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, resp});
      } else if (resp != null && 19 == resp.getType() && resp instanceof WXLaunchMiniProgram.Resp) {
         // 19: response of a launched mini program
         if (WxCallbackHandler.getEventHandler() != null) {
            WxCallbackHandler.getEventHandler().onResp(resp);
         } else {
            String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
            if (extMsg != null) {
               IRouterService routerService = (IRouterService)ServiceManager.Companion.getService(IRouterService.class);
               if (routerService != null) {
                  routerService.handleTYDeepLink(this, extMsg);
               }
            }
         }

         // Finish runs on every mini-program path, including when no handler, extMsg or router
         // service is found.
         this.finish();
      } else {
         super.onResp(resp);
      }
   }
}
