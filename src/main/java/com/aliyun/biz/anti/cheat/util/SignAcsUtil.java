/*
 * Reads the app's own signing certificate and turns a byte array into a lowercase hex MD5 string.
 * The two methods are independent, but the bytes from getSignature can be passed straight to md5.
 */
package com.aliyun.biz.anti.cheat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignAcsUtil {
    public static byte[] getSignature(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is returned. A missing package info or an empty signature
            // array falls through to null, as does any exception.
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {

                return packageInfo.signatures[0].toByteArray();

            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public static String md5(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A null array throws here, is caught below, and yields an empty string.
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (Byte b : digest) {
                // Unboxing gives -128..127, and adding 256 maps the negatives to 128..255, so -1
                // becomes 255 and prints as "ff".
                int value = b;
                if (value < 0) {
                    value += 256;
                }
                // Pads single hex digits so that each byte always gives two characters, for
                // example 10 becomes "0a".
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
