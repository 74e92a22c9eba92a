/*
 * Defines analytics control events for the QR code page; each is built from the page name, an
 * event name and an SPM made of the page SPM plus two segments.
 */
package com.alrivik.feature.qrcode;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class QrCodePageStatDef {
    public static final String UT_PAGE_NAME = "Page_QR_code";
    public static final String UT_PAGE_SPM = "9101942";

    public static UtControlEvent QRCODE_CLICK = UtControlEvent.create(UT_PAGE_NAME, "QRCode-click", Spm.build(UT_PAGE_SPM, "QRCode", "click"));

    /**
     * Uses the same "QRCode-click" event name as QRCODE_CLICK and differs only in the last SPM
     * segment, "scan".
     */
    public static UtControlEvent QRCODE_SCAN = UtControlEvent.create(UT_PAGE_NAME, "QRCode-click", Spm.build(UT_PAGE_SPM, "QRCode", "scan"));

    public static UtControlEvent SCAN_BOOKMARK = UtControlEvent.create(UT_PAGE_NAME, "scan_bookmark", Spm.build(UT_PAGE_SPM, "scan", "bookmark"));

    /**
     * Shares the "scan" SPM segment with SCAN_BOOKMARK.
     */
    public static UtControlEvent BOOKMARK_DOWNLOAD = UtControlEvent.create(UT_PAGE_NAME, "bookmark_download", Spm.build(UT_PAGE_SPM, "scan", "bookmark_download"));

}
