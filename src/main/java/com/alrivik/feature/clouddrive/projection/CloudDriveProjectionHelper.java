/*
 * Requests projection playback URLs for a cloud-drive file and reports every outcome through
 * ICloudProjectionCallback. requestProjectionUrl moves the work onto a ThreadManager task, where
 * sendProjectionRequest checks the callback, fid and login state. It then builds a V1 GET with
 * query parameters or a V2 POST with a JSON body, adds signed account headers and enqueues the
 * request. The response listener picks a parser by ApiVersion and maps the resulting
 * CloudProjParseResult to a ResultCode, bizCode, message and video list. Most methods first check
 * their surgeon flag and, when it is supported, dispatch there instead of running their body.
 */
package com.alrivik.feature.clouddrive.projection;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.feature.video.proj.ProjLog;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDriveProjectionHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CloudDriveProjection";
    private static final String V1_PROJECT_PATH = "/1/clouddrive/file/play/project?uc_param_str=mtutdsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprsvwipc";
    private static final String V2_PROJECT_PATH = "/1/clouddrive/file/v2/play/project?uc_param_str=mtutdsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprsvwipc";
    private static final int MAX_LOG_LENGTH = 100;
    public static final int TRANSCODING_BIZ_CODE = 21002;

    static {
        ReportUtil.addClassCallTime(882625484);
    }

    /**
     * Outcome categories handed to the callback; code() gives each a fixed int from OK = 0 to
     * FID_INVALID = 5.
     */
    public enum ResultCode {
        OK(0),
        USER_NOT_LOGIN(1),
        REQUEST_HTTP_ERROR(2),
        RESPONSE_STATUS_ERROR(3),
        RESPONSE_PARSE_ERROR(4),
        FID_INVALID(5);

        private final int mCode;

        ResultCode(int code) {
            mCode = code;
        }

        public int code() {
            return mCode;
        }
    }

    /**
     * Selects the endpoint path, the HTTP method, how resolution is sent and which response parser
     * is used.
     */
    public enum ApiVersion {
        V1, V2
    }

    /**
     * bizCode is -1 for failures caught before sending or for an empty body, 0 on success, the
     * HTTP error code on network failure and the server's code otherwise. videos is non-null only
     * together with ResultCode.OK.
     */
    public interface ICloudProjectionCallback {
        void onRequestProjectionUrlResult(String fid, String resolution, ResultCode statusCode, int bizCode, @NonNull String errorMessage, @Nullable List<CloudDriveProjectionVideo> videos);
    }

    static CloudProjRespParser selectParser(ApiVersion version) {
        return createParser(version);
    }

    /**
     * Builds a new parser on every call, with no caching. A null version matches neither branch
     * and throws IllegalArgumentException.
     */
    private static CloudProjRespParser createParser(ApiVersion version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CloudProjRespParser) surgeon.surgeon$dispatch("4", new Object[]{version});
        }
        if (version == ApiVersion.V1) {
            return new CloudProjRespParserV1();
        }
        if (version != ApiVersion.V2) {
            throw new IllegalArgumentException("Invalid version");
        }
        return new CloudProjRespParserV2();
    }

    /**
     * Turns a raw response body into a CloudProjParseResult. Both implementations catch their own
     * exceptions and report them as RESPONSE_PARSE_ERROR.
     */
    interface CloudProjRespParser {
        CloudProjParseResult parseProjResp(String resp);
    }

    /**
     * Mutable holder filled in by a parser. resultCode stays null and bizCode stays 0 until they
     * are set, and videos starts empty and only grows.
     */
    static class CloudProjParseResult {
        public ApiVersion apiVersion;
        public String errorMessage;
        public ResultCode resultCode;
        public int bizCode;
        public long timestamp;
        public final List<CloudDriveProjectionVideo> videos = new LinkedList<>();

        static {
            ReportUtil.addClassCallTime(2031357477);
        }

        public CloudProjParseResult(ApiVersion version) {
            this.apiVersion = version;
        }
    }

    /**
     * Concatenates CloudDriveHelper's host with the version's path. Both paths already contain a
     * query string. A null version throws IllegalArgumentException.
     */
    private static String buildProjectUrl(ApiVersion version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{version});
        }
        if (version == ApiVersion.V1) {
            return CloudDriveHelper.getCloudDriveHost() + V1_PROJECT_PATH;
        }
        if (version != ApiVersion.V2) {
            throw new IllegalArgumentException("Invalid version");
        }
        return CloudDriveHelper.getCloudDriveHost() + V2_PROJECT_PATH;
    }

    private static void doRequestProjectionUrl(ApiVersion version, String fid, String resolution, ICloudProjectionCallback callback) {
        sendProjectionRequest(version, fid, resolution, callback);
    }

    /**
     * Returns at once. Early failures are reported from the ThreadManager task, and network
     * results come from the enqueued listener, so the callback never runs on the caller's stack.
     */
    public static void requestProjectionUrl(ApiVersion version, String fid, String resolution, ICloudProjectionCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{version, fid, resolution, callback});
            return;
        }
        ThreadManager.execute(() -> {
            doRequestProjectionUrl(version, fid, resolution, callback);
        });
    }

    private static void sendProjectionRequest(ApiVersion version, String fid, String resolution, final ICloudProjectionCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{version, fid, resolution, callback});
            return;
        }
        // Without a callback no result could be delivered, so nothing is sent.
        if (callback == null) {
            return;
        }
        // V1 accepts only "low" or "raw": "720p", null or any other value becomes "raw", and "low"
        // is kept. For V2 the value is left as given and is only echoed back to the callback,
        // because the V2 body sends the CMS resolution list instead.
        if (version == ApiVersion.V1 && !TextUtils.equals(resolution, "low")) {
            resolution = "raw";
        }
        // resolution is reassigned above, so it is not effectively final. The anonymous listener
        // can only capture this copy.
        final String resolutionValue = resolution;
        ProjLog.i(TAG, "requestVideoProjUrl ver:" + version + " fid:" + fid + " res:" + resolution);
        // Reported as FID_INVALID with bizCode -1, and no network call is made.
        if (StringUtils.isEmpty(fid)) {
            callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.FID_INVALID, -1, "fid_empty", null);
            return;
        }
        AccountManager accountMgr = AccountManager.getInstance();
        if (!accountMgr.isLogin()) {
            ProjLog.w(TAG, "requestVideoProjUrl not login");
            callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.USER_NOT_LOGIN, -1, "not_login", null);
            return;
        }
        // A null version throws inside buildProjectUrl here, before the try block. That exception
        // escapes the task and the callback is never called.
        String url = CloudDriveHelper.buildRequestUrl(buildProjectUrl(version));
        // Only V1 carries api_ver, fid and resolution in the URL; V2 puts fid in the POST body
        // instead.
        if (version == ApiVersion.V1) {
            String versionedUrl = URLUtil.addParamsToUrl(url, "api_ver", "1.1");
            url = URLUtil.addParamsToUrl(URLUtil.addParamsToUrl(versionedUrl, "fid", fid), "resolution", resolutionValue);
        }
        ProjLog.i(TAG, "requestVideoProj url:" + url);
        // The same timestamp is sent as X-U-VCODE and passed to createSignWg, so both headers must
        // be built from this single value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            HttpRequest.Builder httpBuilder = Http.get(url);
            httpBuilder.contentType("application/json").addHeader("X-U-KPS-WG", accountMgr.createKpsWg()).addHeader("X-U-VCODE", timestamp).addHeader("X-U-SIGN-WG", accountMgr.createSignWg(timestamp));
            CloudDriveHelper.addRequestHeaders(httpBuilder);
            // V2 switches to POST and uploads a JSON body. resolutions comes from the CMS key
            // "cms_proj_cloud_req_v2_res_list" (empty string if unset), while supports and
            // use_right are sent empty. getBytes() uses the platform default charset.
            if (version == ApiVersion.V2) {
                httpBuilder.method("POST");
                JSONObject reqBody = new JSONObject();
                reqBody.put("fid", fid);
                reqBody.put("resolutions", CMSService.getInstance().getParamConfig("cms_proj_cloud_req_v2_res_list", ""));
                reqBody.put("supports", "");
                reqBody.put("use_right", "");
                httpBuilder.upload(reqBody.toString().getBytes());
            }
            httpBuilder.enqueue(new CloudDriveHttpEventListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                protected void onResponse(String resp) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, resp});
                        return;
                    }
                    // An empty body never reaches a parser and is reported as RESPONSE_PARSE_ERROR
                    // with bizCode -1.
                    if (StringUtils.isEmpty(resp)) {
                        callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.RESPONSE_PARSE_ERROR, -1, "empty_resp", null);
                        return;
                    }
                    CloudProjParseResult parseResult = CloudDriveProjectionHelper.selectParser(version).parseProjResp(resp);
                    if (parseResult.resultCode == ResultCode.OK) {
                        callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.OK, 0, "", parseResult.videos);
                        return;
                    }
                    // Any non-OK parse result, including a parser's RESPONSE_PARSE_ERROR, is
                    // reported as RESPONSE_STATUS_ERROR with the parser's bizCode and message. For
                    // example, V1 {"code":0,"data":{"video_list":[]}} arrives with bizCode 0 and
                    // message "v1_video_list_empty".
                    callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.RESPONSE_STATUS_ERROR, parseResult.bizCode, parseResult.errorMessage, null);
                }

                @Override
                public void onFailure(HttpRequest request, HttpException e) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, request, e});
                        return;
                    }
                    ProjLog.e(CloudDriveProjectionHelper.TAG, "onFailure, request fid = [" + fid + "], errCode = [" + e.errorCode() + "]");
                    // bizCode carries the HTTP error code. Appending "" turns a null exception
                    // message into the text "null".
                    callback.onRequestProjectionUrlResult(fid, resolutionValue, ResultCode.REQUEST_HTTP_ERROR, e.errorCode(), e.getMessage() + "", null);
                }

                @Override
                protected void onError(int code, String message) {
                    // Apart from the dispatch, this override does nothing, so this path sends no
                    // callback.
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, code, message});
                    }
                }
            });
        } catch (Throwable e) {
            ProjLog.e(TAG, "requestVideoProjectionUrl exception: " + e.getMessage());
        }
    }

    /**
     * Accepts a response only when its code is 0 and the first video_list entry has a non-empty
     * url, which becomes the single returned video.
     */
    public static class CloudProjRespParserV1 implements CloudProjRespParser {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(2128576808);
            ReportUtil.addClassCallTime(1837477563);
        }

        CloudProjRespParserV1() {
        }

        @Override
        public CloudProjParseResult parseProjResp(String resp) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (CloudProjParseResult) surgeon.surgeon$dispatch("1", new Object[]{this, resp});
            }
            CloudProjParseResult parseResult = new CloudProjParseResult(ApiVersion.V1);
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // optInt gives 0 when "code" is absent, so such a body is treated as success and
                // must then contain "data".
                parseResult.bizCode = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                if (parseResult.bizCode == 0) {
                    // getJSONObject throws when "data" is missing or not an object; the catch
                    // below turns that into RESPONSE_PARSE_ERROR.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray videoList = dataObject.optJSONArray("video_list");
                    if (videoList != null && videoList.length() > 0) {
                        // Only index 0 is read. A missing "url" makes getString throw and takes
                        // the exception path, while an empty one takes the else branch.
                        String projectionUrl = videoList.getJSONObject(0).getString("url");
                        if (StringUtils.isNotEmpty(projectionUrl)) {
                            CloudDriveProjectionVideo video = new CloudDriveProjectionVideo(ApiVersion.V1);
                            video.setUrl(projectionUrl);
                            parseResult.videos.add(video);
                            parseResult.resultCode = ResultCode.OK;
                            ProjLog.i(CloudDriveProjectionHelper.TAG, "v1 found url:" + projectionUrl);
                        } else {
                            parseResult.resultCode = ResultCode.RESPONSE_PARSE_ERROR;
                            parseResult.errorMessage = "v1_url_invalid";
                            ProjLog.e(CloudDriveProjectionHelper.TAG, "v1 invalid url, but code is 0");
                        }
                    } else {
                        parseResult.resultCode = ResultCode.RESPONSE_PARSE_ERROR;
                        parseResult.errorMessage = "v1_video_list_empty";
                    }
                } else {
                    parseResult.resultCode = ResultCode.RESPONSE_STATUS_ERROR;
                    parseResult.errorMessage = message;
                    ProjLog.i(CloudDriveProjectionHelper.TAG, "v1 biz code error:" + parseResult.bizCode + " msg:" + message);
                }
            } catch (Throwable e) {
                ProjLog.i(CloudDriveProjectionHelper.TAG, "v1 parse exception: " + e.getMessage());
                parseResult.resultCode = ResultCode.RESPONSE_PARSE_ERROR;
                String tRes = resp;
                // Appends at most 99 characters of the body: a 250-character body contributes
                // characters 0 to 98, a 100-character one 99 characters, and a 99-character one is
                // kept whole.
                if (tRes.length() >= 100) {
                    tRes = tRes.substring(0, 99);
                }
                parseResult.errorMessage = e.getMessage() + tRes;
            }
            return parseResult;
        }
    }

    /**
     * Builds one video per video_list entry that has a video_info object, keeping the entry's
     * rights and transcoding fields alongside the stream details, and also records the response
     * timestamp.
     */
    public static class CloudProjRespParserV2 implements CloudProjRespParser {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1211273103);
            ReportUtil.addClassCallTime(1837477563);
        }

        CloudProjRespParserV2() {
        }

        @Override
        public CloudProjParseResult parseProjResp(String resp) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (CloudProjParseResult) surgeon.surgeon$dispatch("1", new Object[]{this, resp});
            }
            CloudProjParseResult parseResult = new CloudProjParseResult(ApiVersion.V2);
            try {
                JSONObject jsonObject = new JSONObject(resp);
                parseResult.bizCode = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                // optLong gives 0 when "timestamp" is absent.
                parseResult.timestamp = jsonObject.optLong("timestamp");
                if (parseResult.bizCode == 0) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray videoList = dataObject.optJSONArray("video_list");
                    if (videoList == null || videoList.length() <= 0) {
                        // Thrown on purpose so the catch reports RESPONSE_PARSE_ERROR with
                        // "video_list_empty_0" followed by the body prefix.
                        throw new Exception("video_list_empty_0");
                    }
                    for (int i = 0; i < videoList.length(); i++) {
                        // getJSONObject throws if an entry is not an object. This fails the whole
                        // parse, and videos added earlier are then never passed on.
                        JSONObject videoData = videoList.getJSONObject(i);
                        CloudDriveProjectionVideo video = new CloudDriveProjectionVideo(ApiVersion.V2);
                        // These fields are set before video_info is checked; an entry without
                        // video_info is dropped along with them.
                        video.setRight(videoData.optString("right"));
                        video.setOriginRight(videoData.optString("origin_right"));
                        video.setTransStatus(videoData.optString("trans_status"));
                        video.setAccessable(videoData.optBoolean("accessable"));
                        JSONObject videoInfo = videoData.optJSONObject("video_info");
                        if (videoInfo != null) {
                            video.setResolution(videoInfo.optString("resolution"));
                            video.setUrl(videoInfo.optString("url"));
                            video.setDuration(videoInfo.optLong("duration"));
                            video.setSize(videoInfo.optLong("size"));
                            video.setFormat(videoInfo.optString("format"));
                            video.setWidth(videoInfo.optInt("width"));
                            video.setHeight(videoInfo.optInt("height"));
                            // optDouble yields NaN for a missing key, so an absent bitrate or fps
                            // becomes Float NaN. The other opt calls give 0, false or "".
                            video.setBitrate((float) videoInfo.optDouble("bitrate"));
                            video.setCodec(videoInfo.optString("codec"));
                            video.setFps((float) videoInfo.optDouble("fps"));
                            video.setRotate(videoInfo.optInt("rotate"));
                            video.setUpdateTime(videoInfo.optLong("update_time"));
                            video.setHlsType(videoInfo.optString("hls_type"));
                            // Audio details are optional; without an "audio" object the audio
                            // setters are not called.
                            JSONObject audioObj = videoInfo.optJSONObject("audio");
                            if (audioObj != null) {
                                video.setAudioBitrate((float) audioObj.optDouble("bitrate"));
                                video.setAudioDuration(audioObj.optLong("duration"));
                                video.setAudioCodec(audioObj.optString("codec"));
                                video.setAudioChannels(audioObj.optInt("channels"));
                            }
                            parseResult.videos.add(video);
                            ProjLog.i(CloudDriveProjectionHelper.TAG, "v2 found video:" + video);
                        }
                    }
                    // OK needs at least one entry with video_info. A list made only of entries
                    // without it gives "video_list_empty_1".
                    parseResult.resultCode = parseResult.videos.size() > 0 ? ResultCode.OK : ResultCode.RESPONSE_PARSE_ERROR;
                    if (parseResult.resultCode != ResultCode.OK) {
                        parseResult.errorMessage = "video_list_empty_1";
                    }
                } else {
                    parseResult.resultCode = ResultCode.RESPONSE_STATUS_ERROR;
                    parseResult.errorMessage = message;
                    ProjLog.i(CloudDriveProjectionHelper.TAG, "v2 biz code error:" + parseResult.bizCode + " msg:" + message);
                }
            } catch (Throwable e) {
                ProjLog.i(CloudDriveProjectionHelper.TAG, "v2 parse exception: " + e.getMessage());
                parseResult.resultCode = ResultCode.RESPONSE_PARSE_ERROR;
                String tRes = resp;
                // Same truncation as V1: at most the first 99 characters of the body follow the
                // exception message.
                if (tRes.length() >= 100) {
                    tRes = tRes.substring(0, 99);
                }
                parseResult.errorMessage = e.getMessage() + tRes;
            }
            return parseResult;
        }
    }
}
