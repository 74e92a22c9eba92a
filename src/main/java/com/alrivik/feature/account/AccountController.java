/*
 * Account SDK integration controller built on AbstractController, receiving lifecycle and message
 * calls through onCreate, onMessage and onNotification. Every method here first asks InstrumentAPI
 * whether $surgeonFlag supports that method's key string and, if so, hands the receiver and
 * arguments to surgeon$dispatch.
 */
package com.alrivik.feature.account;

import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;

import java.util.ArrayList;

/**
 * 账号sdk的接入controller
 */
public class AccountController extends AbstractController {

    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "AccountController";
    private ArrayList<Object> bindParams;

    static {
        // Registers this class with ReportUtil once, when the class is first loaded.
        ReportUtil.addClassCallTime(1036193379);
    }

    @Override
    protected void onCreate(Environment environment) {
        // When key "1" is supported, the dispatched call replaces the superclass setup, so
        // super.onCreate runs only on the unsupported path.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, environment});
            return;
        }
        super.onCreate(environment);
    }

    private void accountInit() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void onMessage(int msg, Message message) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, msg, message});
        }
    }

    @Override
    public void onNotification(int id, Message message) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, id, message});
        }
    }

}
