/*
 * Collects constants for anthology playback in nested holder classes: config defaults kept as
 * strings, request entry types and paging directions, sort fields and order suffixes, scene keys
 * and type codes, and file, category, status and audit codes. Each nested class holds only static
 * finals plus a static block that reports a number when the class loads.
 */
package com.alrivik.feature.video.anthology;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoAnthologyConstant {

    static {
        ReportUtil.addClassCallTime(1968795490);
    }

    /**
     * 合集相关配置项（config）
     */
    public static class Cms {
        static {
            ReportUtil.addClassCallTime(961429986);
        }

        //合集入口是否展示
        //0：不开启
        //1：默认全部开启
        public static final String DEFAULT_SHOW_ENTRY = "1";

        //视频播放页合集列表 每页数量，分页拉取合集
        public static final String DEFAULT_LOAD_PAGE_PER_COUNT = "10";

        // 播放页自动拉取合集列表：单次自动拉取下一页的最大数量 ( X * LOAD_PAGE_PER_COUNT )
        // 默认值50。超过数量的，需要在列表页进行拉取
        public static final String DEFAULT_AUTO_LOAD_MAX_COUNT = "50";

        // 自动播放下一集时间 单位秒
        public static final String DEFAULT_AUTO_PLAY_NEXT_TIP_TIME = "3";
    }

    /**
     * Entry type codes tell which list page a request comes from; the direction strings choose
     * whether entries before or after the current one are loaded; REQUEST_CLOUD_TASK_TYPE packs
     * two type codes into one comma-separated string.
     */
    public static class Request {

        static {
            ReportUtil.addClassCallTime(121311046);
        }

        public static final int REQUEST_ENTRY_TYPE_FILE = 1;//文件列表
        public static final int REQUEST_ENTRY_TYPE_VIDEO = 2;//视频列表页
        public static final int REQUEST_ENTRY_TYPE_TASK = 3;//下载任务列表页

        public static final String REQUEST_DIRECTION_BEFORE = "before";
        public static final String REQUEST_DIRECTION_AFTER = "after";

        public static final String REQUEST_CAT_TYPE = "video";
        public static final String REQUEST_CLOUD_TASK_TYPE = "5,6";//云存储和云保存的类型

    }

    /**
     * Field names and order suffixes are kept apart, so joining one of each gives a full sort
     * value, e.g. SORT_TYPE_FILE_NAME + SORT_TYPE_ASC is "file_name:asc".
     */
    public static class Sort {

        static {
            ReportUtil.addClassCallTime(1735638664);
        }

        public static final String SORT_TYPE_UPDATED_AT = "updated_at";
        public static final String SORT_TYPE_CREATED_AT = "l_created_at";

        public static final String SORT_TYPE_TASK_UPDATED_AT = "task_updated_at";

        public static final String SORT_TYPE_FILE_NAME = "file_name";

        public static final String SORT_TYPE_ASC = ":asc";
        public static final String SORT_TYPE_DESC = ":desc";
    }

    /**
     * 合集播放场景
     */
    public static class Scene {

        static {
            ReportUtil.addClassCallTime(1687549153);
        }

        /**
         * Keys under which scene parameters are stored; SCENE_FROM, the series keys and
         * SCENE_SEARCH_TYPE have values without the "scene_" prefix the other keys carry.
         */
        public static final String SCENE_TYPE_KEY = "scene_type";
        public static final String SCENE_FROM = "from";
        public static final String SCENE_NAME_SPACE_KEY = "scene_name_space";
        public static final String SCENE_PARENT_DIR_FID_KEY = "scene_pdir_fid";
        public static final String SCENE_TITLE_KEY = "scene_title";
        public static final String SCENE_FID_KEY = "scene_fid";
        public static final String SCENE_SORT_KEY = "scene_sort";
        public static final String SCENE_POS_KEY = "scene_pos";
        public static final String SCENE_SERIES_ID_KEY = "series_id";
        public static final String SCENE_SERIES_TAG_ID_KEY = "series_tag_id";
        public static final String SCENE_SEARCH_TYPE = "search_type";
        public static final String SCENE_ENTRY_KEY = "scene_entry";

        /**
         * Cloud entry points use codes 1 to 5 while the download task list uses 100, so code must
         * not treat scene types as one contiguous range.
         */
        public static final int SCENE_TYPE_CLOUD_FILE = 1;//从文件tab入口进入
        public static final int SCENE_TYPE_CLOUD_VIDEO_TAB = 2;//从云视频tab入口进入

        public static final int SCENE_TYPE_CLOUD_SAVE = 3; //「保存」入口进入

        public static final int SCENE_TYPE_CLOUD_SERIES = 4; //「系列化」入口进入

        public static final int SCENE_TYPE_CLOUD_SEARCH = 5; //搜索入口进入

        public static final int SCENE_TYPE_CLOUD_DOWNLOAD = 100;//从下载任务列表页进入
        /**
         * Sent as the parent fid when the folder fid is empty, so a request never carries a blank
         * value.
         */
        public static final String SCENE_PARENT_FID_EMPTY = "0";//文件目录fid为空的时候，传 0

    }

    /**
     * 合集详情页文件类型 & 新视频列表页module类型
     */
    public static class Anthology {

        static {
            ReportUtil.addClassCallTime(1528687086);
        }

        /**
         * FILE_TYPE_* tell content files from folders and reuse the values 0 and 1 that STATUS_*
         * and AUDIT_STATUS_* also use, so a code only has meaning together with the field it came
         * from.
         */
        public static final int FILE_TYPE_CONTENT = 0; //内容文件

        public static final int FILE_TYPE_FILE = 1; //文件夹

        //文件分类
        public static final int CATEGORY_VIDEO = 1; //视频
        public static final int CATEGORY_AUDIO = 2; //音频
        public static final int CATEGORY_IMAGE = 3; //图片
        public static final int CATEGORY_DOC = 4; //文档
        public static final int CATEGORY_SEED = 5; //种子
        public static final int CATEGORY_OTHER = 6; // 其他

        //文件状态
        public static final int STATUS_DELETE = 0; //删除
        public static final int STATUS_NORMAL = 1; //正常

        //审核状态
        public static final int AUDIT_STATUS_PENDING = 0;//审核中
        public static final int AUDIT_STATUS_PASS = 1; //审核通过
        public static final int AUDIT_STATUS_ONLY_VISIBLE_SELF = 2;//自己可见
        public static final int AUDIT_STATUS_DELETE = 3;//已删除
    }
}
