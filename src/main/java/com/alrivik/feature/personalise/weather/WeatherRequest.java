/*
 * Fetches the current weather for one city from an endpoint that CMS can configure, then hands the
 * parsed WeatherData to the caller's Callback. The city is fixed when the request is constructed.
 * A millisecond timestamp serves as the request id and ties together the start, failure and
 * success stats. requestWeather stores the callback, records the start time, builds the URL and
 * enqueues an asynchronous GET. The body is parsed by WeatherResponseParser, and the outcome goes
 * back either as success with timings or as a failure message.
 */
package com.alrivik.feature.personalise.weather;

import com.bririlin.browser.R;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.business.promotion.doodle.DoodleStatHelper;
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper;
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager;
import com.alrivik.feature.setting.model.H5SimpleKVStorage;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

public class WeatherRequest {

    private static final String logTag = "WeatherRequest";

    private static final String weatherApiUrl = "https://biz.sm.cn/api/tool/weather/getDetail?";
    /**
     * Written when requestWeather starts and read in the response handler to compute the total
     * elapsed time. It is volatile because the handler reads it from the HTTP callback.
     */
    private volatile long requestTime = 0L;

    private final String requestId;
    private final String cityName;
    private final String source;
    private Callback callback;

    public WeatherRequest(String source) {
        String city = WeatherDoodleManager.getInstance().getSource();
        // If the manager has no city, the last saved city is used. If neither exists, cityName is
        // empty and the query holds only the localized weather word.
        if (StringUtils.isNotEmpty(city)) {
            cityName = city;
        } else {
            // 默认使用上次保存的城市
            cityName = H5SimpleKVStorage.getString(ContextManager.getApplicationContext(), "persionlization_city_name", "");
        }
        // The id is the construction time in milliseconds, so two requests built in the same
        // millisecond share an id in the stats.
        requestId = "" + System.currentTimeMillis();
        this.source = source;
    }

    public interface Callback {
        void onSuccess(WeatherData data);

        void onFailure(String message);
    }

    private String buildUrl() {
        // 拼接地址
        String url = CMSServiceUtil.getConfigValue("cms_weather_get_url_config", weatherApiUrl);
        url = URLUtil.addParam(url, "from", "kkframenew_homepage_doodle");
        url = URLUtil.addParam(url, "query", cityName + ResHelper.getString(R.string.text_weather));
        url = URLUtil.addParam(url, "uc_param_str", "veosfrpcgpntnwutdn");
        // chid is a fresh timestamp, so URLs built a millisecond apart differ.
        url = URLUtil.addParam(url, "chid", "" + System.currentTimeMillis());
        return url;
    }

    public void requestWeather(Callback callback) {
        DoodleStatHelper.statWeatherRequest(source, cityName, requestId);
        this.callback = callback;
        requestTime = System.currentTimeMillis();
        Http.get(UcParamExpandUtil.expandUcParams(buildUrl()))
                .callback(new HttpSimpleCallback() {
                    @Override
                    public void onFailure(HttpRequest request, HttpException e) {
                        String message;
                        // e is null both when the library passes no exception and when onResponse
                        // reroutes a failure here, and both cases give the generic "request
                        // error".
                        if (e == null) {
                            message = "" + "request error";
                        } else {
                            message = "" + e.toString();
                        }
                        if (WeatherRequest.this.callback != null) {
                            WeatherRequest.this.callback.onFailure(message);
                        }
                        // The failure stat is sent even when no callback is set.
                        DoodleStatHelper.statWeatherRequestFail(message, cityName, requestId);
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse response) {
                        String strInfo = request.toString();
                        // A non-successful status, or an exception thrown by parsing or by
                        // onSuccess, is reported through onFailure.
                        if (response.isSuccessful()) {
                            try {
                                long time2 = System.currentTimeMillis();
                                // The response bytes are decoded with the platform's default
                                // charset.
                                WeatherData weatherData = WeatherResponseParser.parseWeatherData(new String(response.data()));
                                long parseWeatherDataTime = System.currentTimeMillis() - time2; // 解析耗时

                                if (weatherData != null) {
                                    if (WeatherRequest.this.callback != null) {
                                        WeatherRequest.this.callback.onSuccess(weatherData);
                                        // This stat is reported only when a callback exists. It
                                        // sends the total time since requestTime and the parse
                                        // time separately. For example, a request started at 1000
                                        // that finishes at 1350 with a 20 ms parse reports 350 and
                                        // 20.
                                        PersonaliseDoodleHelper.reportWeatherRequestSuccess(System.currentTimeMillis() - requestTime, cityName, requestId, parseWeatherDataTime);
                                    }
                                } else {
                                    // A null parse result reaches the callback as "parse data
                                    // error". Unlike onFailure, this path sends no failure stat.
                                    if (WeatherRequest.this.callback != null) {
                                        WeatherRequest.this.callback.onFailure("parse data error");
                                    }
                                }
                            } catch (Exception e) {
                                // If onSuccess itself throws, the caller has already received
                                // onSuccess and now also receives onFailure with the generic
                                // message.
                                onFailure(request, null);
                            }
                        } else {
                            onFailure(request, null);
                        }
                    }
                }).enqueue();
    }

}
