/*
 * Carries one quest survey card record: the survey web URL, the file URL, the unpacked day and
 * night paths, a clicked flag and the file's width and height. QuestSurveyDataPB turns these
 * fields to and from a Struct, using tags 1 to 8 in the same order in createStruct, parseFrom and
 * serializeTo, so a saved record reads back field for field.
 */
package com.alrivik.feature.setting.questsurvey.model;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.services.cms.CmsUtils;

/**
 * cms data for setting page quest survey card.
 */
public class QuestSurveyCmsData extends AbsCms2ConvertData {
    /** fields in the cms data json */
    public static final String WEB_URL = "web_url";
    public static final String QUEST_TITLE = "quest_title";
    public static final String IS_CLICK = "is_click";
    public static final String FILE_URL = "file_url";
    public static final String DAY_FILE_PATH = "day_file_path";
    public static final String NIGHT_FILE_PATH = "night_file_path";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public String mWebUrl;
    public String mQuestTitle;
    public boolean mIsClick = false;
    public String mFileUrl;
    public String mDayFilePath;
    public String mNightFilePath;
    public int mWidth;
    public int mHeight;

    /**
     * Package-private, so code outside this package gets instances through
     * QuestSurveyCmsModel.createBusinessData.
     */
    QuestSurveyCmsData() {}

    /**
     * Returns an inner-class instance, so parsing and serializing read and write this object's own
     * fields; createQuake likewise binds its new instance to the same outer object.
     */
    @Override
    public Message createPBStruct() {
        return new QuestSurveyDataPB();
    }

    /**
     * Serialized form of the outer data object.
     */
    public class QuestSurveyDataPB extends Message {
        @Override
        protected Quake createQuake(int arg) {
            return new QuestSurveyDataPB();
        }

        @Override
        protected Struct createStruct() {
            // Each field is written and read by its tag number, so a tag changed here must change
            // identically in parseFrom and serializeTo.
            Struct struct = new Struct("QuestSurveyCmsData", 50);
            struct.addField(1, "web_url", 1, 13);
            struct.addField(2, "quest_title", 1, 13);
            struct.addField(3, "is_click", 1, 11);
            struct.addField(4, "file_url", 1, 13);
            struct.addField(5, "day_file_path", 1, 13);
            struct.addField(6, "night_file_path", 1, 13);
            struct.addField(7, "width", 1, 1);
            struct.addField(8, "height", 1, 1);
            return struct;
        }

        @Override
        protected boolean parseFrom(Struct struct) {
            // Fills every field from its tag and always reports success; strings pass through
            // CmsUtils.bytesToString.
            mWebUrl = CmsUtils.bytesToString(struct.getBytes(1));
            mQuestTitle = CmsUtils.bytesToString(struct.getBytes(2));
            mIsClick = struct.getBoolean(3);
            mFileUrl = CmsUtils.bytesToString(struct.getBytes(4));
            mDayFilePath = CmsUtils.bytesToString(struct.getBytes(5));
            mNightFilePath = CmsUtils.bytesToString(struct.getBytes(6));
            mWidth = struct.getInt(7);
            mHeight = struct.getInt(8);
            return true;
        }

        @Override
        protected boolean serializeTo(Struct struct) {
            // Null strings are left unset, while the clicked flag and both sizes are written on
            // every call, so the flag set by QuestSurveyCmsModel.markClicked survives a save and
            // reload.
            if (mWebUrl != null) {
                struct.setBytes(1, CmsUtils.stringToBytes(mWebUrl));
            }
            if (mQuestTitle != null) {
                struct.setBytes(2, CmsUtils.stringToBytes(mQuestTitle));
            }
            struct.setBoolean(3, mIsClick);
            if (mFileUrl != null) {
                struct.setBytes(4, CmsUtils.stringToBytes(mFileUrl));
            }
            if (mDayFilePath != null) {
                struct.setBytes(5, CmsUtils.stringToBytes(mDayFilePath));
            }
            if (mNightFilePath != null) {
                struct.setBytes(6, CmsUtils.stringToBytes(mNightFilePath));
            }
            struct.setInt(7, mWidth);
            struct.setInt(8, mHeight);
            return true;
        }
    }

}
