/*
 * Integer codes that tell image file selection apart from document selection.
 */
package com.alrivik.feature.searchpage.cms;

public final class FileSelectConfigKt {

    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_DOC = 2;
}
