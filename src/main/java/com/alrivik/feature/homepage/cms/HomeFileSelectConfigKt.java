/*
 * fileType codes matched by HomeFileSelectCmsModel: 1 for images, 2 for documents.
 */
package com.alrivik.feature.homepage.cms;

/**
 * 首页文件选择配置常量。
 */
public final class HomeFileSelectConfigKt {

    public static final int FILE_TYPE_IMAGE = 1;

    public static final int FILE_TYPE_DOC = 2;

}
