/*
 * Shared constants for the file picker's recent-file data: a content provider URI built from the
 * running app's package name, load and delete counts and a minimum file size, a preferences file
 * name with its keys, the column names of the item_list table, category tags for entries, byte
 * codes for the two non-file entry kinds, and a long run of app label and package id pairs that
 * the data_source column comment describes as file origins. Only the URI is computed at run time;
 * every other member is a final primitive or string literal.
 */
package com.alrivik.feature.filepicker.model;

import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;

/**
 * 这个类里定义了一些常量
 * 包括 数据库字段，
 */
public class FileFlowDataConstDef {

    static {
        // Java inlines the final int, byte and String literals below into any class that reads
        // them, so reading those alone does not initialize this class; this block and the
        // RECENT_FILE_URI parse run only when the class is initialized in some other way, such as
        // a first read of RECENT_FILE_URI, and in that case this block runs before the URI is
        // built because static initializers run in textual order.
        ReportUtil.addClassCallTime(2072943428);
    }

    /**
     * 最近文件 provider 的 URI
     */
    public static Uri RECENT_FILE_URI = Uri.parse("content://" + ContextManager.getPackageName() + ".base.push.provider/recent_file");
    
    /**
     * 默认加载的历史数据条数
     */
    public static final int DEFAULT_HISTORY_DATA_LOAD_COUNT = 15;
    
    /**
     * Has the same value -1 as TYPE_SHORTCUT, because a byte is widened to int before comparison,
     * so a byte type compared with INVALID_VALUE cannot be told apart from a shortcut entry.
     */
    public static final int INVALID_VALUE = -1;
    
    /**
     * Per its name, the most entries to delete in one pass; callers must enforce the limit
     * themselves, since nothing here does.
     */
    public static final int MAX_DELETE_COUNT_ONE_TIME = 30;
    
    /**
     * 最小文件大小
     */
    public static final int MIN_FILE_SIZE = 256;
    
    /**
     * The three SP_KEY_* strings below are names inside the preferences file SP_FILE_NAME;
     * changing either the file name or a key string leaves any value already stored under the old
     * name unread.
     */
    public static final String SP_FILE_NAME = "sp_rf_ut";
    public static final String SP_KEY_SHOTCUT_SHOW = "shortcut_show";
    public static final String SP_KEY_SHRINK_GROUP_TIME = "shrink_group_time";
    public static final String SP_KEY_UPDATE_TIME = "update_time";

    /**item_list表中各列的含义*/
    public static final String COLUMN_ID = "id";
    /**
     * Each string from here to COLUMN_INSTALL_STATE is a column name in item_list, so editing one
     * changes which column every query built from these constants refers to, and an existing table
     * with the old name will no longer match.
     */
    public static final String COLUMN_FULL_PATH = "full_path";//文件路径  
    public static final String COLUMN_DISPLAY_NAME = "display_name";//文件名称   
    public static final String COLUMN_BUCKET_NAME = "bucket_name"; //文件夹  
    public static final String COLUMN_MODIRY_TIME = "modify_time"; //修改日期 
    public static final String COLUMN_ORIGIN_ID = "origin_id";	//源id     
    public static final String COLUMN_DATA_TYPE = "data_type";	//文件、图片、音频、视频等类型    
    public static final String COLUMN_DATA_SOURCE = "data_source"; //文件来源 微信、qq    
    public static final String COLUMN_SIZE = "size"; //文件大小
    public static final String COLUMN_EXTRA_PARAM = "extra_param"; 
    public static final String COLUMN_DURATION = "duration"; //时长
    public static final String COLUMN_THUMBNAIL = "thumbnail"; //缩略图 
    public static final String COLUMN_INSTALL_STATE = "install_state"; //apk是否已安装
    
    /**
     * Category tags are plain strings, so any that are stored must keep these exact spellings for
     * older records to keep matching.
     */
    public static final String DATA_TYPE_DOCUMENT = "document";
    public static final String DATA_TYPE_COMPRESS = "compress";
    
    public static final String DATA_TYPE_IMAGE = "image";
    
    public static final String DATA_TYPE_AUDIO = "audio";
    public static final String DATA_TYPE_VIDEO = "video";
    
    public static final String DATA_TYPE_APK = "apk";
    
    /**
     * These two tags name entries that are not files, and lines below give them the byte codes
     * TYPE_SHORTCUT and TYPE_APP_EXCHANGE_RECOMMEND.
     */
    public static final String DATA_TYPE_SHORTCUT = "shortcut";
    public static final String DATA_TYPE_APP_EXCHANGE_RECOMMEND = "app_exchange_recommend";
    
    /**
     * Byte codes -1 for a shortcut and -2 for an app exchange recommendation, paired with the two
     * tags just above.
     */
    public static final byte TYPE_SHORTCUT = -1;
    public static final byte TYPE_APP_EXCHANGE_RECOMMEND = -2;
    
    /**
     * From here on, each APP_NAME_* display label is paired with the PACKAGE_NAME_* id on the line
     * after it, and the pair is matched by the shared suffix of the two names.
     */
    public static final String APP_NAME_UC = "UC";
    public static final String PACKAGE_NAME_UC = "com.MelvaLor";

    public static final String APP_NAME_WEI_XIN = "微信";
    public static final String PACKAGE_NAME_WEI_XIN = "com.tencent.mm";
    
    public static final String APP_NAME_MOBILE_QQ = "移动QQ";
    public static final String PACKAGE_NAME_MOBILE_QQ = "com.tencent.mobileqq";
        
    public static final String APP_NAME_BAIDU_SEARCHBOX = "手机百度";
    public static final String PACKAGE_NAME_BAIDU_SEARCHBOX = "com.baidu.searchbox";
    
    public static final String APP_NAME_WANDOUJIA = "豌豆荚";
    public static final String PACKAGE_NAME_WANDOUJIA = "com.wandoujia.phoenix2";
    
    public static final String APP_NAME_QQ_BROWSER = "QQ浏览器";
    public static final String PACKAGE_NAME_QQ_BROWSER = "com.tencent.mtt";
    
    public static final String APP_NAME_360_BROWSER = "360浏览器";
    public static final String PACKAGE_NAME_360_BROWSER = "com.qihoo.browser";

    public static final String APP_NAME_BAIDU_BROWSER = "百度浏览器";
    public static final String PACKAGE_NAME_BAIDU_BROWSER = "com.baidu.browser.apps";
    
    public static final String APP_NAME_JINSHAN_BROWSER = "猎豹浏览器";
    public static final String PACKAGE_NAME_JINSHAN_BROWSER = "com.ijinshan.browser_fast";
    
    public static final String APP_NAME_QUAKE_BROWSER = "夸克浏览器";
    public static final String PACKAGE_NAME_QUAKE_BROWSER = "com.bririlin.browser";
    
    public static final String APP_NAME_LOVE_BIZHI = "爱壁纸";
    public static final String PACKAGE_NAME_LOVE_BIZHI = "com.lovebizhi.wallpaper";
    
    public static final String APP_NAME_ANDROID_DESK = "安卓壁纸";
    public static final String PACKAGE_NAME_ANDROID_DESK = "com.androidesk";
    
    public static final String APP_NAME_PANDA_HOME2 = "91桌面";
    public static final String PACKAGE_NAME_PANDA_HOME2 = "com.nd.android.pandahome2";
    
    public static final String APP_NAME_KUGOU_MUCIS = "酷狗音乐";
    public static final String PACKAGE_NAME_KUGOU_MUCIS = "com.kugou.android";
    
    public static final String APP_NAME_MIAOPAI = "秒拍";
    public static final String PACKAGE_NAME_MIAOPAI = "com.yixia.videoeditor";
    
    public static final String APP_NAME_GIF_SHOW = "Gif快手";
    public static final String PACKAGE_NAME_GIF_SHOW = "com.smile.gifmaker";
    
    public static final String APP_NAME_12530_MUSIC = "咪咕音乐";
    public static final String PACKAGE_NAME_12530_MUSIC = "cmccwm.mobilemusic";
    
    public static final String APP_NAME_XIAMI_MUSIC = "虾米";
    public static final String PACKAGE_NAME_XIAMI_MUSIC = "fm.xiami.main";
    
    public static final String APP_NAME_NETEASE_MUSIC = "网易云音乐";
    public static final String PACKAGE_NAME_NETEASE_MUSIC = "com.netease.cloudmusic";
    
    public static final String APP_NAME_QQ_MUSIC = "QQ音乐";
    public static final String PACKAGE_NAME_QQ_MUSIC = "com.tencent.qqmusic";
    
    public static final String APP_NAME_RING_DUODUO = "铃声多多";
    public static final String PACKAGE_NAME_RING_DUODUO = "com.shoujiduoduo.ringtone";
    
    public static final String APP_NAME_ANY_SHARE = "茄子快传";
    public static final String PACKAGE_NAME_ANY_SHARE = "com.lenovo.anyshare";
    
    public static final String APP_NAME_KUGOU_RING = "酷狗铃声";
    public static final String PACKAGE_NAME_KUGOU_RING = "com.kugou.android.ringtone";
    
    public static final String APP_NAME_SYSTEM = "系统";
    /**
     * Unlike the dotted package ids around it, this value is the single word system, paired with
     * the label meaning system.
     */
    public static final String PACKAGE_NAME_SYSTEM = "system";
    
    public static final String APP_NAME_QIHOO_APP_STORE = "360手机助手";
    public static final String PACKAGE_NAME_QIHOO_APP_STORE = "com.qihoo.appstore";
    
    public static final String APP_NAME_TENCENT_APP_STORE = "应用宝";
    public static final String PACKAGE_NAME_TENCENT_APP_STORE = "com.tencent.android.qqdownloader";
    
    public static final String APP_NAME_SINA_WEIBO = "新浪微博";
    public static final String PACKAGE_NAME_SINA_WEIBO = "com.sina.weibo";
    
    public static final String APP_NAME_ZAPYA = "快牙";
    public static final String PACKAGE_NAME_ZAPYA = "com.dewmobile.kuaiya";
    
    public static final String APP_NAME_ANZHI = "安智";
    public static final String PACKAGE_NAME_ANZHI = "cn.goapk.market";
    
    public static final String APP_NAME_JOKE_ESSAY = "内涵段子";
    public static final String PACKAGE_NAME_JOKE_ESSAY = "com.ss.android.essay.joke";
    
    public static final String APP_NAME_SOHU_NEWS = "搜狐新闻";
    public static final String PACKAGE_NAME_SOHU_NEWS = "com.sohu.newsclient";
    
    public static final String APP_NAME_BAIDU_APP_SEARCH="百度手机助手";
    public static final String PACKAGE_NAME_BAIDU_APP_SEARCH="com.baidu.appsearch";
    
    public static final String APP_NAME_NETEASE_NEWS="网易新闻";
    /**
     * This constant alone is spelled with a PACKAGE_NAMES_ prefix, so a search for PACKAGE_NAME_
     * followed by its suffix will not find it.
     */
    public static final String PACKAGE_NAMES_NETEASE_NEWS="com.netease.newsreader.activity";
    
    public static final String APP_NAME_TUDOU="土豆";
    public static final String PACKAGE_NAME_TUDOU="com.tudou.android";
    
    public static final String APP_NAME_LETV="乐视视频";
    public static final String PACKAGE_NAME_LETV="com.letv.android.client";
    
    public static final String APP_NAME_HUNAN_IMGO="芒果TV";
    public static final String PACKAGE_NAME_HUNAN_IMGO="com.hunantv.imgo.activity";
    
    public static final String APP_NAME_TODAY_NEWS="今日头条";
    public static final String PACKAGE_NAME_TODAY_NEWS="com.ss.android.article.news";


    public static final String APP_NAME_TENCENT_NEWES="腾讯新闻";
    public static final String PACKAGE_NAME_TENCENT_NEWS="com.tencent.news";
    
    /**
     * The last pairs are written without blank lines between them but keep the same label then
     * package order.
     */
    public static final String APP_NAME_BAIDU_NETDISK = "百度云";
    public static final String PACKAGE_NAME_BAIDU_NETDISK = "com.baidu.netdisk";
    public static final String APP_NAME_BAIDU_TIEBA = "百度贴吧";
    public static final String PACKAGE_NAME_BAIDU_TIEBA = "com.baidu.tieba";
    public static final String APP_NAME_MOMO = "陌陌";
    public static final String PACKAGE_NAME_MOMO = "com.immomo.momo";
    public static final String APP_NAME_PP = "PP";
    public static final String PACKAGE_NAME_PP = "com.pp.assistant";
    public static final String APP_NAME_XUNLEI = "迅雷";
    public static final String PACKAGE_NAME_XUNLEI = "com.xunlei.downloadprovider";
    
}
