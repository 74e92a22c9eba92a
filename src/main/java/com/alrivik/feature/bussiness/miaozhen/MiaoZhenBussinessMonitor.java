/*
 * Shared base for these monitors. processUrl fills device macros into a URL and passes the result
 * to a callback on the calling thread, and buildLoadUrl does the same for the page a click opens.
 * Each macro is replaced only when its device value is non-empty, so an unknown value leaves its
 * placeholder in the URL.
 */
package com.alrivik.feature.bussiness.miaozhen;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.bussiness.IBussinessMonitor;
import com.alrivik.util.assistant.OAIDUtil;
import com.ucweb.common.util.device.HardwareUtil;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.string.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class MiaoZhenBussinessMonitor extends IBussinessMonitor {
    @Override
    protected void processUrl(final String url, final ValueCallback<String> callback) {
        // A null callback means nothing is done; an empty URL still reaches the callback as "" so
        // callers go on to send and report.
        if (callback == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            callback.onReceiveValue("");
            return;
        }
        String replaceUrl = replaceMacros(url);
        callback.onReceiveValue(replaceUrl);
    }

    /**
     * 用设备信息替换url中的宏
     */
    public String replaceMacros(final String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String result = url;
        //__IMEI__ 	Md5加密的IMEI
        if (StringUtils.isNotEmpty(HardwareUtil.getImei())) {
            result = result.replace("__IMEI__", Md5Utils.getMD5(HardwareUtil.getImei()));
        }
        //__OAID__
        if (StringUtils.isNotEmpty(OAIDUtil.getOaid())) {
            result = result.replace("__OAID__", OAIDUtil.getOaid());
            result = result.replace("__OAID1__", Md5Utils.getMD5(OAIDUtil.getOaid()));
        }
        //MAC 	采集设备Mac地址
        if (StringUtils.isNotEmpty(HardwareUtil.getMacAddress())) {
            String mac = HardwareUtil.getMacAddress();
            if(!TextUtils.isEmpty(mac)) {
                // __MAC1__ gets the hash of the address as read; colons are then stripped, so
                // __MAC__ gets the hash of the bare form, e.g. "aa:bb:cc:dd:ee:ff" versus
                // "aabbccddeeff".
                result = result.replace("__MAC1__", Md5Utils.getMD5(mac));
                mac = mac.replace(":","");
            }
            result = result.replace("__MAC__", Md5Utils.getMD5(mac));
        }
        //IP
        if (StringUtils.isNotEmpty(HardwareUtil.getIpAddress())) {
            result = result.replace("__IP__", HardwareUtil.getIpAddress());
        }
        //ANDROIDID 	原始值与Md5加密的安卓ID
        if (StringUtils.isNotEmpty(HardwareUtil.getAndroidId())) {
            // Here the suffixed __ANDROIDID1__ takes the raw ID and __ANDROIDID__ its MD5 hash,
            // unlike the OAID pair, where the suffixed macro is the hashed one.
            result = result.replace("__ANDROIDID1__", HardwareUtil.getAndroidId());
            result = result.replace("__ANDROIDID__", Md5Utils.getMD5(HardwareUtil.getAndroidId()));
        }
        try {
            //__APP__ URL编码的应用名
            result = result.replace("__APP__", URLEncoder.encode("千问", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // Always filled: 4 when isHarmonyOs() is true, else 0.
        result = result.replace("__OS__", HardwareUtil.isHarmonyOs() ? "4" : "0");
        return result;
    }

    /** The page a monitored click opens: its configured address with the device macros filled in. */
    protected String buildLoadUrl(String h5Url) {
        return replaceMacros(h5Url);
    }
}
