/*
 * Builds the custom JavaScript handlers that a mini program gets. Each call creates a new list of
 * six handler instances in a fixed order, and every handler is constructed with the same context,
 * presenter and callback that were passed in. When the static surgeon field supports key "1", its
 * dispatched list is returned instead.
 */
package com.alrivik.feature.miniprogram.impl;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IJSHandlerService;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.alrivik.feature.miniprogram.jshandle.CameraJSHandler;
import com.alrivik.feature.miniprogram.jshandle.ImageJSHandle;
import com.alrivik.feature.miniprogram.jshandle.MiniAppJSHandle;
import com.alrivik.feature.miniprogram.jshandle.NavigateJSHandle;
import com.alrivik.feature.miniprogram.jshandle.ShareJSHandle;
import com.alrivik.feature.miniprogram.jshandle.UtJSHandle;

import java.util.ArrayList;
import java.util.List;

public class JSHandleService implements IJSHandlerService {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(778437592);
        ReportUtil.addClassCallTime(1574773187);
    }

    /**
     * The constructor is package-private, so instances can only be created from code in this
     * package.
     */
    JSHandleService() {}

    @Override
    public List<IJSHandler> getCustomJSHandler(Context context, MiniProgramPresenter presenter, IJSCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this, context, presenter, callback});
        }
        // A fresh ArrayList is made on every call, so a caller can add or remove handlers without
        // affecting the lists returned by other calls.
        List<IJSHandler> list = new ArrayList<>();
        //路由跳转
        list.add(new NavigateJSHandle(context, presenter, callback));
        //UT信息
        list.add(new UtJSHandle(context, presenter, callback));
        //分享
        list.add(new ShareJSHandle(context, presenter, callback));
        //图片
        list.add(new ImageJSHandle(context, presenter, callback));
        //小程序
        list.add(new MiniAppJSHandle(context, presenter, callback));
        //拍扫摄像头
        list.add(new CameraJSHandler(context, presenter, callback));

        // The list holds exactly six handlers, in insertion order.
        return list;
    }
}
