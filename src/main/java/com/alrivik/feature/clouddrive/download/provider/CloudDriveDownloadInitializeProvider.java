/*
 * Keeps cloud drive download records supplied with a fresh download URL, cookie, referer and
 * related metadata. The three update entry points refresh cookie and referer from
 * CloudDriveCookieModel, then hand the record to CloudDriveDownloader.handleUpdateDownloadInfo, or
 * call fetchDownloadInfo when that returns false. fetchDownloadInfo posts a request built by
 * CommonCloudDriveDlRequest and copies the response fields into the record. updateDownloadInfo and
 * retryUpdateDownloadInfo only reach that step when isUrlExpired or an empty url, cookie or
 * referer marks the stored data as stale, while forceToUpdateDownloadInfo always does.
 * updateDownloadInfoList sends one batch request for several fids and writes back only the video
 * transcoding status.
 */
package com.alrivik.feature.clouddrive.download.provider;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.module.service.Services;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlService;
import com.uc.framework.fileupdown.download.provider.IDownloadInitializeProvider;
import com.uc.framework.fileupdown.download.utils.DownloadExceptionHandler;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.webwindow.nezha.service.security.signature.URLParamParser;
import com.alrivik.model.UcParamExpandUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDriveDownloadInitializeProvider implements IDownloadInitializeProvider {
    private static final String LOG_TAG = "CDDlInitializeProvider";
    /**
     * Shared by every method: when InstrumentAPI.support accepts it for that method's id string,
     * the method forwards its arguments to surgeon$dispatch and returns the dispatch result
     * without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1024983143);
        ReportUtil.addClassCallTime(1706075328);
    }

    /**
     * Unlike updateDownloadInfo, it neither checks for a null record nor tests expiry, so a
     * refresh is always attempted; reason is only written to the log.
     */
    @Override
    public void forceToUpdateDownloadInfo(FileDownloadRecord record, long reason) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, record, Long.valueOf(reason)});
            return;
        }
        ULog.i(LOG_TAG, "forceToUpdateDownloadInfo reason is " + reason);
        CloudDriveCookieModel cookieModel = CloudDriveCookieModel.getInstance();
        // The cookie is rebuilt from the model's current time before delegating, so both
        // CloudDriveDownloader and fetchDownloadInfo see the new cookie and referer on the record.
        record.setCookie(cookieModel.getCookie(String.valueOf(cookieModel.getCurrentTime()), true));
        record.setReferer(CloudDriveCookieModel.getReferer());
        // handleUpdateDownloadInfo returning true means the downloader has dealt with the record;
        // only on false does this provider make its own request.
        if (!CloudDriveDownloader.getInstance().handleUpdateDownloadInfo(record)) {
            fetchDownloadInfo(record);
        }
    }

    /**
     * A null record is logged and ignored. Cookie, referer and part size are refreshed every time,
     * but new download info is only requested when the stored data looks stale.
     */
    @Override
    public void updateDownloadInfo(FileDownloadRecord record) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, record});
        } else if (record == null) {
            ULog.i(LOG_TAG, "updateDownloadInfo: record is null");
        } else {
            ULog.i(LOG_TAG, "updateDownloadInfo, file: " + record.getFileName());
            // The start stat is recorded even when the checks below find nothing to refresh.
            CloudDriveStats.PerformanceStats.statUpdateStart(record);
            CloudDriveCookieModel cookieModel = CloudDriveCookieModel.getInstance();
            record.setCookie(cookieModel.getCookie(String.valueOf(cookieModel.getCurrentTime()), true));
            record.setReferer(CloudDriveCookieModel.getReferer());
            long partSize = MemberModel.getInstance().getDownloadPartSize();
            // A negative size from MemberModel leaves the record's part size alone; any
            // non-negative value that differs replaces it, narrowed to int.
            if (partSize > -1 && partSize != record.getPartSize()) {
                record.setPartSize((int) partSize);
                ULog.i(LOG_TAG, "updateDownloadInfo, now need to update this task download part_size, the lastest value is " + partSize);
            }
            // Cookie and referer were just set, so their emptiness checks only catch a model that
            // returned nothing. Example: a record with an empty stored timestamp always counts as
            // expired.
            if (isUrlExpired(record) || TextUtils.isEmpty(record.getUrl()) || TextUtils.isEmpty(record.getCookie()) || TextUtils.isEmpty(record.getReferer())) {
                // With 30 or more speed samples gathered, the test type becomes dl_pre before the
                // refresh; with 29 or fewer the record keeps its current test type.
                if (CloudDriveDownloadSpeedGather.INSTANCE.getSpeedSampleCount() >= 30) {
                    record.setTestType("dl_pre");
                    ULog.i(LOG_TAG, "updateDownloadInfo, this is hot download.");
                }
                if (!CloudDriveDownloader.getInstance().handleUpdateDownloadInfo(record)) {
                    fetchDownloadInfo(record);
                }
            }
        }
    }

    /**
     * Same refresh path as updateDownloadInfo, except the part size is not updated and a null
     * record is skipped without a log line; statusCode and error are only passed on to the hook
     * dispatch.
     */
    @Override
    public void retryUpdateDownloadInfo(FileDownloadRecord record, int statusCode, String error) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, record, Integer.valueOf(statusCode), error});
        } else if (record != null) {
            CloudDriveStats.PerformanceStats.statUpdateStart(record);
            CloudDriveCookieModel cookieModel = CloudDriveCookieModel.getInstance();
            record.setCookie(cookieModel.getCookie(String.valueOf(cookieModel.getCurrentTime()), true));
            record.setReferer(CloudDriveCookieModel.getReferer());
            if (isUrlExpired(record) || TextUtils.isEmpty(record.getUrl()) || TextUtils.isEmpty(record.getCookie()) || TextUtils.isEmpty(record.getReferer())) {
                if (CloudDriveDownloadSpeedGather.INSTANCE.getSpeedSampleCount() >= 30) {
                    record.setTestType("dl_pre");
                    ULog.i(LOG_TAG, "updateDownloadInfo, this is hot download.");
                }
                if (!CloudDriveDownloader.getInstance().handleUpdateDownloadInfo(record)) {
                    fetchDownloadInfo(record);
                }
            }
        }
    }

    /**
     * Posts the fids of all records in one JSON body and writes each returned video_trans_status
     * onto every record with that fid. Failures are logged or swallowed, so nothing is thrown and
     * records stay as they were.
     */
    @Override
    public void updateDownloadInfoList(List<FileDownloadRecord> downloadList, String resolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, downloadList, resolution});
            return;
        }
        ULog.i(LOG_TAG, "updateDownloadInfoList resolution: " + resolution);
        String content;
        try {
            // The endpoint comes from CDParamsService under cloud_drive_download_pre, falling back
            // to the cloud drive host with the path shown, and is then passed through
            // UcParamExpandUtil.expandUcParams.
            String parserVerifyUrl = UcParamExpandUtil.expandUcParams(CDParamsService.getInstance().getParamValue("cloud_drive_download_pre", CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/download?uc_param_str=dtmtutpcsnnnvebipfdnprfr"));
            JSONObject param = new JSONObject();
            JSONArray fids = new JSONArray();
            // A record whose meta info lacks fid makes getString throw, which reaches the outer
            // catch and abandons the whole batch; an empty list sends an empty fids array.
            for (FileDownloadRecord each : downloadList) {
                fids.put(each.getMetaInfo().getString("fid"));
            }
            param.put("fids", fids);
            // resolution is sent only when it is non-empty.
            if (!TextUtils.isEmpty(resolution)) {
                param.put("resolution", resolution);
            }
            HttpRequest.Builder req = Http.post(parserVerifyUrl, param.toString().getBytes());
            req.contentType("application/json");
            CloudDriveHelper.setRequestTime(req, String.valueOf(System.currentTimeMillis()));
            CloudDriveHelper.addRequestHeaders(req);
            HttpResponse res = req.execute();
            // The response is closed in finally on every path, including the early returns, before
            // the body is parsed again below.
            try {
                content = CloudDriveHelper.readResponseBody(res);
                int statusCode = res.statusCode();
                // An empty body ends the call whatever the status code.
                if (TextUtils.isEmpty(content)) {
                    ULog.e(LOG_TAG, "updateDownloadInfoList error: " + res.error());
                    return;
                }
                // A non-200 status whose body parses as JSON with a numeric code is logged and
                // ends the call; otherwise control falls through to the parsing after the request
                // block.
                if (statusCode != 200) {
                    try {
                        JSONObject contentJson = new JSONObject(content);
                        String errMsg = contentJson.optString("message");
                        ULog.e(LOG_TAG, "updateDownloadInfoList error: " + contentJson.getInt("code") + ", errMsg: " + errMsg);
                        return;
                    } catch (Exception e) {
                        // body is not a JSON error; only the response error is read
                        Objects.toString(res.error());
                    }
                }
            } finally {
                res.close();
            }
        } catch (Exception e) {
            // request failed, records stay unchanged
            return;
        }
        try {
            JSONObject contentJson = new JSONObject(content);
            int code = contentJson.getInt("code");
            // Only code 0 applies results; any other code is logged with its message.
            if (code == 0) {
                JSONArray dataArray = contentJson.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jobj = dataArray.getJSONObject(i);
                    if (jobj != null) {
                        String videoTransStatus = jobj.optString("video_trans_status");
                        ULog.i(LOG_TAG, "updateDownloadInfoList videoTransStatus: " + videoTransStatus);
                        // Several records may share one fid, and a fid that matches no record
                        // changes nothing.
                        for (FileDownloadRecord each : filterRecordsByFid(jobj.getString("fid"), downloadList)) {
                            each.setVideoTransStatus(videoTransStatus);
                        }
                    }
                }
            } else {
                ULog.e(LOG_TAG, "updateDownloadInfoList error: " + code + ", errMsg: " + contentJson.optString("message"));
            }
        } catch (Exception e) {
            // malformed response, records stay unchanged
        }
    }

    /**
     * Builds a new list of the records whose getFid equals fid, in their original order;
     * TextUtils.equals lets two null fids match, and no match gives an empty list.
     */
    private List<FileDownloadRecord> filterRecordsByFid(String fid, List<FileDownloadRecord> downloadList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{this, fid, downloadList});
        }
        List<FileDownloadRecord> rlts = new ArrayList<>();
        for (FileDownloadRecord record : downloadList) {
            if (TextUtils.equals(fid, record.getFid())) {
                rlts.add(record);
            }
        }
        return rlts;
    }

    /**
     * A record lacking a stored timestamp or a URL counts as expired. Otherwise the expiry
     * embedded in the URL is used if present, else the age of the stored timestamp; any parse
     * failure returns false, so the URL is kept.
     */
    private static boolean isUrlExpired(FileDownloadRecord fileRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{fileRecord})).booleanValue();
        }
        String timestamp = fileRecord.getMetaInfo().optString("timestamp");
        String url = fileRecord.getUrl();
        if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(url)) {
            return true;
        }
        try {
            // Example: Expires=1000 in the URL with a current time of 1001 counts as expired,
            // while a current time of 999 keeps the URL.
            int expireTime = getUrlExpireTime(url);
            if (expireTime == 0) {
                // no expiry in the url: fall back to the age of the stored timestamp
                int curTime = (int) CloudDriveCookieModel.getInstance().getCurrentTime();
                // Example: stored timestamp 1000 and current time 22700 differ by 21700, above
                // 21600, so the URL counts as expired; Math.abs makes a timestamp that far ahead
                // of the clock expire too.
                if (Math.abs(curTime - Integer.parseInt(timestamp)) > 21600) {
                    return true;
                }
            } else if (expireTime < (int) CloudDriveCookieModel.getInstance().getCurrentTime()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads the expiry from the URL's query parameters, preferring Expires, then the first
     * dash-separated part of auth_key. Returns 0 when neither is present or parsing fails, which
     * isUrlExpired reads as no embedded expiry. Example: auth_key=1700-ab-cd yields 1700.
     */
    private static int getUrlExpireTime(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{url})).intValue();
        }
        try {
            Map<String, String> map = URLParamParser.parse(new URL(url));
            if (map.get("Expires") != null) {
                return Integer.parseInt(map.get("Expires"));
            }
            if (map.containsKey("auth_key") && map.get("auth_key") != null) {
                String[] auth_key_arr = map.get("auth_key").split("-");
                if (auth_key_arr != null && auth_key_arr.length > 0) {
                    return Integer.parseInt(auth_key_arr[0]);
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Requests download info and copies the chosen data entry into the record. Every failure
     * reports statDownloadPre with the current needRetry, status and message, closes the response
     * if there is one, then rethrows the original throwable; success reports needRetry 1 and an
     * empty message.
     */
    private void fetchDownloadInfo(FileDownloadRecord record) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, record});
            return;
        }
        // startTime stays 0 if building the request fails, so the reported duration is then the
        // whole uptime.
        long startTime = 0;
        int statusCode = -1;
        HttpResponse res = null;
        // needRetry is reported as 0 for failures before a data entry is chosen and as 1 for later
        // ones, such as an empty download URL or an unsupported m3u8 format.
        int needRetry = 0;
        String errorMsg = "";
        try {
            HttpRequest.Builder req = new CommonCloudDriveDlRequest().getCloudDriveDownloadReq(record);
            CloudDriveHelper.setRequestTime(req, String.valueOf(System.currentTimeMillis()));
            CloudDriveHelper.addRequestHeaders(req);
            startTime = SystemClock.uptimeMillis();
            res = req.execute();
            String content = CloudDriveHelper.readResponseBody(res);
            statusCode = res.statusCode();
            if (TextUtils.isEmpty(content)) {
                DownloadExceptionHandler handler = new DownloadExceptionHandler();
                HttpException error = res.error();
                handler.handleDownloadHttpFail(error, "self download");
            } else if (statusCode != 200) {
                try {
                    JSONObject contentJson = new JSONObject(content);
                    errorMsg = contentJson.optString("message");
                    statusCode = contentJson.getInt("code");
                    throw new ErrorCodeException(statusCode, errorMsg);
                } catch (Exception e) {
                    // the error thrown below carries the raw response instead
                }
                errorMsg = content + "_" + res.error();
                throw new ErrorCodeException(statusCode, "pre-" + errorMsg);
            }
            JSONObject contentJson2 = new JSONObject(content);
            int code = contentJson2.getInt("code");
            String fid = record.getMetaInfo().getString("fid");
            // A non-zero business code replaces the HTTP status in both the stat and the
            // exception.
            if (code != 0) {
                errorMsg = contentJson2.optString("message");
                statusCode = code;
                throw new ErrorCodeException(code, contentJson2.optString("message"));
            }
            JSONArray objArray = contentJson2.getJSONArray("data");
            // without a matching fid the last entry of the array is used
            JSONObject targetObj = null;
            for (int i = 0; i < objArray.length(); i++) {
                targetObj = objArray.getJSONObject(i);
                if (fid.equals(targetObj.getString("fid"))) {
                    break;
                }
            }
            // targetObj stays null only when the data array is empty.
            if (targetObj == null) {
                errorMsg = "data obj is empty";
                throw new ErrorCodeException(0, "data obj is empty");
            }
            needRetry = 1;
            String downloadUrl = targetObj.optString("download_url");
            String videoTransStatus = targetObj.optString("video_trans_status");
            // A download URL is required when the record has no resolution or the server sent no
            // transcoding status; otherwise the status is stored and an empty URL is passed on to
            // setUrl.
            if (TextUtils.isEmpty(record.getResolution()) || TextUtils.isEmpty(videoTransStatus)) {
                if (TextUtils.isEmpty(downloadUrl)) {
                    errorMsg = "download_url is empty";
                    ULog.e("devtrace_dl", "update videoTransStatus with video,  Url is empty, filename: " + record.getFileName());
                    throw new ErrorCodeException(-10015, "download_url is empty");
                }
            } else {
                record.setVideoTransStatus(videoTransStatus);
            }
            ULog.i("devtrace_dl", "update videoTransStatus with video, videoTransStatus: " + videoTransStatus + ", is Url empty? " + TextUtils.isEmpty(downloadUrl) + ", filename: " + record.getFileName());
            // For dl_slow records the hosts of the new and old URLs are compared, and a change is
            // flagged on the record; this must run before setUrl overwrites the old URL.
            if (TextUtils.equals("dl_slow", record.getTestType())) {
                boolean isHostEqual = TextUtils.equals(new URL(downloadUrl).getHost(), new URL(record.getUrl()).getHost());
                if (!isHostEqual) {
                    record.setDownloadUrlChange(true);
                }
                ULog.i(LOG_TAG, "download pre response,get new race downloadUrl, host change ? = " + (!isHostEqual));
            }
            record.setUrl(downloadUrl);
            // Falling back to the cookie model's clock gives the new URL a timestamp, so
            // isUrlExpired does not report it expired for lack of one.
            String timestamp = contentJson2.optString("timestamp");
            if (TextUtils.isEmpty(timestamp)) {
                timestamp = String.valueOf(CloudDriveCookieModel.getInstance().getCurrentTime());
            }
            record.getMetaInfo().put("timestamp", timestamp);
            String thumb_url = targetObj.optString("thumbnail");
            if (!TextUtils.isEmpty(thumb_url)) {
                record.getMetaInfo().put("thumbnail", thumb_url);
            }
            // Without range_size the part size becomes -1.
            record.setPartSize(targetObj.optInt("range_size", -1));
            String videoDownloadResolution = targetObj.optString("video_download_resolution");
            String videoDownloadFormat = targetObj.optString("video_download_format");
            // When the media download service reports no support, an m3u8 format is rejected
            // before resolution and format are stored.
            if (TextUtils.equals("m3u8", videoDownloadFormat) && !Services.get(IApolloMediaDlService.class).isSupport()) {
                throw new ErrorCodeException(-10010, "do not support m3u8 download");
            }
            if (!TextUtils.isEmpty(videoDownloadResolution)) {
                record.setResolution(videoDownloadResolution);
            }
            if (!TextUtils.isEmpty(videoDownloadFormat)) {
                record.setVideoFormat(videoDownloadFormat);
            }
            long videoWidth = targetObj.optLong("video_width");
            long videoHeight = targetObj.optLong("video_height");
            long videoRotate = targetObj.optLong("video_rotate");
            // Width and height are stored only as a positive pair, while rotation is always
            // stored, as 0 when absent.
            if (videoWidth > 0 && videoHeight > 0) {
                record.setVideoWidth(videoWidth);
                record.setVideoHeight(videoHeight);
            }
            record.setVideoRotate(videoRotate);
            // metadata is required: getJSONObject throws if it is missing, failing the fetch after
            // the URL and earlier fields are already on the record. acc_range holds the two
            // Base64-decoded values joined by a dash; missing values decode to empty strings.
            JSONObject metaJson = contentJson2.getJSONObject("metadata");
            String acc1 = new String(Base64.decode(metaJson.optString("acc1").getBytes(), 2));
            String acc2 = new String(Base64.decode(metaJson.optString("acc2").getBytes(), 2));
            record.getMetaInfo().put("acc_range", acc1 + "-" + acc2);
            String refreshToken = metaJson.optString("refresh_token");
            if (!TextUtils.isEmpty(refreshToken)) {
                record.setToken(refreshToken);
            }
            String dlSuggestion = metaJson.optString("dl_suggestion");
            if (!TextUtils.isEmpty(dlSuggestion)) {
                record.setDlSuggestion(dlSuggestion);
            }
            // Only a positive size overwrites both the pre-fetch size and the total size.
            long preFileSize = targetObj.optLong("size", -1);
            if (preFileSize > 0) {
                record.setPreFileSize(preFileSize);
                record.setTotalSize(preFileSize);
            }
            String previewWay = targetObj.optString("preview_way");
            String previewStatus = targetObj.optString("preview_trans_status");
            String iconId = targetObj.optString("icon_id");
            // file_info is created and attached to the meta info when missing, so the preview
            // fields below always have an object to go into.
            JSONObject targetFileInfoJSON = record.getMetaInfo().optJSONObject("file_info");
            if (targetFileInfoJSON == null) {
                targetFileInfoJSON = new JSONObject();
                record.getMetaInfo().put("file_info", targetFileInfoJSON);
            }
            int subFormatType = targetObj.optInt("sub_format_type");
            // Sub format types 1, 2 and 3 set is_livp; other values leave any existing flag
            // untouched, while sub_format_type itself is always stored.
            if (subFormatType == 1 || subFormatType == 3 || subFormatType == 2) {
                record.getMetaInfo().put("is_livp", true);
            }
            record.getMetaInfo().put("sub_format_type", subFormatType);
            long livpOffset = targetObj.optLong("photo_offset");
            record.getMetaInfo().put("livp_offset", livpOffset);
            JSONObject fileStruct = targetObj.optJSONObject("file_struct");
            if (fileStruct != null) {
                record.getMetaInfo().put("file_struct", fileStruct);
            }
            String url2 = targetObj.optString("preview_url");
            targetFileInfoJSON.put("preview_way", previewWay);
            targetFileInfoJSON.put("preview_trans_status", previewStatus);
            targetFileInfoJSON.put("icon_id", iconId);
            targetFileInfoJSON.put("preview_url", url2);
            ULog.i(LOG_TAG, "download pre response received, filename: " + record.getFileName());
        } catch (Throwable th) {
            CloudDriveStats.PerformanceStats.statDownloadPre(record, needRetry, statusCode, errorMsg, SystemClock.uptimeMillis() - startTime);
            if (res != null) {
                res.close();
            }
            throw th;
        }
        // res is non-null here because execute returned, and it is closed only after the success
        // stat is reported.
        CloudDriveStats.PerformanceStats.statDownloadPre(record, 1, statusCode, "", SystemClock.uptimeMillis() - startTime);
        res.close();
    }
}
