/*
 * Serves as the host-side bridge that the picture editor calls into. It supplies caption and
 * filter lists from CMS config, falling back to one built-in entry when the config is absent,
 * along with a fixed watermark list and private storage directories created on demand. The picker
 * and finish pages are opened by URL-encoding a JSON parameter block into a Flutter page URL sent
 * through the message dispatcher. Saving also exports the edited bitmaps, writes them as JPEG
 * files on a background thread and uploads them. Every statistics call merges the common
 * parameters from PictureEditorStat before reporting.
 */
package com.alrivik.feature.pictureeditor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.efs.tracing.SpanBuilder;
import com.veltatix.editor.IPictureEditorHostService;
import com.veltatix.editor.PictureEditorManager;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.caption.bean.CaptionData;
import com.veltatix.editor.caption.bean.WaterMarkData;
import com.veltatix.editor.filter.bean.FilterTemplateData;
import com.veltatix.editor.filter.bean.FilterTemplateModel;
import com.veltatix.editor.utils.ExifUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.business.stat.ut.UtStatPageObject;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadModeConst;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploader;
import com.alrivik.feature.pictureeditor.cms.CaptionCmsModel;
import com.alrivik.feature.pictureeditor.cms.FilterCmsModel;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no state of its own: every method reads singletons or builds fresh objects, so repeated
 * calls do not interfere with each other.
 */
public class PictureEditorService implements IPictureEditorHostService {

    /**
     * Package-private, so instances can only be created from within this package.
     */
    PictureEditorService() {
    }

    public void exitPage() {
        // Posts the close notification with the value 1; closing the editor page is left to
        // whoever listens for this notification.
        NotificationCenter.getInstance().postNotification(NotificationDef.N_PICTURE_EDITOR_PAGE_CLOSE, 1);
    }

    public List<CaptionData> getCaptionCmsData() {
        List<CaptionData> captionBeanList = new ArrayList<>();
        CMSData<CaptionCmsModel> captionCmsModelCMSData = CMSService.getInstance().getMultiDataConfig(
                "picture_editor_caption_config",
                CaptionCmsModel.class);

        // The config counts as usable only if the CMS result, its data list and at least one entry
        // all exist; any other case returns the single built-in caption instead.
        if (captionCmsModelCMSData != null && captionCmsModelCMSData.getBizDataList() != null && !captionCmsModelCMSData.getBizDataList().isEmpty()) {
            // Only the first CMS entry is read, and its caption list is flattened into one
            // CaptionData per caption, so any further entries are ignored.
            CaptionCmsModel captionCmsModel = captionCmsModelCMSData.getBizDataList().get(0);

            for (CaptionCmsModel.CaptionBean captionBean : captionCmsModel.getCaptionBeanList()) {
                CaptionData captionData = new CaptionData();
                captionData.setId(captionBean.getCaptionId());
                captionData.setCoverPath(captionBean.getCover());
                captionData.setDownloadUrl(captionBean.getPackageUrl());
                // The font name is carried in the generic commonInfo2 slot, while the font
                // download URL goes into fontPath.
                captionData.setCommonInfo2(captionBean.getFontName());
                captionData.setFontPath(captionBean.getFontUrl());
                captionData.setVipType(captionBean.getBenefits());
                captionData.setVersion(captionBean.getVersion());
                captionBeanList.add(captionData);
            }
        } else {
            // Built-in default caption, so the editor always gets a non-empty list even when the
            // CMS has no data.
            CaptionData captionData = new CaptionData();
            captionData.setId("2FE55B89-C710-484D-A853-6946E7DE7070");
            captionData.setCoverPath("https://cdn.example/static/23/12/08/7e02eeaa777a6b306045f226bfab6e78.png");
            captionData.setDownloadUrl("https://cdn.example/static/23/12/08/d9dd41747cfad4e0535e480d9d18994d.zip");
            captionData.setCommonInfo2("AlibabaPuHuiTi-2-65-Medium");
            captionData.setFontPath("https://cdn.example/static/23/12/08/8c915014486cfe0a2db003bbd57976ca.zip");
            captionData.setVipType("normal");
            captionData.setVersion(1);
            captionBeanList.add(captionData);
        }
        return captionBeanList;
    }

    public List<WaterMarkData> getWaterMarkData() {
        // Watermarks come from no config: the list is always these seven fixed covers in this
        // order, and each one sets only its cover.
        List<WaterMarkData> waterMarkDataList = new ArrayList<>();
        WaterMarkData waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/390ea3d5af7a69e87270f799b75222fc.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/d77ae5b91829b2826f21ca60b5b48570.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/964077f5de70b54cbe7afbcdd486d977.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/ebf060e1644f4d6928fd1367a04071bb.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/27ad924a07c518183ebdfa9253a41767.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/021fb3d88b72b1c11c2ba3a1791959f8.png");
        waterMarkDataList.add(waterMarkData);

        waterMarkData = new WaterMarkData();
        waterMarkData.setCover("https://cdn.example/static/23/11/21/a90efe48bef5ad68bdcf250719c675a1.png");
        waterMarkDataList.add(waterMarkData);

        return waterMarkDataList;
    }

    @Override
    public List<FilterTemplateData> getFilterTemplateCmsData() {
        List<FilterTemplateData> filterTemplateDataList = new ArrayList<>();
        CMSData<FilterCmsModel> filterCmsModelCMSData = CMSService.getInstance().getMultiDataConfig(
                "picture_editor_filter_config",
                FilterCmsModel.class);
        // Unlike captions, every CMS entry is used here, and each becomes one scene group holding
        // its own list of filter templates.
        if (filterCmsModelCMSData != null && filterCmsModelCMSData.getBizDataList() != null && !filterCmsModelCMSData.getBizDataList().isEmpty()) {
            for (FilterCmsModel filterCmsModel : filterCmsModelCMSData.getBizDataList()) {
                FilterTemplateData filterTemplateData = new FilterTemplateData();
                filterTemplateData.setTemplateScene(filterCmsModel.getTemplateScene());
                filterTemplateData.setTemplateName(filterCmsModel.getTemplateName());
                List<FilterTemplateModel> filterTemplateModelList = new ArrayList<>();
                for (FilterCmsModel.TemplateBean templateBean : filterCmsModel.getTemplateBeanList()) {
                    FilterTemplateModel filterTemplateModel = new FilterTemplateModel();
                    filterTemplateModel.setTemplateId(templateBean.getTemplateId());
                    filterTemplateModel.setFilterCover(templateBean.getFilterCover());
                    filterTemplateModel.setFilterName(templateBean.getFilterName());
                    filterTemplateModel.setPackageUrl(templateBean.getPackageUrl());
                    filterTemplateModel.setBenefits(templateBean.getBenefits());
                    filterTemplateModel.setVersion(templateBean.getVersion());
                    filterTemplateModelList.add(filterTemplateModel);
                }
                filterTemplateData.setList(filterTemplateModelList);
                filterTemplateDataList.add(filterTemplateData);
            }
        } else {
            // Built-in fallback of one scene group with one template, returned when the CMS config
            // is missing or empty.
            FilterTemplateData filterTemplateData = new FilterTemplateData();
            filterTemplateData.setTemplateScene("person");
            filterTemplateData.setTemplateName("人像");
            List<FilterTemplateModel> filterTemplateModelList = new ArrayList<>();
            FilterTemplateModel filterTemplateModel = new FilterTemplateModel();
            filterTemplateModel.setTemplateId("647136C2-D334-4FFC-8949-36F2B3CC94DC");
            filterTemplateModel.setFilterCover("https://cdn.example/static/23/12/08/2d49484fbef4c5cf8b482885df59074b.png");
            filterTemplateModel.setFilterName("水嫩MY");
            filterTemplateModel.setPackageUrl("https://cdn.example/static/23/12/08/85cbc4b70c91f33a8675c9304f314d44.zip");
            filterTemplateModel.setBenefits("normal");
            filterTemplateModel.setVersion(2);
            filterTemplateModelList.add(filterTemplateModel);
            filterTemplateData.setList(filterTemplateModelList);
            filterTemplateDataList.add(filterTemplateData);

        }
        return filterTemplateDataList;
    }

    @Override
    public String getDraftSaveDirPath() {
        // The draft directory is per account: the uid is appended directly to the files-dir path
        // with "CDDraft" after it and no separator between them, so each user gets a separate
        // draft folder.
        String imageDir = ContextManager.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + AccountManager.getInstance().getUid() + "CDDraft";
        if (!TextUtils.isEmpty(imageDir)) {
            File imageDirFile = new File(imageDir);
            if (!imageDirFile.exists()) {
                // Created lazily on each call if it is missing; the path is returned whether or
                // not mkdirs succeeds.
                imageDirFile.mkdirs();
            }
        }
        return imageDir;
    }

    @Override
    public String getImageSaveDirPath() {
        // Unlike drafts, edited images share one directory across all accounts; gotoSavePage
        // writes its exported JPEGs here.
        String imageDir = ContextManager.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +"CDEditorImage";
        if (!TextUtils.isEmpty(imageDir)) {
            File imageDirFile = new File(imageDir);
            if (!imageDirFile.exists()) {
                imageDirFile.mkdirs();
            }
        }
        return imageDir;
    }

    @Override
    public String getMaterialSaveDirPath() {
        String materialDir = ContextManager.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +"CDMaterial";
        if (!TextUtils.isEmpty(materialDir)) {
            File materialDirFile = new File(materialDir);
            if (!materialDirFile.exists()) {
                materialDirFile.mkdirs();
            }
        }
        return materialDir;
    }

    @Override
    public void showToast(String message) {
        // Passes a fixed toast style byte of 1 for every message.
        ToastManager.getInstance().showToast(message, (byte) 1);
    }

    @Override
    public boolean isCloudDriveZvip() {
        return MemberModel.getInstance().isZVip();
    }

    @Override
    public boolean isCloudDriveSvip() {
        return MemberModel.getInstance().isSvip();
    }

    @Override
    public boolean isCloudDriveVip() {
        // SVIP members count as VIP as well, so this is true if either check passes.
        return MemberModel.getInstance().isVip() || isCloudDriveSvip();
    }

    @Override
    public void showPayPanel() {
        // The purchase panel is UI, so it is posted to the main thread and callers may invoke this
        // from any thread.
        ThreadManager.runOnMainThread(PictureEditorService::showMemberPurchasePanel);
    }

    private static void showMemberPurchasePanel() {
        // Opens on whichever activity is currently on top, tagged with the "album_blur" source.
        SaveToPurchasePanelManager.showPurchasePanel(ActivityLifeCycleManager.getInstance().getTopActivity(), "album_blur", "", true, null, null);
    }

    @Override
    public void gotoSelectImagePage(List<ImageInfo> allImageList, List<ImageInfo> replaceImageList, int handleType, int isSingleReplace) {
        JSONObject params = new JSONObject();
        String qkParams = "";
        try {
            JSONObject flutterViewMode = new JSONObject();
            flutterViewMode.put("immerse", true);
            params.put("flutter_view_mode", flutterViewMode);
            params.put("handleType", handleType);
            SerializeConfig config = new SerializeConfig();
            // Snake-case naming makes ImageInfo fields serialize as, for example, file_path rather
            // than filePath, which is the key style the Flutter page reads.
            config.propertyNamingStrategy = PropertyNamingStrategy.SnakeCase;
            JSONArray allImageArray = new JSONArray();
            for (ImageInfo imageInfo : allImageList) {
                allImageArray.add(JSON.toJSON(imageInfo, config));
            }
            params.put("images", allImageArray);

            JSONArray replaceImageArray = new JSONArray();
            for (ImageInfo imageInfo : replaceImageList) {
                replaceImageArray.add(JSON.toJSON(imageInfo, config));
            }
            params.put("replaceImages", replaceImageArray);
            // Only the value 1 selects single-image replacement; any other value uses the general
            // picker scene.
            if (isSingleReplace == 1) {
                params.put("pickScene", "picture_editor_single_replace");
            } else {
                params.put("pickScene", "picture_editor");
            }
            // The whole JSON block is URL-encoded so it can travel as one query parameter. If
            // encoding fails, qkParams stays empty and the page still opens without parameters.
            qkParams = URLEncoder.encode(params.toString(), "utf-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            //ignore
        }
        String url = URLUtil.addParam("https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/image_library_picker",
                "qk_params", qkParams);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);

    }

    @Override
    public void gotoSavePage(List<ImageInfo> allImageList, int handlerType, Map<String, String> stats) {
        JSONObject params = new JSONObject();
        String qkParams = "";
        try {
            SerializeConfig config = new SerializeConfig();
            config.propertyNamingStrategy = PropertyNamingStrategy.SnakeCase;
            JSONArray allImageArray = new JSONArray();
            // For handlerType 1 the finish page is sent one placeholder image with an empty path
            // and file id instead of the real list; for any other value all images are serialized.
            if (handlerType == 1) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setFilePath("");
                imageInfo.setFileId("");
                allImageArray.add(JSON.toJSON(imageInfo, config));
            } else {
                for (ImageInfo imageInfo : allImageList) {
                    allImageArray.add(JSON.toJSON(imageInfo, config));
                }
            }
            params.put("images", allImageArray);
            // The caller's stat map is forwarded as statParam so the finish page can report under
            // the same parameters.
            params.put("statParam", JSON.toJSON(stats));
            JSONObject flutterViewMode = new JSONObject();
            flutterViewMode.put("immerse", true);
            params.put("flutter_view_mode", flutterViewMode);
            qkParams = URLEncoder.encode(params.toString(), "utf-8");
        } catch (JSONException  | UnsupportedEncodingException e) {
            //ignore
        }

        String url = URLUtil.addParam("https://www.app.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/picture_editor/finish_page",
                "qk_params", qkParams);
        // The finish page opens before export starts, so it is shown while the files are still
        // being written and uploaded.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);

        // Export delivers the bitmaps asynchronously. File writing then moves to a background
        // thread because JPEG compression at quality 100 is too slow for the callback thread.
        PictureEditorManager.getInstance().exportData(new PictureEditorManager.ExportDataCallback() {
            @Override
            public void onExportData(List<Bitmap> bitmapList, List<EditorExtras> editorExtras) {
                ThreadManager.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<File> fileList = new ArrayList<>();
                        List<org.json.JSONObject> extInfoList = new ArrayList<>();
                        // For handlerType 0, editorExtras is indexed in step with bitmapList, so
                        // the two lists are expected to have the same length and order.
                        for (int i = 0; i < bitmapList.size(); i++) {
                            Bitmap bitmap = bitmapList.get(i);
                            String fileName;
                            Date date = new Date(System.currentTimeMillis());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            // Yields a four-digit number from 1000 to 9999: for example, a random
                            // value of 0.5 gives (0.5*9+1)*1000 = 5500. This keeps names distinct
                            // when several images are saved in the same second.
                            int result = (int) ((Math.random() * 9 + 1) * 1000);
                            fileName = "BJQ_" + formatter.format(date) + result + ".jpg";
                            File file = new File(getImageSaveDirPath(), fileName);
                            org.json.JSONObject extInfo = new org.json.JSONObject();
                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                } finally {
                                    // The stream is closed in finally so a compress or flush
                                    // failure does not leak the file handle; the exception still
                                    // reaches the outer catch.
                                    fos.close();
                                }
                                extInfo.put("dir_name", "/示例上传文件/图片编辑");
                                if (handlerType == 0) {
                                    // For handlerType 0 each upload records the id of its source
                                    // image as relat_fid.
                                    extInfo.put("relat_fid", editorExtras.get(i).getId());
                                }
                                // The file and its ext info are added together, so fileList and
                                // extInfoList stay index-aligned for the uploader.
                                fileList.add(file);
                                extInfoList.add(extInfo);
                                try {
                                    if (handlerType == 0) {
                                        // EXIF copying happens after the file is already queued; a
                                        // failure here is ignored and the image is still uploaded
                                        // without the original metadata.
                                        ExifUtils.copyExifAttributes(editorExtras.get(i).getFilePath(), file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    //ignore
                                }

                            } catch (Exception e) {
                                // Any failure while writing deletes the partial file, and that
                                // image is skipped without being added to either list.
                                file.delete();
                            }
                        }

                        // Upload runs only if at least one file was written, and the compile
                        // editor is released only in that case.
                        if (!fileList.isEmpty()) {
                            CloudDriveUploader.getInstance().upload(fileList, extInfoList,
                                    CloudDriveUploadModeConst.UPLOAD_MODE_ALBUM_IMG_EDIT.getKey());
                            PictureEditorManager.getInstance().releaseCompileEditor();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showPageStat(String page, String pageName, Map<String, String> stats) {
        // A null map is replaced with fresh base stat params. Note that putAll writes the common
        // params into the caller's own map when one is passed, overwriting any keys they share.
        if (stats == null) {
            stats = CloudDriveStats.createStatParams();
        }
        stats.putAll(PictureEditorStat.getCommonParams());
        final UtStatPageObject pageObject = new UtStatPageObject();
        pageObject.setPageName(page);
        pageObject.setSpm(pageName);
        // Marks the page as shown first, then attaches the merged properties to the same page
        // object.
        PageStateHelper.onPageShow(pageObject);
        StatAgent.updatePageProperties(pageObject, stats);
    }

    @Override
    public void hidePageShat(String page, String pageName, Map<String, String> stats) {
        if (stats == null) {
            stats = CloudDriveStats.createStatParams();
        }
        stats.putAll(PictureEditorStat.getCommonParams());
        final UtStatPageObject pageObject = new UtStatPageObject();
        pageObject.setPageName(page);
        pageObject.setSpm(pageName);
        // Mirrors showPageStat but marks the page as hidden.
        PageStateHelper.onPageHide(pageObject);
        StatAgent.updatePageProperties(pageObject, stats);
    }

    @Override
    public void exposeStat(String page, String pageId, String controlName, Map<String, String> stats) {
        if (stats == null) {
            stats = CloudDriveStats.createStatParams();
        }
        stats.putAll(PictureEditorStat.getCommonParams());
        StatAgent.onExpose((UtControlEvent.create(page, controlName, pageId)), stats);
    }

    @Override
    public void clickStat(String page, String pageId, String controlName, Map<String, String> stats) {
        if (stats == null) {
            stats = CloudDriveStats.createStatParams();
        }
        stats.putAll(PictureEditorStat.getCommonParams());
        StatAgent.onClick((UtControlEvent.create(page, controlName, pageId)), stats);
    }

    @Override
    public void customStat(String page, String pageId, String controlName, Map<String, String> stats) {
        if (stats == null) {
            stats = CloudDriveStats.createStatParams();
        }
        stats.putAll(PictureEditorStat.getCommonParams());
        // Custom events are reported under the fixed event id 19999, with the control event built
        // from page, control name and page id.
        StatAgent.onCustomEvent(19999, (UtControlEvent.create(page, controlName, pageId)), stats);
    }

    @Override
    public void addSpan(String markName, HashMap<String, String> params) {
        // The span's start time is taken at the moment of this call, and every entry in params
        // becomes a span attribute; params must not be null, because its entries are iterated
        // directly.
        SpanBuilder spanBuilder = PictureEditorTracer.getInstance().newSpanBuilder()
                .setName(markName)
                .setStartTime(System.currentTimeMillis());
        for (Map.Entry<String, String> entrySet : params.entrySet()) {
            spanBuilder.addAttribute(entrySet.getKey(), entrySet.getValue());
        }
        PictureEditorTracer.PictureEditorSpan span = new PictureEditorTracer.PictureEditorSpan(spanBuilder);
        PictureEditorTracer.getInstance().addSpan(span);
    }

    @Override
    public void endSpan() {
        // Ends the span on the tracer; it is meant to pair with an earlier addSpan call.
        PictureEditorTracer.getInstance().endSpan();
    }

    @Override
    public void log(int type, String tag, String msg) {
        PictureEditorLog.log(type, tag, msg);
    }
}
