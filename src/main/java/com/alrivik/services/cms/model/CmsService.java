package com.alrivik.services.cms.model;

import com.ucweb.common.util.ContextManager;

import java.io.File;

/** Where the CMS models keep the files that their data names (images, animations, zips). */
public final class CmsService {
    private static final CmsService INSTANCE = new CmsService();

    private CmsService() {
    }

    public static CmsService getInstance() {
        return INSTANCE;
    }

    /** The download folder, made when missing, as a path that ends with a separator. */
    public String getDownloadDir() {
        File dir = new File(ContextManager.getApplicationContext().getFilesDir(), "cms");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
