package com.alrivik.feature.personalise.weather;

/**
 * The weather that the weather doodle shows: the city, its weather code, temperature and date (as
 * the weather service answered), whether it is day there, and the theme state (day mode, wallpaper
 * text colour, transparent theme, wallpaper luminance) that the doodle was drawn for. Saved as JSON.
 */
public class WeatherData {
    public String mCity;
    public String mWeather;
    public String mTemperature;
    public String mDate;
    /** 1: day, 0: night. */
    public int mDay = 1;
    public boolean mIsDayMode;
    public boolean mIsWallpaperUseTextDarkColor;
    public boolean mIsTransparentTheme;
    public double mLuminance;
}
