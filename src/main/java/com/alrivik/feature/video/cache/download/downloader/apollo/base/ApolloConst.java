/*
 * Names the option keys, HTTP header names, flag values and integer codes shared by the
 * Apollo-based video downloader code. String keys select settings, and "1"/"0" stand for on and
 * off. The integers group download states, info events and a file attribute.
 */
package com.alrivik.feature.video.cache.download.downloader.apollo.base;

public class ApolloConst {

    /**
     * The group id is kept as a string, like the option values it sits beside.
     */
    public static final String VIDEO_DOWNLOAD_GROUP_ID = "99";

    /**
     * Keys use a dotted naming scheme; most begin with rw.instance, and the global feature
     * switches begin with ro.global.
     */
    public static final String OPTION_ZERO_SPEED_DETAIL_INFO = "ro.instance.zero_speed_detail_info";
    public static final String OPTION_DL_PRE_FILE_SIZE = "rw.instance.prefetched_file_size";
    public static final String OPTION_APOLLO_DOWNLOAD_MAX_THREAD = "rw.instance.ap_dwnld_thread";
    public static final String OPTION_APOLLO_DOWNLOAD_MAX_CONNECTIONS = "rw.instance.ap_dwnld_thread";
    public static final String OPTION_DL_SEGMENT_SIZE = "rw.instance.dl_segment_size";
    /**
     * These two preload keys, unlike the rest, have no dotted prefix.
     */
    public static final String OPTION_VIDEO_PRELOAD_MAX_BYTES = "preload_max_bytes";
    public static final String OPTION_VIDEO_PRELOAD_FROM = "preload_from";
    public static final String OPTION_DOWNLOAD_GROUP = "rw.instance.dl_group";
    public static final String OPTION_FEATURE_CHANGE_MD5_ENABLE = "ro.global.feature.change_download_file_md5";
    public static final String OPTION_CONVERT_VIDEO_FORMAT_ENABLE = "ro.global.feature.m3u8_download_to_mp4";
    public static final String OPTION_DOWNLOAD_BIZ_TYPE = "rw.instance.b_type";
    public static final String OPTION_MD5_CONVERT_FEATURE = "rw.instance.change_download_file_md5";
    public static final String OPTION_CONVERT_VIDEO_FORMAT_FEATURE = "rw.instance.m3u8_download_to_mp4";
    public static final String OPTION_UPDATE_HEADERS = "rw.instance.update_headers";
    public static final String OPTION_RESOURCE_ID = "rw.instance.resource_id";
    public static final String OPTION_FILENAME_AFTER_CONVERT = "rw.instance.m3u8_to_mp4_name";
    public static final String OPTION_AUTO_RENAME_FILE = "rw.instance.auto_rename_file_name";
    public static final String OPTION_BAD_CONNECTION_AUTO_KILL = "rw.instance.bad_connection_auto_kill";
    public static final String OPTION_ENABLE_RACE_SPEED = "rw.instance.enable_race_speed";
    public static final String OPTION_CONNECTS_DL_DETAIL = "rw.instance.upload_request_detail_info";
    public static final String OPTION_DL_CACHE_KEY = "rw.instance.cache_key";
    public static final String OPTION_URL_HTTP_METHOD = "rw.instance.url_http_method";
    public static final String OPTION_URL_POST_BODY = "rw.instance.url_post_body";
    public static final String OPTION_PAUSE_PRELOAD = "rw.instance.pause_preload";
    public static final String OPTION_CONVERT_VIDEO_FORMAT_ON_PLAY_DOWNLOAD = "ro.global.feature.convert_on_playdownload";
    public static final String OPTION_SWITCH_SAME_SOURCE_CONFIG = "rw.instance.suggest_switch_same_source_config";
    public static final String OPTION_BUSINESS_TASK_START_CUR_SIZE = "rw.instance.business_task_start_cur_size";


    /**
     * Standard HTTP request header names, spelled as sent on the wire.
     */
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_REFERER = "Referer";
    public static final String HEADER_COOKIE = "Cookie";

    /**
     * String forms of on and off, for options whose values are strings.
     */
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";


    /**
     * State codes; the numbers here are compared as they stand and are not derived from one
     * another.
     */
    public static final int DOWNLOADSTATE_CONVERT_STARTED = 12;

    public static final int DOWNLOADSTATE_DATA_COMPELETE = 11;

    /**
     * Info codes take the contiguous range 113 to 116, apart from the state and attribute codes.
     */
    public static final int DOWNLOAD_INFO_SWITCH_SOURCE_RESULT = 113;
    public static final int DOWNLOAD_INFO_CONVERT_RESULT = 114;
    public static final int DOWNLOAD_INFO_AUTO_RENAME = 115;

    public static final int DOWNLOAD_INFO_IP_RACE_RESULT = 116;

    /**
     * The file attribute code sits alone at 205, clear of both other ranges.
     */
    public static final int FILE_ATTRIBUTE_HOST_AND_IP = 205;
}
