/*
 * Covers the saved doodle of ManualAnimDoodleModel and the weather response parser. The first two
 * tests share the model singleton, and each ends with nothing cached. checkAndRepair reports
 * through a callback whose second argument is the kept doodle or null. The weather test passes
 * JSON strings straight to parseWeatherData.
 */
package com.alrivik.business.promotion.doodle;

import com.alrivik.business.promotion.doodle.model.AnimDoodleData;
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel;
import com.alrivik.feature.personalise.weather.WeatherData;
import com.alrivik.feature.personalise.weather.WeatherResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The user's own doodle is kept on disk and read back until its end time, then erased; the weather
 * that the weather doodle shows is read from the weather service's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualDoodleTest {

    /**
     * Series, image path and source are fixed so that read-back fields can be compared; only the
     * end time varies.
     */
    private static AnimDoodleData doodle(long endTime) {
        AnimDoodleData data = new AnimDoodleData();
        data.mSeries = "spring";
        data.mImagePath = "/doodle/common";
        data.mFrom = 1;
        data.setEndTime(endTime);
        return data;
    }

    @Test
    public void aSavedDoodleIsReadBackUntilItEndsThenErased() {
        ManualAnimDoodleModel model = ManualAnimDoodleModel.getInstance();
        // It ends a minute from now, so it is still current when read back right away.
        model.saveDoodle(doodle(System.currentTimeMillis() + 60_000));
        AnimDoodleData2 cached = model.getCachedDoodle();
        assertEquals("spring", cached.mSeries);
        assertEquals("/doodle/common", cached.mImagePath);
        assertEquals(1, cached.mFrom);

        // An end time 1 ms in the past is expected to make getCachedDoodle return null.
        model.saveDoodle(doodle(System.currentTimeMillis() - 1));
        assertNull(model.getCachedDoodle());
        model.saveDoodle(doodle(Long.MAX_VALUE));
        // Saving null after a never-ending doodle is expected to leave nothing cached, rather than
        // keep the earlier doodle.
        model.saveDoodle(null);
        assertNull(model.getCachedDoodle());
    }

    @Test
    public void aCheckedDoodleIsKeptWhileItsFilesAreThereAndClearedOnceTheyAreGone() throws Exception {
        ManualAnimDoodleModel model = ManualAnimDoodleModel.getInstance();
        java.io.File data = java.io.File.createTempFile("doodle", ".json");
        AnimDoodleData saved = doodle(Long.MAX_VALUE);
        // The anim data path points at a real temp file, so the first check finds it and keeps the
        // doodle.
        saved.mAnimDataPath = data.getAbsolutePath();
        model.saveDoodle(saved);
        java.util.List<String> results = new java.util.ArrayList<>();
        model.checkAndRepair((code, kept) -> results.add(code + " " + (kept != null ? kept.mSeries : null)));

        // With the file deleted, the second check is expected to report code 0 with no doodle and
        // to clear the cache.
        data.delete();
        model.checkAndRepair((code, kept) -> results.add(code + " " + kept));

        assertEquals(java.util.List.of("0 spring", "0 null"), results);
        assertNull(model.getCachedDoodle());
    }

    @Test
    public void theWeatherAnswerGivesCityWeatherAndDaytime() {
        WeatherData data = WeatherResponseParser.parseWeatherData(
                "{\"data\":{\"temp\":21,\"weatherId\":\"01\",\"city\":\"杭州市\"}}");
        // The city is expected back without its final character, and the number 21 comes back as
        // the string "21".
        assertEquals("杭州", data.mCity);
        assertEquals("21", data.mTemperature);
        assertEquals("01", data.mWeather);
        assertEquals(1, data.mDay);
        // Without a data object the parser is expected to return null.
        assertNull(WeatherResponseParser.parseWeatherData("{\"code\":1}"));
    }
}
