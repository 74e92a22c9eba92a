package com.alrivik.services.cms.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a configuration model's data list on disk, as JSON in the app's files
 * ({@code cms_models/NAME.json}), so that the model has it again after a restart. The factory
 * makes an empty item; its class is the type that the list is read back as.
 */
public class CmsJavaModelSaver<T> {

    /** Makes an empty item of the saved type. */
    public interface IDataFactory<T> {
        T createBusinessData();
    }

    private final String name;
    private final IDataFactory<T> factory;

    public CmsJavaModelSaver(String name, IDataFactory<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    private File file() {
        Context context = ContextManager.getApplicationContext();
        File dir = new File(context.getFilesDir(), "cms_models");
        dir.mkdirs();
        return new File(dir, name + ".json");
    }

    /**
     * The saved list, empty when nothing is saved or it can't be read (the start's InitPlusNaviCmsTask
     * hands it on as it is).
     */
    @SuppressWarnings("unchecked")
    public synchronized List<T> loadData() {
        File f = file();
        if (!f.exists()) {
            return new ArrayList<>();
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Class<T> type = (Class<T>) factory.createBusinessData().getClass();
            return JSON.parseArray(text, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public synchronized boolean saveData(List<T> data) {
        try {
            Files.write(file().toPath(), JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void deleteData() {
        file().delete();
    }
}
