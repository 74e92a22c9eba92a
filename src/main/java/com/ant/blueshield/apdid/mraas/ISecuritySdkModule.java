/*
 * Module contract for a security SDK, made of chainable setters that return the module, init calls
 * taking an Android Context and one or two strings, the onResume and onStop lifecycle hooks, and
 * tenant and user identity setters. Configuration comes either as an object or as a Locale with an
 * int, optionally preceded by a string.
 */
package com.ant.blueshield.apdid.mraas;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.config.Locale;
import com.ant.blueshield.framework.IModule;

public interface ISecuritySdkModule extends IModule {
    Configuration createDefaultConfig();

    void init(Context context, String str);
    void initSyncService(Context context, String str);

    /**
     * Returns the module, so these setters can be chained in one expression.
     */
    ISecuritySdkModule configServiceClassName(String str);

    ISecuritySdkModule configuration(Configuration configuration);

    ISecuritySdkModule configuration(Locale locale, int i);

    ISecuritySdkModule configuration(String str, Configuration configuration);

    ISecuritySdkModule configuration(String str, Locale locale, int i);

    ISecuritySdkModule exNetServiceClassName(String str);

    ISecuritySdkModule fgBgServiceClassName(String str);

    ISecuritySdkModule fileUploadServiceClassName(String str);

    boolean hasInited(String str);

    void init(Context context, String str, String str2);

    ISecuritySdkModule logServiceClassName(String str);

    ISecuritySdkModule mdapServiceClassName(String str);

    void onResume();

    void onStop();

    ISecuritySdkModule rpcServiceClassName(String str);

    /**
     * These overloads take the same arguments as the configuration builders but return void, so
     * they cannot be chained.
     */
    void setConfiguration(Configuration configuration);

    void setConfiguration(Locale locale, int i);

    void setConfiguration(String str, Configuration configuration);

    void setConfiguration(String str, Locale locale, int i);

    ISecuritySdkModule setTenantId(String str);

    void setUserId(String str);
}
