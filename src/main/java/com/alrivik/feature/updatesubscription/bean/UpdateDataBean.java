/*
 * Defines the fastjson binding for the update-reminder response: a top-level status, message,
 * trace id and a data object holding a paging cursor, unread count, pop type and a list of
 * entries. Each entry carries read status, titles, a millisecond-or-other numeric message time,
 * type, url and a content object with passcode, pwd id and a list of file names. Every JSONField
 * name must match the wire keys exactly, including the "specfic_files" spelling, and @Keep keeps
 * the classes and fields from being renamed or removed by shrinking, which would break reflective
 * binding.
 */
package com.alrivik.feature.updatesubscription.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@Keep
public class UpdateDataBean {
    static {
        ReportUtil.addClassCallTime(666266921);
    }

    /**
     * Holds the payload under "data": finished and next_pos describe paging, and list holds the
     * entries; fields absent from the JSON keep Java defaults (false, 0, null).
     */
    @Keep
    public static class UpdateListDataBean {
        static {
            ReportUtil.addClassCallTime(450257521);
        }

        /**
         * Each static block in these classes records a class-call time through ReportUtil when
         * that class is initialized.
         */
        @JSONField(name = "finished")
        public boolean finished;

        @JSONField(name = "next_pos")
        public int nextPos;

        @JSONField(name = "list")
        public List<ListBean> list;

        @JSONField(name = "unread_count")
        public int unreadCount;

        @JSONField(name = "pop_type")
        public String popType;

        @Keep
        public static class ListBean {
            static {
                ReportUtil.addClassCallTime(742634281);
            }

            /**
             * Read status is bound as an int, so a missing key reads as 0.
             */
            @JSONField(name = "read_status")
            public int readStatus;

            @JSONField(name = "title")
            public String title;

            @JSONField(name = "sub_title")
            public String subtitle;

            @JSONField(name = "msg_time")
            public long msgTime;

            @JSONField(name = "type_name")
            public String typeName;

            @JSONField(name = "url")
            public String url;

            @JSONField(name = "type")
            public String type;

            @JSONField(name = "content")
            public ContentBean contentBean;

            @Keep
            public static class ContentBean {
                static {
                    ReportUtil.addClassCallTime(1320280127);
                }

                @JSONField(name = "passcode")
                public String passCode;

                @JSONField(name = "pwd_id")
                public String pwdId;

                /**
                 * The Java field keeps the wire spelling "specfic"; renaming the JSONField name
                 * would stop the list from binding.
                 */
                @JSONField(name = "specfic_files")
                public List<SpecficData> specficDataList;

                @Keep
                public static class SpecficData {
                    static {
                        ReportUtil.addClassCallTime(511417715);
                    }

                    @JSONField(name = "file_name")
                    public String fileName;
                }
            }
        }
    }

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "data")
    public UpdateListDataBean data;

    @JSONField(name = "trace_id")
    public String traceId;
}
