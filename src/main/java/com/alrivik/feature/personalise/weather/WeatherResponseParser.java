/*
 * Turns the weather API's JSON body into a WeatherData. It returns null for empty input, for text
 * that is not a JSON object, or when "data" is missing or is not an object. Only the data object
 * is read: temperature, weather id, day flag and city. The date comes from the device clock at
 * parse time, not from the response.
 */
package com.alrivik.feature.personalise.weather;

import com.uc.util.base.string.StringUtils;
import com.ucweb.common.util.lang.DateFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponseParser {
    private static final String dataKey = "data";
    private static final String cityKey = "city";
    private static final String tempKey = "temp";
    private static final String dayKey = "day";
    private static final String cityUnitSuffix = "市";
    private static final String weatherIdKey = "weatherId";

    /**
     * Returns null when the key is empty, obj is null, the key is absent, or getString throws.
     * Unlike optString, it never substitutes an empty string.
     */
    private static String optStringField(JSONObject obj, String key) {
        if(!StringUtils.isEmpty(key) && obj != null && obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static WeatherData parseWeatherData(String jsonStr) {
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            JSONObject jsonData = jsonObject.getJSONObject(dataKey);
            WeatherData weatherData = new WeatherData();

            // optInt gives 0 when temp is missing or not numeric, so such a response yields the
            // temperature "0".
            weatherData.mTemperature = "" + jsonData.optInt(tempKey);;
            weatherData.mWeather = optStringField(jsonData,weatherIdKey);
            weatherData.mDate = DateFormatUtil.formatDate(System.currentTimeMillis());
            // The day flag defaults to 1 when the key is absent.
            weatherData.mDay = jsonData.optInt(dayKey,1);
            String city = jsonData.optString(cityKey);
            // replace removes every occurrence of the suffix, not only a trailing one. A missing
            // city gives an empty string from optString, which is stored as is.
            if (StringUtils.isNotEmpty(city) && city.contains(cityUnitSuffix)) {
                city = city.replace(cityUnitSuffix, "");
            }
            weatherData.mCity = city;
            return weatherData;
        } catch (JSONException e) {
            return null;
        }
    }

}
