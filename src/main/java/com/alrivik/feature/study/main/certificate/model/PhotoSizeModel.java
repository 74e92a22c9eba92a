/*
 * Turns ID-photo size specs into PhotoSizeModel objects and serves them from a shared static
 * registry. Provider builds the registry lazily: loadSizeInfos reads a remotely delivered list
 * file or falls back to a bundled JSON, and loadModels wraps each SizeInfo in a model indexed by
 * size id and by group name. Lookups such as getModelById, getSizeGroups and getHotModels trigger
 * that load on first use under the Provider class lock, then merge the registry with CMS
 * parameters for groups and hot sizes. Each model parses its "(min,max)" file-size limit once,
 * when it is built, and derives its display text, aspect ratio and first colour from its SizeInfo.
 * Param bundles groups and sizes for JSON export.
 */
package com.alrivik.feature.study.main.certificate.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.bririlin.browser.R;
import com.bririlin.quaramera.biz.idphoto.IDPhotoInfo;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoSizeModel {

    /**
     * Built in the SizeInfo constructor from the spec's id, name, pixel size and size, with an
     * empty final argument.
     */
    IDPhotoInfo photoInfo;

    SizeInfo sizeInfo;

    /**
     * Stays null when the spec has no size limit, which the min/max getters and getSizeLimitText
     * treat as unlimited.
     */
    Pair<Integer, Integer> sizeLimitRange;

    /**
     * Expects text like "(10, 200)": split on the comma and strip the parentheses and spaces to
     * get min 10 and max 200. Anything other than two integers makes Integer.parseInt or the array
     * access throw out of the constructor.
     */
    private void parseSizeLimit() {
        String sizeLimit = sizeInfo.getSizeLimit();
        if (TextUtils.isEmpty(sizeLimit)) {
            return;
        }
        String[] limits = sizeLimit.split(",");
        for (int i = 0; i < limits.length; i++) {
            limits[i] = limits[i].replace("(", "").replace(")", "").trim();
        }
        int min = Integer.parseInt(limits[0]);
        int max = Integer.parseInt(limits[1]);
        // 上限为0表示不限制
        if (max == 0) {
            max = Integer.MAX_VALUE;
        }
        sizeLimitRange = new Pair<>(min, max);
    }

    /**
     * 获取规格Id
     */
    public int getSizeId() {
        return sizeInfo.getSizeId();
    }

    /**
     * 规格宽度
     */
    public int getWidth() {
        return sizeInfo.getWidth();
    }

    /**
     * 规格高度
     */
    public int getHeight() {
        return sizeInfo.getHeight();
    }

    /**
     * 规格名称，如：一寸照
     */
    public String getSizeName() {
        return sizeInfo.getSizeName();
    }

    /**
     * 规格宽度
     */
    public int getSizeWidth() {
        return sizeInfo.getWidth();
    }

    /**
     * 规格高度
     */
    public int getSizeHeight() {
        return sizeInfo.getHeight();
    }

    public String getDesc() {
        return sizeInfo.getDesc();
    }

    /**
     * Height over width in pixels, using float division. The fallback 295x413 px gives about 1.4,
     * and a zero pixel width gives infinity or NaN instead of an exception.
     */
    public float getAspectRatio() {
        return sizeInfo.getPxHeight() * 1F / sizeInfo.getPxWidth();
    }



    public static class Provider {

        /**
         * Subtracted from the loaded spec count to give extraSizeCount.
         */
        public static final int STANDARD_SIZE_COUNT = 3;

        private static final String HOT_SIZE_LIST_KEY = "cd_hot_size_list";
        private static final String SIZE_GROUP_LIST_KEY = "cd_size_group_list";
        private static final String HOT_GROUP_LIST_KEY = "cd_hot_group_list";
        private static final String CERTIFICATE_SIZE_LIST_KEY = "cd_camera_certificate_size_list";

        private static final String DEFAULT_HOT_SIZES_JSON =
            "[{\"sizeId\":2,\"sizeName\":\"一寸照\"},{\"sizeId\":24,\"sizeName\":\"教师资格证考试\"}]";
        private static final String DEFAULT_CERTIFICATE_PATH = "camera/default_certificate.json";
        private static final String DEFAULT_GROUPS_JSON =
            "[{\"groupName\":\"寸照\"},{\"groupName\":\"考试\"},{\"groupName\":\"签证\"},{\"groupName\":\"学生\"},{\"groupName\":\"职业\"}]";
        private static final String DEFAULT_HOT_GROUP_JSON =
            "{\"groupName\":\"热门\",\"idList\":[2, 24, 8, 23, 35, 32, 34, 22]}";

        /**
         * Filled once by loadModels and read by every lookup. Its emptiness is the only signal
         * that loading has not yet happened.
         */
        private static final Map<Integer, PhotoSizeModel> modelsById = new HashMap<>();
        /**
         * Maps each group name to a group whose photo list holds the same model instances as
         * modelsById.
         */
        private static Map<String, SizeGroup> groupsByName = new HashMap<>();
        /**
         * Zero means both "not computed yet" and "computed as zero", so getExtraSizeCount reloads
         * in either case.
         */
        private static int extraSizeCount;

        /**
         * Uses the CMS default-size spec, falling back to the built-in spec when the parameter is
         * empty, fails to parse, or has a size id of 0 or below.
         */
        private static PhotoSizeModel createDefaultModel() {
            String configScript = CMSService.getInstance().getParamConfig("cd_camera_selfie_default_size", "");
            SizeInfo info = null;
            if (TextUtils.isEmpty(configScript)) {
                info = createFallbackSizeInfo();
            } else {
                try {
                    info = JSON.parseObject(configScript, SizeInfo.class);
                } catch (Exception e) {
                    Should.m(e.getMessage());
                }
                if (info == null || info.getSizeId() <= 0) {
                    info = createFallbackSizeInfo();
                }
            }
            return new PhotoSizeModel(info);
        }

        /**
         * static synchronized locks Provider.class, the same lock loadModels takes, so the first
         * caller loads the map and concurrent callers wait for it.
         */
        public static synchronized PhotoSizeModel getModelById(int sizeId) {
            Map<Integer, PhotoSizeModel> models = modelsById;
            if (models.isEmpty()) {
                loadModels();
            }
            return models.get(sizeId);
        }

        public static PhotoSizeModel getModelForInfo(SizeInfo info) {
            int sizeId = info.getSizeId();
            // Size id 9999 gets a new CustomPhotoSizeModel on each call. Every other id goes
            // through the shared registry and may return null.
            return sizeId == 9999 ? new CustomPhotoSizeModel(info) : getModelById(sizeId);
        }

        public static List<PhotoSizeModel> getAllModels() {
            // Returns a snapshot copy and does not trigger loading, so it is empty until another
            // lookup has loaded the models.
            return new ArrayList<>(modelsById.values());
        }

        /**
         * Only the first biz entry is used: its list file is resolved under the image pack save
         * path. Null multi-data, an empty list or any exception yields null, which sends
         * loadSizeInfos to the bundled file.
         */
        private static String readSizeListFile(CMSMultiData<SizeListParams> multiData) {
            if (multiData == null) {
                return null;
            }
            String content = null;
            String imagePackSavePath = multiData.getImagePackSavePath();
            List<SizeListParams> listParams = multiData.getBizDataList();
            if (listParams != null && !listParams.isEmpty()) {
                SizeListParams listParams1 = listParams.get(0);

                try {
                    content = FileUtils.P0(new File(imagePackSavePath, listParams1.getListFile()));
                } catch (Exception ignored) {
                }
            }
            return content;
        }

        @NonNull
        public static PhotoSizeModel getDefaultModel() {
            PhotoSizeModel defaultModel = modelsById.get(2);
            if (defaultModel == null) {
                // When id 2 is not registered, loading is submitted through ThreadManager.s(), and
                // this caller gets a newly built model that is never put into the registry.
                ThreadManager.s().execute(() -> {
                    reloadModels();
                });
                defaultModel = createDefaultModel();
            }
            return defaultModel;
        }

        /**
         * Group order and names come from the CMS parameter. Each group takes its photo list from
         * the registry by matching name, and groups with no loaded sizes keep whatever list the
         * config parsed.
         */
        public static synchronized List<SizeGroup> getSizeGroups() {
            Map<Integer, PhotoSizeModel> models = modelsById;
            if (models.isEmpty()) {
                loadModels();
            }
            String script = CMSService.getInstance().getParamConfig(SIZE_GROUP_LIST_KEY, DEFAULT_GROUPS_JSON);
            List<SizeGroup> result = JSON.parseArray(script, SizeGroup.class);
            Map<String, SizeGroup> nameVsGroup = groupsByName;
            for (SizeGroup group : result) {
                SizeGroup sizeGroup = nameVsGroup.get(group.getGroupName());
                if (sizeGroup != null) {
                    group.setPhotoSizeList(sizeGroup.getPhotoSizeList());
                }
            }
            return result;
        }

        /**
         * An empty parameter value gives a built-in hot group. Otherwise the JSON, or
         * DEFAULT_HOT_GROUP_JSON when the key is unset, is parsed as a SizeGroup.
         */
        public static SizeGroup getHotGroup() {
            String configScript = CMSService.getInstance().getParamConfig(HOT_GROUP_LIST_KEY, DEFAULT_HOT_GROUP_JSON);
            SizeGroup result;
            if (TextUtils.isEmpty(configScript)) {
                result = new SizeGroup();
                result.setGroupName("热门");
                result.setIdList(new int[]{15, 7, 22, 24, 23, 27});
            } else {
                result = JSON.parseObject(configScript, SizeGroup.class);
            }
            return result;
        }

        /**
         * Keeps the order of the configured hot list and drops ids with no loaded model. A null
         * parse result yields an empty list.
         */
        public static synchronized List<PhotoSizeModel> getHotModels() {
            if (modelsById.isEmpty()) {
                loadModels();
            }
            String content = CMSService.getInstance().getParamConfig(HOT_SIZE_LIST_KEY, DEFAULT_HOT_SIZES_JSON);
            List<SizeInfo> infos = JSON.parseArray(content, SizeInfo.class);
            List<PhotoSizeModel> result = new ArrayList<>();
            if (infos == null) {
                return result;
            }
            for (SizeInfo info : infos) {
                PhotoSizeModel model = modelsById.get(info.getSizeId());
                if (model != null) {
                    result.add(model);
                }
            }
            return result;
        }


        /**
         * Size id 2 is the same id getDefaultModel looks up, so this spec stands in for the
         * registry's default entry.
         */
        @NonNull
        private static SizeInfo createFallbackSizeInfo() {
            SizeInfo info;
            info = new SizeInfo();
            info.setSizeId(2);
            info.setSizeName("一寸照");
            info.setWidth(25);
            info.setHeight(35);
            info.setPxHeight(413);
            info.setPxWidth(295);
            info.setGroupName("寸照");
            info.setColorList("白色、灰色、红色、蓝色");
            info.setLimit("");
            info.setDesc("");
            info.setSizeLimit("(0,0)");
            info.setDpi("300DPI");
            info.setFaceWRatio(0.5f);
            info.setFaceYCenter(0.45f);
            info.setCropFlag(0);
            return info;
        }

        /**
         * Re-reads the size list through loadSizeInfos, which also refreshes extraSizeCount. The
         * hot group is placed at index 0, ahead of the configured groups, in the exported JSON.
         */
        public static String getConfigJson() {
            List<SizeInfo> listFile = loadSizeInfos();
            List<SizeGroup> groups = getSizeGroups();
            SizeGroup hotGroup = getHotGroup();
            groups.add(0, hotGroup);
            Param param = new Param();
            param.setGroup(groups);
            param.setList(listFile);
            return JSON.toJSONString(param);
        }

        /**
         * Example: 10 loaded specs give 10 - 3 = 7.
         */
        public static int getExtraSizeCount() {
            if (extraSizeCount == 0) {
                loadSizeInfos();
            }
            return extraSizeCount;
        }

        /**
         * Returns at once if the map is already filled, so repeated or reentrant calls do no work.
         * A duplicate size id replaces the earlier map entry, but both models stay in their group
         * lists.
         */
        private static synchronized void loadModels() {
            if (!modelsById.isEmpty()) {
                return;
            }
            List<SizeInfo> listFile = loadSizeInfos();
            for (SizeInfo info : listFile) {
                PhotoSizeModel model = new PhotoSizeModel(info);
                modelsById.put(info.getSizeId(), model);
                String groupName = info.getGroupName();
                SizeGroup group = groupsByName.get(groupName);
                if (group == null) {
                    group = new SizeGroup();
                    group.setGroupName(groupName);
                    group.setPhotoSizeList(new ArrayList<>());
                    groupsByName.put(groupName, group);
                }
                group.getPhotoSizeList().add(model);
            }
        }

        private static void reloadModels() {
            loadModels();
        }

        /**
         * Source order: the CMS multi-data list file, then the bundled DEFAULT_CERTIFICATE_PATH
         * content. A parse failure leaves the list empty.
         */
        public static List<SizeInfo> loadSizeInfos() {
            boolean isLocal = false;
            String listFile = readSizeListFile(CMSService.getInstance().getMultiDataConfig(CERTIFICATE_SIZE_LIST_KEY, SizeListParams.class));
            if (TextUtils.isEmpty(listFile)) {
                listFile = FileUtils.c0(DEFAULT_CERTIFICATE_PATH, ContextManager.getApplicationContext());
                isLocal = true;
            }

            List<SizeInfo> allSizes = new ArrayList<>();
            try {
                allSizes.addAll(JSON.parseArray(listFile, SizeInfo.class));
            } catch (Exception e) {
                Should.l();
            }

            // 如果线上配置解析异常，则使用本地兜底配置
            if (allSizes.isEmpty() && !isLocal) {
                String localConfig = FileUtils.c0(DEFAULT_CERTIFICATE_PATH, ContextManager.getApplicationContext());
                try {
                    allSizes.addAll(JSON.parseArray(localConfig, SizeInfo.class));
                } catch (Exception e) {
                    Should.l();
                }
            }

            if (allSizes.size() > 0) {
                extraSizeCount = allSizes.size() - STANDARD_SIZE_COUNT;
            } else {
                extraSizeCount = 0;
            }
            return allSizes;
        }

        /**
         * Returns the first model whose name is a prefix of sizeName. When several names match,
         * the HashMap iteration order decides which one wins.
         */
        public static synchronized PhotoSizeModel findModelByName(@NonNull String sizeName) {
            if (TextUtils.isEmpty(sizeName)) return null;

            Map<Integer, PhotoSizeModel> models = modelsById;
            if (models.isEmpty()) {
                loadModels();
            }

            for(Map.Entry<Integer, PhotoSizeModel> entry : models.entrySet()) {
                PhotoSizeModel model = entry.getValue();
                int index = sizeName.indexOf(model.getSizeName());
                if (index == 0) {
                    return model;
                }
            }
            return null;
        }

    }


    @Keep
    public static class Param {
        @JSONField(name = "group")
        public List<SizeGroup> group;

        @JSONField(name = "list")
        public List<SizeInfo> list;

        public List<SizeGroup> getGroup() {
            return group;
        }

        public List<SizeInfo> getList() {
            return list;
        }

        public void setGroup(List<SizeGroup> group) {
            this.group = group;
        }

        public void setList(List<SizeInfo> list) {
            this.list = list;
        }

    }

    /**
     * 规格名称（简称）
     */
    public String getShortName() {
        String sizeName = getSizeName();
        if (TextUtils.isEmpty(sizeName)) {
            return "";
        }
        // For a name over 7 characters, the ellipsis follows the text before the first full-width
        // "（", e.g. "ABCDEFGH（xx）" becomes "ABCDEFGH...".
        if (sizeName.length() > 7) {
            String[] parts = sizeName.split("（");
            if (parts != null && parts.length > 0) {
                sizeName = parts[0] + "...";
            } else {
                sizeName = sizeName.substring(0, 7) + "...";
            }
        }
        return sizeName;
    }

    public int getMinSizeKb() {
        // Without a parsed limit the range is 0..Integer.MAX_VALUE, the same as "(0,0)".
        return sizeLimitRange != null ? sizeLimitRange.first : 0;
    }

    public int getMaxSizeKb() {
        return sizeLimitRange != null ? sizeLimitRange.second : Integer.MAX_VALUE;
    }

    /**
     * Picks the text from the range: none parsed, fully open, max only, min only, or both.
     * Example: (10, 200) falls through to "10~200K".
     */
    public String getSizeLimitText() {
        if (sizeLimitRange == null) {
            return ResHelper.p0(R.string.PhotoSizeModel_0785a74b);
        }
        if (sizeLimitRange.first == 0 && sizeLimitRange.second == Integer.MAX_VALUE) {
            return ResHelper.p0(R.string.PhotoSizeModel_54967246);
        }
        if (sizeLimitRange.first == 0 && sizeLimitRange.second < Integer.MAX_VALUE) {
            return String.format(Locale.CHINESE, ResHelper.p0(R.string.PhotoSizeModel_899da3d1), sizeLimitRange.second);
        }
        if (sizeLimitRange.first > 0 && sizeLimitRange.second == Integer.MAX_VALUE) {
            return String.format(Locale.CHINESE, ResHelper.p0(R.string.PhotoSizeModel_893eab90), sizeLimitRange.first);
        }
        return String.format(Locale.CHINESE, "%d~%dK", sizeLimitRange.first, sizeLimitRange.second);
    }

    public IDPhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    /**
     * 获取证件照规格原始属性
     */
    public SizeInfo getSizeInfo() {
        return sizeInfo;
    }

    /**
     * Leaves sizeInfo and photoInfo null, so the delegating getters need those package-private
     * fields set first.
     */
    public PhotoSizeModel() {
    }

    public PhotoSizeModel(SizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
        this.photoInfo = new IDPhotoInfo(
            sizeInfo.getSizeId(),
            sizeInfo.getSizeName(),
            sizeInfo.getPxWidth(),
            sizeInfo.getPxHeight(),
            sizeInfo.getWidth(),
            sizeInfo.getHeight(),
            "");
        // Must run after sizeInfo is assigned, since it reads the size limit from it.
        parseSizeLimit();
    }

    public Integer getFirstColor() {
        // Boxed 0 is returned when the colour list yields no entries.
        List<Integer> colors = ColorMap.parseColorList(sizeInfo.getColorList());
        if (colors.isEmpty()) {
            return 0;
        }
        return colors.get(0);
    }

    public String getFirstColorName() {
        String colorStr = sizeInfo.getColorList();
        if (TextUtils.isEmpty(colorStr)) {
            return ResHelper.p0(R.string.PhotoSizeModel_b2314e92);
        }
        // The list uses "、" as separator, so "白色、灰色、红色、蓝色" gives "白色". A value made only of
        // separators splits to an empty array and takes the second fallback.
        String[] colors = colorStr.split("、");
        if (colors == null || colors.length == 0) {
            return ResHelper.p0(R.string.PhotoSizeModel_05609c6a);
        }
        return colors[0];
    }

}
