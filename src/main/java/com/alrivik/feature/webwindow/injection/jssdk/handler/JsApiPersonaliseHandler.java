/*
 * Serves the personalisation JS API calls from web pages. execute routes each call by its invokeId
 * to a handler, and the handlers reply through the callback rather than through execute's return
 * value, which is always empty. Setting a non-Weather doodle of res_type 0 runs on a ThreadManager
 * worker and fetches a light and a dark image into the private doodle directory; getDoodlePath and
 * isInsideDir decide where each file may go. The two downloads are zipped, so the doodle is saved
 * and the page answered only after both finish, on the main thread. City selection and the on/off
 * switch update PersonaliseDoodleHelper and WeatherDoodleManager state and broadcast a doodle
 * refresh message.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.quark.filedownloader.model.Priority;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.config.PrivatePathConfig;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.personalise.cms.PersonaliseCenterDoodle;
import com.alrivik.feature.personalise.cms.PersonaliseDoodleDataModel;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager;
import com.alrivik.feature.personalise.model.PersonalizedDoodleData;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.io.AssetsUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

/**
 * 个性化相关jsapi接口<br/>
 * personalise.setCity: 设置天气城市<br/>
 * personalized.setDoodle 设置个性化涂鸦<br/>
 * personalized.getDoodle 获取当前个性化涂鸦<br/>
 * personalized.getDataList 获取个性化资源列表<br/>
 * personalized.setDoodleAbility 设置个性化涂鸦能力<br/>
 * personalized.getDoodleAbility 获取个性化涂鸦能力<br/>
 */
public class JsApiPersonaliseHandler implements IJsSdkHandler {
    private static final String TAG = "JsApiPersonaliseHandler";
    /**
     * These strings are compared against invokeId in execute, so a page must pass one of them
     * exactly there.
     */
    public static final String JS_API_PERSONALISE_SET_CITY = "personalise.setCity";
    public static final String JS_API_PERSONALIZATION_SET_DOODLE = "personalized.setDoodle";
    public static final String JS_API_PERSONALIZATION_GET_DOODLE = "personalized.getDoodle";
    public static final String JS_API_PERSONALIZATION_GET_DATA_LIST = "personalized.getDataList";
    public static final String JS_API_PERSONALIZATION_SET_DOODLE_ABILITY = "personalized.setDoodleAbility";
    public static final String JS_API_PERSONALIZATION_GET_DOODLE_ABILITY = "personalized.getDoodleAbility";

    /**
     * Dispatch uses invokeId, not api. An unknown id gets no callback at all, and the empty string
     * returned is never the result, which arrives later through the callback.
     */
    @Override
    public String execute(String invokeId, org.json.JSONObject param, int token, String api, IJsSDKCallback
            callback) {
        if (JS_API_PERSONALISE_SET_CITY.equals(invokeId)) {
            handleSetCity(callback, param);
        } else if (JS_API_PERSONALIZATION_SET_DOODLE.equals(invokeId)) {
            // Only setDoodle leaves the calling thread, since it parses input, checks files and
            // may start downloads.
            ThreadManager.execute(() -> handleSetDoodleAsync(callback, param));
        } else if (JS_API_PERSONALIZATION_GET_DOODLE.equals(invokeId)) {
            handleGetDoodle(callback);
        } else if (JS_API_PERSONALIZATION_GET_DATA_LIST.equals(invokeId)) {
            handleGetDataList(callback);
        } else if (JS_API_PERSONALIZATION_SET_DOODLE_ABILITY.equals(invokeId)) {
            handleSetDoodleAbility(callback, param);
        } else if (JS_API_PERSONALIZATION_GET_DOODLE_ABILITY.equals(invokeId)) {
            handleGetDoodleAbility(callback);
        }
        return "";
    }

    @Override
    public boolean shouldInvokeInMainThread(String api) {
        // Returns false for every api; the download path of setDoodle moves its own reply to the
        // main thread with observeOn.
        return false;
    }

    @Override
    public boolean checkAuth(String bizId, String method, String versionToken) {
        return JSApiAuth.getInstance().checkAuth(bizId, method, versionToken);
    }

    /**
     * Replies go through this one point, where a null callback or null result is dropped silently,
     * so callers need not check the callback themselves.
     */
    private void invokeCallback(IJsSDKCallback callback, JSApiResult jsApiResult) {
        if (callback != null && jsApiResult != null) {
            callback.onExecuted(jsApiResult);
        }
    }

    /**
     * A null data object throws inside the try and comes back as UNKNOWN_ERROR with the exception
     * text. A missing or empty city gives UNKNOWN_ERROR with an empty message.
     */
    private void handleSetCity(IJsSDKCallback callback, org.json.JSONObject data) {
        JSApiResult jsApiResult;
        try {
            String city = data.optString("city");
            if (StringUtils.isNotEmpty(city)) {
                DoodleULog.logInfo("setCity = " + city);
                // The city is stored as the weather source before the config reload. The OK reply
                // is built first but sent only after loadDoodleConfig returns.
                WeatherDoodleManager.getInstance().setSource(city);
                JSONObject json1 = new JSONObject();
                json1.put("city", city);
                FlutterManager.getInstance().sendEvent("event_personalized_select_city", json1.toJSONString());
                jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
                WeatherDoodleManager.getInstance().loadDoodleConfig();
            } else {
                jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
            }
        } catch (Exception e) {
            jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.toString());
        }
        invokeCallback(callback, jsApiResult);
    }

    /**
     * Exceptions from handleSetDoodle end here and are reported as a failure. Float.parseFloat
     * throws NumberFormatException on a non-numeric ratio such as "abc".
     */
    private void handleSetDoodleAsync(IJsSDKCallback callback, org.json.JSONObject data) {
        try {
            handleSetDoodle(callback, data);
        } catch (Exception e) {
            replyBrandFontFailed(callback);
        }
    }

    /**
     * Copies the request fields into a PersonalizedDoodleData, where missing numbers become 0 and
     * missing strings empty through optInt and optString. A null data object, or a non-Weather biz
     * whose res_type is not 0, ends here with no reply.
     */
    private void handleSetDoodle(IJsSDKCallback callback, org.json.JSONObject data) {
        int resType;
        if (data != null) {
            PersonalizedDoodleData doodleData = new PersonalizedDoodleData();
            String biz;
            String ratio;
            doodleData.biz = biz = data.optString("biz");
            doodleData.res_url = data.optString("res_url");
            doodleData.res_dark_url = data.optString("res_dark_url");
            doodleData.width = data.optInt("width");
            doodleData.height = data.optInt("height");
            ratio = data.optString("ratio");
            // Ratio is parsed only when present, so ration otherwise keeps its default; for
            // example "1.5" sets 1.5f.
            if (StringUtils.isNotEmpty(ratio)) {
                doodleData.ration = Float.parseFloat(ratio);
            }
            doodleData.bottom = data.optInt("bottom");
            doodleData.res_id = data.optString("res_id");
            resType = data.optInt("res_type");
            doodleData.res_type = resType;
            doodleData.doodle_type = data.optString("doodle_type");
            // The doodle is switched on before any resource is fetched, so it stays enabled even
            // if the download later fails.
            PersonaliseDoodleHelper.setPersonaliseDoodleEnabled(true);

            DoodleULog.logInfo("setDoodle biz = " + biz + " , doodle_type = " + doodleData.doodle_type);

            PersonaliseDoodleHelper.reportSetPersonaliseDoodle(biz, doodleData.doodle_type);
            // Weather doodles skip the image download; WeatherDoodleManager loads them and is
            // handed the callback.
            if (StringUtils.equals(biz, "Weather")) {
                WeatherDoodleManager.getInstance().loadDoodle(callback, false, "set_doodle");
            } else if (resType == 0) {
                downloadDoodleImages(doodleData, callback);
            }
        }
    }

    /**
     * Null data gives no reply. A missing isEnable reads as false and so disables. Disabling also
     * shows the default logo and clears the stored doodle and saved city; the refresh message and
     * OK reply are sent in both cases.
     */
    private void handleSetDoodleAbility(IJsSDKCallback callback, org.json.JSONObject data) {
        if (data != null) {
            boolean isEnable = data.optBoolean("isEnable");
            PersonaliseDoodleHelper.setPersonaliseDoodleEnabled(isEnable);
            if (!isEnable) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_DEFAULT_LOGO);
                PersonaliseDoodleHelper.clearPersonaliseDoodleData("jsapi");
                PersonaliseDoodleHelper.saveCityName("");
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.MESSAGE_REFRESH_DOODLE);
            invokeCallback(callback, new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
        }
    }

    /**
     * The on-device file paths are blanked before serialising, so the JSON sent to the page
     * carries empty path fields. With no stored doodle the reply is OK with an empty string.
     */
    private void handleGetDoodle(IJsSDKCallback callback) {
        JSApiResult jsApiResult;
        PersonalizedDoodleData doodleData = PersonaliseDoodleHelper.getPersonaliseDoodleData();
        if (doodleData != null) {
            doodleData.res_path = "";
            doodleData.res_dark_path = "";
            jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, JSON.toJSONString(doodleData));
        } else {
            jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        }
        invokeCallback(callback, jsApiResult);
    }

    /**
     * The reply is sent from the data model's callback, on whatever thread
     * PersonaliseDoodleDataModel delivers it.
     */
    private void handleGetDataList(IJsSDKCallback callback) {
        PersonaliseDoodleDataModel.getInstance().requestDoodle((doodle) -> {
            replyDataList(callback, doodle);
        });
    }

    private void handleGetDoodleAbility(IJsSDKCallback callback) {
        JSONObject json = new JSONObject();
        json.put("isEnable", PersonaliseDoodleHelper.isPersonaliseDoodleVisible());
        invokeCallback(callback, new JSApiResult(JSApiResult.JsResultStatus.OK, json.toJSONString()));
    }

    private void replyDataList(IJsSDKCallback callback, PersonaliseCenterDoodle doodle) {
        // A null result from the model falls back to the list bundled in the app assets, so the
        // page still gets OK with data.
        String jsonString = doodle != null ? JSON.toJSONString(doodle) : AssetsUtils.readString(ContextManager.getContext().getAssets(), "wallpaper/personalise_doodle.json");
        invokeCallback(callback, new JSApiResult(JSApiResult.JsResultStatus.OK, jsonString));
    }

    /**
     * If both target files already exist, the download is skipped and the doodle is applied at
     * once on the current worker thread. Otherwise both images are fetched again, even if one of
     * them is present.
     */
    private void downloadDoodleImages(PersonalizedDoodleData doodleData, IJsSDKCallback callback) {
        String resPath = getDoodlePath(doodleData.res_url);
        String resDarkPath = getDoodlePath(doodleData.res_dark_url);
        if (FileUtils.exists(resPath) && FileUtils.exists(resDarkPath)) {
            DoodleULog.logInfo("品牌字体图片已经下载，不需要重新下载");
            doodleData.res_path = resPath;
            doodleData.res_dark_path = resDarkPath;
            applyDoodle(doodleData, callback);
            return;
        }
        Observable<Optional<String>> downloadDoodle = downloadDoodle(doodleData.res_url, resPath);
        Observable<Optional<String>> downloadDarkDoodle = downloadDarkDoodle(doodleData.res_dark_url,
                resDarkPath);
        // zip pairs the single item from each download, so the merge runs only after both have
        // reported. subscribeOn starts the tasks on the background executor, and observeOn moves
        // applyDoodle and the reply to the main thread.
        Observable.zip(downloadDoodle, downloadDarkDoodle,
                (imgOptional, darkImgOptional) -> mergeDownloadedPaths(doodleData, imgOptional, darkImgOptional))
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalizedDoodleData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PersonalizedDoodleData dodleData) {
                        if (dodleData != null) {
                            applyDoodle(dodleData, callback);
                            DoodleULog.logInfo("品牌字体下载成功");
                        } else {
                            replyBrandFontFailed(callback);
                            DoodleStatHelper.statDoodleDownloadFail(6, doodleData.doodle_type);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Any error in the chain, including an exception from the merge step, ends
                        // in the same success:false reply.
                        replyBrandFontFailed(callback);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both paths must be non-empty. For example, a finished light image with a failed dark image
     * gives null, and the whole doodle is rejected.
     */
    private static PersonalizedDoodleData mergeDownloadedPaths(PersonalizedDoodleData doodleData, Optional<String> img,
                                                               Optional<String> darkImg) throws Exception {
        String imagePath = img.isPresent() ? img.get() : null;
        String darkImgPath = darkImg.isPresent() ? darkImg.get() : null;
        if (StringUtils.isNotEmpty(imagePath) && StringUtils.isNotEmpty(darkImgPath)) {
            doodleData.res_path = imagePath;
            doodleData.res_dark_path = darkImgPath;
            return doodleData;
        }
        return null;
    }

    /**
     * Both paths are checked again here, which covers the cached branch that never passes through
     * mergeDownloadedPaths. On success the saved city and weather source are cleared, so the
     * stored brand doodle replaces any weather doodle; the refresh message goes out before the
     * reply.
     */
    private void applyDoodle(PersonalizedDoodleData doodleData, IJsSDKCallback callback) {
        if (doodleData != null && StringUtils.isNotEmpty(doodleData.res_path) && StringUtils.isNotEmpty(doodleData.res_dark_path)) {
            PersonaliseDoodleHelper.savePersonalizedDoodle(doodleData, true);
            PersonaliseDoodleHelper.saveCityName("");
            WeatherDoodleManager.getInstance().setSource("");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MESSAGE_REFRESH_DOODLE);
            JSONObject json = new JSONObject();
            json.put("success", true);
            DoodleULog.logInfo("品牌字体设置成功");
            invokeCallback(callback, new JSApiResult(JSApiResult.JsResultStatus.OK, json.toJSONString()));
        } else {
            replyBrandFontFailed(callback);
        }
    }

    /**
     * A failure still uses status OK, so the page must read the success flag in the JSON: false
     * here, true in applyDoodle.
     */
    private void replyBrandFontFailed(IJsSDKCallback callback) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        invokeCallback(callback, new JSApiResult(JSApiResult.JsResultStatus.OK, json.toJSONString()));
        DoodleULog.logInfo("品牌字体设置失败");
    }

    /**
     * Observable.create defers the work, so no task starts until zip subscribes on the background
     * scheduler.
     */
    private Observable<Optional<String>> downloadDoodle(String url, String savePath) {
        return Observable.create(emitter ->
                startDoodleDownload(url, savePath, emitter));
    }

    private Observable<Optional<String>> downloadDarkDoodle(String url, String savePath) {
        return Observable.create(emitter ->
                startDarkDoodleDownload(url, savePath, emitter));
    }

    /**
     * An empty save path yields no request. The emitter then reports a null path at once, so zip
     * is not left waiting.
     */
    private void startDoodleDownload(String url, String savePath,
                                     ObservableEmitter<Optional<String>> emitter) throws Exception {
        QuarkDownloadRequest request = buildDownloadRequest(url, savePath);
        if (request != null) {
            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
            task.addOnStateChangeListener((downloadTask, state, reason, totalBytes) ->
                    onDoodleDownloadState(emitter, downloadTask, state, reason, totalBytes));
            task.start();
        } else {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
        }
    }

    /**
     * Every other state is ignored, so the emitter stays open until one of these two arrives. Each
     * of them emits exactly one item and then completes, which is what zip needs to pair the
     * results.
     */
    private static void onDoodleDownloadState(ObservableEmitter<Optional<String>> emitter,
                                              QuarkDownloadTask downloadTask, int state, long reason, long totalBytes) {
        // -3: 下载完成，-1: 下载失败
        if (state == -3) {
            emitter.onNext(Optional.ofNullable(downloadTask.getPath()));
            emitter.onComplete();
        } else if (state == -1) {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
        }
    }

    /**
     * Same flow as startDoodleDownload, with its own state handler for the dark image.
     */
    private void startDarkDoodleDownload(String url, String savePath,
                                         ObservableEmitter<Optional<String>> emitter) throws Exception {
        QuarkDownloadRequest request = buildDownloadRequest(url, savePath);
        if (request != null) {
            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
            task.addOnStateChangeListener((downloadTask, state, reason, totalBytes) -> {
                onDarkDoodleDownloadState(emitter, downloadTask, state, reason, totalBytes);
            });
            task.start();
        } else {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
        }
    }

    private static void onDarkDoodleDownloadState(ObservableEmitter<Optional<String>> emitter,
                                                  QuarkDownloadTask downloadTask, int state, long reason, long totalBytes) {
        // -3: 下载完成，-1: 下载失败
        if (state == -3) {
            emitter.onNext(Optional.ofNullable(downloadTask.getPath()));
            emitter.onComplete();
        } else if (state == -1) {
            emitter.onNext(Optional.ofNullable(null));
            emitter.onComplete();
        }
    }

    /**
     * Returns null for an empty path, which getDoodlePath produces for rejected or unparseable
     * URLs. Otherwise the request is silent, has renaming off and runs at URGENT priority, with
     * the URL also used as refUrl.
     */
    private QuarkDownloadRequest buildDownloadRequest(String url, String savePath) {
        if (StringUtils.isEmpty(savePath)) {
            return null;
        } else {
            return new QuarkDownloadRequest.Builder()
                    .url(url)
                    .title(null)
                    .refUrl(url)
                    .path(savePath)
                    .isSilent(true)
                    .isRename(false)
                    .priority(Priority.URGENT)
                    .build();
        }
    }

    /**
     * Takes the URL suffix from its last "/1" and appends it to the doodle directory; for
     * a/b/1x.png the name is /1x.png. A null or empty URL returns empty. A URL without "/1" makes
     * substring(-1) throw, which is caught here and returns the still-empty name.
     */
    public static String getDoodlePath(String url) {
        String basePath = PrivatePathConfig.getPersonaliseDoodlePath();
        String name = "";
        if (StringUtils.isNotEmpty(url)) {
            try {
                // For a/1/../../x the name is /1/../../x, whose canonical form lies outside the
                // directory, so an empty path is returned.
                name = url.substring(url.lastIndexOf("/1"));
                String path = basePath + name;
                if (isInsideDir(basePath, path)) {
                    return path;
                }
                return "";
            } catch (Exception e) {
                return name;
            }
        }
        return name;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that a sibling such as base2 is not taken as inside base, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
