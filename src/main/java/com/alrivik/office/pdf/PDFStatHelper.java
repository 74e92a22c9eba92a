package com.alrivik.office.pdf;

/** The document viewer's statistics pages: the local and the cloud document's page names and spm B parts. */
public class PDFStatHelper {
    public static String getLocalDocPageName() {
        return "page_local_doc";
    }

    public static String getCloudDocPageName() {
        return "page_cloud_doc";
    }

    public static String getLocalDocSpmB() {
        return "local_doc";
    }

    public static String getCloudDocSpmB() {
        return "cloud_doc";
    }
}
