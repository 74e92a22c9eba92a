/*
 * A mutable holder for the inputs of one doodle replacement: three string-keyed file maps, a list
 * of resource ids, an optional weather result and a single doodle file. Every field starts as null
 * and is filled only through its setter. The getters return the stored references as they are, so
 * the caller and the holder share the same maps and list.
 */
package com.alrivik.feature.personalise.model;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DoodleReplaceData {

    /**
     * The light, dark and URL maps are stored separately, and nothing here checks that they share
     * keys or match the entries in resIdList.
     */
    private Map<String, File> lightFiles;
    private Map<String, File> darkFiles;
    private Map<String, File> urlFiles;

    private List<String> resIdList;
    private WeatherDoodleResult weatherResult;
    private File doodleFile;

    public Map<String, File> getDarkFiles() {
        return darkFiles;
    }

    public Map<String, File> getLightFiles() {
        return lightFiles;
    }

    public List<String> getResIdList() {
        return resIdList;
    }

    public WeatherDoodleResult getWeatherResult() {
        return weatherResult;
    }

    public File getDoodleFile() {
        return doodleFile;
    }

    public Map<String, File> getUrlFiles() {
        return urlFiles;
    }

    public void setDarkFiles(Map<String, File> darkFiles) {
        this.darkFiles = darkFiles;
    }

    public void setLightFiles(Map<String, File> lightFiles) {
        this.lightFiles = lightFiles;
    }

    public void setResIdList(List<String> resIdList) {
        this.resIdList = resIdList;
    }

    public void setWeatherResult(WeatherDoodleResult weatherResult) {
        this.weatherResult = weatherResult;
    }

    public void setDoodleFile(File doodleFile) {
        this.doodleFile = doodleFile;
    }

    public void setUrlFiles(Map<String, File> urlFiles) {
        this.urlFiles = urlFiles;
    }
}
