/*
 * Defines byte codes for file kinds and two predicates that test a code against fixed pairs of
 * them. Each predicate first asks whether a hook handles its key ("1" or "2"); if it does, the
 * hook's Boolean result replaces the local comparison.
 */
package com.alrivik.chat.input.upload;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatFileType {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Codes run from 0 to 22 and fit in a byte; a code outside them matches no constant, and both
     * predicates return false for it.
     */
    public static final byte TYPE_UNKOWN = 0;
    public static final byte TYPE_APK = 1;
    public static final byte TYPE_VIDEO = 2;
    public static final byte TYPE_AUDIO = 3;
    public static final byte TYPE_IMAGE = 4;
    public static final byte TYPE_DOCUMENT = 5;
    public static final byte TYPE_WALLPAPER = 6;
    public static final byte TYPE_COMPRESSFILE = 7;
    public static final byte TYPE_UCOTHER = 8;
    public static final byte TYPE_UCWEBDISK = 9;
    public static final byte TYPE_UNZIPPED = 10;
    public static final byte TYPE_DECOMPRESS_PREVIEW = 11;
    public static final byte TYPE_PDF = 12;
    public static final byte TYPE_WEBPAGE = 13;
    public static final byte TYPE_FOLDER = 14;
    public static final byte TYPE_TXT = 15;
    public static final byte TYPE_WORD = 16;
    public static final byte TYPE_EXCEL = 17;
    public static final byte TYPE_PPT = 18;
    public static final byte TYPE_OFFLINE_WEBPAGE = 19;
    public static final byte TYPE_EPUB = 20;
    public static final byte TYPE_PRIVATE_IMAGE = 21;
    public static final byte TYPE_PRIVATE_VIDEO = 22;
    /**
     * Has the same value as TYPE_PRIVATE_IMAGE, so a code of 21 equals both constants and
     * isPrivateMedia returns true for it.
     */
    public static final byte TYPE_PRIVATE = 21;

    static {
        ReportUtil.addClassCallTime(1717549650);
    }

    public ChatFileType() {
    }

    /**
     * True for TYPE_PRIVATE_IMAGE and TYPE_PRIVATE_VIDEO.
     */
    public static boolean isPrivateMedia(byte contentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's result is cast and unboxed, so a null answer throws NullPointerException
            // rather than returning false.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{contentType});
        }
        // E.g. 21 or 22 gives true, while 4, plain TYPE_IMAGE, gives false.
        return contentType == TYPE_PRIVATE_IMAGE || contentType == TYPE_PRIVATE_VIDEO;
    }

    /**
     * True for TYPE_IMAGE and TYPE_VIDEO. Every other code returns false, unless
     * the hook under key "2" answers instead.
     */
    public static boolean isImageOrVideo(byte fileType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{fileType});
        }
        // E.g. 4 or 2 gives true; 12 (PDF) or 22 (private video) gives false even though 22 is a
        // video kind.
        return fileType == TYPE_IMAGE || fileType == TYPE_VIDEO;
    }
}
