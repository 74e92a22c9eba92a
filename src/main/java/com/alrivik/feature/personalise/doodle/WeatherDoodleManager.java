/*
 * Builds and refreshes a weather doodle. It fetches the current weather and maps its weather code
 * through an asset table to a configured doodle item. It downloads and unzips that item's zip when
 * no valid unzipped copy exists, then renders text bitmaps and copies temperature digit images
 * into replace/common and replace/night folders before handing everything to
 * ManualAnimDoodleModel. The Rx chain runs fetchWeather, then loadWeatherDoodle (an existing
 * result, or downloadDoodleZip plus unzip), then composeDoodle, and reports the outcome to a JS
 * callback on the main thread. Prefetch and on-demand downloads share downloadingUrls and
 * taskIdMap, derive the same zip and unzip paths from the URL's hash code, and unzip under the
 * class lock. Once a font path is found, loadDoodle schedules a self-repeating reload, and
 * updateDoodleForLuminance later recopies images and redraws the time text when theme, wallpaper
 * luminance or date change.
 */
package com.alrivik.feature.personalise.doodle;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.JsonReader;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bririlin.browser.R;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.quark.filedownloader.model.Priority;
import com.alrivik.base.rxutils.Optional;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.promotion.doodle.model.manual.BitmapSaver;
import com.alrivik.business.promotion.doodle.model.manual.DataInfo;
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel;
import com.alrivik.business.promotion.doodle.model.manual.ManualDoodleData;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.alrivik.config.PrivatePathConfig;
import com.ucweb.common.util.lang.DateFormatUtil;
import com.alrivik.feature.personalise.cms.DoodleFontDataModel;
import com.alrivik.feature.personalise.cms.PersonalDoodleItem;
import com.alrivik.feature.personalise.cms.PersonaliseDoodleData;
import com.alrivik.feature.personalise.cms.PersonaliseDoodleDataModel;
import com.alrivik.feature.personalise.model.DoodleReplaceData;
import com.alrivik.feature.personalise.model.PersonalizedDoodleData;
import com.alrivik.feature.personalise.model.WeatherDoodleResult;
import com.alrivik.feature.personalise.ulog.DoodleULog;
import com.alrivik.feature.personalise.utils.PaletteHelper;
import com.alrivik.feature.personalise.weather.WeatherData;
import com.alrivik.feature.personalise.weather.WeatherRequest;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.io.AssetsUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 天气doodle 管理类
 */
public class WeatherDoodleManager {

    /**
     * 默认刷新时间: 2小时
     */
    private static final int DEFAULT_REFRESH_MINUTES = 2 * 60;

    private static final String TAG = "WeatherDoodleManager";
    /**
     * Slot paths relative to an images folder. composeDoodleImages uses them as keys of the light
     * and dark file maps, and each key is appended to the replace/common/ or replace/night/ path
     * when the files are copied.
     */
    private static final String IMAGE_PATH_0 = "/images/img_0.png";
    /**
     * 十位数
     */
    private static final String IMAGE_PATH_1 = "/images/img_1.png";
    /**
     * 个位数
     */
    private static final String IMAGE_PATH_2 = "/images/img_2.png";
    private static final String IMAGE_PATH_3 = "/images/img_3.png";
    private static final String IMAGE_PATH_4 = "/images/img_4.png";
    /**
     * 城市
     */
    private static final String IMAGE_PATH_5 = "/images/img_5.png";
    /**
     * 时间
     */
    private static final String IMAGE_PATH_6 = "/images/img_6.png";

    /**
     * Folder name joined after replace/common or replace/night in updateDoodleForLuminance, and
     * again under the live image path that those files are copied into.
     */
    private static final String IMAGES_DIR = "images";
    /**
     * Each of the four text bitmaps has its own prefix, so saveDoodleBitmap deletes only older
     * files of that same kind from the shared bitmap folder before it writes a new timestamped
     * one.
     */
    private static final String DAY_TIME_BITMAP_PREFIX = "day_time_bitmap_";
    private static final String DARK_TIME_BITMAP_PREFIX = "dark_time_bitmap_";
    private static final String DAY_CITY_BITMAP_PREFIX = "day_city_bitmap_";
    private static final String DARK_CITY_BITMAP_PREFIX = "dark_city_bitmap_";
    /**
     * A directory counts as unzipped only when common/data.json exists under it.
     * prefetchLottieData also appends this to the light or dark image path to locate the Lottie
     * JSON.
     */
    private static final String DATA_JSON_PATH = "/data.json";
    /**
     * Keys into DoodleConfig.sTemperature beyond the digits. Key 0 doubles as the zero digit, key
     * 10 always fills img_3, key 11 is placed only for negative temperatures, and key 12 always
     * fills img_4.
     */
    private static final int TEMP_KEY_ZERO = 0;
    private static final int TEMP_KEY_TEN = 10;
    private static final int TEMP_KEY_ELEVEN = 11;
    private static final int TEMP_KEY_TWELVE = 12;
    /**
     * Suffixes appended to the unzipped doodle directory. composeDoodleImages writes the dark-text
     * set under common and the white-text set under night, and updateDoodleForLuminance reads them
     * back from the same places.
     */
    private static final String NIGHT_DIR_SUFFIX = "/replace/night/";
    private static final String COMMON_DIR_SUFFIX = "/replace/common/";
    /**
     * Dark text goes into the common (light background) set and white text into the night set, for
     * both the time and the city bitmaps.
     */
    private static final String COLOR_WHITE_HEX = "#FFFFFF";
    private static final String COLOR_DARK_HEX = "#222222";
    /**
     * URLs with a prefetch download in flight from downloadWeatherResources. A URL is added before
     * its task starts and removed on status -1 or after the unzip worker finishes. The
     * copy-on-write list tolerates reads on the caller's thread while download callbacks and the
     * worker update it.
     */
    private final CopyOnWriteArrayList<String> downloadingUrls = new CopyOnWriteArrayList<>();
    /**
     * Maps a weather code to the string that is matched against each item's doodle_type, and the
     * same string is drawn before the date in the time bitmap. It stays null when the asset is
     * absent or fails to parse, and loadWeatherDoodle, composeDoodle and updateDoodleForLuminance
     * then stop early.
     */
    private HashMap<String, String> weatherCodeMap;
    /**
     * Only written by setSource and read by getSource. The source parameters of loadDoodle and
     * generateAndApplyDoodle are separate values and do not touch this field.
     */
    private String source;
    /**
     * The pending delayed reload, kept so that cancelRefresh can remove exactly the runnable that
     * scheduleRefresh posted.
     */
    private Runnable refreshTask = null;
    /**
     * URL to the id of the last download task created for it, by either downloadWeatherResources
     * or downloadDoodleZip. This lets downloadDoodleZip attach to a prefetch that is still
     * running.
     */
    private final ConcurrentHashMap<String, Integer> taskIdMap = new ConcurrentHashMap<>();
    /**
     * Read once when the singleton is built. The CMS value is in minutes and is multiplied as a
     * long, so the default 120 becomes 120 × 60000 = 7,200,000 ms, which is two hours.
     */
    private final long refreshIntervalMillis = CMSServiceUtil.getIntConfig("cms_weather_get_time_config", DEFAULT_REFRESH_MINUTES) * 60000L;
    /**
     * Pixel sizes converted from 14 dp and 11 dp in the constructor. They are static but written
     * only there, and the single instance is built once.
     */
    private static int timeTextSize;
    private static int cityTextSize;

    /**
     * The JVM initializes the holder class only on the first getInstance call, which builds the
     * one instance lazily without explicit locking.
     */
    private static class InstanceHolder {
        static WeatherDoodleManager instance = new WeatherDoodleManager();
    }

    public static WeatherDoodleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loads the weather code table from the app assets. Any exception leaves weatherCodeMap null
     * instead of failing construction.
     */
    private WeatherDoodleManager() {
        timeTextSize = ResHelper.dpToPxI(14f);
        cityTextSize = ResHelper.dpToPxI(11f);
        try {
            String content = AssetsUtils.readString(ContextManager.getApplicationContext().getAssets(), "wallpaper/weather_map.json");
            if (StringUtils.isNotEmpty(content)) {
                weatherCodeMap = JSON.parseObject(content, new TypeReference<HashMap<String, String>>() {
                });
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 读取配置，获取天气并预拉天气doodle资源
     */
    public void loadDoodleConfig() {
        // Prefetch path with no JS callback. It takes the first config entry whose biz is Weather,
        // fetches the weather, saves it, and loads or downloads the matching doodle so that it is
        // ready later. Only the result directory or the error is logged; nothing is composed or
        // applied here.
        PersonaliseDoodleDataModel.getInstance()
                .requestDoodle(doodle -> {
                    if (doodle == null || CollectionUtil.isEmpty(doodle.data)) {
                        return;
                    }

                    PersonaliseDoodleData weatherDoodle = null;
                    for (PersonaliseDoodleData data : doodle.data) {
                        if (data != null && StringUtils.equals(data.biz, "Weather")) {
                            weatherDoodle = data;
                            break;
                        }
                    }
                    if (weatherDoodle == null) {
                        return;
                    }
                    PersonaliseDoodleData finalWeatherDoodle = weatherDoodle;
                    fetchWeather("web")
                            .flatMap(optional -> {
                                WeatherData weatherData = null;
                                if (optional != null) {
                                    weatherData = optional.get();
                                }
                                // Weather is saved before the doodle is loaded, so
                                // PersonaliseDoodleHelper.getWeatherData already returns this data
                                // even if the download later fails.
                                if (weatherData != null) {
                                    PersonaliseDoodleHelper.saveWeatherData(weatherData);
                                    return loadWeatherDoodle(weatherData, finalWeatherDoodle, null);
                                } else {
                                    return Observable.error(new Throwable("setWeather error"));
                                }
                            })
                            .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Optional<WeatherDoodleResult>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Optional<WeatherDoodleResult> optional) {
                                    WeatherDoodleResult result = null;
                                    if (optional.isPresent()) {
                                        result = optional.get();
                                    }
                                    if (result != null) {
                                        DoodleULog.logInfo("downloadWeatherDoodle WeatherDoodleResult dir = " + result.getDoodleFile());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DoodleULog.logInfo("downloadWeatherDoodle error = " + e.toString());
                                }

                                @Override
                                public void onComplete() {
                                    DoodleULog.logInfo("downloadWeatherDoodle onComplete");
                                }
                            });
                });
    }

    /**
     * Starts a silent download for each item that is neither unzipped yet nor already downloading.
     * The unzip directory it checks is built the same way loadWeatherDoodle builds it, so a
     * finished prefetch lets the on-demand path skip downloading.
     */
    public void downloadWeatherResources(PersonaliseDoodleData personaliseDoodleData) {
        List<PersonalDoodleItem> list = personaliseDoodleData.list;
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (PersonalDoodleItem doodleItem : list) {
            if (doodleItem == null) {
                continue;
            }
            String fileUrl = doodleItem.res_url;
            // An empty URL and a URL that is already downloading are both skipped, with the same
            // log line.
            if (StringUtils.isEmpty(fileUrl) || downloadingUrls.contains(fileUrl)) {
                DoodleULog.logInfo("下载中 fileUrl = " + fileUrl);
                continue;
            }
            // Directory name is the URL hash plus _ plus the item id. For example, a URL hashing
            // to -12345 with id 7 unzips to .../weather/-12345_7, while its zip is
            // .../weather/-12345.zip.
            String unzipPath = getUnzipDir(fileUrl) + "_" + doodleItem.id;
            // Here the directory's existence alone counts as downloaded. loadWeatherDoodle
            // additionally requires common/data.json inside it.
            if (FileUtils.exists(unzipPath)) {
                DoodleULog.logInfo("已经下载了 unzipPath = " + unzipPath);
                continue;
            }
            QuarkDownloadRequest request = createDownloadRequest(fileUrl, doodleItem.id);
            if (request == null) {
                continue;
            }
            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
            // The URL is marked before the task starts, so a second call in the meantime skips it.
            // The task id is recorded so downloadDoodleZip can join this task instead of creating
            // another.
            downloadingUrls.add(fileUrl);
            task.addOnStateChangeListener((quarkDownloadTask, status, soFarBytes, totalBytes) ->
                    onDownloadStateChanged(quarkDownloadTask, status, soFarBytes, totalBytes));
            taskIdMap.put(fileUrl, task.getId());
            DoodleULog.logInfo("天气doodle downLoadWeatherSrc taskId = " + task.getId());
            task.start();
        }
    }


    /**
     * Listener for prefetch tasks. Only statuses -3 and -1 are acted on. On -3, unzipping and
     * deleting the zip run on a ThreadManager worker, not on the callback thread.
     */
    private void onDownloadStateChanged(final QuarkDownloadTask task, int status, long soFarBytes, long totalBytes) {
        if (status == -3) {
            try {
                String zipPath = task.getPath();
                DoodleULog.logInfo("下载成功 url = " + task.getUrl() + " , taskId = " + task.getId());
                final File zipFile = new File(zipPath);
                ThreadManager.execute(() -> {
                    try {
                        // getExtraData returns the item id that createDownloadRequest passed to
                        // extraData. This rebuilds the same directory that
                        // downloadWeatherResources checked.
                        String unzipPath = getUnzipDir(task.getUrl()) + "_" + task.getExtraData();
                        // Uses the class lock shared with unzipAndCreateResult, so a prefetch
                        // unzip and an on-demand unzip of one task cannot interleave. Whichever
                        // runs second finds common/data.json and skips unzipping, and the zip is
                        // deleted either way. If unzip throws, the catch is reached before the URL
                        // is removed from downloadingUrls.
                        synchronized (WeatherDoodleManager.class) {
                            if (!isValidUnzipped(new File(unzipPath))) {
                                ZipUtil.unzip(zipPath, unzipPath);
                            }
                            FileUtils.delete(zipFile);
                        }
                        // The URL leaves downloadingUrls after a successful unzip, and the -1
                        // branch removes it as well.
                        downloadingUrls.remove(task.getUrl());
                    } catch (Throwable e) {
                        // ignore
                    }
                });
            } catch (Throwable e) {
                // ignore
            }

        } else if (status == -1) {
            DoodleULog.logInfo("下载失败 url = " + task.getUrl() + " , taskId = " + task.getId());
            downloadingUrls.remove(task.getUrl());
        }
    }

    /**
     * Builds a silent, urgent request that saves to the weather root plus the URL hash plus .zip
     * without renaming, the same path downloadDoodleZip uses. The item id is stored as extra data
     * for the unzip step. Returns null for an empty URL.
     */
    private QuarkDownloadRequest createDownloadRequest(String fileUrl, String id) {
        if (StringUtils.isEmpty(fileUrl)) {
            return null;
        }
        String downPath = getWeatherRootDir() + fileUrl.hashCode() + ".zip";
        if (StringUtils.isEmpty(downPath)) {
            return null;
        }
        return new QuarkDownloadRequest.Builder()
                .url(fileUrl)
                .extraData(id)
                .refUrl(fileUrl)
                .path(downPath)
                .isSilent(true)
                .isRename(false)
                .priority(Priority.URGENT)
                .build();
    }

    /**
     * Warms Lottie with the current doodle's data.json when the CMS switch is on, the doodle type
     * is 5 and weather has been saved. The path is also the cache key passed to
     * LottieCompositionFactory, whose composition cache is keyed by it, so a later load with the
     * same path can reuse the result.
     */
    public void prefetchLottieData() {
        if (!CMSServiceUtil.getBoolConfig("cms_prefetch_load_lottie_json_data_switch", true)) {
            return;
        }
        int type = DoodleUtil.getDoodleType();
        if (type == 5) {
            AnimDoodleData2 data = ManualAnimDoodleModel.getInstance().getCachedDoodle();
            if (data == null) {
                return;
            }
            WeatherData weatherData = PersonaliseDoodleHelper.getWeatherData();
            if (weatherData == null) {
                return;
            }
            // mDay equal to 0 selects the night path, but only when a dark image path exists. For
            // example, mDay 0 with an empty darkPath still reads lightPath plus /data.json.
            boolean isNight = weatherData.mDay == 0;
            String lightPath = data.mImagePath;
            String darkPath = data.mImageNightPath;
            String path;
            if (isNight && StringUtils.isNotEmpty(darkPath)) {
                path = darkPath + DATA_JSON_PATH;
            } else {
                path = lightPath + DATA_JSON_PATH;
            }
            try {
                final String finalPath = path;
                // A missing file makes FileInputStream throw, which the catch ignores. The
                // listener only logs when a composition arrives.
                LottieCompositionFactory.fromJsonInputStream(new FileInputStream(finalPath), finalPath)
                        .addListener(composition -> DoodleULog.logInfo("fromJsonReader result = " + finalPath));
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Main entry for building and applying the weather doodle. It finds the first Weather config
     * entry and then asks for the font path. A non-empty path starts generateAndApplyDoodle and
     * schedules the refresh. A missing entry or font path reports success false to the callback,
     * which may be null.
     */
    public void loadDoodle(IJsSDKCallback callback, boolean needCheck, String source) {
        PersonaliseDoodleDataModel.getInstance()
                .requestDoodle(personaliseCenterDoodle -> {
                    if (personaliseCenterDoodle == null || CollectionUtil.isEmpty(personaliseCenterDoodle.data)) {
                        invokeErrorCallback(callback);
                        return;
                    }
                    PersonaliseDoodleData personaliseDoodleData = null;
                    for (PersonaliseDoodleData data : personaliseCenterDoodle.data) {
                        if (data != null && StringUtils.equals(data.biz, "Weather")) {
                            personaliseDoodleData = data;
                            break;
                        }
                    }
                    if (personaliseDoodleData == null) {
                        invokeErrorCallback(callback);
                        return;
                    }
                    PersonaliseDoodleData finalPersonaliseDoodleData = personaliseDoodleData;
                    DoodleFontDataModel.getInstance().requestFontPath(fontPath -> {
                        if (StringUtils.isNotEmpty(fontPath)) {
                            generateAndApplyDoodle(finalPersonaliseDoodleData, fontPath, callback, needCheck, source);
                            // Scheduled as soon as generation starts, whatever its outcome. Each
                            // refresh calls loadDoodle again, which reschedules, so the reload
                            // repeats every refreshIntervalMillis until cancelRefresh runs.
                            scheduleRefresh();
                        } else {
                            invokeErrorCallback(callback);
                        }
                    });
                });
    }

    /**
     * Failure is signalled in the payload as success false while the JS result status stays OK. A
     * null callback, as in refresh and init loads, makes this do nothing.
     */
    private void invokeErrorCallback(IJsSDKCallback callback) {
        if (callback != null) {
            JSONObject temp = new JSONObject();
            temp.put("success", false);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, temp.toJSONString()));
            DoodleULog.logInfo("onErrorCallback");
        }
    }

    @SuppressLint("CheckResult")
    private void generateAndApplyDoodle(PersonaliseDoodleData personaliseDoodleData, String fontPath,
                                        IJsSDKCallback callback, boolean needCheck, String source) {
        // Fetches the weather and decides whether to rebuild. It then loads or downloads the
        // doodle, composes replacement images on the background executor, and applies them on the
        // main thread. Every failure, including unchanged weather, ends in onError and a success
        // false callback.
        fetchWeather(source)
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                .flatMap(optional -> {
                    WeatherData weatherData = null;
                    if (optional != null) {
                        weatherData = optional.get();
                    }
                    // With needCheck false the doodle is always rebuilt. With needCheck true it is
                    // rebuilt only when the fresh weather differs from the saved one in weather,
                    // temperature, city, date or day flag. A null on either side counts as
                    // changed, but a null fresh value still ends in the error below.
                    if (!needCheck || isWeatherChanged(weatherData, PersonaliseDoodleHelper.getWeatherData())) {
                        if (weatherData != null) {
                            PersonaliseDoodleHelper.saveWeatherData(weatherData);
                            return loadWeatherDoodle(weatherData, personaliseDoodleData, callback);
                        } else {
                            return Observable.error(new Throwable("setWeather error"));
                        }
                    } else {
                        DoodleULog.logInfo("启动更新weather doodle, 天气没有改变，不需要更新天气doodle图标资源");
                        return Observable.error(new Throwable("setWeather no change, not need change doodle"));
                    }
                })
                .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                .flatMap(optional -> composeDoodle(optional, fontPath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DoodleReplaceData>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DoodleReplaceData result) {
                        DoodleULog.logInfo("合成成功，onNext");
                        // The weather data is needed for the city in the jump URL, so a null
                        // anywhere along that chain reports failure.
                        if (result == null || result.getWeatherResult() == null || result.getWeatherResult().getWeatherData() == null) {
                            invokeErrorCallback(callback);
                            return;
                        }
                        ManualDoodleData manualDoodleData = new ManualDoodleData();
                        long startTime = System.currentTimeMillis();
                        manualDoodleData.setStart_time(startTime);
                        // Ten-day validity: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms. This fits
                        // in an int before it is added to the long start time.
                        manualDoodleData.setEnd_time(startTime + 10 * 24 * 60 * 60 * 1000);
                        String city = result.getWeatherResult().getWeatherData().mCity;
                        // The query parameter q is the city followed by the localized weather
                        // string resource.
                        manualDoodleData.setUrl(URLUtil.addParam(PersonaliseDoodleHelper.getWeatherDoodleJumpUrl(), "q", city + ResHelper.getString(R.string.text_weather)));
                        DataInfo dataInfo = new DataInfo();
                        // Layout comes from the config entry: ratio 1 means fill width, and width,
                        // height and bottom inset pass through unchanged. Series personalise is
                        // what initWeatherDoodle and updateDoodleForLuminance check on the cached
                        // doodle.
                        dataInfo.setFill_width(personaliseDoodleData.ratio == 1);
                        dataInfo.setSize_width(personaliseDoodleData.width);
                        dataInfo.setSize_height(personaliseDoodleData.height);
                        dataInfo.setInset_bottom(personaliseDoodleData.bottom);
                        dataInfo.setSeries("personalise");
                        manualDoodleData.setDataInfo(dataInfo);
                        // needCheck is passed as the showing flag. The init load passes true and
                        // the periodic refresh passes false.
                        PersonaliseDoodleHelper.setWeatherDoodleShowing(needCheck);
                        // With colour detection on, luminance is measured first and stored both on
                        // the doodle and in the saved weather data before applying.
                        // updateDoodleForLuminance later compares new readings against this value.
                        if (PersonaliseDoodleHelper.isWallpaperColorDetectEnabled()) {
                            detectWallpaperLuminance(personaliseDoodleData.width, personaliseDoodleData.height,
                                    value -> {
                                        manualDoodleData.setLuminance(value);
                                        WeatherData weatherData = result.getWeatherResult().getWeatherData();
                                        weatherData.mLuminance = value;
                                        PersonaliseDoodleHelper.saveWeatherData(weatherData);
                                        applyManualDoodle(manualDoodleData, result, personaliseDoodleData, callback);
                                    });
                        } else {
                            applyManualDoodle(manualDoodleData, result, personaliseDoodleData, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        invokeErrorCallback(callback);
                        DoodleULog.logInfo("onError e: " + e);
                    }

                    @Override
                    public void onComplete() {
                        // Resources for every weather type are prefetched only after the chain
                        // completes. On error this step is skipped.
                        downloadWeatherResources(personaliseDoodleData);
                        DoodleULog.logInfo("onComplete");
                    }
                });
    }

    /**
     * Maps the weather code to a doodle type and takes the first config item with that type. It
     * returns either an existing valid unzipped directory or a download followed by an unzip. A
     * code with no matching item is reported and ends in an error.
     */
    private Observable<Optional<WeatherDoodleResult>> loadWeatherDoodle(@NonNull WeatherData weatherData, PersonaliseDoodleData personaliseDoodleData,
                                                                        IJsSDKCallback callback) {
        if (weatherCodeMap == null) {
            return Observable.error(new Throwable("weather map is null"));
        }
        String weatherCode = weatherData.mWeather;
        String doodleType = weatherCodeMap.get(weatherCode);
        PersonalDoodleItem personalDoodleItem = null;
        String fileUrl = "";
        for (PersonalDoodleItem item : personaliseDoodleData.list) {
            if (StringUtils.equals(doodleType, item.doodle_type)) {
                fileUrl = item.res_url;
                personalDoodleItem = item;
                break;
            }
        }
        if (personalDoodleItem == null || StringUtils.isEmpty(fileUrl)) {
            DoodleULog.logInfo("没有命中天气doodle资源，doodleType " + doodleType + " , weatherCode = " + weatherCode);
            PersonaliseDoodleHelper.reportWeatherCodeError(doodleType, weatherCode);
            return Observable.error(new Throwable("download error"));
        }
        String unzipPath = getUnzipDir(fileUrl) + "_" + personalDoodleItem.id;
        File zipFile = new File(unzipPath);
        // An existing directory is reused only if it holds common/data.json. Otherwise the code
        // downloads again, and the unzip step rechecks the same file.
        if (zipFile.exists() && isValidUnzipped(zipFile)) {
            return buildResultFromFile(zipFile, weatherData, personalDoodleItem);
        } else {
            // The downloading toast appears only for callback-driven loads. Prefetch, init and
            // refresh pass null and stay silent.
            if (callback != null) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_doodle_downloading), (byte) 1);
                DoodleULog.logInfo("下载中，fileUrl = " + fileUrl);
            }
            // Same zip path as the prefetch request, so a task joined through taskIdMap writes to
            // the file the unzip step expects.
            String downPath = getWeatherRootDir() + fileUrl.hashCode() + ".zip";
            PersonalDoodleItem finalPersonalDoodleItem = personalDoodleItem;
            return downloadDoodleZip(fileUrl, downPath, callback, personalDoodleItem.doodle_type)
                    .subscribeOn(new ExecutorScheduler(ThreadManager.getBackgroundExecutor(), false))
                    .flatMap(optional ->
                            afterDownload(unzipPath, weatherData, finalPersonalDoodleItem, optional));
        }
    }

    /**
     * All weather files live in weather/ under the personalise doodle path. Zips and unzip folders
     * are named by the URL hash, and text bitmaps go in bitmap/.
     */
    private String getWeatherRootDir() {
        return PrivatePathConfig.getPersonaliseDoodlePath() + "/weather/";
    }

    /**
     * An empty URL yields an empty string. Otherwise the result is the root plus the signed hash
     * code, for example .../weather/-12345.
     */
    private String getUnzipDir(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl))
            return "";
        return getWeatherRootDir() + fileUrl.hashCode();
    }

    private String getBitmapDir() {
        return getWeatherRootDir() + "bitmap/";
    }

    /**
     * Requires common/data.json under the directory, not just the directory itself. A null or
     * absent directory fails.
     */
    private boolean isValidUnzipped(File unZipFile) {
        if (unZipFile == null || !unZipFile.exists()) {
            return false;
        }
        return new File(unZipFile.getAbsolutePath() + "/common" + DATA_JSON_PATH).exists();
    }

    /**
     * Wraps a download in an Observable that emits once. It emits the zip file when status -3
     * arrives and the file exists; otherwise it emits an empty Optional and records a failure
     * stat. It does not call onError, so afterDownload turns the empty Optional into the error.
     */
    private Observable<Optional<File>> downloadDoodleZip(String fileUrl, String downPath, IJsSDKCallback callback, String doodleType) {
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(downPath)) {
                emitter.onNext(Optional.ofNullable(null));
                emitter.onComplete();
                return;
            }
            DoodleULog.logInfo("getDownloadObservable 下载资源 start callback = " + callback);
            // Tagged with biz_type doodle in the extra map. No item id is attached, since the
            // caller supplies the unzip path.
            Map quarkDownLoadExtraInfo = new HashMap<>();
            quarkDownLoadExtraInfo.put("biz_type", "doodle");
            QuarkDownloadRequest request = new QuarkDownloadRequest.Builder().path(downPath).url(fileUrl).
                    title(fileUrl.hashCode() + "").
                    refUrl(fileUrl).isSilent(true).
                    priority(Priority.URGENT)
                    .isRename(false)
                    .extraMap(quarkDownLoadExtraInfo).build();
            // Status -3 with no file on disk falls through to the failure branch, so the
            // subscriber sees an empty Optional either way. Other statuses emit nothing.
            OnStateChangeListener listener = (task, status, soFarBytes, totalBytes) -> {
                if (status == -1 || status == -3) {
                    DoodleULog.logInfo("getDownloadObservable status = " + status + " , callback = " + callback);
                    if (status == -3) {
                        DoodleULog.logInfo("天气资源下载成功，taskId = " + task.getId() + " , downPath = " + task.getPath() + " , url = " + task.getUrl());
                        File file = new File(task.getPath());
                        if (file.exists()) {
                            emitter.onNext(Optional.ofNullable(file));
                            emitter.onComplete();
                            return;
                        }
                    }
                    DoodleStatHelper.statDoodleDownloadFail(5, doodleType);
                    DoodleULog.logInfo("天气doodle下载失败，doodleType = " + doodleType + " , taskId = " + task.getId());
                    emitter.onNext(Optional.ofNullable(null));
                    emitter.onComplete();
                }
            };
            try {
                // An in-flight task from downloadWeatherResources is reused through taskIdMap, so
                // on-demand and prefetch downloads of one URL share a single task and zip path. A
                // task already in status -3 or -1 is not reused; a new one is created.
                Integer aid = this.taskIdMap.get(fileUrl);
                if (aid != null) {
                    QuarkDownloadTask task = QuarkDownloader.getInstance().findSilentDownloadTaskById(aid);
                    if (task != null && task.getStatus() != -3 && task.getStatus() != -1) {
                        DoodleULog.logInfo("下载任务存在，QuarkDownloadTask taskId = " + aid + " , url = " + fileUrl);
                        task.addOnStateChangeListener(listener);
                        return;
                    }
                }
            } catch (Exception ignore) {

            }
            // When no running task can be joined, a new one is created and its id replaces any
            // older entry for this URL.
            QuarkDownloadTask task = QuarkDownloader.getInstance().createTask(request);
            int id = task.getId();
            taskIdMap.put(fileUrl, id);
            DoodleULog.logInfo("天气doodle下载, taskId = " + id);
            task.addOnStateChangeListener(listener)
                    .start();
        });
    }

    /**
     * 下载完成后，解压文件
     */
    private ObservableSource<Optional<WeatherDoodleResult>> afterDownload(String unzipPath,
                                                                          WeatherData weatherData, PersonalDoodleItem personalDoodleItem, Optional<File> optional) throws Exception {
        // An empty Optional from downloadDoodleZip becomes the download error here. A present file
        // is unzipped only when the returned Observable is subscribed.
        if (!optional.isPresent()) {
            return Observable.error(new Throwable("download error"));
        } else {
            File resultFile = optional.get();
            return unzipDoodleFile(unzipPath, resultFile, weatherData, personalDoodleItem);
        }
    }

    /**
     * 资源已经下载下来了
     */
    private Observable<Optional<WeatherDoodleResult>> buildResultFromFile(@NonNull File unZipFile, WeatherData weatherData,
                                                                          PersonalDoodleItem personalDoodleItem) {
        // Wraps an already valid directory without touching the disk. fromCallable defers building
        // the result until subscription.
        return Observable.fromCallable(() ->
                Optional.ofNullable(new WeatherDoodleResult(unZipFile, weatherData, personalDoodleItem)));
    }

    /**
     * 资源下载完成，需要解压
     *
     * @param unzipPath      解压后的文件路径
     * @param resultFile     要解压的文件
     * @param weatherData    天气
     * @param personalDoodle 配置的doodle
     */
    private Observable<Optional<WeatherDoodleResult>> unzipDoodleFile(@NonNull String unzipPath, File resultFile,
                                                                      WeatherData weatherData, PersonalDoodleItem personalDoodle) {
        // fromCallable defers the unzip to subscription time. An empty Optional from the unzip is
        // emitted as a value, not an error.
        return Observable.fromCallable(() ->
                unzipAndCreateResult(resultFile, unzipPath, weatherData, personalDoodle));
    }

    /**
     * 解压并创建结果
     */
    private static Optional<WeatherDoodleResult> unzipAndCreateResult(File resultFile, String unzipPath, WeatherData weatherData,
                                                                      PersonalDoodleItem personalDoodle) throws Exception {
        // Holds the class lock shared with onDownloadStateChanged. If a prefetch already produced
        // common/data.json, the zip is not touched; otherwise it is unzipped and the directory
        // returned if it exists. Any throwable goes to Should.fail and falls through to an empty
        // Optional, which composeDoodle later rejects.
        try {
            synchronized (WeatherDoodleManager.class) {
                if (new File(unzipPath + "/common" + DATA_JSON_PATH).exists()) {
                    return Optional.ofNullable(new WeatherDoodleResult(new File(unzipPath), weatherData, personalDoodle));
                }
                if (resultFile != null && FileUtils.exists(resultFile.getAbsolutePath())) {
                    ZipUtil.unzip(resultFile.getAbsolutePath(), unzipPath);
                    if (FileUtils.exists(unzipPath)) {
                        File doodleFile = new File(unzipPath);
                        return Optional.ofNullable(new WeatherDoodleResult(doodleFile, weatherData, personalDoodle));
                    }
                }
            }
        } catch (Throwable e) {
            Should.fail();
        }
        return Optional.ofNullable(null);
    }

    /**
     * 获取天气
     *
     * @param from 来源
     */
    private Observable<Optional<WeatherData>> fetchWeather(String from) {
        // Each subscription starts a new WeatherRequest. The emitter gets exactly one value, an
        // empty Optional on failure, and then completes, so failures surface as empty values
        // rather than onError.
        return Observable.create(emitter ->
                requestWeather(from, emitter));
    }

    private void requestWeather(String from, ObservableEmitter<Optional<WeatherData>> emitter) {
        WeatherRequest mWeatherRequest = new WeatherRequest(from);
        mWeatherRequest.requestWeather(new WeatherRequest.Callback() {
            @Override
            public void onFailure(String error) {
                DoodleULog.logInfo("天气请求失败：" + error);
                emitter.onNext(Optional.ofNullable(null));
                emitter.onComplete();
            }

            @Override
            public void onSuccess(WeatherData weatherData) {
                DoodleULog.logInfo("weatherData : " + JSON.toJSONString(weatherData));
                emitter.onNext(Optional.ofNullable(weatherData));
                emitter.onComplete();
            }
        });
    }

    /**
     * The periodic reload passes no callback and needCheck false, so it always rebuilds and never
     * shows toasts or reports to JS.
     */
    private void onWeatherTimeout() {
        loadDoodle(null, false, "loop");
    }

    // ------------------------------------- 定时刷新
    public void cancelRefresh() {
        // Removes the pending reload, if any, and clears the field, so a later scheduleRefresh
        // does not leave two runnables posted.
        if (refreshTask != null) {
            ThreadManager.removeRunnable(refreshTask);
            refreshTask = null;
        }
    }

    private void scheduleRefresh() {
        // Cancelling first keeps at most one pending reload across repeated loadDoodle calls.
        cancelRefresh();
        refreshTask = ()
                -> onWeatherTimeout();
        ThreadManager.postDelayed(refreshTask, refreshIntervalMillis);
    }

    /**
     * 比较天气、温度、城市、日期和昼夜字段
     *
     * @return true 天气有变化
     */
    private boolean isWeatherChanged(WeatherData weatherData, WeatherData newData) {
        // Returns true when either side is null or any of the five fields differs. Strings compare
        // with StringUtils.equals and the day flag with ==. For example, the same weather and city
        // on a new date returns true.
        if (weatherData == null || newData == null) {
            return true;
        }
        boolean weather = StringUtils.equals(weatherData.mWeather, newData.mWeather);
        boolean temperature = StringUtils.equals(weatherData.mTemperature, newData.mTemperature);
        boolean city = StringUtils.equals(weatherData.mCity, newData.mCity);
        boolean date = StringUtils.equals(weatherData.mDate, newData.mDate);
        boolean day = weatherData.mDay == newData.mDay;

        return !(weather && temperature && city && date && day);
    }

    /**
     * Renders text into a bitmap and writes it as a timestamped PNG in the bitmap folder. The
     * returned file is later copied into the doodle's replace folders.
     */
    private File saveDoodleBitmap(String text, float textSize, int textAlpha, String color, int bottom, String prefix) {
        Bitmap bitmap = PersonaliseDoodleHelper.createTextBitmap(text, textSize, textAlpha, color, bottom);
        // The timestamp makes each build write new files; older files with the same prefix are
        // removed first.
        File[] oldFiles = new File(getBitmapDir()).listFiles();
        if (oldFiles != null) {
            for (File old : oldFiles) {
                if (old.getName().startsWith(prefix)) {
                    old.delete();
                }
            }
        }
        String path = getBitmapDir() + prefix + System.currentTimeMillis() + ".png";
        File file = new File(path);
        BitmapSaver.save(bitmap, file);
        return file;
    }

    /**
     * Rejects an empty result or an absent weather table. It also rejects an existing doodle
     * directory that has neither common nor night subfolders. Otherwise it defers image
     * composition to an Observable created for each subscription.
     */
    private Observable<DoodleReplaceData> composeDoodle(Optional<WeatherDoodleResult> optional, String fontPath) {
        WeatherDoodleResult weatherResult = null;
        if (optional.isPresent()) {
            weatherResult = optional.get();
        }
        if (weatherResult == null || weatherCodeMap == null) {
            return Observable.error(new Throwable("WeatherDoodleResult is null"));
        }
        File doodleFile = weatherResult.getDoodleFile();
        if (doodleFile.exists()) {
            File commonDir = new File(doodleFile.getAbsolutePath() + "/common");
            File nightDir = new File(doodleFile.getAbsolutePath() + "/night");
            if (!commonDir.exists() && !nightDir.exists()) {
                DoodleULog.logInfo("资源文件结构错误");
                return Observable.error(new Throwable("lottie src is error"));
            }
        }
        DoodleULog.logInfo("合成doodle 图片");
        WeatherDoodleResult finalWeatherResult = weatherResult;
        return Observable.create(emitter -> composeDoodleImages(finalWeatherResult, fontPath, emitter));
    }

    /**
     * 合成天气doodle资源
     *
     * @param weatherResult 天气doodle下载解压后的下载
     * @param fontPath      字体路径
     */
    private void composeDoodleImages(WeatherDoodleResult weatherResult, String fontPath, ObservableEmitter<DoodleReplaceData> emitter) throws Exception {
        // Produces four text bitmaps, time and city in dark and white, and fills light and dark
        // maps of slot path to source file. It records slots in resIdList, then copies each map
        // into replace/common and replace/night under the doodle directory. Null weather data
        // emits a null item, which RxJava 2 turns into onError.
        DoodleReplaceData replaceData = new DoodleReplaceData();
        File doodleFile = weatherResult.getDoodleFile();
        replaceData.setDoodleFile(doodleFile);
        replaceData.setWeatherResult(weatherResult);
        WeatherData weatherData = weatherResult.getWeatherData();
        if (weatherData != null) {
            String temperature = weatherData.mTemperature;
            String city = weatherData.mCity;
            int timeTextAlpha = 255;
            // City text is drawn at 60% opacity, (int)(255 × 0.6) = 153, and time text is fully
            // opaque.
            int cityTextAlpha = (int) (255 * 0.6);
            int cityBottom = ResHelper.dpToPxI(8f);
            int timeBottom = ResHelper.dpToPxI(6f);
            // The time label is the mapped weather string, a tab, then the date taken from the
            // weather data.
            String time = weatherCodeMap.get(weatherData.mWeather) + "\t" + weatherData.mDate;
            File dayBitmapFile = saveDoodleBitmap(time, timeTextSize, timeTextAlpha, COLOR_DARK_HEX, timeBottom, DAY_TIME_BITMAP_PREFIX);
            File darkBitmapFile = saveDoodleBitmap(time, timeTextSize, timeTextAlpha, COLOR_WHITE_HEX, timeBottom, DARK_TIME_BITMAP_PREFIX);
            File dayCityBitmapFile = saveDoodleBitmap(city, cityTextSize, cityTextAlpha, COLOR_DARK_HEX, cityBottom, DAY_CITY_BITMAP_PREFIX);
            File darkCityBitmapFile = saveDoodleBitmap(city, cityTextSize, cityTextAlpha, COLOR_WHITE_HEX, cityBottom, DARK_CITY_BITMAP_PREFIX);
            // Both maps are attached to replaceData before they are filled, so later puts are
            // visible through replaceData.
            Map<String, File> commonMap = new HashMap<>();
            replaceData.setLightFiles(commonMap);
            commonMap.put(IMAGE_PATH_6, dayBitmapFile);
            commonMap.put(IMAGE_PATH_5, dayCityBitmapFile);

            Map<String, File> darkMap = new HashMap<>();
            replaceData.setDarkFiles(darkMap);
            darkMap.put(IMAGE_PATH_6, darkBitmapFile);
            darkMap.put(IMAGE_PATH_5, darkCityBitmapFile);

            List<String> resIdList = new ArrayList<>();
            replaceData.setResIdList(resIdList);

            // Digit images come from the font package, which has separate day and night folders.
            String dayTemperaturePath = fontPath + "/data/day/";
            String nightTemperaturePath = fontPath + "/data/night/";

            /**
             * 温度为字符串，非空时分别处理大于0、小于0和等于0的情况
             */
            if (StringUtils.isNotEmpty(temperature)) {
                // parseInt throws for a non-integer string such as 23.5. Because this runs inside
                // Observable.create, the exception reaches onError and the callback gets success
                // false.
                int f_temp = Integer.parseInt(temperature);
                // Example 23: putTemperatureImages puts the key 2 file in img_1 and the key 3 file
                // in img_2, and img_0 is listed in resIdList. For 5, img_1 is listed as well and
                // only img_2 gets a file.
                if (f_temp > 0) {
                    resIdList.add(IMAGE_PATH_0);
                    putTemperatureImages(f_temp, resIdList, commonMap, darkMap, dayTemperaturePath, nightTemperaturePath);
                } else if (f_temp < 0) {
                    // Negative values reuse the digit logic on the absolute value. The key 11 file
                    // then takes the first free slot: img_0 when there are two digits (-12), or
                    // img_1 when there is one (-5). For -5, img_1 was added to resIdList by
                    // putTemperatureImages and is taken out again here, as it gets the file.
                    int f_temp_0 = -f_temp;
                    putTemperatureImages(f_temp_0, resIdList, commonMap, darkMap, dayTemperaturePath, nightTemperaturePath);
                    String elevenFilename = DoodleConfig.sTemperature.get(TEMP_KEY_ELEVEN);
                    if (f_temp_0 >= 10) {
                        commonMap.put(IMAGE_PATH_0, new File(dayTemperaturePath + elevenFilename));
                        darkMap.put(IMAGE_PATH_0, new File(nightTemperaturePath + elevenFilename));
                    } else {
                        resIdList.add(IMAGE_PATH_0);
                        resIdList.remove(IMAGE_PATH_1);
                        commonMap.put(IMAGE_PATH_1, new File(dayTemperaturePath + elevenFilename));
                        darkMap.put(IMAGE_PATH_1, new File(nightTemperaturePath + elevenFilename));
                    }

                } else {
                    //f_temp为0的情况
                    resIdList.add(IMAGE_PATH_0);
                    // Zero lists both img_0 and img_1 in resIdList without files and puts only the
                    // key 0 file into img_2.
                    resIdList.add(IMAGE_PATH_1);
                    String oneFilename = DoodleConfig.sTemperature.get(TEMP_KEY_ZERO);
                    commonMap.put(IMAGE_PATH_2, new File(dayTemperaturePath + oneFilename));
                    darkMap.put(IMAGE_PATH_2, new File(nightTemperaturePath + oneFilename));
                }
            }


            // img_3 and img_4 get the key 10 and key 12 files for every temperature, even when the
            // temperature is empty and no digit slot was filled.
            String tenTemperaturePath = DoodleConfig.sTemperature.get(TEMP_KEY_TEN);
            commonMap.put(IMAGE_PATH_3, new File(dayTemperaturePath + tenTemperaturePath));
            darkMap.put(IMAGE_PATH_3, new File(nightTemperaturePath + tenTemperaturePath));

            String twelveTemperaturePath = DoodleConfig.sTemperature.get(TEMP_KEY_TWELVE);
            commonMap.put(IMAGE_PATH_4, new File(dayTemperaturePath + twelveTemperaturePath));
            darkMap.put(IMAGE_PATH_4, new File(nightTemperaturePath + twelveTemperaturePath));

            // The replace folders are created under the unzipped doodle directory, and each mapped
            // file is copied to its folder plus slot path.
            String commonDir = doodleFile.getAbsolutePath();
            String commonReplaceDirPath = getCommonReplaceDir(commonDir);
            String nightReplaceDirPath = getNightReplaceDir(commonDir);
            FileUtil.mkdirs(commonReplaceDirPath);
            FileUtil.mkdirs(nightReplaceDirPath);
            for (String key : commonMap.keySet()) {
                FileUtil.copyFile(commonMap.get(key), new File(commonReplaceDirPath + key));
            }
            for (String key : darkMap.keySet()) {
                FileUtil.copyFile(darkMap.get(key), new File(nightReplaceDirPath + key));
            }

            emitter.onNext(replaceData);
            emitter.onComplete();
        } else {
            emitter.onNext(null);
            emitter.onComplete();
        }
    }

    private String getNightReplaceDir(String commonDir) {
        return commonDir + NIGHT_DIR_SUFFIX;
    }

    private String getCommonReplaceDir(String commonDir) {
        return commonDir + COMMON_DIR_SUFFIX;
    }

    /**
     * Splits a non-negative value into tens and ones. A zero tens digit leaves img_1 without a
     * file and lists it in resIdList; otherwise img_1 gets the tens file. img_2 always gets the
     * ones file. For example, 47 gives tens 4 and ones 7.
     */
    private void putTemperatureImages(int f_temp_0, List<String> resIdList, Map<String, File> commonMap, Map<String, File> darkMap, String dayTemperaturePath, String nightTemperaturePath) {
        int p_img_3 = getTensDigit(f_temp_0);
        int p_img_1 = getOnesDigit(f_temp_0);
        String oneFilename = DoodleConfig.sTemperature.get(p_img_1);
        if (p_img_3 == 0) {
            resIdList.add(IMAGE_PATH_1);
        } else {
            String tenFilename = DoodleConfig.sTemperature.get(p_img_3);
            commonMap.put(IMAGE_PATH_1, new File(dayTemperaturePath + tenFilename));
            darkMap.put(IMAGE_PATH_1, new File(nightTemperaturePath + tenFilename));
        }
        commonMap.put(IMAGE_PATH_2, new File(dayTemperaturePath + oneFilename));
        darkMap.put(IMAGE_PATH_2, new File(nightTemperaturePath + oneFilename));
    }

    /**
     * 获取十位数
     */
    private int getTensDigit(int temperature) {
        // Integer division, for example 47 / 10 = 4. Callers pass only positive values or the
        // negation of a negative one.
        return temperature / 10;
    }

    /**
     * 获取个位数
     */
    private int getOnesDigit(int temperature) {
        // Remainder, for example 47 % 10 = 7. With non-negative input it is 0 to 9.
        return temperature % 10;
    }

    /**
     * Does not check callback for null. Its only caller checks it before posting.
     */
    private static void invokeSuccessCallback(IJsSDKCallback callback, JSONObject successJson) {
        DoodleULog.logInfo("onCallbackSuccess");
        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, successJson.toJSONString()));
    }

    /**
     * Handles the result of applyReplaceDoodle. A non-zero code or an absent item reports failure.
     * Otherwise it saves the city, records the applied item as the personalised doodle with
     * res_type 1, and for callback-driven loads reports success 300 ms later on the main thread.
     */
    private void onDoodleProcessed(DoodleReplaceData model, PersonaliseDoodleData doodleData, IJsSDKCallback callback, int code, AnimDoodleData animDoodleData) {
        DoodleULog.logInfo("process 设置doodle = " + code);
        if (code != 0 || model.getWeatherResult() == null || model.getWeatherResult().getDoodleItem() == null) {
            invokeErrorCallback(callback);
            return;
        }
        if (model.getWeatherResult().getWeatherData() != null) {
            PersonaliseDoodleHelper.saveCityName(model.getWeatherResult().getWeatherData().mCity);
        }
        PersonalDoodleItem doodleItem = model.getWeatherResult().getDoodleItem();
        PersonalizedDoodleData personalizedDoodleData = new PersonalizedDoodleData();
        personalizedDoodleData.biz = doodleData.biz;
        personalizedDoodleData.res_url = doodleItem.res_url;
        personalizedDoodleData.res_dark_url = doodleItem.res_dark_url;
        personalizedDoodleData.res_id = doodleItem.id;
        personalizedDoodleData.doodle_type = doodleItem.doodle_type;
        personalizedDoodleData.res_type = 1;
        PersonaliseDoodleHelper.savePersonalizedDoodle(personalizedDoodleData, callback != null);
        JSONObject temp = new JSONObject();
        temp.put("success", true);
        if (callback != null) {
            ThreadManager.postMainDelayed(() -> invokeSuccessCallback(callback, temp), 300L);
        }
    }

    /**
     * Hands the doodle data, its directory and the replace data to ManualAnimDoodleModel, whose
     * result code and data go to onDoodleProcessed.
     */
    private void applyManualDoodle(ManualDoodleData model, DoodleReplaceData replaceData, PersonaliseDoodleData doodleData, IJsSDKCallback callback) {
        ManualAnimDoodleModel.getInstance().applyReplaceDoodle(model,
                replaceData.getDoodleFile(), replaceData,
                (code, animDoodleData) -> onDoodleProcessed(replaceData, doodleData, callback, code, animDoodleData));
    }

    /**
     * Reloads at start only when the cached doodle belongs to the personalise series and the
     * doodle type is 5. needCheck true skips rebuilding while the saved weather still matches.
     */
    public void initWeatherDoodle() {
        AnimDoodleData2 data = ManualAnimDoodleModel.getInstance().getCachedDoodle();
        if (data == null) {
            return;
        }
        String series = data.mSeries;
        if (!StringUtils.equals(series, "personalise")) {
            return;
        }
        int type = DoodleUtil.getDoodleType();
        if (type != 5) {
            return;
        }
        loadDoodle(null, true, "init");
    }

    /**
     * Brings an applied doodle in line with the current theme, wallpaper and date without
     * downloading. If day mode, transparent theme, dark-text flag or luminance differ from the
     * saved values, it copies the matching replace image set over the live images. If the saved
     * date is not today, it redraws the time bitmap.
     */
    public void updateDoodleForLuminance(AnimDoodleData2 data, double luminance) {
        DoodleULog.logInfo("changeWeatherDoodleDataIfNeed luminance start = " + luminance);
        if (data == null) {
            return;
        }
        String series = data.mSeries;
        if (!StringUtils.equals(series, "personalise")) {
            return;
        }
        WeatherData weatherData = PersonaliseDoodleHelper.getWeatherData();
        if (weatherData == null || weatherCodeMap == null) {
            return;
        }
        boolean isDayMode = ResHelper.isDayMode();
        // Day mode differing from its saved flag forces a recopy. The transparent-theme checks
        // below can also set this flag.
        boolean needCheckDoodleData = (isDayMode != weatherData.mIsDayMode);
        boolean needCheckCityAndTime = false;
        String lightPath = data.mImagePath;
        String darkPath = data.mImageNightPath;

        /**
         * 壁纸亮度变化
         */
        if (ResHelper.isTransparentTheme()) {
            boolean useDarkColor = false;
            if (ResHelper.isWallpaperUseTextDarkColor() != weatherData.mIsWallpaperUseTextDarkColor) {
                useDarkColor = true;
            }
            boolean luminanceChange = false;
            // Any difference in luminance counts, however small, because the doubles compare
            // exactly.
            if (weatherData.mLuminance != luminance) {
                luminanceChange = true;
            }
            needCheckDoodleData = needCheckDoodleData || useDarkColor || luminanceChange;
        }

        /**
         * 主题变化
         */
        if (ResHelper.isTransparentTheme() != weatherData.mIsTransparentTheme) {
            needCheckDoodleData = true;
        }

        if (needCheckDoodleData) {
            // The new luminance is saved before copying, so the luminance check alone will not
            // fire again for the same value.
            weatherData.mLuminance = luminance;
            PersonaliseDoodleHelper.saveWeatherData(weatherData);
            try {
                File lightFile = new File(lightPath);
                // The parent of the light image path must hold the replace folders written by
                // composeDoodleImages. If that parent is absent, nothing is copied.
                File parent = lightFile.getParentFile();
                if (parent == null || !parent.exists()) {
                    return;
                }
                String resFileDir;
                if (ResHelper.isTransparentTheme()) {
                    DoodleULog.logInfo("changeWeatherDoodleDataIfNeed luminance = " + luminance);
                    // Threshold 0.5: a bright wallpaper takes the common set with dark text, and a
                    // dim one takes the night set with white text. A value of 0 or below, which
                    // detectWallpaperLuminance reports when it cannot measure, falls back to the
                    // dark-text flag. Example: 0.62 gives common, 0.3 gives night, and 0 uses the
                    // flag.
                    if (luminance >= 0.5d) {
                        resFileDir = parent.getAbsolutePath() + COMMON_DIR_SUFFIX + IMAGES_DIR;
                    } else if (luminance < 0.5d && luminance > 0) {
                        resFileDir = parent.getAbsolutePath() + NIGHT_DIR_SUFFIX + IMAGES_DIR;
                    } else {
                        resFileDir = parent.getAbsolutePath() + (ResHelper.isWallpaperUseTextDarkColor() ? COMMON_DIR_SUFFIX : NIGHT_DIR_SUFFIX) + IMAGES_DIR;
                    }
                } else {
                    // Without the transparent theme, day mode picks the common set and night mode
                    // picks the night set.
                    resFileDir = parent.getAbsolutePath() + (isDayMode ? COMMON_DIR_SUFFIX : NIGHT_DIR_SUFFIX) + IMAGES_DIR;
                }
                File fileDir = new File(resFileDir);
                File[] files = fileDir.listFiles();
                if (files == null) {
                    return;
                }
                // Each copied file keeps its name under images/ in the chosen path, replacing the
                // live image of that name.
                boolean isDaytime = PersonaliseDoodleHelper.isDaytime();
                // 只替换当前的背景
                String mImagePath = isDaytime ? lightPath : darkPath;
                for (File file : files) {
                    String filename = file.getName();
                    FileUtil.copyFile(file, new File(mImagePath + "/" + IMAGES_DIR + "/" + filename));
                }
            } catch (Exception ignore) {

            }
        }

        /**
         * 日期不是今天，生成新的bitmap
         */
        if (!isDateToday(weatherData)) {
            needCheckCityAndTime = true;
        }

        if (needCheckCityAndTime) {
            // The date comes from the current time, not the saved weather, and only img_6 is
            // redrawn. The light copy uses dark text in day mode and white otherwise, and the dark
            // copy is always white.
            String time = DateFormatUtil.formatDate(System.currentTimeMillis());
            int bottom = ResHelper.dpToPxI(6f);
            String shortTime = weatherCodeMap.get(weatherData.mWeather) + "\t" + time;
            if (StringUtils.isNotEmpty(lightPath)) {
                saveBitmapTo(shortTime, lightPath, timeTextSize, 255, isDayMode ? COLOR_DARK_HEX : COLOR_WHITE_HEX, bottom, IMAGE_PATH_6);
            }
            if (StringUtils.isNotEmpty(darkPath)) {
                saveBitmapTo(shortTime, darkPath, timeTextSize, 255, COLOR_WHITE_HEX, bottom, IMAGE_PATH_6);
            }
        }
    }

    /**
     * Parses the saved date with the MM月dd日 pattern and compares it with now through
     * TimeUtil.isSameDay. An empty or unparseable date returns false, which makes the caller
     * redraw the time text.
     */
    private boolean isDateToday(WeatherData weatherData) {
        if (weatherData == null || StringUtils.isEmpty(weatherData.mDate)) {
            return false;
        }
        try {
            return TimeUtil.isSameDay(DateFormatUtil.getDateFormat("MM月dd日").parse(weatherData.mDate).getTime(), System.currentTimeMillis());
        } catch (Exception e) {
            return false;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    /**
     * relPath begins with a slash, so the light path plus /images/img_6.png writes straight over
     * the live time image. The bitmap is recycled once it is saved.
     */
    private void saveBitmapTo(String time, String path, int textSize, int textAlpha, String color, int bottom, String relPath) {
        Bitmap bitmap = PersonaliseDoodleHelper.createTextBitmap(time, textSize, textAlpha, color, bottom);
        BitmapSaver.save(bitmap, new File(path + relPath));
        bitmap.recycle();
    }
    /**
     * Requests the wallpaper bitmap by message and measures its luminance asynchronously. Each
     * failure path in this method and detectLuminance passes 0 to the callback.
     */
    public void detectWallpaperLuminance(int paramWidth, int paramHeight, @NonNull DetectBitmapColorCallback callback) {
        // Without the transparent theme the callback gets 0 and the wallpaper bitmap is not
        // requested.
        if (!ResHelper.isTransparentTheme()) {
            callback.onLuminanceCallback(0);
            return;
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.GET_WALLPAPER_BITMAP,
                (ValueCallback<Bitmap>) bitmap -> detectLuminance(paramWidth, paramHeight, callback, bitmap));
    }

    /**
     * Samples the middle half of the bitmap horizontally, and the rows from top to twice top,
     * where top is the doodle's scaled height in bitmap rows. Example: a 1080×2340 screen and a
     * 360×120 doodle give ratioWidth 3, doodle height 360 and ratioHeight 6.5; a 1080×2340 bitmap
     * then gives left 270, right 810, top 360 and bottom 720.
     */
    private static void detectLuminance(int paramWidth, int paramHeight, DetectBitmapColorCallback callback, Bitmap bitmap) {
        if (bitmap != null) {
            float ratioWidth = (SystemInfo.INSTANCE.getScreenWidth() / (float)paramWidth);
            double doodleHeight = paramHeight * ratioWidth;
            double ratioHeight = SystemInfo.INSTANCE.getScreenHeight() / doodleHeight;

            int left = bitmap.getWidth()/4;
            int top = (int)(bitmap.getHeight()/ratioHeight);
            int right = left*3;
            int bottom = top*2;
            try {
                long startTime = System.currentTimeMillis();
                PaletteHelper.INSTANCE.extractLuminance(bitmap, 12, left, top, right, bottom,
                        luminance -> onLuminanceDetected(startTime, callback, luminance));
            } catch (Exception e) {
                callback.onLuminanceCallback(0);
            }
        } else {
            callback.onLuminanceCallback(0);
        }
    }
    /**
     * Measures the time since extraction started in milliseconds, passes the value on, and then
     * reports that cost as a string.
     */
    private static void onLuminanceDetected(long startTime, DetectBitmapColorCallback callback, double value) {
        long endTime = System.currentTimeMillis();
        String cost = endTime - startTime + "";

        new StringBuilder().append("value = ").append(value)
                .append(", 小于 0.5使用白色 , cost time = ")
                .append(cost);
        callback.onLuminanceCallback(value);
        PersonaliseDoodleHelper.reportDetectColorCost(cost);
    }
}
