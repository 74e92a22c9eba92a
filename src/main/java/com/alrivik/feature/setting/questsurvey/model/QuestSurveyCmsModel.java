/*
 * Keeps the quest survey card for the settings page as a singleton. onCMSDataChange takes new CMS
 * records and, for a new unexpired record with both URLs, clears the survey directory, saves the
 * record through modelSaver and starts a silent download of its file. When the download succeeds,
 * processDownloadedZip unpacks the archive, records the top-level day and night entry paths on the
 * first record, saves again and signals the main menu dot. The getters read the first saved record
 * from modelSaver on every call.
 */
package com.alrivik.feature.setting.questsurvey.model;

import android.text.TextUtils;

import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.services.cms.model.CmsJavaModelSaver;
import com.alrivik.services.cms.model.CmsService;
import com.alrivik.services.tips.TipsManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * quest survey card data model, and kept as singleton
 */
public class QuestSurveyCmsModel extends Cms1ModelAdapter<QuestSurveyCmsData> {

    /**
     * Stores and reloads the records under the same key passed to super; the getters and
     * markClicked use it rather than dataList.
     */
    private CmsJavaModelSaver<QuestSurveyCmsData> modelSaver =
        new CmsJavaModelSaver<QuestSurveyCmsData>("cms_quest_survey_new", this);

    /** A directory under the model save dir for saving the downloaded files */
    private static final String SURVEY_DIR = "Survey/";
    private static final String DAY_DIR = "day";
    private static final String NIGHT_DIR = "night";

    /**
     * The latest list from onCMSDataChange; processDownloadedZip writes the unpacked paths into
     * its first record and saves this list.
     */
    private List<QuestSurveyCmsData> dataList;
    private String filePath;

    /**
     * Called when CMS data updated. Saves the new data and downloads its file
     * unless the same data is already stored or it has expired.
     */
    @Override
    public void onCMSDataChange(final int status, final List<QuestSurveyCmsData> newDataList, boolean fromCache) {
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                // Assigned before any check, so even an empty, expired or already stored list
                // becomes the list processDownloadedZip later uses.
                dataList = newDataList;
                if (newDataList.size() > 0) {
                    long endTime = newDataList.get(0).getEndTime();
                    // Seconds, the unit the end time is compared in: with an end time of 1000, a
                    // current time of 999 proceeds and 1000 does not.
                    long curTime = System.currentTimeMillis() / 1000;
                    String webUrl = newDataList.get(0).mWebUrl;
                    String fileUrl = newDataList.get(0).mFileUrl;
                    if (!StringUtils.isEmpty(webUrl) && !StringUtils.isEmpty(fileUrl)) {
                        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
                        // Stops when the saved record has the same web URL, file URL and end time
                        // and already has a day path, so an unchanged push does not download
                        // again.
                        if (curDataList != null && !curDataList.isEmpty() && curDataList.get(0) != null
                            && !TextUtils.isEmpty(curDataList.get(0).mDayFilePath)
                            && curDataList.get(0).mWebUrl.equals(webUrl)
                            && curDataList.get(0).mFileUrl.equals(fileUrl)
                            && curDataList.get(0).getEndTime() == endTime) {
                            return;
                        }
                        //当前活动已经过期，不处理
                        if (curTime < endTime) {
                            // Removes files unpacked for an earlier survey before the new record
                            // is saved; the saved record has no day or night path until the
                            // download finishes.
                            deleteSurveyDir();
                            modelSaver.saveData(newDataList);
                            // The name taken from the URL becomes the file name directly under the
                            // download dir, outside SURVEY_DIR.
                            String fileName = MimeUtils.getFileNameFromUrl(fileUrl, "");
                            startDownload(fileUrl, fileName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each array element overwrites the same four fields, so the last readable object wins; a
     * failure on one element stops the loop but keeps what was read. Missing keys give empty
     * strings and zero sizes, and the title, flag and paths are not set here.
     */
    @Override
    public QuestSurveyCmsData parseBusinessJsonDataInner(QuestSurveyCmsData b, JSONArray data) throws Exception {
        // jsonArray 是一组具体的一组业务，一组业务多个的结构
        if (data == null) {
            return b;
        }
        int size = data.length();
        for (int i = 0; i < size; i++) {
            try {
                // jsonObject 指的是一个业务， 一个业务一个结构
                JSONObject jsonObject = data.getJSONObject(i);
                if (jsonObject != null) {
                    b.mWebUrl = jsonObject.optString(QuestSurveyCmsData.WEB_URL, "");
                    b.mFileUrl = jsonObject.optString(QuestSurveyCmsData.FILE_URL, "");
                    b.mWidth = jsonObject.optInt(QuestSurveyCmsData.WIDTH, 0);
                    b.mHeight = jsonObject.optInt(QuestSurveyCmsData.HEIGHT, 0);
                }

            } catch (Exception e) {
                break;
            }
        }
        return b;
    }

    @Override
    public QuestSurveyCmsData createBusinessData() {
        return new QuestSurveyCmsData();
    }

    /**
     * get quest web url
     *
     * @return quest web url
     */
    public String getWebUrl() {
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        if (curDataList == null || curDataList.size() == 0) {
            return "";
        }
        return curDataList.get(0).mWebUrl;
    }

    /**
     * get the quest survey file path in day mode
     *
     * @return the quest survey file path in day mode
     */
    public String getDayFilePath() {
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        if (curDataList == null || curDataList.size() == 0) {
            return "";
        }
        return curDataList.get(0).mDayFilePath;

    }

    /**
     * get the quest survey file path in night mode
     *
     * @return the quest survey file path in night mode
     */
    public String getNightFilePath() {
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        if (curDataList == null || curDataList.size() == 0) {
            return "";
        }
        return curDataList.get(0).mNightFilePath;
    }

    /**
     * get the width and height of quest survey file
     *
     * @return the width and height of quest survey file
     */
    public int[] getDimensions() {
        // Falls back to {0, 0} when no record is saved, so callers can index both entries.
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        if (curDataList == null || curDataList.size() == 0) {
            return new int[]{
                0, 0
            };
        }
        return new int[]{
            curDataList.get(0).mWidth, curDataList.get(0).mHeight
        };
    }

    /**
     * check whether the quest survey view is active.
     *
     * @return true if the current time is less than the end time and the survey is not clicked.
     */
    public boolean isSurveyActive() {
        // False when nothing is saved, when the end time in seconds has been reached, or once
        // markClicked has run for this record.
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        return (curDataList != null && curDataList.size() != 0
            && System.currentTimeMillis() / 1000 < curDataList.get(0).getEndTime()
            && !curDataList.get(0).mIsClick);
    }

    /** the user has clicked the quest survey */
    public void markClicked() {
        List<QuestSurveyCmsData> curDataList = modelSaver.loadData();
        if (curDataList != null && curDataList.size() != 0) {
            // Persisting the flag keeps isSurveyActive false for this record on later loads.
            curDataList.get(0).mIsClick = true;
            modelSaver.saveData(curDataList);
        }
    }

    /**
     * quest survey card data model.
     */
    private QuestSurveyCmsModel() {
        super("cms_quest_survey_new");
    }

    private static class QuestSurveyCmsModelHolder {
        private static final QuestSurveyCmsModel INSTANCE = new QuestSurveyCmsModel();
    }

    public static QuestSurveyCmsModel getInstance() {
        return QuestSurveyCmsModelHolder.INSTANCE;
    }

    /**
     * delete the quest survey file and dir
     */
    private void deleteSurveyDir() {
        // Deletion errors are swallowed, so a failed delete does not stop the save and download
        // that follow.
        try {
            File file = new File(getSurveyDir());
            FileUtils.delete(file);
        } catch (Throwable e) {
        }
    }

    /**
     * get the quest survey dir under the cms save dir
     */
    private String getSurveyDir() {
        return CmsService.getInstance().getDownloadDir() + SURVEY_DIR;
    }

    private void startDownload(String href, String title) {
        // The archive lands directly in the download dir, not in SURVEY_DIR, so deleteSurveyDir
        // leaves it in place.
        filePath = CmsService.getInstance().getDownloadDir() + title;
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("biz_type", "setting");
        extMap.put("biz_stype", "quest_survey");
        QuarkDownloadRequest request = new QuarkDownloadRequest.Builder()
            .path(filePath)
            .url(href)
            .title(title)
            .refUrl(href)
            .isSilent(true)
            .isRename(false)
            .extraMap(extMap).build();
        QuarkDownloader.getInstance().createTask(request).addOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(QuarkDownloadTask task, int state, long soFarBytes, long totalBytes) {
                // Only states -3 and -1 are acted on: -3 leads to unpacking, -1 to
                // notifyDownloadError, and any other state returns at once.
                if (state != -1 && state != -3) {
                    return;
                }
                if (state == -3) {
                    processDownloadedZip(task);
                } else {
                    notifyDownloadError();
                }
            }
        }).start();
    }

    private void processDownloadedZip(QuarkDownloadTask downloadTask) {
        // Works on dataList, not on the task, so without a first record the downloaded file is
        // left unprocessed.
        if (dataList == null || dataList.isEmpty() || dataList.get(0) == null) {
            return;
        }
        final String path = downloadTask.getPath();
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
            // Unpacking and saving run in a task posted to ThreadManager, not inside the download
            // listener.
            ThreadManager.post(0, new Runnable() {
                @Override
                public void run() {
                    try {
                        // A file without a .zip suffix is neither unpacked nor saved, and no
                        // notification is sent.
                        if (path.endsWith(".zip")) {
                            List<File> list = ZipUtil.listEntries(path, true, true);
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    File file = list.get(i);
                                    // Only top-level entries count: a path with a separator is
                                    // skipped, and an entry named day or night sets that path to
                                    // the survey dir plus the name, e.g. download dir +
                                    // Survey/day.
                                    if (file.getPath().contains(File.separator)) {
                                        continue;
                                    } else if (file.getName().equals(DAY_DIR)) {
                                        dataList.get(0).mDayFilePath = getSurveyDir() + file.getName();
                                    } else if (file.getName().equals(NIGHT_DIR)) {
                                        dataList.get(0).mNightFilePath = getSurveyDir() + file.getName();
                                    }


                                }
                                // Without a night entry the night path reuses the day path, so
                                // both getters return the same location.
                                if (TextUtils.isEmpty(dataList.get(0).mNightFilePath)) {
                                    dataList.get(0).mNightFilePath = dataList.get(0).mDayFilePath;
                                }
                                // The paths are set before unpacking, and the archive is unpacked
                                // only when it lists at least one entry.
                                ZipUtil.unzip(path, getSurveyDir());
                            }
                            // Saved whenever the file is a zip, even if it listed no entries, and
                            // only after that are the tips activation and the main menu dot
                            // message sent.
                            modelSaver.saveData(dataList);
                            TipsManager.getInstance().notifyActivation("D151BC40C4C713DF534AD9EA65BD62BF");
                            MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_OR_HIDE_MAIN_MENU_BLUE_DOT, true);
                        }
                    } catch (Throwable ignored) {

                    }
                }
            });
        }
    }

    private void notifyDownloadError() {

    }
}
