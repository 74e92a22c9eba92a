/*
 * Holds string key constants for image browser arguments, such as the image's position in the URL
 * list and whether system sharing is used.
 */
package com.aliyun.tongyi.widget.imageview;

public class BrowserConstants {

    /**
     * fragment class name
     */
    public static final String FRAGMENT_CLASS_NAME = "fragmentClassName";
    /**
     * 当前要顯示的圖片在image_list_urls列表中的位置
     */
    public static final String IMAGE_POSITION = "image_position";
    /**
     * 图片URL list
     */
    public static final String IMAGE_LIST_URLS = "image_list_urls";
    /**
     * 图片点开的链接URL list
     */
    public static final String IMAGE_LINK_LIST_URLS = "image_link_list_urls";
    /**
     * 是否使用系统分享
     */
    public static final String ARG_USE_SYSTEM_SHARE = "use_system_share";

    /**
     * image preview spm config
     */
    public static final String IMAGE_PREVIEW_SHARE_SPM_CONFIG = "image_preview_share_spm_config";
    /**
     * Save-action counterpart of the share spm config key above.
     */
    public static final String IMAGE_PREVIEW_SAVE_SPM_CONFIG = "image_preview_save_spm_config";

}
