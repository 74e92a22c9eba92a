/*
 * Bundles a doodle file with the weather data and the doodle item it goes with, so the three
 * travel as one value. DoodleReplaceData keeps one of these as its weather result. All three are
 * given in the constructor and can each be replaced later through a setter.
 */
package com.alrivik.feature.personalise.model;

import com.alrivik.feature.personalise.cms.PersonalDoodleItem;
import com.alrivik.feature.personalise.weather.WeatherData;

import java.io.File;

public class WeatherDoodleResult {

    private File doodleFile;
    private WeatherData weatherData;
    private PersonalDoodleItem doodleItem;

    /**
     * The constructor does not check for null, so any of the three parts may be absent.
     */
    public WeatherDoodleResult(File doodleFile, WeatherData weatherData, PersonalDoodleItem doodleItem) {
        this.doodleFile = doodleFile;
        this.weatherData = weatherData;
        this.doodleItem = doodleItem;
    }

    public File getDoodleFile() {
        return doodleFile;
    }

    public PersonalDoodleItem getDoodleItem() {
        return doodleItem;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public void setDoodleFile(File doodleFile) {
        this.doodleFile = doodleFile;
    }

    public void setDoodleItem(PersonalDoodleItem doodleItem) {
        this.doodleItem = doodleItem;
    }

    public void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
    }
}
