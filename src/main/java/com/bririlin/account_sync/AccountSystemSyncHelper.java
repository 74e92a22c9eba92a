/*
 * Keeps one encrypted string in the Android account store, stored under a fixed key on an account
 * of a fixed type. Saving finds or creates that account, encrypts a non-empty value and stores it,
 * while reading decrypts the value and hands it to a callback. Clearing stores an empty string,
 * which reads back as null. Each public method first offers its call to $surgeonFlag and runs its
 * own body only when that object does not take the call.
 */
package com.bririlin.account_sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.encrypt.EncryptHelper;

/**
 * 账号体系数据同步
 */
public class AccountSystemSyncHelper {
    /**
     * When set and reporting support for a method's id, it receives that method's arguments and
     * the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    // 账户类型
    private static final String ACCOUNT_TYPE = "qwen.account";
    /**
     * Lookups match on the type only and use the first account found, so the name matters only
     * when an account is created.
     */
    private static final String ACCOUNT_NAME = "qwen";
    // key
    private static final String USER_DATA_KEY = "key_user_data";

    static {
        ReportUtil.addClassCallTime(2102579135);
    }

    /** 生成账号，已存在则跳过 */
    public static void ensureAccountExists(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
            // Any account of this type counts, whatever its name, so repeated calls add nothing.
            if (accounts != null && accounts.length > 0) {
                return; // 已存在账号，跳过
            }
            Account newAccount = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
            // Errors from the account store are caught below and dropped, so the method returns
            // normally whether or not the account was created.
            accountManager.addAccountExplicitly(newAccount, "uc_quark", new Bundle());
        } catch (Throwable e) {
        }
    }

    /**
     * 清除 UserData，等同于调用
     * {@link #saveUserData(Context, String)} userData 传参空字符串
     */
    public static void clearUserData(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context});
            return;
        }
        // An empty string is written without encryption, so a later getUserData sees it as empty
        // and reports null.
        saveUserData(context, "");
    }

    /** 读取 userData 并解密，结果可能为 null，使用前注意判空 */
    public static void getUserData(Context context, ValueCallback<String> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, callback});
            return;
        }
        // With no callback there is nowhere to deliver a value, so the store is not read.
        if (callback == null) {
            return;
        }
        String userData = null;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
            if (accounts != null && accounts.length > 0) {
                Account account = accounts[0];
                userData = accountManager.getUserData(account, USER_DATA_KEY);
                // Null and empty both go to the callback as null without calling decrypt.
                if (TextUtils.isEmpty(userData)) {
                    callback.onReceiveValue(null);
                } else {
                    // Passes the same false flag that saveUserData passes to encrypt.
                    userData = EncryptHelper.decrypt(userData, false);
                    callback.onReceiveValue(userData);
                }
            } else {
                callback.onReceiveValue(null);
            }
        } catch (Throwable e) {
            // A failure in the lookup or in decrypt still yields null through the callback.
            callback.onReceiveValue(null);
        }
    }

    /** 更新 userData 信息，内部加密；成功返回 null，失败返回异常信息 */
    public static String saveUserData(Context context, String userData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context, userData});
        }
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
            Account account;
            if (accounts != null && accounts.length > 0) {
                account = accounts[0];
            } else {
                // Unlike getUserData, saving creates the account when none exists, so it does not
                // depend on ensureAccountExists running first.
                account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
                accountManager.addAccountExplicitly(account, "uc_quark", new Bundle());
            }
            // Null or empty is stored as is: saveUserData(ctx, "") stores "" and saveUserData(ctx,
            // null) stores null.
            if (!TextUtils.isEmpty(userData)) {
                // 非空时加密后保存
                userData = EncryptHelper.encrypt(userData, false);
            }
            accountManager.setUserData(account, USER_DATA_KEY, userData);
            return null;
        } catch (Throwable e) {
            // The message of a Throwable can be null, so a null result does not by itself show
            // success.
            return e.getMessage();
        }
    }
}
