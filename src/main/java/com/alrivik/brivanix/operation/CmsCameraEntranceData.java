package com.alrivik.brivanix.operation;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.alrivik.cms.v1adapter.AbsCms2ConvertData;
import com.alrivik.feature.homepage.HomepageConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An entry of the camera entrance's remote configuration (cms_camera_entrance): the bubble text
 * shown by the camera entrance, the deep link it opens, where the bubble shows, and how many shows
 * and clicks it may have. What the device counts (shows, clicks, the AI recommendation's result)
 * is kept in {@link ExtraStorage}, persisted per entry so that it outlives the config's updates.
 * The stats name an entry by its data id, its test id and its source ("cms" for the configured
 * ones, "ai_rec" for the AI recommendation built from one, "deeplink").
 */
public class CmsCameraEntranceData extends AbsCms2ConvertData {

    @StringDef({"cms", "ai_rec", "deeplink"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE {
    }

    /** What the device adds to an entry: its show and click counts and the AI recommendation. */
    public static class ExtraStorage {
        public int hasShowTime;
        public int hasClickTimes;
        public String aiRecEntry;
        public String aiRecId;
    }

    private String mDataId;
    private String mTestId;
    private String mSource = "cms";
    private String mDeepLink;
    private String mBubble;
    private int mShowType = 1;
    private int mClickTimes;
    private int mShowTimes;
    private boolean mEnablePredication = true;
    private int mBubbleHomeShowIndex = -1;
    private ExtraStorage mExtra = new ExtraStorage();

    public String getDataId() {
        return mDataId;
    }

    public void setDataId(String dataId) {
        mDataId = dataId;
    }

    public String getTestId() {
        return mTestId;
    }

    @SOURCE
    public String getSource() {
        return mSource;
    }

    public void setSource(@SOURCE String source) {
        mSource = source;
    }

    /**
     * The data id when the entry has one; otherwise a key made from its deep link and bubble text
     * (stable across runs, without '#', which separates an AI recommendation's origin id).
     */
    public String getUniqueIdentifier() {
        if (!TextUtils.isEmpty(mDataId)) {
            return mDataId;
        }
        return "c" + Integer.toHexString((mDeepLink + "|" + mBubble).hashCode());
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public String getBubble() {
        return mBubble;
    }

    public void setBubble(String bubble) {
        mBubble = bubble;
    }

    /** show_type 2 shows the bubble at the file pick button, 3 at the voice button, others at the camera. */
    public HomepageConfig.BubbleShowLocation getShowType() {
        switch (mShowType) {
            case 2:
                return HomepageConfig.BubbleShowLocation.FILE_PICK;
            case 3:
                return HomepageConfig.BubbleShowLocation.VOICE;
            default:
                return HomepageConfig.BubbleShowLocation.CAMERA;
        }
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public int getClickTimes() {
        return mClickTimes;
    }

    public void setClickTimes(int clickTimes) {
        mClickTimes = clickTimes;
    }

    public int getShowTimes() {
        return mShowTimes;
    }

    public void setShowTimes(int showTimes) {
        mShowTimes = showTimes;
    }

    public boolean isEnablePredication() {
        return mEnablePredication;
    }

    public void setEnablePredication(boolean enable) {
        mEnablePredication = enable;
    }

    public int getBubbleHomeShowIndex() {
        return mBubbleHomeShowIndex;
    }

    public void setBubbleHomeShowIndex(int index) {
        mBubbleHomeShowIndex = index;
    }

    public ExtraStorage getExtra() {
        return mExtra;
    }

    /** Null (nothing stored yet) starts the counts afresh. */
    public void setExtra(ExtraStorage extra) {
        mExtra = extra == null ? new ExtraStorage() : extra;
    }

    public int getHasShowTime() {
        return mExtra.hasShowTime;
    }

    public void addShowTime() {
        mExtra.hasShowTime++;
    }

    public int getHasClickTimes() {
        return mExtra.hasClickTimes;
    }

    public void addClickTime() {
        mExtra.hasClickTimes++;
    }

    /** A limit of 0 or less means no limit. */
    public boolean overShowTimes() {
        return mShowTimes > 0 && mExtra.hasShowTime >= mShowTimes;
    }

    public boolean overClickTimes() {
        return mClickTimes > 0 && mExtra.hasClickTimes >= mClickTimes;
    }

    public String getAiRecEntry() {
        return mExtra.aiRecEntry;
    }

    public String getAIRecId() {
        return mExtra.aiRecId;
    }

    public void updateAiRecResult(String entry, String recId) {
        mExtra.aiRecEntry = entry;
        mExtra.aiRecId = recId;
    }

    /** The same entry: same source, identifier, bubble text and deep link. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CmsCameraEntranceData)) {
            return false;
        }
        CmsCameraEntranceData other = (CmsCameraEntranceData) o;
        return TextUtils.equals(mSource, other.mSource)
                && TextUtils.equals(getUniqueIdentifier(), other.getUniqueIdentifier())
                && TextUtils.equals(mBubble, other.mBubble)
                && TextUtils.equals(mDeepLink, other.mDeepLink);
    }

    @Override
    public int hashCode() {
        return (String.valueOf(mSource) + getUniqueIdentifier()).hashCode();
    }

    /** The entry as the camera bubble's log names it: bubble, data id, source and instance. */
    public static String dataToString(CmsCameraEntranceData data) {
        if (data == null) return "null";
        return "[" + data.getBubble() + ";" + data.getDataId() + ";" + data.getSource() + ";" + data.hashCode() + "]";
    }

    /** The entry as the stats name it: bubble, data id and source. */
    public static String dataSummary(CmsCameraEntranceData data) {
        if (data == null) return null;
        return "[" + data.getBubble() + ";" + data.getDataId() + ";" + data.getSource() + "]";
    }
}
