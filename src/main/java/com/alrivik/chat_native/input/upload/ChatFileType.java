/*
 * Lists file categories as byte codes from 0 (unknown) to 22 and provides two membership checks on
 * them. Each check first hands the call to the instrumentation hook when that hook reports support
 * for the method's key, and otherwise compares the code against fixed values. TYPE_PRIVATE and
 * TYPE_PRIVATE_IMAGE share the value 21, so code 21 cannot tell them apart.
 */
package com.alrivik.chat_native.input.upload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatFileType {
    /**
     * Hook read by both methods; when InstrumentAPI.support accepts it for a key, the result of
     * surgeon$dispatch replaces the method body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final byte TYPE_APK = 1;
    public static final byte TYPE_AUDIO = 3;
    public static final byte TYPE_COMPRESSFILE = 7;
    public static final byte TYPE_DECOMPRESS_PREVIEW = 11;
    public static final byte TYPE_DOCUMENT = 5;
    public static final byte TYPE_EPUB = 20;
    public static final byte TYPE_EXCEL = 17;
    public static final byte TYPE_FOLDER = 14;
    public static final byte TYPE_IMAGE = 4;
    public static final byte TYPE_OFFLINE_WEBPAGE = 19;
    public static final byte TYPE_PDF = 12;
    public static final byte TYPE_PPT = 18;
    public static final byte TYPE_PRIVATE = 21;
    public static final byte TYPE_PRIVATE_IMAGE = 21;
    public static final byte TYPE_PRIVATE_VIDEO = 22;
    public static final byte TYPE_TXT = 15;
    public static final byte TYPE_UCOTHER = 8;
    public static final byte TYPE_UCWEBDISK = 9;
    public static final byte TYPE_UNKOWN = 0;
    public static final byte TYPE_UNZIPPED = 10;
    public static final byte TYPE_VIDEO = 2;
    public static final byte TYPE_WALLPAPER = 6;
    public static final byte TYPE_WEBPAGE = 13;
    public static final byte TYPE_WORD = 16;

    static {
        ReportUtil.addClassCallTime(438218488);
    }

    public static boolean isPrivateMedia(byte b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{b});
        }
        // True only for 21 (TYPE_PRIVATE and TYPE_PRIVATE_IMAGE) and 22 (TYPE_PRIVATE_VIDEO); for
        // example, the plain image code 4 returns false.
        if (b == 21 || b == 22) {
            return true;
        }
        return false;
    }

    public static boolean isImageOrVideo(byte b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{b});
        }
        // 4 is TYPE_IMAGE and 2 is TYPE_VIDEO; the private image and video codes 21 and 22 return
        // false here.
        if (b == 4 || b == 2) {
            return true;
        }
        return false;
    }
}
